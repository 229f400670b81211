/*
 * Supplies rows for a list view from a caller-owned list of LuQuQingKuangItemEntity. Each row is
 * inflated from where_item, and its five TextViews are cached in a ViewHolder stored as the view's
 * tag. getView fills those views from the entity's getXm, getCj, getPm, getYx and getZy values and
 * alternates the row's background between two grays. When the adapter is built with a
 * VolunteerAnalysisReportDialog, tapping any row dismisses that dialog.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.VolunteerAnalysisReportDialog;
import com.ralteto.flygaokao.exam.entity.LuQuQingKuangItemEntity;

import java.util.ArrayList;
import java.util.List;

public class WhereAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Both constructors replace this empty list with the caller's reference, so the adapter and
	 * the caller share one list.
	 */
	private List<LuQuQingKuangItemEntity> entities = new ArrayList<LuQuQingKuangItemEntity>();
	private Context context;
	/**
	 * Stays null with the two-argument constructor, and then getView attaches no click listener.
	 */
	private VolunteerAnalysisReportDialog dialog;

	public WhereAdapter(Context context, List<LuQuQingKuangItemEntity> entities) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.entities = entities;
	}
	
	public WhereAdapter(Context context, List<LuQuQingKuangItemEntity> entities,VolunteerAnalysisReportDialog dialog) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.entities = entities;
		this.dialog = dialog;
	}

	public int getCount() {
		// A null list passed to a constructor makes this throw a NullPointerException.
		return entities.size();
	}

	public Object getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final LuQuQingKuangItemEntity entity = entities.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.where_item, null);
			viewHolder.where_name = (TextView) convertView.findViewById(R.id.where_name);
			viewHolder.where_results = (TextView) convertView.findViewById(R.id.where_results);
			viewHolder.where_ranking = (TextView) convertView.findViewById(R.id.where_ranking);
			viewHolder.where_school = (TextView) convertView.findViewById(R.id.where_school);
			viewHolder.where_discipline = (TextView) convertView.findViewById(R.id.where_discipline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call because a recycled row still shows the text of the
		// entity it last displayed.
		viewHolder.where_name.setText(entity.getXm());
		viewHolder.where_results.setText(entity.getCj());
		viewHolder.where_ranking.setText(entity.getPm());
		viewHolder.where_school.setText(entity.getYx());
		viewHolder.where_discipline.setText(entity.getZy());

		// Even positions get the darker gray and odd positions the lighter one, so positions 0, 1
		// and 2 come out D9D9D9, E6E6E6 and D9D9D9.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#D9D9D9"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#E6E6E6"));
		}
		
		if (dialog != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the five TextViews of one inflated row so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		private TextView where_name;
		private TextView where_results;
		private TextView where_ranking;
		private TextView where_school;
		private TextView where_discipline;

	}
}
