/*
 * Builds an AlertDialog from a Bundle's strings and routes the two button taps to a
 * MyDialogInterface. Each constructor calls fill once, right after super, so the builder is fully
 * set before the caller creates or shows the dialog.
 */
package com.ralteto.flygaokao.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * AlertDialog builder filled from a Bundle: "title", "message", "positivebuttontext" and
 * "negativebutton". The buttons report to MyDialogInterface; a missing button text leaves that
 * button out.
 */
public class CustomAlertDialog extends AlertDialog.Builder {

    /**
     * The positive button leads to onClickYes and the negative one to onClickCancel. fill sets no
     * cancel listener, so closing the dialog any other way calls neither.
     */
    public interface MyDialogInterface {
        void onClickYes();

        void onClickCancel();
    }

    public CustomAlertDialog(Context context, Bundle b, MyDialogInterface listener) {
        super(context);
        fill(b, listener);
    }

    public CustomAlertDialog(Context context, Bundle b, MyDialogInterface listener, int theme) {
        super(context, theme);
        fill(b, listener);
    }

    /**
     * A null title or message from the Bundle is passed on as it is. The listener may be null, and
     * then a tap only closes the dialog.
     */
    private void fill(Bundle b, final MyDialogInterface listener) {
        setTitle(b.getString("title"));
        setMessage(b.getString("message"));
        // Each button key is read twice: once to decide whether the button exists and once for its
        // label.
        if (b.getString("positivebuttontext") != null) {
            setPositiveButton(b.getString("positivebuttontext"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClickYes();
                    }
                }
            });
        }
        if (b.getString("negativebutton") != null) {
            setNegativeButton(b.getString("negativebutton"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClickCancel();
                    }
                }
            });
        }
    }
}
