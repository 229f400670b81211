/*
 * Shows an HTML string from the launching Intent's "content" extra in a web view under a colored
 * title bar, with a progress bar and an error panel. A WebViewClient sends document and archive
 * links to an external viewer and loads other links in place. After each finished page it shows
 * either the page or the error panel, depending on whether an error was recorded. A Timer posts to
 * the same Handler that the chrome client is given, and that Handler hides the progress bar on
 * LOAD_FINISHED; the timer stops at the first finished page or in onDestroy. The back button calls
 * close().
 */
package com.ralteto.flygaokao.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.SystemBarTintManager;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomButton;

import java.util.Timer;
import java.util.TimerTask;

public class WebContentActivity extends SecondActivity implements View.OnClickListener {
    private SystemBarTintManager tintManager;
    private FrameLayout titleBar;
    private TextView titleText;
    private CustomButton title_back_BTN_left;
    private ProgressBar progressBar;
    private LinearLayout webViewerrTitle;
    private FrameLayout rightGroup;
    private CustomWebView customWebView;
    /**
     * HTML text read from the Intent in initView; if it is null or empty, noneContent() runs
     * instead of a load.
     */
    private String content;


    /**
     * 999 means no error for the current page; this client has no onPageStarted, so onPageFinished
     * resets it after each page.
     */
    private int webErrorCode = 999;

    /**
     * Built along with the activity, so it is bound to the main thread, and timer messages touch
     * the progress bar there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CustomHaveProssWebChromeChient.LOAD_FINISHED:
                    progressBar.setVisibility(View.GONE);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private Timer timer=new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and initView, so the views already exist when
        // initView looks them up.
        setContentView(R.layout.webviewactivity);
        super.onCreate(savedInstanceState);
        // Must run before the clients are set up, because it reads content and finds customWebView
        // and progressBar.
        initView();
        // 定时器，定期向handler发送消息
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                // Runs off the main thread, so it only posts message 666 to the handler.
                Message message=new Message();
                message.what=666;
                handler.sendMessage(message);
            }
        };
        /* 延迟3秒开始运行，之后每60秒执行一次*/
        timer.schedule(task, 3000, 60000);

        customWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and sms links get no special case here and load in the web view like any
                // other link; the extension match is case-sensitive and on the end of the URL.
                if(url.endsWith(".apk")||url.endsWith(".zip")||url.endsWith(".doc")||url.endsWith(".ppt")
                        ||url.endsWith(".xls")||url.endsWith(".txt")||url.endsWith(".xlsx")||url.endsWith(".docx")
                        ||url.endsWith(".pptx")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    view.loadUrl(url);
                }
                // True on every path, so the web view never follows a link on its own.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webErrorCode = errorCode;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                timer.cancel();
                // An error recorded by onReceivedError hides the page and shows the error panel;
                // the code is then reset so the next page starts clean.
                if(webErrorCode!=999){
                    view.setVisibility(View.GONE);
                    webViewerrTitle.setVisibility(View.VISIBLE);
                    webErrorCode = 999;
                }else {
                    view.setVisibility(View.VISIBLE);
                    webViewerrTitle.setVisibility(View.GONE);
                    webErrorCode = 999;
                }
            }
        });
        customWebView.setWebChromeClient(new CustomHaveProssWebChromeChient(this, progressBar, handler));
        if(!TextUtils.isEmpty(content)){
            customWebView.getSettings().setDefaultTextEncodingName("UTF-8") ;
            // The content goes in as UTF-8 HTML text, so '#' or '%' in it needs no escaping and
            // non-ASCII text decodes as UTF-8.
            customWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }else {
            LogUtils.logDebug("传入Content为空");
            noneContent();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reapplied on every resume, so a theme color chosen on another screen shows when the user
        // comes back.
        int sellectColor = AppUtils.getViewColor(this);
        titleBar.setBackgroundColor(sellectColor);
        tintManager.setStatusBarTintColor(sellectColor);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts to this activity's handler after
        // destruction.
        timer.cancel();
        super.onDestroy();
    }

    private void initView() {
        tintManager = new SystemBarTintManager(this);
        // Turns on the tinted status bar whose color onResume sets.
        tintManager.setStatusBarTintEnabled(true);
        titleBar = (FrameLayout) findViewById(R.id.TitleBackLayout);
        // The layout's own title bar is hidden for WebViewActivity, which adds its own; this screen uses it.
        titleBar.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.titleText);
        title_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
        rightGroup = (FrameLayout) findViewById(R.id.rightGroup);

        titleText.setText(getIntent().getStringExtra("titleName"));
        title_back_BTN_left.setOnClickListener(this);

        // Null if the extra is missing; TextUtils.isEmpty in onCreate treats null and empty alike.
        content = getIntent().getStringExtra("content");

        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
        customWebView = (CustomWebView) findViewById(R.id.webView);

        LogUtils.logDebug("WebView.TITLE:"+getIntent().getStringExtra("titleName"));
        // The url extra is only logged; this screen loads content, not a URL.
        LogUtils.logDebug("WebView.URL:"+getIntent().getStringExtra("url"));
    }

    //拨打电话
    private void phoneCallTask(String phone) {
        Bundle b = new Bundle();
        b.putString("title", "您确定要拨打吗?");
        b.putString("message", phone);
        b.putString("positivebuttontext", "确定");
        b.putString("negativebutton", "取消");
        // Confirms before dialing: a touch outside leaves the dialog open, Back closes it, and
        // only Yes dials.
        SystemDialog.getInstance().showSystemDialog(WebContentActivity.this, b, new WebContentActivity.DialogInterfaceListener(phone), false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_BTN_left:
                close();
                break;
        }
    }

    /**
     * Keeps the number so that the Yes button dials the number that was shown.
     */
    private class DialogInterfaceListener implements CustomAlertDialog.MyDialogInterface {
        String phone;

        public DialogInterfaceListener(String phone) {
            this.phone = phone;
        }

        @Override
        public void onClickYes() {
            callPhone(this.phone);
        }

        @Override
        public void onClickCancel() {

        }
    }

    public void callPhone(String phone) {
        // ACTION_CALL places the call without opening the dialer and needs the CALL_PHONE
        // permission on Android.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
