/*
 * Shows a centered dialog holding a web view, a progress bar and an error panel, and routes link
 * clicks: tel: links go through a confirm dialog before dialing, sms links open a messaging app,
 * document and archive links go to an external viewer, and all other links load in place. A
 * WebViewClient records the last load error in webErrorCode, and onPageFinished uses it to show
 * either the page or the error panel. The chrome client is given the same Handler that a Timer
 * posts to, and that Handler hides the progress bar on LOAD_FINISHED. The Timer is cancelled when
 * the first page finishes or when the dialog is dismissed.
 */
package com.ralteto.flygaokao.webview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PermissionsWebDialog extends Dialog{

    /**
     * Used to inflate the layout, to start activities for links and calls, and as the context of
     * the confirm dialog.
     */
    private Context context;
    private TextView go_jihuo;
    private ProgressBar progressBar;
    private CustomWebView webView;
    private LinearLayout webViewerrTitle;
    private CustomTitleBarBackControl customTitleBarBackControl;

    private String url;

    /**
     * 999 marks no error seen; any other value is an error code stored by onReceivedError for the
     * current load.
     */
    private int webErrorCode = 999;

    /**
     * Built with no Looper argument, so it runs messages on the thread that builds the dialog;
     * this is how work posted from the Timer thread reaches the views. Messages with any other
     * what code only reach super.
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

    /**
     * One Timer per dialog; a cancelled Timer cannot take new tasks, so it is scheduled only once,
     * from initView in the constructor.
     */
    private Timer timer=new Timer();
    public PermissionsWebDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops further messages from the timer thread; if onPageFinished already cancelled it,
        // this second cancel has no further effect.
        timer.cancel();
    }

    public PermissionsWebDialog(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.permissionsweb_layout, null);
        // Set first so the findViewById calls below find the inflated views.
        this.setContentView(view);

        initWindow();

        progressBar = (ProgressBar) findViewById(R.id.permissionsWeb_progressbar);
        webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
        webView = (CustomWebView) findViewById(R.id.permissionsWeb);
        go_jihuo = (TextView) findViewById(R.id.go_jihuo);
        go_jihuo.setBackgroundResource(AppUtils.getViewColorResources());

        // 定时器，定期向handler发送消息
        TimerTask task=new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message with what 666
                // and leaves any view work to the handler.
                Message message=new Message();
                message.what=666;
                handler.sendMessage(message);
            }
        };
        /* 延迟3秒开始运行，之后每60秒执行一次*/
        timer.schedule(task, 3000, 60000);

        // shouldOverrideUrlLoading returns true on every path, so the web view never follows a
        // link by itself; each branch decides what happens instead.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 拨打页面电话
                if(url.startsWith("tel:")){
                    // Every character but digits and '+' is stripped, including the scheme and any
                    // '-' or spaces. For example, "tel:010-1234 5678" becomes "01012345678".
                    String regEx="[^0-9+]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(url);
                    phoneCallTask(m.replaceAll("").trim());
                }else if(url.startsWith("sms")){
                    // Matches any URL that starts with sms, so both sms: and smsto: links are
                    // passed whole to ACTION_SENDTO with a prefilled body.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "请输入您要发送的信息");
                    context.startActivity(intent);
                }else if(url.endsWith(".apk")||url.endsWith(".zip")||url.endsWith(".doc")||url.endsWith(".ppt")
                        ||url.endsWith(".xls")||url.endsWith(".txt")||url.endsWith(".xlsx")||url.endsWith(".docx")
                        ||url.endsWith(".pptx")){
                    // The match is case-sensitive and on the very end of the URL, so "A.APK" or
                    // "file.zip?x=1" falls through to loadUrl.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the file, the error is only printed and the click
                        // does nothing.
                        e.printStackTrace();
                    }
                }else {
                    // Loads in this same web view, so navigation stays inside the dialog.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webErrorCode = errorCode;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at each page start so that an error from an earlier load does not hide a
                // later good page.
                webErrorCode = 999;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the timer at the first finished page, whether or not it loaded with an
                // error.
                timer.cancel();
                // For example, a failed host lookup stores a code other than 999, so the page is
                // hidden and the error panel is shown.
                if(webErrorCode!=999){
                    view.setVisibility(View.GONE);
                    webViewerrTitle.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(View.VISIBLE);
                    webViewerrTitle.setVisibility(View.GONE);
                    webErrorCode = 999;
                }
            }
        });

        webView.setWebChromeClient(new CustomHaveProssWebChromeChient(context, progressBar, handler));

        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }else {
            LogUtils.logDebug("传入URL为空");
        }
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        //设置Window背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置软键盘模式
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width is 80% of the screen width, e.g. 1080 px gives 864 px; the height keeps the
        // window's own value.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
    //拨打电话
    private void phoneCallTask(String phone) {
        // Shows a confirmation with the number as its message; the false and true arguments mean a
        // touch outside leaves it open while Back closes it. Nothing is dialed unless Yes is
        // pressed.
        Bundle b = new Bundle();
        b.putString("title", "您确定要拨打吗?");
        b.putString("message", phone);
        b.putString("positivebuttontext", "确定");
        b.putString("negativebutton", "取消");
        SystemDialog.getInstance().showSystemDialog(context, b, new PermissionsWebDialog.DialogInterfaceListener(phone), false, true);
    }

    /**
     * Carries the number into the Yes callback; cancel does nothing.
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
        // ACTION_CALL places the call directly instead of opening the dialer, and on Android it
        // needs the CALL_PHONE permission; NEW_TASK lets it start from a context that is not an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
