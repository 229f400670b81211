/*
 * Shows the red envelope activity rules page: it sets the rules layout, gives the title bar the
 * text "红包活动规则", and registers this activity as the title bar's back listener.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

public class RedExplainActivity extends SecondActivity {
    private CustomTitleBarBackControl titleBarBackControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redexplain);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.redexplain_titleBar);
        titleBarBackControl.setTitleBackTextViewText("红包活动规则");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
    }
}
