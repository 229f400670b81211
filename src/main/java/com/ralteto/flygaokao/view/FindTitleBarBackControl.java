package com.ralteto.flygaokao.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

/**
 * Title bar with a back button, a search box and a right-hand group (a text button plus any
 * added views). Its colour follows the chosen title colour, like CustomTitleBarBackControl.
 */
public class FindTitleBarBackControl extends LinearLayout {
    private View leftButton;
    private TextView rightButton;
    private LinearLayout rightGroup;
    private EditText findEdit;

    public FindTitleBarBackControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActionActivity actionActivity = new ActionActivity(context, R.layout.find_titlebarback, this);
        if (isInEditMode()) {
            return;
        }
        leftButton = actionActivity.findViewById(R.id.find_BTN_left);
        rightButton = (TextView) actionActivity.findViewById(R.id.find_BTN_right);
        rightGroup = (LinearLayout) actionActivity.findViewById(R.id.find_right_group);
        findEdit = (EditText) actionActivity.findViewById(R.id.find_edit);
        SharedPreferences shared = context.getSharedPreferences("change_color_title", Context.MODE_PRIVATE);
        int color = shared.getInt("background", getResources().getColor(R.color.color_title_bg));
        actionActivity.findViewById(R.id.find_TitleBackLayout).setBackgroundColor(color);
    }

    public void setLeftBTNClick(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightBTNClick(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightGroupView(boolean isShow) {
        rightGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** Adds a view to the right-hand group and shows the group. */
    public void addRightView(View view) {
        rightGroup.setVisibility(View.VISIBLE);
        rightGroup.addView(view);
    }

    /** true hides the right text button; added views stay. */
    public void isGoneRightTxt(boolean isGone) {
        rightButton.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        findEdit.setOnEditorActionListener(listener);
    }

    public void setTextChangedListener(TextWatcher watcher) {
        findEdit.addTextChangedListener(watcher);
    }

    /** The search text, trimmed. */
    public String getFindText() {
        return findEdit.getText().toString().trim();
    }
}
