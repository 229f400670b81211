/*
 * Full-width placeholder shown when a screen has no network or no data, with an image, a title, a
 * hint and a reload button. It starts hidden; noneNetWork or noneData makes it visible and fills
 * all four views from resources. The button text can then be replaced or hidden, and a click
 * callback attached.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class NoneDataView extends LinearLayout {
	
	private Context context;
	private ImageView noneImage;
	private TextView noneTitle;
	private TextView noneHint;
	private TextView reload_load;
	
	public NoneDataView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public NoneDataView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		init();
	}

	private void init() {
		// The children are found through the ActionActivity built from the placeholder layout and
		// this view.
		ActionActivity actionActivity = new ActionActivity(context, R.layout.layout_none_data, this);
		
		noneImage = (ImageView) actionActivity.findViewById(R.id.none_data_image);
		noneTitle = (TextView) actionActivity.findViewById(R.id.none_data_title);
		noneHint = (TextView) actionActivity.findViewById(R.id.none_data_hint);
		reload_load = (TextView) actionActivity.findViewById(R.id.reload_load);
		
		// Hidden until one of the two show methods runs.
		setVisibility(View.GONE);
	}
	
	/**
	 * Each show method resets the button text too, so a custom label set earlier is replaced.
	 */
	public void noneNetWork() {
		setVisibility(View.VISIBLE);
		noneImage.setImageResource(R.drawable.none_network_img);
		noneTitle.setText(getResources().getString(R.string.none_network));
		noneHint.setText(getResources().getString(R.string.none_hint));
		reload_load.setText(getResources().getString(R.string.reload_load));
	}
	
	public void noneData() {
		setVisibility(View.VISIBLE);
		noneImage.setImageResource(R.drawable.none_data_img);
		noneTitle.setText(getResources().getString(R.string.none_data));
		noneHint.setText(getResources().getString(R.string.none_data_hint));
		reload_load.setText(getResources().getString(R.string.reload_load));
	}
	
	public void setReloadBtnClickListener(final OnClickListener listener){
		// The wrapper checks for null, so passing null leaves the button clickable but with no
		// action.
		reload_load.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
			}
		});
	}
	
	public void setBtnVisibility(int vs){
		reload_load.setVisibility(vs);
	}
	
	private void onBtn(){
		setVisibility(View.GONE);
	}
	
	public void setBtnText(String btxt){
		reload_load.setText(btxt);
	}
	
	public void setBtnText(int resId){
		// Resolves the string resource before setting it, so resId must name a string.
		reload_load.setText(getResources().getString(resId));
	}

}
