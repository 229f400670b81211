/*
 * Variant of CollegeCounselingActivity used as a main screen: it hides the title bar, skips the
 * enter/exit transitions, reports page start and end to Baidu StatService, and exits the process
 * on a second back press within 1500 ms.
 */
package com.ralteto.flygaokao.exam.informationService.CollegeCounseling;

import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.ralteto.flygaokao.view.ToastMessage;

public class CollegeCounselingActivityForMain extends CollegeCounselingActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitleBarBackControl.setVisibility(View.GONE);
    }

    @Override
    public void setEnterSwitchLayout() {
    }

    @Override
    public void setExitSwichLayout() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"院校咨询");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"院校咨询");
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        pressAgainExit();
    }

    private void pressAgainExit() {
        // First press, or a press more than 1500 ms after the last toast, only warns and records
        // the time. A quicker second press calls finish, which also clears the parent's shared
        // filter lists, then ends the process.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
