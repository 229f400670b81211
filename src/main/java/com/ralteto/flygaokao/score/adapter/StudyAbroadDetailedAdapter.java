/*
 * Feeds a list of InformationEntity items to an Android list view, one row per item, with count
 * and items read straight from the list given to the constructor. Each new row is inflated from
 * the studyabroaddetailed_item layout through ActionActivity. Its three TextViews are looked up
 * once and kept in a holder stored as the row's tag, so recycled rows reuse that holder and skip
 * the lookups.
 */
package com.ralteto.flygaokao.score.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 留学详情
 */
public class StudyAbroadDetailedAdapter extends BaseAdapter {

	/**
	 * This empty list is replaced by the constructor's argument, which is kept by reference. A
	 * null argument would make getCount throw.
	 */
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();

	private Context context;

	public StudyAbroadDetailedAdapter(Context context, List<InformationEntity> entites) {
		this.context = context;
		this.entities = entites;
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
		// The row id is simply the position, so ids are not tied to particular items.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ListViewGroupItem listViewGroupItem = null;
		InformationEntity entity = entities.get(position);
		// A null convertView means no recycled row is available, so a row is inflated and its
		// holder is built. Otherwise the holder saved in the view's tag is reused.
		if (convertView == null) {
			listViewGroupItem = new ListViewGroupItem();
			ActionActivity actionActivity = new ActionActivity(context, R.layout.studyabroaddetailed_item, null);
			listViewGroupItem.studyabroaddetailed_item_title = (TextView) actionActivity
					.findViewById(R.id.studyabroaddetailed_item_title);
			listViewGroupItem.studyabroaddetailed_item_neirong = (TextView) actionActivity
					.findViewById(R.id.studyabroaddetailed_item_neirong);
			listViewGroupItem.studyabroaddetailed_item_qita = (TextView) actionActivity
					.findViewById(R.id.studyabroaddetailed_item_qita);
			convertView = actionActivity.getView();
			convertView.setTag(listViewGroupItem);
		} else {
			listViewGroupItem = (ListViewGroupItem) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Holds the three TextViews of one inflated row so recycling avoids repeated findViewById
	 * calls.
	 */
	private final class ListViewGroupItem {
		TextView studyabroaddetailed_item_title;
		TextView studyabroaddetailed_item_neirong;
		TextView studyabroaddetailed_item_qita;
	}

}
