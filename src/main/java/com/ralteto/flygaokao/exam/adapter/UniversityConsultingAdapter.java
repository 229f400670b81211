/*
 * Binds a list of InformationTagEntity items to rows that show a title, "用户:" followed by
 * getCommon(), and a description, and opens each entity's target through BaseGoActivity when its
 * row is tapped. getView builds a row through ActionActivity only when no recycled view is passed,
 * and keeps the row's three TextViews and divider in a ListViewGroupItem tag. For new and recycled
 * rows alike, it then rewrites every field from the entity at that position. getCount reads the
 * size of the constructor's list on each call.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.util.ArrayList;
import java.util.List;

public class UniversityConsultingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, so a null argument makes
	 * getCount throw.
	 */
	private List<InformationTagEntity> entities = new ArrayList<>();

	public UniversityConsultingAdapter(Context context, List<InformationTagEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must lie in 0..getCount()-1. The entity is final so that the click listener
		// created below can capture it.
		final InformationTagEntity entity = entities.get(position);
		ListViewGroupItem item = null;
		if (convertView == null) {
			item = new ListViewGroupItem();
			ActionActivity activity = new ActionActivity(context,R.layout.universityconsulting_item,null);
			item.universityconsulting_item_userWT = (TextView) activity.findViewById(R.id.universityconsulting_item_userWT);
			item.universityconsulting_item_userName = (TextView) activity.findViewById(R.id.universityconsulting_item_userName);
			item.universityconsulting_item_KFHD = (TextView) activity.findViewById(R.id.universityconsulting_item_KFHD);
			item.universityconsulting_item_view = activity.findViewById(R.id.universityconsulting_item_view );
			convertView = activity.getView();
			convertView.setTag(item);
		}
		// Reading the tag back serves both paths, because a freshly built row and a recycled one
		// each carry their ListViewGroupItem.
		item = (ListViewGroupItem) convertView.getTag();
		// The colour is applied on every bind, so a recycled row always takes the current value
		// from AppUtils.getViewColor.
		item.universityconsulting_item_KFHD.setTextColor(AppUtils.getViewColor(context));
		item.universityconsulting_item_userWT.setText(entity.getTitle());
		item.universityconsulting_item_userName.setText("用户:" + entity.getCommon());
		item.universityconsulting_item_KFHD.setText(entity.getDescription());
		// The divider is made visible first because a recycled row may have been the last row
		// earlier. Only the last row hides it: with 5 entities, position 4 gives 5 == 4 + 1.
		item.universityconsulting_item_view.setVisibility(View.VISIBLE);
		if(entities.size() == position +1){
			item.universityconsulting_item_view.setVisibility(View.GONE);
		}
		// A new listener replaces the previous one on every bind, so a recycled row opens the
		// entity it now shows, not the one it showed before.
		convertView.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				BaseGoActivity.getInstance().gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend(), context);
			}
		});
		return convertView;
	}

	/**
	 * The views are kept in the row's tag so findViewById runs once per created row rather than
	 * once per bind.
	 */
	private final class ListViewGroupItem {
		TextView universityconsulting_item_userWT;// 用户问题
		TextView universityconsulting_item_userName;// 用户名称
		TextView universityconsulting_item_KFHD;// 客服回答
		View universityconsulting_item_view; // 分割线

	}

}
