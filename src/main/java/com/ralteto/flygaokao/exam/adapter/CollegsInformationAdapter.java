/*
 * Lists colleges by code and name, with one radio button per row, and keeps a single selection
 * across redraws. The selection lives in states, keyed by position as a string, together with
 * checkPosition. Tapping the radio or the name clears every stored key to false, marks the tapped
 * position, records it and redraws. getView then sets each radio from states, and
 * getSelectCollegeName reads checkPosition to return the chosen college's name.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.CollegsInformationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollegsInformationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getView stores false for any bound position that has no entry, so every row shown so far has
	 * a key that the clearing loops can reset.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private List<CollegsInformationEntity> entityList = new ArrayList<CollegsInformationEntity>();
	private LayoutInflater mInflater;
	/**
	 * 9999 means nothing has been chosen yet; getSelectCollegeName returns "" in that case.
	 */
	private int checkPosition=9999;

	public CollegsInformationAdapter(Context context,
			List<CollegsInformationEntity> entityList) {
		this.context = context;
		this.entityList = entityList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entityList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CollegsInformationEntity entity = entityList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.collegesinformationlist_item, null);
			viewHolder.collegeCode = (TextView)convertView.findViewById(R.id.collegeCode);
			viewHolder.collegeName = (TextView)convertView.findViewById(R.id.collegeName);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Looked up on every bind rather than cached only at creation.
		final RadioButton radio = (RadioButton)convertView.findViewById(R.id.collegeChoose_radioBTN);
		viewHolder.collegeChoose_radioBTN = radio;
		
		viewHolder.collegeCode.setText(entity.getCollegeCode());
		viewHolder.collegeName.setText(entity.getCollegeName());
		
		
		
		viewHolder.collegeChoose_radioBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Clearing touches only keys already present. With row 1 chosen and row 3
					// tapped, "1" becomes false, "3" takes the radio's state, and the redraw shows
					// only row 3 checked.
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(position), radio.isChecked());
					CollegsInformationAdapter.this.notifyDataSetChanged();
					checkPosition=position;
			}
		});
		final ViewHolder holder=viewHolder;
		viewHolder.collegeName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					// Checking the radio first means states stores true for this row when the
					// name, not the button, is tapped.
					holder.collegeChoose_radioBTN.setChecked(true);
					states.put(String.valueOf(position), radio.isChecked());
					CollegsInformationAdapter.this.notifyDataSetChanged();
					checkPosition=position;
			}
		});
		boolean res = false;
		// A missing or false entry is shown unchecked and stored as false. The radio is set on
		// every bind because a recycled row still carries the check state of its previous
		// position.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;

		viewHolder.collegeChoose_radioBTN.setChecked(res);
		return convertView;
	}

	public final class ViewHolder {
		private TextView collegeCode;
		private TextView collegeName;
		private RadioButton collegeChoose_radioBTN;
	}
	
	public String getSelectCollegeName(){
		return  checkPosition==9999?"":entityList.get(checkPosition).getCollegeName();
	}
}
