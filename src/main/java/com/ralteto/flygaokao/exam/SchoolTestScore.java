/*
 * Shows the school exam score page: it sets its layout before super.onCreate, then initView finds
 * the title bar, registers this activity as its back listener and sets the title text "校考成绩".
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

/**
 * 校考成绩
 */
public class SchoolTestScore extends SecondActivity{
    private CustomTitleBarBackControl customTitleBarBackControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schooltestscore);
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.SchoolTestScore_titleBar);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewText("校考成绩");
    }
}
