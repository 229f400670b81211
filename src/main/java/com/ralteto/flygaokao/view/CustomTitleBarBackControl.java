/*
 * Title bar filled from the custom_titlebarback layout. It can show a plain or spannable title, a
 * clickable 'find' area in its place, a left back button or a custom left view, a right button or
 * a custom right view, and an unread-message badge. Init finds each child once and colours the bar
 * from a saved preference, but only outside edit mode. Clicks on the two buttons and on a custom
 * right view go to one OnTitleBarBackListenClick; the other areas take plain click listeners. The
 * title text and the find area replace each other: showing one hides the other.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;

public class CustomTitleBarBackControl extends LinearLayout implements
		View.OnClickListener {

	/**
	 * These public fields are assigned in Init outside edit mode and stay null in a layout
	 * preview.
	 */
	public CustomButton title_back_BTN_left;
	public CustomButton title_back_BTN_right;
	private TextView title_back_tv_text;
	private FrameLayout title_back_tv_find;
	private TextView title_back_tv_find_text;
	private LinearLayout titleLeftBackGroup;
	private LinearLayout titleRightBackGroup;
	/**
	 * This is the container around the badge. It is shown, hidden and made clickable as one unit,
	 * while right_message_text is the count badge inside it.
	 */
	private RelativeLayout unread_msg_group;
	private TextView right_message_text;

	/**
	 * This may stay null, in which case button clicks are ignored.
	 */
	private OnTitleBarBackListenClick onTitleBarBackListenClick;
	private FrameLayout TitleBackLayout;

	public interface OnTitleBarBackListenClick {

		void onLeftClick();

		void onRightClick();

	}

	public void setOnTitleBarBackListenClick(
			OnTitleBarBackListenClick onTitleBarBackListenClick) {
		this.onTitleBarBackListenClick = onTitleBarBackListenClick;
	}

	public CustomTitleBarBackControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public CustomTitleBarBackControl(Context context) {
		super(context, null);
		Init(context);
	}

	/**
	 * Order matters here: setViewBackgroundColor at the end needs TitleBackLayout and
	 * right_message_text to have been found already.
	 */
	private void Init(Context context) {

		ActionActivity actionActivity = new ActionActivity(context,
				R.layout.custom_titlebarback, this);
		// In a layout editor preview nothing is found, so every view field stays null and the
		// setters below must not be used.
		if (!isInEditMode()) {
			TitleBackLayout = (FrameLayout) actionActivity
					.findViewById(R.id.TitleBackLayout);
			title_back_BTN_left = (CustomButton) actionActivity
					.findViewById(R.id.title_back_BTN_left);
			title_back_BTN_left.setOnClickListener(this);
			title_back_BTN_right = (CustomButton) actionActivity
					.findViewById(R.id.title_back_BTN_right);
			title_back_BTN_right.setOnClickListener(this);
			
			right_message_text=(TextView) actionActivity.findViewById(R.id.unread_msg_number);
			
			
			title_back_tv_text = (TextView) actionActivity
					.findViewById(R.id.title_back_tv_text);
			title_back_tv_find = (FrameLayout) actionActivity
					.findViewById(R.id.title_back_tv_find);
			title_back_tv_find_text = (TextView) actionActivity
					.findViewById(R.id.title_back_tv_find_text);

			titleLeftBackGroup = (LinearLayout) actionActivity
					.findViewById(R.id.titleLeftBackGroup);
			titleRightBackGroup = (LinearLayout) actionActivity
					.findViewById(R.id.titleRightBackGroup);
			unread_msg_group=(RelativeLayout)actionActivity
					.findViewById(R.id.unread_msg_group);
			setViewBackgroundColor();

		}

	}

 
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {


		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置标题名称
	 * 
	 * @param str
	 */
	public void setTitleBackTextViewText(String str) {
		// Hides and disables the find area so that only the plain title shows.
		title_back_tv_find.setClickable(false);
		title_back_tv_find.setVisibility(View.GONE);
		title_back_tv_text.setClickable(false);
		title_back_tv_text.setVisibility(View.VISIBLE);
		title_back_tv_text.setText(str);
	}

	// 以SPANNABLE方式设置标题
	public void setTitleBackTextViewTextSpannable(String str) {
		// The text is set with BufferType.SPANNABLE, so the TextView holds it as a Spannable that
		// spans can be added to later.
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		title_back_tv_find.setClickable(false);
		title_back_tv_find.setVisibility(View.GONE);
		title_back_tv_text.setClickable(false);
		title_back_tv_text.setVisibility(View.VISIBLE);
		title_back_tv_text.setText(sb, TextView.BufferType.SPANNABLE);
	}
	/**
	 * 显示或隐藏标题上的编辑区域
	 * 
	 * @param isShow
	 * @param str
	 */
	public void setTitleBackFind(boolean isShow, String str) {

		// Showing the find area hides the plain title. Hiding it does not bring the title back;
		// setTitleBackTextViewText does that.
		if (isShow) {
			title_back_tv_find.setClickable(true);
			title_back_tv_find.setVisibility(View.VISIBLE);
			title_back_tv_find_text.setText(str);
			title_back_tv_text.setVisibility(View.GONE);
		} else {
			title_back_tv_find.setClickable(false);
			title_back_tv_find.setVisibility(View.GONE);
		}
	}

	/**
	 * 标题上的 编辑 click事件
	 * 
	 * @param onClick
	 */
	public void setTitleBackFindClick(OnClickListener onClick) {
		// This also turns clicking back on, since the title setters disable it.
		title_back_tv_find.setClickable(true);
		title_back_tv_find.setOnClickListener(onClick);
	}

	public void setTitleBackTextViewClick(OnClickListener onClick) {
		title_back_tv_text.setClickable(true);
		title_back_tv_text.setOnClickListener(onClick);
	}

	/**
	 * 左边
	 */
	public void setTitleBackTextViewLeftVisible(boolean isShow) {
		if (isShow)
			title_back_BTN_left.setVisibility(View.VISIBLE);
		else
			title_back_BTN_left.setVisibility(View.GONE);
	}

	/**
	 * 右边
	 */
	public void setTitleBackTextViewRightVisible(int visible) {

		// Takes a View visibility constant directly: VISIBLE, INVISIBLE or GONE.
		title_back_BTN_right.setVisibility(visible);

	}

	/**
	 * Hides with INVISIBLE, so the group keeps its space in the bar, unlike setRightGroupView,
	 * which uses GONE.
	 */
	public void setTitleBackGroupRightVisible(boolean isShow) {
		if (isShow)
			titleRightBackGroup.setVisibility(View.VISIBLE);
		else
			titleRightBackGroup.setVisibility(View.INVISIBLE);
	}

	public void addRightGroupView(View view) {
		// Any earlier custom view is removed first, so the group holds only the new one. A click
		// on the group reports onRightClick to the same listener as the right button.
		titleRightBackGroup.removeAllViews();
		titleRightBackGroup.setVisibility(View.VISIBLE);
		titleRightBackGroup.addView(view);
		titleRightBackGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTitleBarBackListenClick != null)
					onTitleBarBackListenClick.onRightClick();

			}
		});
	}

	public void setRightGroupView(boolean isShow) {
		if (isShow)
			titleRightBackGroup.setVisibility(View.VISIBLE);
		else
			titleRightBackGroup.setVisibility(View.GONE);
	}
