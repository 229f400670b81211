package com.ralteto.flygaokao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One app-wide Toast: a new message replaces the one on screen instead of queueing behind it.
 */
public class ToastMessage {
    private static ToastMessage instance;
    private Toast toast;

    public static synchronized ToastMessage getInstance() {
        if (instance == null) {
            instance = new ToastMessage();
        }
        return instance;
    }

    /**
     * Empty messages are skipped. Calls from other threads are passed to the main thread.
     */
    public void showToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
