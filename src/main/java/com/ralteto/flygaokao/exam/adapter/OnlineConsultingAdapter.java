/*
 * Lists consulting items with a title and a date, plus a divider under every row except the last.
 * Tapping a row's layout shows a toast naming the title. Row views come from an ActionActivity
 * built on onlineconsulting_item rather than from a LayoutInflater. Unlike most adapters here,
 * getItem returns the entity and getItemId returns the position.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationServiceEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询Adapter
 * 
 */
public class OnlineConsultingAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter keeps the caller's list rather than a copy; passing null makes getCount throw.
	 */
	private List<InformationServiceEntity> entities = new ArrayList<InformationServiceEntity>();

	public OnlineConsultingAdapter(Context context,
			List<InformationServiceEntity> entities) {
		super();
		this.context = context;
		this.entities = entities;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final InformationServiceEntity entity = entities.get(position);
		ListViewGroupItem listViewGroupItem;
		if (convertView == null) {
			listViewGroupItem = new ListViewGroupItem();
			// Child lookups go through the ActionActivity instance, and its getView becomes the
			// row root that carries the holder tag.
			ActionActivity actionactivity = new ActionActivity(context,
					R.layout.onlineconsulting_item, null);
			listViewGroupItem.onlineconsulting_item_layout = (LinearLayout) actionactivity
					.findViewById(R.id.onlineconsulting_item_layout);
			listViewGroupItem.onlineconsulting_item_title = (TextView) actionactivity
					.findViewById(R.id.onlineconsulting_item_title);
			listViewGroupItem.onlineconsulting_item_date = (TextView) actionactivity
					.findViewById(R.id.onlineconsulting_item_date);
			listViewGroupItem.onlineconsulting_item_view = actionactivity
					.findViewById(R.id.onlineconsulting_item_view);
			convertView = actionactivity.getView();
			convertView.setTag(listViewGroupItem);
		} else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
		listViewGroupItem.onlineconsulting_item_title.setText(entity.getTitle());
		listViewGroupItem.onlineconsulting_item_date.setText(entity.getDate());
		// Only the last item hides its divider; recycled views get it back
		if(entities.size()==position+1){
			// For example, with 5 entities, position 4 gives 5 == 4 + 1, so only that row's
			// divider is removed.
			listViewGroupItem.onlineconsulting_item_view.setVisibility(View.GONE);
		} else {
			listViewGroupItem.onlineconsulting_item_view.setVisibility(View.VISIBLE);
		}
		// The listener sits on the inner item layout, not the row root, and is replaced on each
		// bind so a recycled row toasts its current title.
		listViewGroupItem.onlineconsulting_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				ToastMessage.getInstance().showToast(context, "你点了"+entity.getTitle());
			}
		});
		return convertView;
	}

	/**
	 * Caches the four child views of one row so that recycled rows skip the lookups.
	 */
	private final class ListViewGroupItem {
		LinearLayout onlineconsulting_item_layout;
		TextView onlineconsulting_item_title;
		TextView onlineconsulting_item_date;
		View onlineconsulting_item_view;
	}

}
