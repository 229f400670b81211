/*
 * Binds daily question entries to rows that show a subject badge, an HTML-formatted title and a
 * date. The data list can be given at construction or later through setSubjectData. Until a list
 * is set, getCount reports zero, so the list view never asks getView or getItem for a row.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.EverydayPennyEntity;
import com.ralteto.flygaokao.view.ActionActivity;

import java.util.List;

public class EverydayPennyRightMenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<EverydayPennyEntity> subjectData;
	private int now_position;

	public EverydayPennyRightMenuAdapter(Context context) {
		this.mContext = context;
	}

	public EverydayPennyRightMenuAdapter(Context context,
			List<EverydayPennyEntity> subjectData) {
		this.mContext = context;
		this.subjectData = subjectData;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * redraw with the new data.
	 */
	public void setSubjectData(List<EverydayPennyEntity> subjectData) {
		this.subjectData = subjectData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which lets the one-argument constructor be used before any
		// data arrives.
		return subjectData != null ? subjectData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return subjectData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem indexes the list directly, so position must be below getCount.
		EverydayPennyEntity item = (EverydayPennyEntity) getItem(position);
		EverydayPennyHolder holder;
		if (convertView == null) {
			holder = new EverydayPennyHolder();
			ActionActivity action = new ActionActivity(mContext,R.layout.everyday_penny_subject_item, null);
			holder.layout_group = (LinearLayout) action.findViewById(R.id.layout_group);
			holder.subject_type = (TextView) action.findViewById(R.id.subject_type);
			holder.problem_title = (TextView) action.findViewById(R.id.problem_title);
			holder.right_text = (TextView) action.findViewById(R.id.right_text);
			convertView = action.getView();
			convertView.setTag(holder);
		} else {
			holder = (EverydayPennyHolder) convertView.getTag();
		}

		// The badge is chosen by comparing the type name with two fixed literals. The first gets
		// its background from AppUtils and a one-character label, the second a blue drawable and
		// another label. getTypeName must not return null, since equals is called on it.
		if (item.getTypeName().equals("文科")) {
			holder.subject_type.setBackgroundResource(AppUtils.getViewColorResources());
			holder.subject_type.setText("文");
		} else if (item.getTypeName().equals("理科")) {
			holder.subject_type.setBackgroundResource(R.drawable.circular_bead_blue_key);
			holder.subject_type.setText("理");
		}
		// The title is parsed as HTML, so markup in it renders as styled text instead of showing
		// as raw tags.
		holder.problem_title.setText(Html.fromHtml(item.getTitle()));
		holder.right_text.setText(item.getDate());

		return convertView;
	}

	class EverydayPennyHolder{
		LinearLayout layout_group;
		TextView subject_type;
		TextView problem_title;
		TextView right_text;
	}
}
