package com.ralteto.flygaokao.chooseAddress;

import android.app.Dialog;
import android.content.Context;

import com.ralteto.flygaokao.view.SFProgrssDialog;

public class Util {

    /**
     * Builds (does not show) a loading dialog with the message. theme 0 means the default dialog
     * theme; cancelable decides whether Back closes it. A touch outside never does.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, int theme) {
        SFProgrssDialog dialog = new SFProgrssDialog(context, theme);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
