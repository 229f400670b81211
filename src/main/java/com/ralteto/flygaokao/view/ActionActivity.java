/*
 * Gives one lookup API over either a freshly inflated layout or an activity's decor view.
 * Whichever source a constructor sets decides where findViewById, getView and getContext look.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActionActivity {
	private FragmentActivity activity;
	private View view = null;

	public ActionActivity(Context context,int viewId,ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null viewGroup, inflate attaches the layout to it and returns viewGroup
		// itself. So view holds the parent, not the layout's root.
		view = inflater.inflate(viewId, viewGroup);
	}

	public ActionActivity(FragmentActivity activityone) {
		activity = activityone;
	}

	public  <T extends View> T findViewById(int viewId) {
		// T is unchecked and is set by the caller's expected type. A mismatch surfaces as
		// ClassCastException at the assignment.
		return view == null ? (T) activity.getWindow().getDecorView().findViewById(viewId):(T)view.findViewById(viewId);
	}

	public View getView() {
		return view!=null?view:activity.getWindow().getDecorView();
	}

	public Context getContext() {
		return view!=null?view.getContext():activity.getApplicationContext();
	}
}
