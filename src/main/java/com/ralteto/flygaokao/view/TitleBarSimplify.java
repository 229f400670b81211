package com.ralteto.flygaokao.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;

/*
* 通用titlebar 右上角是否有红点提示消息
* 中间textview
* 带回退左箭头
* 自定义左右两边扩展 view
*
* */

public class TitleBarSimplify extends LinearLayout implements View.OnClickListener{
    private Context context;
    private FrameLayout TitleBackLayout,titleLayout;
    public CustomButton title_back_BTN_left,
            title_back_BTN_right;

    private FrameLayout title_back_tv_find;
    private TextView title_back_tv_find_text,title_back_tv_text;

    private LinearLayout titleLeftBackGroup,titleRightBackGroup,group;


    private CustomTitleBarBackControl.OnTitleBarBackListenClick onTitleBarBackListenClick;

    private RelativeLayout unread_msg_group;//消息主布局
    private TextView right_message_text;  //消息提醒背景
    private FrameLayout mainLayout;

    /**
     * Title bar with a back button, a right button, a centre text or a "find" area, replaceable
     * left and right groups, an unread badge, and a content area fed through addView.
     */
    public TitleBarSimplify(Context context) {
        super(context);
        this.context = context;
        initial();
    }

    public TitleBarSimplify(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial();
    }

