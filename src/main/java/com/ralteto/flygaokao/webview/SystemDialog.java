/*
 * Builds and shows alert dialogs through CustomAlertDialog from a Bundle of texts and a yes/cancel
 * callback, all through one shared instance.
 */
package com.ralteto.flygaokao.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ralteto.flygaokao.R;

public class SystemDialog {
    private static SystemDialog systemDialog;

    /**
     * Created on the first call and reused on every later call.
     */
    public static SystemDialog getInstance() {
        if (systemDialog == null) {
            systemDialog = new SystemDialog();
        }
        return systemDialog;
    }

    public AlertDialog showSystemDialog(Context context, Bundle b, CustomAlertDialog.MyDialogInterface MyOnDialogInterface) {
        // Short form of the method below: a touch outside does not close the dialog, but Back
        // does.
        return showSystemDialog(context, b, MyOnDialogInterface, false, true);
    }

    public AlertDialog showSystemDialog(Context context, Bundle b, CustomAlertDialog.MyDialogInterface MyOnDialogInterface,
                                               boolean outside, boolean cancelable) {
        AlertDialog dialog;
        // On API 11 and up the dialog uses the HoloLightDialog style; below that,
        // CustomAlertDialog's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 判断sdk版本是否为11及以上
            dialog = new CustomAlertDialog(context, b, MyOnDialogInterface,
                    R.style.HoloLightDialog).create();
        } else
            dialog = new CustomAlertDialog(context, b, MyOnDialogInterface)
                    .create();
        dialog.setCanceledOnTouchOutside(outside); // 设置点击对话框外部时对话框是否消失。
        dialog.setCancelable(cancelable); // 设置用户点击返回键，对话框是否消失。
        dialog.setIcon(R.drawable.ic_launcher);
        // Returned already showing, so the caller can keep it and dismiss it later.
        dialog.show();
        return dialog;
    }

}
