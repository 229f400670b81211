/*
 * Shows the title of one notification from a list as a selectable line that opens a screen when
 * tapped. Only the list constructor stores a context and the list and inflates the row; the
 * AttributeSet constructor leaves the views unset. initNtification fills the title for an index
 * and binds a click that passes the entry's module, title, param and extend to
 * BaseGoActivity.gotoActivity. A one-second gate in click stops repeated calls from redoing this.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PollingInformation extends LinearLayout {

	private TextView tv_index_notification_type;
	/**
	 * The list constructor replaces this with the caller's list itself, so the click handler reads
	 * whatever that list holds at tap time.
	 */
	private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();
	private long lastClickTime = 0 ;
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private TextView tv_index_notification_title;
	private Context context;
	
	public PollingInformation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public PollingInformation(Context Context, List<NotificationEntity> notificationDataList) {
		super(Context);
		this.context = Context;
		this.notificationDataList = notificationDataList;
		init();
	}


	private void init() {
		ActionActivity actionActivity = new ActionActivity(context, R.layout.index_notification_item, this);
		
		tv_index_notification_title = (TextView) actionActivity.findViewById(R.id.tv_index_notification_title);
		tv_index_notification_type = (TextView) actionActivity.findViewById(R.id.tv_index_notification_type);
		initNtification(0);
	}
	
	public boolean click(){
		boolean flag = false ;
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// True only when more than 1000 ms have passed since the last accepted call: from 0, a
		// call at 5000 passes, 5600 is refused, 6001 passes; exactly 1000 ms later is still
		// refused.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			flag = true ;
		}
		return flag ;
	}
	
	public void initNtification(final int index) {
		// An empty list or a call inside the one-second window changes nothing; index is not
		// range-checked, so it must be below the list size.
		if(notificationDataList.size() < 1  ||  !click() ){
			return ;
		}
			// Selecting the TextView lets a marquee title scroll.
			tv_index_notification_title.setSelected(true);
			tv_index_notification_title.setText(notificationDataList.get(index).getTitle());
			tv_index_notification_title.setOnClickListener(new NoRepeatClickListener() {
				@Override
				public void noRepeatClick(View v) {
					// index is captured, so the tap reads that position of the list when it
					// happens.
					BaseGoActivity.getInstance().gotoActivity(notificationDataList.get(index).getModule(),
							notificationDataList.get(index).getTitle(),
							notificationDataList.get(index).getParam(),
							notificationDataList.get(index).getExtend(), context);

				}
			});
			
	}
}
