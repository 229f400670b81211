/*
 * Lets the user pick one of six color themes: each swatch layout is wired to the shared click
 * handler, which looks up the chosen color resource and a matching skin name, writes them to two
 * private preference files and closes the screen. Other screens find the stored values only by
 * key: the int "background" in "change_color_title" and the string "skin" in "change_color_skin".
 */
package com.ralteto.flygaokao.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

/**
 * 换肤管理页面
 */
public class SkinActivity extends SecondActivity implements View.OnClickListener {
    private LinearLayout mLayRed;
    private LinearLayout mLayBlue;
    private LinearLayout mLayYellow;
    private LinearLayout mLayPink;
    private LinearLayout mLayBlack;
    private LinearLayout mLayGreen;

    private Context context;
    private CustomTitleBarBackControl customTitleBarBackControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        initView();
    }


    private void initView() {
        context = this;

        customTitleBarBackControl = (CustomTitleBarBackControl) this.findViewById(R.id.login_titleBar);

        customTitleBarBackControl.setTitleBackTextViewText("换肤");
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        // All six swatches share this activity as listener, so onClick tells them apart only by
        // view id; a new swatch needs both a listener here and its own case in the switch.
        mLayRed = (LinearLayout) findViewById(R.id.skin_red);
        mLayRed.setOnClickListener(this);
        mLayBlue = (LinearLayout) findViewById(R.id.skin_blue);
        mLayBlue.setOnClickListener(this);
        mLayGreen = (LinearLayout) findViewById(R.id.skin_green);
        mLayGreen.setOnClickListener(this);
        mLayYellow = (LinearLayout) findViewById(R.id.skin_yellow);
        mLayYellow.setOnClickListener(this);
        mLayPink = (LinearLayout) findViewById(R.id.skin_pink);
        mLayPink.setOnClickListener(this);
        mLayBlack = (LinearLayout) findViewById(R.id.skin_black);
        mLayBlack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The whole handler runs only when the inherited click() check returns true; otherwise the
        // tap stores nothing and the screen stays open.
        if (super.click()) {
            // Red is the starting value, so a view id that matches no case in the switch still
            // saves the red color.
            int BgColor = getResources().getColor(R.color.skin_red);
            String skin = "";
            // The color int and the theme name live in two separate preference files, both opened
            // from MyApplication.context rather than from this activity.
            SharedPreferences sp = MyApplication.context.getSharedPreferences("change_color_title", Context.MODE_PRIVATE);
            SharedPreferences sp2 = MyApplication.context.getSharedPreferences("change_color_skin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            SharedPreferences.Editor editor2 = sp2.edit();

            switch (v.getId()) {
                case R.id.skin_red:
                    BgColor = getResources().getColor(R.color.skin_red);
                    skin = "red";
                    break;
                case R.id.skin_blue:
                    BgColor = getResources().getColor(R.color.skin_blue);
                    skin = "blue";
                    break;
                case R.id.skin_yellow:
                    BgColor = getResources().getColor(R.color.skin_yellow);
                    skin = "yellow";
                    break;
                case R.id.skin_pink:
                    BgColor = getResources().getColor(R.color.skin_pink);
                    skin = "pink";
                    break;
                case R.id.skin_black:
                    BgColor = getResources().getColor(R.color.skin_black);
                    skin = "black";
                    break;
                case R.id.skin_green:
                    BgColor = getResources().getColor(R.color.skin_green);
                    skin = "green";
                    break;
            }
            // Both values are written after the switch, so one tap stores a color and its matching
            // name together; commit writes synchronously, so both are persisted before
            // super.close() runs.
            editor.putInt("background", BgColor);
            editor2.putString("skin", skin);
            editor.commit();
            editor2.commit();
            super.close();
        }
    }
}
