/*
 * Binds message entries to list rows that show the message content and creation date, and makes
 * each row open a screen chosen from its entry. Rows are reused through a holder kept in the row
 * tag. Each bind sets the texts, the divider and the click listener again, so a reused row always
 * acts for its current entry.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表Adapter
 *
 */
public class MicroMessageItemAdapter extends BaseAdapter {
	private Context context;
	private List<InformationEntity> entites = new ArrayList<InformationEntity>();
	public MicroMessageItemAdapter(Context context, List<InformationEntity> entites) {
		this.context = context;
		this.entites = entites;
	}
	@Override
	public int getCount() {
		return entites.size();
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
		final InformationEntity entity = entites.get(position);
		final ListViewGroupItem listViewGroupItem;
		if (convertView == null) {
			listViewGroupItem = new ListViewGroupItem();
			ActionActivity actionActivity =
					new ActionActivity(context, R.layout.microlist_item, null);
			listViewGroupItem.microMessage_txt = (TextView) actionActivity.findViewById(R.id.microMessage_txt);
			listViewGroupItem.microdate_txt = (TextView) actionActivity.findViewById(R.id.microdate_txt);
			listViewGroupItem.microdate_item_view = actionActivity.findViewById(R.id.microdate_item_view);
			convertView = actionActivity.getView();
			convertView.setTag(listViewGroupItem);
		} else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
		// Concatenating with an empty string turns whatever the getters return into text; a null
		// value shows as the word null.
		listViewGroupItem.microMessage_txt.setText(""+entity.getMessageContent());
		listViewGroupItem.microdate_txt.setText(""+entity.getCreateDate());
		listViewGroupItem.microdate_item_view.setVisibility(View.VISIBLE);
		// The divider is reset to visible on every bind, and only the last position hides it. For
		// example, with 3 entries, position 2 gives 2 + 1 == 3.
		if(position+1 == entites.size()){
			listViewGroupItem.microdate_item_view.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind and replaces the one left by the row's previous
		// entry. It captures the final entity, so a click passes that entry's module, title, param
		// and extend values to BaseGoActivity.gotoActivity.
		convertView.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				BaseGoActivity.getInstance().gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend(), context);
			}
		});
		return convertView;
	}


	private final class ListViewGroupItem {
		TextView microMessage_txt;
		TextView microdate_txt;
		View microdate_item_view;
	}	
	
}
