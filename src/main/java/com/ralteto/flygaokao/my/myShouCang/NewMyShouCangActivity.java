/*
 * Shows a menu of favorites categories: a title bar with a back control and five text entries,
 * each opening its own favorites screen. The title comes from the launching intent's "title"
 * extra, or from a string resource if that extra is missing or empty. The activity itself listens
 * for both the back control and the entries. Every tap goes through the parent's click() check
 * before any screen is started.
 */
package com.ralteto.flygaokao.my.myShouCang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.lectureroom.BarmaxLectureCollect;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

public class NewMyShouCangActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private TextView zjshoucang_txt;
    private TextView yxshoucang_txt;
    private TextView zxshoucang_txt;
    private TextView bdjt_txt;
    private TextView jxshoucang_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the parent's onCreate runs, and initView runs after both,
        // so all the lookups below find views from this layout.
        setContentView(R.layout.newmyshoucang_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // If the activity is launched with no extras, getStringExtra returns null and the title
        // falls back to the myShouCang resource text. An empty string takes the same fallback.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0)
            strTitle = getResources().getString(R.string.myShouCang);
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myShouCang_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        // Passing this means onClick below receives both the title bar callback and taps on the
        // five entries.
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        zjshoucang_txt = (TextView) findViewById(R.id.zjshoucang_txt);
        yxshoucang_txt = (TextView) findViewById(R.id.yxshoucang_txt);
        zxshoucang_txt = (TextView) findViewById(R.id.zxshoucang_txt);
        bdjt_txt = (TextView) findViewById(R.id.bdjt_txt);
        jxshoucang_txt = (TextView) findViewById(R.id.jxshoucang_txt);
        zjshoucang_txt.setOnClickListener(this);
        yxshoucang_txt.setOnClickListener(this);
        zxshoucang_txt.setOnClickListener(this);
        bdjt_txt.setOnClickListener(this);
        jxshoucang_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When the parent's click() returns false, the tap is dropped and no screen starts. Any id
        // not listed in the switch also does nothing.
        if (super.click()) {
            switch (view.getId()) {
                // Each case builds an explicit intent to one target screen. It attaches a fixed
                // Chinese label as a string extra, then starts the target.
                case R.id.zjshoucang_txt:
                    Intent intent2 = new Intent();
                    intent2.setClass(this, MyShouCangItem2Activity.class);
                    intent2.putExtra("title", "专家收藏");
                    startActivity(intent2);
                    break;
                case R.id.yxshoucang_txt:
                    Intent intent1 = new Intent();
                    intent1.setClass(this, MyShouCangItem1Activity.class);
                    intent1.putExtra("title", "院校收藏");
                    startActivity(intent1);
                    break;
                case R.id.zxshoucang_txt:
                    Intent intent3 = new Intent();
                    intent3.setClass(this, MyShouCangItem3Activity.class);
                    intent3.putExtra("title", "资讯收藏");
                    startActivity(intent3);
                    break;
                // The lecture favorites screen lives in another package. This case names the outer
                // class explicitly, but it starts the same kind of intent as the other cases.
                case R.id.bdjt_txt:
                    Intent intent = new Intent();
                    intent.setClass(NewMyShouCangActivity.this, BarmaxLectureCollect.class);
                    intent.putExtra("title", "百大讲堂收藏");
                    startActivity(intent);
                    break;
                case R.id.jxshoucang_txt:
                    Intent intent4 = new Intent();
                    intent4.setClass(this, MyShoucangJingXuanActivity.class);
                    intent4.putExtra("titile", "精选收藏");
                    startActivity(intent4);
                    break;
            }
        }
    }
}
