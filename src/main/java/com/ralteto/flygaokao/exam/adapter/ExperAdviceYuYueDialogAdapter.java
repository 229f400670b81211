/*
 * Builds the rows of an appointment table, one per date, each showing the date, the weekday and
 * three time slots. A slot whose flag equals "1" shows the booked label in the red text color. Any
 * other value, null included, shows a dash in the normal text color.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.AppointmentEntity;

import java.util.ArrayList;
import java.util.List;

public class ExperAdviceYuYueDialogAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private  List<AppointmentEntity> entities = new ArrayList<AppointmentEntity>();
	Context context;
	public ExperAdviceYuYueDialogAdapter(Context context, List<AppointmentEntity> entities) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.entities= entities;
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

		AppointmentEntity entity=entities.get(position);

		// A fresh row is inflated on every call and the recycled contentview is not used, so no
		// holder is needed and every view is set from scratch.
		View view = inflater.inflate(R.layout.activity_adviceyuyue_item, null);
		TextView date_appointment = (TextView) view.findViewById(R.id.date_appointmentyuyue);
		TextView xingqi_appointment = (TextView) view.findViewById(R.id.xingqi_appointmentyuyue);
		TextView morning_appointment = (TextView) view.findViewById(R.id.morning_appointmentyuyue);
		TextView afternoon_appointment = (TextView) view.findViewById(R.id.afternoon_appointmentyuyue);
		TextView night_appointment = (TextView) view.findViewById(R.id.night_appointmentyuyue);
		
		date_appointment.setText(entity.getDate());
		xingqi_appointment.setText(entity.getWeek());
		
		
		// Putting the literal first keeps a null flag from throwing; a null flag falls into the
		// dash branch.
		if("1".equals(entity.getIsYuYue0())){
			morning_appointment.setText("已预约");
			morning_appointment.setTextColor(context.getResources().getColor(R.color.my_text_red));
		}else{
			morning_appointment.setText("- -");
			morning_appointment.setTextColor(context.getResources().getColor(R.color.my_text_color));
		}

		// The same rule applies to the second and third slots, each read through its own flag
		// getter.
		if("1".equals(entity.getIsYuYue1())){
			afternoon_appointment.setText("已预约");
			afternoon_appointment.setTextColor(context.getResources().getColor(R.color.my_text_red));
		}else{
			afternoon_appointment.setText("- -");
			afternoon_appointment.setTextColor(context.getResources().getColor(R.color.my_text_color));
		}
		
		if("1".equals(entity.getIsYuYue2())){
			night_appointment.setText("已预约");
			night_appointment.setTextColor(context.getResources().getColor(R.color.my_text_red));
		}else{
			night_appointment.setText("- -");
			night_appointment.setTextColor(context.getResources().getColor(R.color.my_text_color));
		}
		return view;
	}

}
