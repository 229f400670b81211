/*
 * Supplies list rows for LookingClassmateEntity items, showing each entity's student name. getView
 * inflates lookingclassmate_item_layout through ActionActivity only when no recycled view is given
 * and keeps the row's layout, CircleImageView, name and divider views in a ListViewGroupItem tag.
 * Only the name text is rewritten on each bind. getItem returns the entity at the position and
 * getItemId the position itself.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.LookingClassmateEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LookingClassmateAdapter extends BaseAdapter {

	private List<LookingClassmateEntity> entities = new ArrayList<LookingClassmateEntity>();
	private Context context;
	
	public LookingClassmateAdapter(Context context, List<LookingClassmateEntity> list) {
		this.context = context;
		// Stores the caller's list by reference; getCount and getView read it on each call.
		this.entities = list;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LookingClassmateEntity entity = entities.get(position);
		ListViewGroupItem listViewGroupItem;
		// A null convertView means no row is available to recycle, so a new row is built and its
		// child views are looked up once here instead of on every bind.
		if (convertView == null) {
			listViewGroupItem = new ListViewGroupItem();
			ActionActivity actionActivity = new ActionActivity(context,
	                R.layout.lookingclassmate_item_layout, null);

			listViewGroupItem.lookingclassmate_item_Linear = (LinearLayout) actionActivity
					.findViewById(R.id.lookingclassmate_item_Linear);
			listViewGroupItem.lookingclassmate_item_IMG = (CircleImageView) actionActivity
					.findViewById(R.id.lookingclassmate_item_IMG);
			listViewGroupItem.lookingclassmate_item_name = (TextView) actionActivity
				    .findViewById(R.id.lookingclassmate_item_name);
			listViewGroupItem.lookingclassmate_item_view = actionActivity
				    .findViewById(R.id.lookingclassmate_item_view);
	        
	        convertView = actionActivity.getView();
	        convertView.setTag(listViewGroupItem);
		}else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
		// The name is set on every bind because a recycled row still shows the previous entity's
		// name.
		listViewGroupItem.lookingclassmate_item_name.setText(entity.getStudentName());

		return convertView;
	}

    private final class ListViewGroupItem {
    	
    	LinearLayout lookingclassmate_item_Linear;
    	CircleImageView lookingclassmate_item_IMG;
    	TextView lookingclassmate_item_name;
    	View lookingclassmate_item_view;
    }
}
