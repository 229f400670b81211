package com.ralteto.flygaokao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;

/**
 * Developer test screen (from the test menu): shows the app version and the server it talks to.
 */
public class TestActivity extends SecondActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TextView info = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        info.setPadding(pad, pad, pad, pad);
        info.setText("版本: " + AppUtils.getVersionName(this) + " (" + AppUtils.getVersionCode(this) + ")\n"
                + "服务器: " + AppUtils.getIp(this));
        setContentView(info);
        super.onCreate(savedInstanceState);
        addTitleBar();
        setThisTitle("测试");
    }
}
