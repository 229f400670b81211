/*
 * Shows WebView loading progress on an optional ProgressBar and posts LOAD_FINISHED to an optional
 * Handler once progress reaches 100. It also answers JavaScript alerts with native dialogs. The
 * handler gets only a bare what code, so the receiver can tell this message apart only by the
 * value 111.
 */
package com.ralteto.flygaokao.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows page loading on the bar and sends message 111 to the handler when a page reaches 100%.
 * JavaScript alerts appear as dialogs.
 */
public class CustomHaveProssWebChromeChient extends WebChromeClient {
    public static final int LOAD_FINISHED = 111;
    private final Context context;
    private final ProgressBar progressBar;
    private final Handler handler;

    public CustomHaveProssWebChromeChient(Context context, ProgressBar progressBar, Handler handler) {
        this.context = context;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Nothing here hides the bar. At 100 it keeps whatever visibility it last had.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // This runs for every callback at 100 or above, so a page that reports 100 more than once
        // sends the message more than once.
        if (newProgress >= 100 && handler != null) {
            handler.sendEmptyMessage(LOAD_FINISHED);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();
        return true;
    }
}
