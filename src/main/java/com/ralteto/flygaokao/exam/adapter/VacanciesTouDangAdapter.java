/*
 * Renders rows of a five-column table, one VacanticeTouDangEntity each, with the code,
 * YuanXiaoMingCheng, ZhengJiTouDangXian, ZuiDiPaiMing and BeiZhu values shown in views theOne
 * through theFive of table_title. A row is inflated and its five TextViews cached in a ViewHolder
 * tag only when no recycled view is passed. Every bind, for new and recycled rows alike, writes
 * all five texts.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.VacanticeTouDangEntity;

import java.util.List;

public class VacanciesTouDangAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The constructor sets this list, and getCount and getView read it directly, so it must not be
	 * null.
	 */
	private List<VacanticeTouDangEntity> entities;
	private Context context;

	public VacanciesTouDangAdapter(Context context, List<VacanticeTouDangEntity> entities) {
		inflater = LayoutInflater.from(context);
		this.entities = entities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return entities.size();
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
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		ViewHolder holder;
		// The position must lie in 0..getCount()-1, or List.get throws before any view work.
		VacanticeTouDangEntity entity = entities.get(position);
		if (contentview == null) {
			holder = new ViewHolder();
			contentview = inflater.inflate(R.layout.table_title, null);
			// The ids map in order to the holder fields: theOne to mSchoolCode, theTwo to
			// mSchoolName, theThree to mTouDangLine, theFour to mLowestranking, and theFive to
			// mRemarks.
			holder.mSchoolCode = (TextView) contentview.findViewById(R.id.theOne);
			holder.mSchoolName = (TextView) contentview.findViewById(R.id.theTwo);
			holder.mTouDangLine = (TextView) contentview.findViewById(R.id.theThree);
			holder.mLowestranking = (TextView) contentview.findViewById(R.id.theFour);
			holder.mRemarks = (TextView) contentview.findViewById(R.id.theFive);
			contentview.setTag(holder);
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		// All five texts are overwritten on each bind, so a recycled row keeps no value from its
		// earlier position.
		holder.mSchoolCode.setText(entity.getCode());
		holder.mSchoolName.setText(entity.getYuanXiaoMingCheng());
		holder.mTouDangLine.setText(entity.getZhengJiTouDangXian());
		holder.mLowestranking.setText(entity.getZuiDiPaiMing());
		holder.mRemarks.setText(entity.getBeiZhu());

		return contentview;
	}

	/**
	 * Caches the five column views so that a recycled row skips the five lookups.
	 */
	class ViewHolder {
		TextView mSchoolCode;
		TextView mSchoolName;
		TextView mTouDangLine;
		TextView mLowestranking;
		TextView mRemarks;
	}
}
