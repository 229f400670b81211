/*
 * Lists admission rows, one UniversityLuQuEntity each, and writes its Nd, Klmc, Pcmc, Jhs, Kzx,
 * Zgf, Zdf and Yxdh values into eight TextViews. getView takes the entity at the position, builds
 * a row from universityluqu_item, looks up the eight views in that row and fills them. Every
 * returned row is populated within the same call that built it, so no old text can carry over
 * between positions.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.UniversityLuQuEntity;

import java.util.List;

public class UniversityLuQuQingKuangAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores its argument as given. Both getCount and getView read it, so a null
	 * list makes both throw.
	 */
	private List<UniversityLuQuEntity> entities;
	private LayoutInflater inflater;

	public UniversityLuQuQingKuangAdapter(Context context, List<UniversityLuQuEntity> entity) {
		this.context = context;
		this.entities = entity;
		this.inflater = LayoutInflater.from(context);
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
		// The position must lie in 0..getCount()-1, or List.get throws before any view is built.
		UniversityLuQuEntity entity = entities.get(position);
		// a new row view is inflated on every call; convertView is not reused
		View view = inflater.inflate(R.layout.universityluqu_item, null);
		// With no holder caching them, all eight lookups run on every call. Each id must exist in
		// universityluqu_item, because findViewById returns null for a missing id and the setText
		// below would then throw a NullPointerException.
		TextView mtheone = (TextView) view.findViewById(R.id.University_one);
		TextView mthetwo = (TextView) view.findViewById(R.id.University_two);
		TextView mthethree = (TextView) view.findViewById(R.id.University_three);
		TextView mthefour = (TextView) view.findViewById(R.id.University_four);
		TextView mthefive = (TextView) view.findViewById(R.id.University_five);
		TextView mthesix = (TextView) view.findViewById(R.id.University_six);
		TextView mtheseven = (TextView) view.findViewById(R.id.University_seven);
		TextView mUniversity_daihao = (TextView) view.findViewById(R.id.University_daihao);

		// Each view receives exactly one entity field, so the order of these calls has no effect.
		mtheone.setText(entity.getNd());
		mthetwo.setText(entity.getKlmc());
		mthethree.setText(entity.getPcmc());
		mthefour.setText(entity.getJhs());
		mthefive.setText(entity.getKzx());
		mthesix.setText(entity.getZgf());
		mtheseven.setText(entity.getZdf());
		mUniversity_daihao.setText(entity.getYxdh());

		return view;
	}

	class ViewHolder {

	}

}
