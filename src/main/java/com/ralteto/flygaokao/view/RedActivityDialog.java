/*
 * Full-screen red-packet prompt with two image buttons that share this activity as their click
 * listener. The open image starts RedpacketsDetailsActivity and closes this screen. The close
 * image only closes it.
 */
package com.ralteto.flygaokao.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.RedpacketsDetailsActivity;

/**
 * 红包Dialog
 */
public class RedActivityDialog extends SecondActivity implements View.OnClickListener {

    private ImageView mfinishRed, mOpen_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_redactivitydialog);
        initView();
    }

    private void initView() {
        mfinishRed = (ImageView) findViewById(R.id.finishRed);
        mfinishRed.setOnClickListener(this);
        mOpen_image = (ImageView) findViewById(R.id.Open_image);
        mOpen_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish runs after startActivity so the details screen replaces this prompt and Back
            // does not return to it.
            case R.id.Open_image:
                startActivity(new Intent(RedActivityDialog.this, RedpacketsDetailsActivity.class));
                finish();
                break;
            case R.id.finishRed:
                finish();
                break;
        }
    }
}
