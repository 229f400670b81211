/*
 * Lists universities as rows showing a code from Yxdh and a name from Yxmc, and opens
 * VolunteerAnalyDetailActivity for a row's code when that row is tapped. getView creates a row
 * from volunteer_title only when no recycled view is passed, and otherwise reuses the ViewHolder
 * in the row's tag. On every bind it hides the Volunteertitle container, sets both texts and
 * attaches a fresh click listener that holds that position's entity.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.VolunteerAnalyDetailActivity;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalysisEntity;

import java.util.List;

public class VolunteerAnalysisAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores this list as given, and getCount and getView read it directly.
	 */
	private List<VolunteerAnalysisEntity> list;
	private LayoutInflater inflater;

	public VolunteerAnalysisAdapter(Context context, List<VolunteerAnalysisEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		ViewHolder holder;
		// The entity is final so that the click listener created below can capture it.
		final VolunteerAnalysisEntity entity = list.get(position);
		if (contentview == null) {
			holder = new ViewHolder();
			contentview = inflater.inflate(R.layout.volunteer_title, null);
			holder.mVolunteertitle = (LinearLayout) contentview.findViewById(R.id.Volunteertitle);
			holder.mtheOne = (TextView) contentview.findViewById(R.id.theOne);
			holder.mtheTwo = (TextView) contentview.findViewById(R.id.theTwo);
			contentview.setTag(holder);
		} else {
			holder = (ViewHolder) contentview.getTag();
		}

		// The container is hidden on every bind, for new and recycled rows alike.
		holder.mVolunteertitle.setVisibility(View.GONE);
		holder.mtheOne.setText(entity.getYxdh());
		holder.mtheTwo.setText(entity.getYxmc());
		// Each bind installs a new listener that replaces the one from the row's previous
		// position, so a recycled row opens the entity it now shows.
		contentview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The detail screen receives the university code under the extra key "yxdh".
				intent.putExtra("yxdh", entity.getYxdh());
				intent.setClass(context, VolunteerAnalyDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return contentview;
	}

	class ViewHolder {
		LinearLayout mVolunteertitle;
		TextView mtheOne;
		TextView mtheTwo;
	}

}
