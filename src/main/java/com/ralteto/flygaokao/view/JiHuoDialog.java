package com.ralteto.flygaokao.view;

import android.content.Context;
import android.view.View;

/**
 * Activation prompt: the pop-up ad dialog with a title above the image and an OK button under it.
 */
public class JiHuoDialog extends HighExamEnrollDialog {

    public JiHuoDialog(Context context, String title, String okText, String imgurl) {
        super(context, imgurl);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        okView.setText(okText);
        okView.setVisibility(View.VISIBLE);
    }
}
