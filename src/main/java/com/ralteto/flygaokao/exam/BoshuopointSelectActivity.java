/*
 * Query form for 博硕点: it reads a school and a major from two text fields and opens
 * BoshuopointDetailsActivity with them. The "true" extra is always "1", so the details screen
 * queries and shows both school and major, even when a field was left empty.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

/**
 * 博硕点查询界面
 */
public class BoshuopointSelectActivity extends SecondActivity{
    private CustomTitleBarBackControl titleBarBackControl;
    private EditText mEditBoshuSchool;
    private EditText mEditBoshuMajor;
    private Button mBoshuOpoSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boshuopointselect);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Boshuopo_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText("博硕点查询");
        mEditBoshuSchool = (EditText) findViewById(R.id.EditBoshuSchool);
        mEditBoshuMajor = (EditText) findViewById(R.id.EditBoshuMajor);
        mBoshuOpoSelect = (Button) findViewById(R.id.BoshuOpoSelect);
        // The button background comes from AppUtils.getViewColorResources.
        mBoshuOpoSelect.setBackgroundResource(AppUtils.getViewColorResources());
        // Clicks go through NoRepeatClickListener, whose noRepeatClick builds the intent. Field
        // text is read at click time, so edits made just before tapping are included.
        mBoshuOpoSelect.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                Intent intent = new Intent();
                // "1" selects the school-and-major mode in BoshuopointDetailsActivity; "0" there
                // would drop the major from both the query and the header.
                intent.putExtra("true", "1");
                intent.putExtra("school", mEditBoshuSchool.getText().toString());
                intent.putExtra("major", mEditBoshuMajor.getText().toString());
                intent.setClass(BoshuopointSelectActivity.this, BoshuopointDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
}
