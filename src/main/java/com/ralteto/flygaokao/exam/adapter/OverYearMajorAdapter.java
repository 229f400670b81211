/*
 * Lists pairs of text from each entity, getYxmc in theOne and getZymc in theTwo, and hides the
 * Volunteertitle block in every row. Tapping a row starts OverYearMajorDetailsActivitys with the
 * entity's param under the "param" extra. Rows are recycled through ViewHolder.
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
import com.ralteto.flygaokao.exam.OverYearMajorDetailsActivitys;
import com.ralteto.flygaokao.exam.entity.OverYearMajorEntity;

import java.util.List;

public class OverYearMajorAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list directly; getCount reads its size on every call.
	 */
	private List<OverYearMajorEntity> entities;
	private Context context;
	private LayoutInflater inflater;

	public OverYearMajorAdapter(Context c , List<OverYearMajorEntity> entities){
		context =c;
		this.entities = entities;
		 inflater = LayoutInflater.from(c);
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
	public View getView(int position, View contentview, ViewGroup viewGroup) {
		final OverYearMajorEntity entity = entities.get(position);
		ViewHolder viewHolder;
		if (contentview  == null) {
			viewHolder  = new  ViewHolder();
			contentview = inflater.inflate(R.layout.volunteer_title, null);
			viewHolder.mVolunteertitle = (LinearLayout) contentview.findViewById(R.id.Volunteertitle);
			viewHolder.mtheOne = (TextView) contentview.findViewById(R.id.theOne);
			viewHolder.mtheTwo = (TextView) contentview.findViewById(R.id.theTwo);
			contentview.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) contentview.getTag();
		}
		// The Volunteertitle block inside volunteer_title is hidden on every row, so only the two
		// text fields show in this list.
		viewHolder.mVolunteertitle.setVisibility(View.GONE);
		viewHolder.mtheOne.setText(entity.getYxmc());
		viewHolder.mtheTwo.setText(entity.getZymc());
		// The listener is set on the whole row and rebuilt on each bind, so a recycled row opens
		// the details for its current entity.
		contentview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				// No new-task flag is set, so the context passed to the constructor must be an
				// Activity for startActivity to succeed.
				Intent intent = new Intent();
				intent.putExtra("param", entity.getParam());
				intent.setClass(context, OverYearMajorDetailsActivitys.class);
				context.startActivity(intent);
			}
		});
		return contentview;
	}
	class ViewHolder{
		LinearLayout  mVolunteertitle;
		TextView mtheOne;
		TextView mtheTwo;
	}

}
