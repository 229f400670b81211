/*
 * A title bar view that inflates its layout in Init and keeps references to two back buttons, the
 * title text, a clickable find frame, left and right custom groups and an unread-message badge.
 * The back buttons report presses through OnTitleBarBackListenClick, while the title text, find
 * frame and message group take click listeners passed in directly. The title text and the find
 * frame take turns: showing one hides the other. The setters use fields that Init fills only
 * outside the layout editor, and setViewBackgroundColor applies a color saved in shared
 * preferences.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;

public class TransparentTitleBarBackControl extends LinearLayout implements
		View.OnClickListener {
	private FrameLayout TitleBackLayout;
	/**
	 * Public so callers can reach the buttons directly; Init wires both to this view's onClick.
	 */
	public CustomButton title_back_BTN_left, title_back_BTN_right;
	private TextView right_message_text;  //消息提醒背景
	private FrameLayout title_back_tv_find;
	private TextView title_back_tv_find_text,title_back_tv_text;
	private LinearLayout titleLeftBackGroup,titleRightBackGroup;
	private RelativeLayout unread_msg_group;  //消息主布局

	public TransparentTitleBarBackControl(Context context) {
		super(context, null);
		Init(context);
	}

	public TransparentTitleBarBackControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/***
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void Init(Context context) {
		ActionActivity actionView = new ActionActivity(context,
				R.layout.transparent_titkebarback, this);
		// In the layout editor preview the lookups and wiring are skipped, so every field stays
		// null there.
		if (!isInEditMode()) {
			TitleBackLayout = (FrameLayout) actionView
					.findViewById(R.id.TitleBackLayout);
			title_back_BTN_left = (CustomButton) actionView
					.findViewById(R.id.title_back_BTN_left);
			title_back_BTN_left.setOnClickListener(this);
			title_back_BTN_right = (CustomButton) actionView
					.findViewById(R.id.title_back_BTN_right);
			title_back_BTN_right.setOnClickListener(this);
			right_message_text = (TextView) actionView.findViewById(R.id.unread_msg_number);
			title_back_tv_text = (TextView) actionView
					.findViewById(R.id.title_back_tv_text);
			title_back_tv_find = (FrameLayout) actionView.findViewById(R.id.title_back_tv_find);
			title_back_tv_find_text = (TextView) actionView
					.findViewById(R.id.title_back_tv_find_text);
			titleLeftBackGroup = (LinearLayout) actionView.findViewById(R.id.titleLeftBackGroup);
			titleRightBackGroup = (LinearLayout) actionView.findViewById(R.id.titleRightBackGroup);
			unread_msg_group = (RelativeLayout) actionView.findViewById(R.id.unread_msg_group);
		}
	}

	/**
	 * Null until set; onClick checks it before any call.
	 */
	private OnTitleBarBackListenClick onTitleBarBackListenClick;

	public void setOnTitleBarBackListenClick(
			OnTitleBarBackListenClick onTitleBarBackListenClick) {
		this.onTitleBarBackListenClick = onTitleBarBackListenClick;
	}

	/**
	 * Both views are made non-clickable, so taps no longer reach a listener from
	 * setTitleBackTextViewClick until that method runs again.
	 */
	public void setTitleBackTextViewText(String message) {
		this.title_back_tv_find.setClickable(false);
		this.title_back_tv_find.setVisibility(View.GONE);
		this.title_back_tv_text.setClickable(false);
		this.title_back_tv_text.setVisibility(View.VISIBLE);
		this.title_back_tv_text.setText(message);
	}

	public void setTitleBackTextViewTextSpannable(String message) {
		SpannableStringBuilder builder = new SpannableStringBuilder(message);
		// Text after the first five characters is drawn at 60% of the title size; e.g. a 40-pixel
		// title with an eight-character message draws characters 5 to 7 at 24 pixels.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (title_back_tv_text.getTextSize() * 0.6));
		// Requires a message of at least five characters, since setSpan rejects a start index past
		// the end.
		builder.setSpan(sizeSpan, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.title_back_tv_find.setClickable(false);
		this.title_back_tv_find.setVisibility(View.GONE);
		this.title_back_tv_text.setClickable(false);
		this.title_back_tv_text.setVisibility(View.VISIBLE);
		this.title_back_tv_text.setText(builder, TextView.BufferType.SPANNABLE);
	}

	/**
	 * true shows the frame with the text and hides the title text; false only hides the frame and
	 * does not bring the title text back.
	 */
	public void setTitleBackFind(boolean isClick, String message) {
		if (isClick) {
			this.title_back_tv_find.setClickable(true);
			this.title_back_tv_find.setVisibility(View.VISIBLE);
			this.title_back_tv_find_text.setText(message);
			this.title_back_tv_text.setVisibility(View.GONE);
		} else {
			this.title_back_tv_find.setClickable(false);
			this.title_back_tv_find.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener stays attached when setTitleBackFind later toggles clickability and visibility.
	 */
	public void setTitleBackFindClick(OnClickListener onClickListener) {
		this.title_back_tv_find.setClickable(true);
		this.title_back_tv_find.setOnClickListener(onClickListener);
	}
	public void setTitleBackTextViewClick(OnClickListener onClickListener) {
		this.title_back_tv_text.setClickable(true);
		this.title_back_tv_text.setOnClickListener(onClickListener);
	}
	public void setTitleBackTextViewLeftVisible(boolean visible) {
		if (visible == true) {
			title_back_BTN_left.setVisibility(VISIBLE);
		} else {
			title_back_BTN_left.setVisibility(GONE);
		}
	}
	/**
	 * Takes a View visibility constant directly, unlike the boolean left-side setter.
	 */
	public void setTitleBackTextViewRightVisible(int visible) {
			title_back_BTN_right.setVisibility(visible);
	}
	/**
	 * false uses INVISIBLE, keeping the group's space in the bar, whereas setRightGroupView(false)
	 * uses GONE and frees it.
	 */
	public void setTitleBackGroupRightVisible(boolean visible) {
		if (visible == true) {
			titleRightBackGroup.setVisibility(VISIBLE);
		} else {
			titleRightBackGroup.setVisibility(INVISIBLE);
		}
	}
	/**
	 * Clearing first means the group holds only the view passed in.
	 */
	public void addRightGroupView(View rightView) {
		titleRightBackGroup.removeAllViews();
		titleRightBackGroup.setVisibility(VISIBLE);
		titleRightBackGroup.addView(rightView);
	}
	public void setRightGroupView(boolean visible) {
		if (visible == true) {
			titleRightBackGroup.setVisibility(VISIBLE);
		} else {
			titleRightBackGroup.setVisibility(GONE);
		}

	}
	public void setMesGroupViewClick(OnClickListener onClickListener) {
		this.unread_msg_group.setClickable(true);
		this.unread_msg_group.setOnClickListener(onClickListener);
	}
	/**
	 * Hides the standard left button so the custom view takes its place; setLeftGroupView(false)
	 * hides the group but does not restore the button.
	 */
	public void addLeftGroupView(View leftVieW) {
		title_back_BTN_left.setVisibility(View.GONE);
		titleLeftBackGroup.setVisibility(VISIBLE);
		titleLeftBackGroup.removeAllViews();
		titleLeftBackGroup.addView(leftVieW);
	}
	public void setLeftGroupView(boolean visible) {
		if (visible == true) {
			titleLeftBackGroup.setVisibility(VISIBLE);
		} else {
			titleLeftBackGroup.setVisibility(GONE);
		}

	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id, so only the two back buttons reach the listener; other views
		// routed here are ignored.
		if (onTitleBarBackListenClick != null){
			if(view.getId() == R.id.title_back_BTN_left){
				if (onTitleBarBackListenClick != null){
					onTitleBarBackListenClick.onLeftClick();
				}
			}else if(view.getId() == R.id.title_back_BTN_right){
				if (onTitleBarBackListenClick != null) {
					onTitleBarBackListenClick.onRightClick();
				}
			}
		}
	}



	public static interface OnTitleBarBackListenClick {
		public void onLeftClick();
		public void onRightClick();
	}
	//设置右方消息文字
	public void setRightMessageText(String number){
		right_message_text.setText(number);
	}
	//设置右方消息图片
	public void setRightMessageImageResource(int ResId){
		right_message_text.setBackgroundResource(ResId);
	}
	//显示右方消息
	public void showRightMessage(){
		right_message_text.setVisibility(View.VISIBLE);
	}
	//隐藏右方消息
	public void hideRightMessage(){
		// INVISIBLE keeps the badge's space in the layout.
		right_message_text.setVisibility(View.INVISIBLE);
	}
	//显示右方消息点击
	public void hasShowMessage(View.OnClickListener onClickListener){
		// Goes through setMesGroupViewClick, which also makes the group clickable.
		unread_msg_group.setVisibility(View.VISIBLE);
		setMesGroupViewClick(onClickListener);
	}
	//隐藏右方消息布局
	public void noneHideMessage(){
		unread_msg_group.setVisibility(View.INVISIBLE);
	}
	public void setViewBackgroundColor() {
		SharedPreferences sharedPreferences = MyApplication.context
				.getSharedPreferences("change_color_title",
						Context.MODE_PRIVATE);
		int defaultColor = getResources()
				.getColor(R.color.color_title_bg);
		// Reads the int saved under "background" in the "change_color_title" preferences, falling
		// back to color_title_bg when nothing is stored.
		int background = sharedPreferences.getInt(
				"background", defaultColor);
		TitleBackLayout.setBackgroundColor(background);
		// The badge text takes the same color as the bar background.
		right_message_text.setTextColor(background);
	}
}
