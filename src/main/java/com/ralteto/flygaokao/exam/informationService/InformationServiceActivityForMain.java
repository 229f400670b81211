/*
 * Adapts the consultation screen for use as a main page. It hides the title bar, reports page
 * start and end to Baidu Mobile Stats, and exits the app on a second back press within 1.5
 * seconds.
 */
package com.ralteto.flygaokao.exam.informationService;

import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.ralteto.flygaokao.view.ToastMessage;

public class InformationServiceActivityForMain extends InformationServiceActivity {
    /**
     * Both switch hooks are emptied, so whatever SecondActivity does in them is skipped here.
     */
    @Override
    public void setExitSwichLayout() {
    }

    @Override
    public void setEnterSwitchLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar field is assigned in initView during super.onCreate, so it must be hidden
        // afterwards.
        customTitleBarBackControl.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        StatService.onPageStart(this, "咨询");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "咨询");
    }


    /**
     * 按两次退出程序
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        this.pressAgainExit();
    }


    /**
     * 按两次退出应用
     */
    private void pressAgainExit() {
        // The first press finds exitTime 0 and shows the toast. A second press 800 ms later
        // finishes and kills the process, while one 2000 ms later only shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