    private ActionActivity actionView;
//    初始化视图
    private void initial() {
        actionView = new ActionActivity(context, R.layout.activity_overall_situation, this);

        // In edit mode no views are looked up, so every field stays null and the setters would
        // throw there. The background colour is also only applied outside edit mode.
        if (!isInEditMode()) {
            group = (LinearLayout) actionView.findViewById(R.id.layout_group);
            // titleLayout and TitleBackLayout hold the same view.
            titleLayout = (FrameLayout) actionView.findViewById(R.id.TitleBackLayout);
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
            mainLayout = (FrameLayout) actionView.findViewById(R.id.main);
            // Must come after the lookups, because it uses group, TitleBackLayout and
            // right_message_text.
            setViewBackgroundColor();

        }
    }
    //设置标题栏点击监听
    public void setOnTitleBarBackListenClick(CustomTitleBarBackControl.OnTitleBarBackListenClick onTitleBarBackListenClick) {
        this.onTitleBarBackListenClick = onTitleBarBackListenClick;
    }
    //设置text显示
    public void setTitleBackTextViewText(String message) {
        // The centre text and the find area are exclusive, so showing the text hides the find
        // area.
        this.title_back_tv_find.setClickable(false);
        this.title_back_tv_find.setVisibility(View.GONE);
        this.title_back_tv_text.setClickable(false);
        this.title_back_tv_text.setVisibility(View.VISIBLE);
        this.title_back_tv_text.setText(message);
    }
    //设置字体大小
    public void setTitleBackTextViewTextSpannable(String message) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        // Text from index 5 to the end is drawn at 0.6 of the current size, for example 20 px
        // becomes 12 px. A message under 5 characters makes setSpan throw.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (title_back_tv_text.getTextSize() * 0.6));
        builder.setSpan(sizeSpan, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.title_back_tv_find.setClickable(false);
        this.title_back_tv_find.setVisibility(View.GONE);
        this.title_back_tv_text.setClickable(false);
        this.title_back_tv_text.setVisibility(View.VISIBLE);
        this.title_back_tv_text.setText(builder, TextView.BufferType.SPANNABLE);
    }
    //设置查找布局是否显示
    public void setTitleBackFind(boolean isClick, String message) {
        // true shows the find area and hides the text. false only hides the find area and does not
        // bring the text back.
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
    //设置点击
    public void setTitleBackFindClick(OnClickListener onClickListener) {
        this.title_back_tv_find.setClickable(true);
        this.title_back_tv_find.setOnClickListener(onClickListener);
    }

    public void setTitleBackTextViewClick(OnClickListener onClickListener) {
        this.title_back_tv_text.setClickable(true);
        this.title_back_tv_text.setOnClickListener(onClickListener);
    }
    //设置左边按钮是否显示
    public void setTitleBackTextViewLeftVisible(boolean visible) {
        if (visible == true) {
            title_back_BTN_left.setVisibility(VISIBLE);
        } else {
            title_back_BTN_left.setVisibility(GONE);
        }
    }
    //设置右边按钮是否显示
    public void setTitleBackTextViewRightVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        title_back_BTN_right.setVisibility(visible);
    }
    //设置右外布局是否显示
    public void setTitleBackGroupRightVisible(boolean visible) {
        if (visible == true) {
            titleRightBackGroup.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the group's space; setRightGroupView(false) uses GONE instead.
            titleRightBackGroup.setVisibility(INVISIBLE);
        }
    }
    //添加右外布局
    public void addRightGroupView(View rightView) {
        // Replaces any earlier right view. A click anywhere on the group goes to onRightClick, the
        // same as the right button.
        titleRightBackGroup.removeAllViews();
        titleRightBackGroup.setVisibility(VISIBLE);
        titleRightBackGroup.addView(rightView);

        titleRightBackGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTitleBarBackListenClick != null){
                    onTitleBarBackListenClick.onRightClick();
                }
            }
        });

    }
    //设置右外布局是否显示
    public void setRightGroupView(boolean visible) {
        if (visible == true) {
            titleRightBackGroup.setVisibility(VISIBLE);
        } else {
            titleRightBackGroup.setVisibility(GONE);
        }

    }
    //设置消息布局点击
    public void setMesGroupViewClick(OnClickListener onClickListener) {
        this.unread_msg_group.setClickable(true);
        this.unread_msg_group.setOnClickListener(onClickListener);
    }
    //添加左外布局
    public void addLeftGroupView(View leftVieW) {
        // The back button is hidden so only the supplied view shows. No click handling is attached
        // to it.
        title_back_BTN_left.setVisibility(View.GONE);
        titleLeftBackGroup.setVisibility(VISIBLE);
        titleLeftBackGroup.removeAllViews();
        titleLeftBackGroup.addView(leftVieW);
    }
    //设置左外布局是否显示
    public void setLeftGroupView(boolean visible) {
        if (visible == true) {
            titleLeftBackGroup.setVisibility(VISIBLE);
        } else {
            titleLeftBackGroup.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the two buttons are registered. With no listener, or with another id, the click
        // does nothing.
        if (onTitleBarBackListenClick != null){
            if(view.getId() == R.id.title_back_BTN_left){
                if (onTitleBarBackListenClick != null){
                    onTitleBarBackListenClick.onLeftClick();
                }
            }else if(view.getId() == R.id.title_back_BTN_right){
                if (onTitleBarBackListenClick != null){
                    onTitleBarBackListenClick.onRightClick();
                }
            }
        }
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
        // INVISIBLE keeps the badge's slot in the layout.
        right_message_text.setVisibility(View.INVISIBLE);
    }
    //显示右方消息点击
    public void hasShowMessage(View.OnClickListener onClickListener){
        unread_msg_group.setVisibility(View.VISIBLE);
        setMesGroupViewClick(onClickListener);
    }
    //隐藏右方消息布局
    public void noneHideMessage(){
        unread_msg_group.setVisibility(View.INVISIBLE);
    }
    //设置背景色
    public void setViewBackgroundColor() {
        // The colour comes from the "change_color_title" prefs under "background", falling back to
        // color_title_bg. The badge text uses the same colour.
        SharedPreferences sharedPreferences = MyApplication.context
                .getSharedPreferences("change_color_title",
                        Context.MODE_PRIVATE);
        int defaultColor = getResources()
                .getColor(R.color.color_title_bg);
        int background = sharedPreferences.getInt(
                "background", defaultColor);
        group.setBackgroundColor(background);
        TitleBackLayout.setBackgroundColor(background);
        right_message_text.setTextColor(background);
    }

    @Override
    public void addView(View child) {
        // Each call replaces the content. Only this one-argument overload is redirected; the other
        // addView overloads still add to this LinearLayout.
        mainLayout.removeAllViews();
        mainLayout.addView(child);
    }
}
