/*
 * Shows detail rows, one VolunteerAnalydetailsEntity each, writing twelve of its values into
 * twelve TextViews of volunteeranalydetail_item. getItem returns the entity at the position and
 * getItemId returns the position itself. getView builds the row and looks up all twelve views on
 * every call, then fills each view from one entity field.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalydetailsEntity;

import java.util.List;

public class VolunteerAnalyDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores this list as given. getCount, getItem and getView all read it
	 * directly.
	 */
	private List<VolunteerAnalydetailsEntity> entities;
	private LayoutInflater inflater;

	public VolunteerAnalyDetailAdapter(Context context, List<VolunteerAnalydetailsEntity> entities) {
		this.context = context;
		this.entities = entities;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int i) {
		// The position must lie in 0..getCount()-1, or List.get throws.
		return entities.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids shift when items before it are added or removed.
		return i;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		VolunteerAnalydetailsEntity entity = entities.get(position);
		// a new row view is inflated on every call; convertView is not reused
		View view = inflater.inflate(R.layout.volunteeranalydetail_item, null);
		// With no holder caching them, all twelve lookups run on every call. Each id must exist in
		// the layout, because a missing id returns null and the matching setText below throws.
		TextView mdetail_year = (TextView) view.findViewById(R.id.detail_year);
		TextView mdetail_zhaoshengplan = (TextView) view.findViewById(R.id.detail_zhaoshengplan);
		TextView mdetail_toudangzui = (TextView) view.findViewById(R.id.detail_toudangzui);
		// detail_toudangpaiming here and detail_toudangPaiming below differ only in letter case.
		// They are separate ids, filled from ZGPM and ZDPM respectively, so swapping them swaps
		// the two values.
		TextView mdetail_toudangpaiming = (TextView) view.findViewById(R.id.detail_toudangpaiming);
		TextView mdetail_toudangzuiScore = (TextView) view.findViewById(R.id.detail_toudangzuiScore);
		TextView mdetail_toudangPaiming = (TextView) view.findViewById(R.id.detail_toudangPaiming);
		TextView mdetail_toudangping = (TextView) view.findViewById(R.id.detail_toudangping);
		TextView mdetail_toudangLine = (TextView) view.findViewById(R.id.detail_toudangLine);
		TextView mdetail_scoregao = (TextView) view.findViewById(R.id.detail_scoregao);
		// The id is detail_KlMc while the local variable is mdetail_kLMc, and the view is filled
		// from getKLMC.
		TextView mdetail_kLMc = (TextView) view.findViewById(R.id.detail_KlMc);
		TextView mdetail_PcMc = (TextView) view.findViewById(R.id.detail_PcMc);
		TextView mdetail_daihao = (TextView) view.findViewById(R.id.detail_daihao);

		// Each view receives exactly one field, so the order of these calls has no effect on the
		// result.
		mdetail_year.setText(entity.getND());
		mdetail_zhaoshengplan.setText(entity.getJHS());
		mdetail_toudangzui.setText(entity.getZGF());
		mdetail_daihao.setText(entity.getYXDH());
		mdetail_toudangpaiming.setText(entity.getZGPM());
		mdetail_toudangzuiScore.setText(entity.getZDF());
		mdetail_toudangPaiming.setText(entity.getZDPM());
		mdetail_toudangping.setText(entity.getPJF());
		mdetail_toudangLine.setText(entity.getKZX());
		mdetail_scoregao.setText(entity.getZDFGCKZX());
		mdetail_kLMc.setText(entity.getKLMC());
		mdetail_PcMc.setText(entity.getPCMC());
		return view;
	}

	/**
	 * Declares eleven TextView fields, with none for the daihao view. getView keeps its views in
	 * local variables instead.
	 */
	class ViewHolder {
		TextView mdetail_year;
		TextView mdetail_zhaoshengplan;
		TextView mdetail_toudangzui;
		TextView mdetail_toudangpaiming;
		TextView mdetail_toudangzuiScore;
		TextView mdetail_toudangPaiming;
		TextView mdetail_toudangping;
		TextView mdetail_toudangLine;
		TextView mdetail_scoregao;
		TextView mdetail_kLMc;
		TextView mdetail_PcMc;
	}

}
