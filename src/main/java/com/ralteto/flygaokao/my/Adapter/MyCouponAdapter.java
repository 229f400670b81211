/*
 * Lists coupons, filling each row with a title, price, minimum-spend labels and start and stop
 * dates. The whole list gets one background tint chosen by the id passed to the constructor, so
 * every coupon in one adapter looks the same. Rows are inflated once and reused through a
 * ViewHolder kept in the row tag.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.MycouponEntity;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter{
	List<MycouponEntity> entities;
	Context context;
	LayoutInflater inflater;
	/**
	 * List kind chosen by the caller. getView calls id.equals on it, so it must not be null.
	 */
	String id="";
	public MyCouponAdapter(Context context, List<MycouponEntity> entities,String id){
		this.id = id;
		this.entities = entities;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		MycouponEntity entity = entities.get(position);
		ViewHolder viewHolder = null;
		if(contentview == null){
			viewHolder = new ViewHolder();
			contentview = inflater.inflate(R.layout.counpon_item, null);
			viewHolder.mcounpon_name = (TextView) contentview.findViewById(R.id.counpon_name);
			viewHolder.mcounpon_type = (TextView) contentview.findViewById(R.id.counpon_type);
			viewHolder.mstart_time = (TextView) contentview.findViewById(R.id.start_time);
			viewHolder.mstop_time = (TextView) contentview.findViewById(R.id.stop_time);
			viewHolder.mcounpon_bg = (LinearLayout) contentview.findViewById(R.id.counpon_bg);
			viewHolder.mcounpon_price = (TextView) contentview.findViewById(R.id.counpon_price);
			viewHolder.mcounpon_satisfy = (TextView) contentview.findViewById(R.id.counpon_satisfy);
			contentview.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) contentview.getTag();
		}
		// 按传入的类型设置背景
		if(id.equals("0")){
			// An id of "0" gives the yellow background, and "1" or "2" give the grey one. Any
			// other id leaves whatever background the layout or a reused row already had.
			viewHolder.mcounpon_bg.setBackgroundResource(R.drawable.counpun_yellow);
		}
		if(id.equals("1")){
			viewHolder.mcounpon_bg.setBackgroundResource(R.drawable.counpun_hui);
		}
		if(id.equals("2")){
			viewHolder.mcounpon_bg.setBackgroundResource(R.drawable.counpun_hui);
		}
		viewHolder.mcounpon_name.setText(entity.getTitle());
		// The money value is appended after the yuan sign unchanged: a money of 20 shows ￥20.
		viewHolder.mcounpon_price.setText("￥"+entity.getMoney());
		// A minimum of "0" means there is no spend threshold, so both labels read 立减. Otherwise
		// the amount is inserted: a minMoney of "50" gives 满50使用 here and 满50可用 below. Because the
		// literal comes first in equals, a null minimum takes the else branch.
		if("0".equals(entity.getMinMoney())){
			viewHolder.mcounpon_satisfy.setText("立减");
		}else{
			viewHolder.mcounpon_satisfy.setText("满"+entity.getMinMoney()+"使用");
		}
		viewHolder.mstart_time.setText(entity.getDate1());
		viewHolder.mstop_time.setText(entity.getDate2());
		if("0".equals(entity.getMinMoney())){
			viewHolder.mcounpon_type.setText("立减");
		}else{
			viewHolder.mcounpon_type.setText("满"+entity.getMinMoney()+"可用");
		}
		return contentview;
	}


	/**
	 * Holder kept in the row tag so that reused rows skip the findViewById lookups.
	 */
	class ViewHolder{
		TextView mcounpon_name;
		ImageView mcounpon_image;
		TextView mcounpon_price;
		TextView mcounpon_satisfy;
		TextView mcounpon_type;
		TextView mstart_time;
		TextView mstop_time;
		LinearLayout mcounpon_bg;
	}
}