// 设置全部cllick事件
	public void setMesGroupViewClick(OnClickListener  onClickListener){
		unread_msg_group.setClickable(true);
		unread_msg_group.setOnClickListener(onClickListener);
	}
	
	// 设置左边view
	public void addLeftGroupView(View view) {
		// The back button is hidden and replaced by the given view. Unlike the right group, no
		// click is wired to this view here.
		title_back_BTN_left.setVisibility(View.GONE);
		titleLeftBackGroup.setVisibility(View.VISIBLE);
		titleLeftBackGroup.removeAllViews();
		titleLeftBackGroup.addView(view);

	}

	public void setLeftGroupView(boolean isShow) {
		if (isShow) {
			titleLeftBackGroup.setVisibility(View.VISIBLE);
		} else {
			titleLeftBackGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this class as their listener; any other id does nothing.
		if (onTitleBarBackListenClick != null) {
			if (v.getId() == R.id.title_back_BTN_left) {
				if (onTitleBarBackListenClick != null)
					onTitleBarBackListenClick.onLeftClick();
			} else if (v.getId() == R.id.title_back_BTN_right) {
				if (onTitleBarBackListenClick != null)
					onTitleBarBackListenClick.onRightClick();
			}
		}

	}
	/**
	 * 设置消息个数
	 * @param str
	 */
	public void setRightMessageText(String str){
		right_message_text.setText(str);
	}
	
	public void setRightMessageTextColor(int color){
		right_message_text.setTextColor(color);
	}
	
	public void setRightMessageImageResource(int image){
		
		right_message_text.setBackgroundResource(image);
	}
	
	//显示消息未读
	public void showRightMessage(){
			right_message_text.setVisibility(View.VISIBLE);
	}
	public void hideRightMessage(){
			// INVISIBLE keeps the badge's space, so the layout around it does not shift.
			right_message_text.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Shows the message group and makes the whole group clickable with the given listener.
	 */
	public void hasShowMessage(OnClickListener onClickListener){
		//可以显示按钮
		unread_msg_group.setVisibility(View.VISIBLE);
		this.setMesGroupViewClick(onClickListener);
	}
	public void noneHideMessage(){
		unread_msg_group.setVisibility(View.INVISIBLE);

	}
	public void setViewBackgroundColor(){
		// Reads the int under "background" in the "change_color_title" preferences through
		// MyApplication.context. If nothing was saved, it falls back to R.color.color_title_bg.
		SharedPreferences shared=MyApplication.context.getSharedPreferences("change_color_title", Context.MODE_PRIVATE);
		int defaultColor=this.getResources().getColor(R.color.color_title_bg);
		int value=shared.getInt("background", defaultColor);

		TitleBackLayout.setBackgroundColor(value);
		// The badge text gets the same colour as the bar, so call setRightMessageTextColor after
		// this to use another colour.
		right_message_text.setTextColor(value);
	}

}
