package com.ralteto.flygaokao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.SystemBarTintManager;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.tandong.swichlayout.SwitchLayout;

/**
 * Base of the inner screens: slide-in and slide-out animations, an optional title bar added above
 * the content, and the title bar's back button closing the screen.
 * Subclasses set their content view before calling onCreate.
 */
public class SecondActivity extends BaseActivity implements CustomTitleBarBackControl.OnTitleBarBackListenClick {
    private CustomTitleBarBackControl titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnterSwitchLayout();
    }

    public void setEnterSwitchLayout() {
        SwitchLayout.getSlideFromRight(this, false, null);
    }

    public void setExitSwichLayout() {
        SwitchLayout.getSlideToRight(this, true, null);
    }

    /** Leaves the screen with the exit animation; the animation finishes the activity. */
    protected void close() {
        setExitSwichLayout();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onLeftClick() {
        close();
    }

    @Override
    public void onRightClick() {
    }

    public void addTitleBar() {
        addTitleBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /** Puts a title bar above the content view; back runs the given listener. */
    public void addTitleBar(final View.OnClickListener back) {
        titleBar = new CustomTitleBarBackControl(this);
        titleBar.setTitleBackTextViewLeftVisible(true);
        titleBar.setOnTitleBarBackListenClick(new CustomTitleBarBackControl.OnTitleBarBackListenClick() {
            @Override
            public void onLeftClick() {
                back.onClick(titleBar);
            }

            @Override
            public void onRightClick() {
            }
        });
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        frame.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(frame);
    }

    public void setThisTitle(String title) {
        titleBar.setTitleBackTextViewText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    public void setTitleBackgroundColor(int color) {
        titleBar.findViewById(R.id.TitleBackLayout).setBackgroundColor(color);
    }

    public void rightAddView(View view) {
        titleBar.addRightGroupView(view);
    }

    /** Tints the status bar. */
    public void setTintColor(int color) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(color);
    }
}
