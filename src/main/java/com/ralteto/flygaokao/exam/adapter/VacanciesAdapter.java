/*
 * Lists vacancy notices, with each row showing a VacanciesNoticeEntity's title in vacanContent and
 * its getCommon() text in vacanTime. getView inflates layout_vacancies_item and caches the two
 * TextViews in a ViewHolder tag only for a new row. For new and recycled rows alike, it then reads
 * the holder from the tag and rewrites both texts.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.VacanciesNoticeEntity;

import java.util.List;

public class VacanciesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The constructor sets this list, and getCount and getView read it on each call.
	 */
	private List<VacanciesNoticeEntity> list;
	private Context context;

	public VacanciesAdapter(Context context, List<VacanciesNoticeEntity> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int postion, View contentview, ViewGroup viewGroup) {
		ViewHolder holder;
		VacanciesNoticeEntity entity = list.get(postion);
		if (contentview == null) {
			holder = new ViewHolder();
			contentview = inflater.inflate(R.layout.layout_vacancies_item, null);
			holder.mContent = (TextView) contentview.findViewById(R.id.vacanContent);
			holder.mTime = (TextView) contentview.findViewById(R.id.vacanTime);

			contentview.setTag(holder);
		}

		// Reading the tag unconditionally works because the branch above sets it on each new row.
		// A recycled row must come from this adapter, or the cast fails.
		holder = (ViewHolder) contentview.getTag();
		holder.mContent.setText(entity.getTitle());
		holder.mTime.setText(entity.getCommon());

		return contentview;
	}

	class ViewHolder {
		TextView mContent;
		TextView mTime;
	}

}
