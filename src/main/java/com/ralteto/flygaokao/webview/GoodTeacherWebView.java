/*
 * Shows a remote page in a web view with a comment box below it and a share popup opened from the
 * title bar's right button. onCreate fills the view fields through initView. It then attaches a
 * WebViewClient that hands document-type links to other apps and swaps the page for an error
 * layout after a failed load; onResume loads url each time the activity resumes. Sending a comment
 * posts it through the app's shared Volley queue and reloads the page on success. Popup share
 * items check that the target client is installed, then share url and strTitle through ShareSDK,
 * whose callbacks report back through mhandle as toasts.
 */
package com.ralteto.flygaokao.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the title buttons, the send button and every popup item, and as
 * the ShareSDK action listener for both share paths.
 */
public class GoodTeacherWebView extends SecondActivity implements View.OnClickListener, PlatformActionListener {

    private FrameLayout mTitleBackLayout;
    private CustomButton title_back_BTN_left;
    private CustomButton title_back_BTN_right;
    private EditText etMsg;
    private Button btnSend;

    /**
     * Page address from the "url" extra. It is passed through AppUtils.InitUrl on every onResume
     * and reused as the share link and as the reload target after a comment.
     */
    private String url;

    /**
     * Last text read from etMsg by the send button. getParams reads it when Volley builds the POST
     * body, and the error listener writes it back into etMsg.
     */
    private String strComment = "";
    // 网页加载失败布局
    private LinearLayout webViewerrTitle;
    /**
     * Created by the first showPopMenu call and reused afterwards; only its content view is
     * replaced on each showing.
     */
    private PopupWindow mpopupWindow;
    private Context context;
    private String strTitle;
    /**
     * Value of the "content" extra, sent as beautifulTeacherID with each comment.
     */
    private String teaID;
    private LinearLayout mWeat_share, Weat_favaite, Share_qq, mShare_message;

    /**
     * The value 999 means no error has been seen. onReceivedError stores the WebView error code
     * here, and onPageFinished reads it and then resets it to 999 for the next load.
     */
    private int webErrorCode = 999;

    /**
     * Main-thread handler passed to the chrome client. It hides the progress bar when
     * LOAD_FINISHED arrives and does nothing for any other what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomHaveProssWebChromeChient.LOAD_FINISHED:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ProgressBar progressBar;
    /**
     * Cancelled on the first finished page and in onDestroy. A cancelled java.util.Timer cannot be
     * scheduled again, so it ticks at most until the first page finishes.
     */
    private Timer timer = new Timer();
    private CustomWebView customWebView;
    private TextView mShare_cancle;
    /**
     * WEAT_SHARE and WEAT_FRIEND select the platform and title in WeatShare. SHARE_SUCCESS,
     * SHARE_ERROR and SAHRE_CANCLE are the what codes the ShareSDK callbacks post to mhandle.
     */
    private int WEAT_SHARE = 2;
    private int WEAT_FRIEND = 3;
    private final int SHARE_SUCCESS = 4;
    private final int SHARE_ERROR = 5;
    private final int SAHRE_CANCLE = 6;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.goodteacher_layout);
        super.onCreate(savedInstanceState);
        context = this;
        // ShareSDK is initialised here, before any popup click can reach ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // initView must run before the clients below are attached, because it assigns
        // customWebView, progressBar and webViewerrTitle.
        initView();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 666;
                handler.sendMessage(message);
            }
        };
        // First tick after 3 s, then every 60 s, until onPageFinished or onDestroy cancels the timer.
        timer.schedule(task, 3 * 1000, 60 * 1000);
        customWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links ending in a listed document or archive extension go to whatever app
                // handles ACTION_VIEW. The test is on the raw string end, so "file.apk?x=1" does
                // not match and stays in the web view.
                if (url.endsWith(".apk") || url.endsWith(".zip") || url.endsWith(".doc")
                        || url.endsWith(".ppt") || url.endsWith(".xls") || url.endsWith(".txt")
                        || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")) {
                    Uri uri = Uri.parse(url);
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app can handle the link, the exception is only logged and nothing
                    // opens.
                    try {
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                // Both branches return true, so the WebView never navigates on its own; in-page
                // links are loaded explicitly through view.loadUrl.
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the code is kept here; the visibility switch waits for onPageFinished.
                webErrorCode = errorCode;
            }

            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the periodic message at the first finished page, whether it loaded or
                // failed.
                timer.cancel();
                // A failed load hides the web view and shows webViewerrTitle. A later clean load,
                // such as the one in onResume or after a comment, shows the web view again. Both
                // branches reset the sentinel.
                if (webErrorCode != 999) {
                    // 加载错误时处理
                    view.setVisibility(View.GONE);
                    webViewerrTitle.setVisibility(View.VISIBLE);
                    customWebView.setVisibility(View.GONE);
                    webErrorCode = 999;
                } else {
                    view.setVisibility(View.VISIBLE);
                    webViewerrTitle.setVisibility(View.GONE);
                    customWebView.setVisibility(View.VISIBLE);
                    webErrorCode  = 999;
                }
            }

        });
        // The chrome client receives progressBar and handler so it can show progress and post
        // LOAD_FINISHED back.
        customWebView.setWebChromeClient(new CustomHaveProssWebChromeChient(this, progressBar, handler));
    }



    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer thread from posting to handler after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug("url=" + url);
        // Runs on every resume, so coming back from another app reloads the page. A missing or
        // empty extra is only logged.
        if (!TextUtils.isEmpty(url)) {
            url = AppUtils.InitUrl(url, context);
            customWebView.loadUrl(url);
        } else {
            LogUtils.logDebug("传入URL为空");
        }
    }

    /**
     * Looks up the views and reads the three intent extras. url, teaID and strTitle stay null when
     * their extra is absent.
     */
    private void initView() {
        mTitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
        mTitleBackLayout.setBackgroundColor(AppUtils.getViewColor(this));
        title_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
        title_back_BTN_left.setOnClickListener(this);
        title_back_BTN_right = (CustomButton) findViewById(R.id.title_back_BTN_right);
        title_back_BTN_right.setOnClickListener(this);
        btnSend = (Button) findViewById(R.id.send_msg_btn);
        btnSend.setOnClickListener(this);
        etMsg = (EditText) findViewById(R.id.input_et);
        url = getIntent().getStringExtra("url");
        teaID = getIntent().getStringExtra("content");
        strTitle = getIntent().getStringExtra("titleName");
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
        customWebView = (CustomWebView) findViewById(R.id.webView);
    }


    /**
     * 电话拨打提醒
     *
     * @param phone
     */
    private void phoneCallTask(String phone) {
        // Puts the dialog texts into a Bundle for SystemDialog. Only the positive answer reaches
        // callPhone, through DialogInterfaceListener.
        Bundle bundle = new Bundle();
        bundle.putString("title", "您确定要拨打吗?");
        bundle.putString("message", phone);
        bundle.putString("positivebuttontext", "确定");
        bundle.putString("negativebutton", "取消");
        SystemDialog.getInstance().showSystemDialog(this, bundle,
                new DialogInterfaceListener(phone), false, true);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, covering both the activity's own buttons and the popup items that
        // showPopMenu registers.
        switch (v.getId()) {
            case R.id.title_back_BTN_left:
                super.close();
                break;
            case R.id.title_back_BTN_right:
                showPopMenu();
                break;
            case R.id.send_msg_btn:
                // Empty text only shows a toast. Otherwise the text is sent, the box is cleared
                // and the keyboard hidden. The box is cleared at once, so the error listener
                // restores strComment if the request fails.
                strComment = etMsg.getEditableText().toString();
                if (strComment.length() > 0) {
                    tapSendMsg();
                    etMsg.setText("");
                    etMsg.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
                } else {
                    ToastMessage.getInstance().showToast(context, "请输入您要祝福的内容");
                }
                break;
            case R.id.Weat_share:
                // Each share item first asks ShareSDK whether the matching client app is
                // installed, and shows a toast when it is not.
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                if (plat.isClientValid()) {
                    WeatShare(WEAT_SHARE);
                } else {
                    ToastMessage.getInstance().showToast(context, "未安装微信");
                }
                break;
            case R.id.Weat_favaite:
                Platform weat = ShareSDK.getPlatform(WechatFavorite.NAME);
                if (weat.isClientValid()) {
                    WeatShare(WEAT_FRIEND);
                } else {
                    ToastMessage.getInstance().showToast(context, "未安装微信");
                }
                break;
            case R.id.Share_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq.isClientValid()) {
                    Share();
                } else {
                    ToastMessage.getInstance().showToast(context, "未安装QQ");
                }
                break;
            case R.id.Share_message:
                ToastMessage.getInstance().showToast(context, "暂未开放！");
                break;
            case R.id.Share_cancle:
                mpopupWindow.dismiss();
                break;
        }
    }

    /**
     * Carries the number from the confirmation dialog to callPhone; cancelling does nothing.
     */
    private class DialogInterfaceListener implements CustomAlertDialog.MyDialogInterface {
        String phone;

        public DialogInterfaceListener(String phone) {
            this.phone = phone;
        }

        @Override
        public void onClickYes() {
            callPhone(phone);
        }

        @Override
        public void onClickCancel() {

        }
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    public void callPhone(String phone) {
        // ACTION_CALL dials directly and needs the call-phone permission. FLAG_ACTIVITY_NEW_TASK
        // starts the dialer as its own task.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Posts the comment text for teaID. On success it shows the server message and reloads url so
     * the page is fetched again; on failure it shows the server message only. Unparseable
     * responses are logged and show 评论失败.
     */
    private void tapSendMsg() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug(response);
                        // A body that Gson cannot map to DefaultJson, or an empty body that parses
                        // to null, throws inside this try and ends in the catch.
                        Gson gson = new Gson();
                        try {
                            DefaultJson json = gson.fromJson(response,
                                    DefaultJson.class);
                            if (json.isSuccess()) {
                                AppUtils.showToastMessage(context, json.getMessage());
                                if(!TextUtils.isEmpty(url))
                                    customWebView.loadUrl(url);
                            } else {
                                AppUtils.showToastMessage(context, json.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToastMessage(context, "评论失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the sent text goes back into the box so it can be sent
                // again.
                AppUtils.showToastMessage(context, getResources().getString(R.string.network_error_toast));
                etMsg.setText(strComment);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so strComment and teaID are read
                // at send time, not when the request is created.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "doBeautifulTeacherComment");
                map.put("beautifulTeacherID", teaID);
                map.put("content", strComment);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("doBeautifulTeacherComment");
        // Any earlier comment request still queued under the same tag is cancelled first, so after
        // a quick second tap only the newest request stays in flight.
        MyApplication.getHttpQueues().cancelAll("doBeautifulTeacherComment");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void showPopMenu() {
        // Inflates a fresh menu view on every call and registers this activity on each item. A tap
        // on the full-screen root outside the items dismisses the popup.
        View view = View.inflate(getApplicationContext(), R.layout.share_popup_menu, null);
        mShare_cancle = (TextView) view.findViewById(R.id.Share_cancle);
        mShare_cancle.setOnClickListener(this);
        mWeat_share = (LinearLayout) view.findViewById(R.id.Weat_share);
        mWeat_share.setOnClickListener(this);
        Weat_favaite = (LinearLayout) view.findViewById(R.id.Weat_favaite);
        Weat_favaite.setOnClickListener(this);
        Share_qq = (LinearLayout) view.findViewById(R.id.Share_qq);
        Share_qq.setOnClickListener(this);
        mShare_message = (LinearLayout) view.findViewById(R.id.Share_message);
        mShare_message.setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
        // The window is configured once, as full screen and focusable, and is reused by later
        // calls.
        if(mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(false);

        }

        mpopupWindow.setContentView(view);
        // The right title button serves only as the anchor for the window token. With
        // Gravity.BOTTOM and zero offsets, the full-screen popup covers the activity.
        mpopupWindow.showAtLocation(title_back_BTN_right, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        mhandle.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mhandle.sendEmptyMessage(SHARE_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mhandle.sendEmptyMessage(SAHRE_CANCLE);
    }



    private Handler mhandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS://分享成功
                    ToastMessage.getInstance().showToast(context, "分享成功");
                    break;
                case SHARE_ERROR://分享失败
                    ToastMessage.getInstance().showToast(context, "分享失败");
                    break;
                // A cancelled share shows nothing.
                case SAHRE_CANCLE://分享被取消
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 分享方法
     */
    private void WeatShare(int type) {
        // type chooses both platform and title. WEAT_SHARE (2) uses Wechat with the app name as
        // title; WEAT_FRIEND (3) uses WechatMoments with strTitle as title. In both cases the text
        // is strTitle and the link is url, shared as a web page.
        ToastMessage.getInstance().showToast(context, "正在分享，请稍后");
        Platform weixin = null;
        if(type == WEAT_SHARE) {
            weixin = ShareSDK.getPlatform(Wechat.NAME);
        } else if(type == WEAT_FRIEND) {
            weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if(type == WEAT_SHARE) {
            sp.setTitle(getResources().getString(R.string.app_name));
        } else if(type == WEAT_FRIEND) {
            sp.setTitle(strTitle);
        }
        sp.setText(strTitle);
        sp.setImageUrl("http://www.app-site.example/inc/logo/logo114.png");
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weixin.share(sp);
        weixin.setPlatformActionListener(this);
    }

    /**
     * 分享方法
     */
    private void Share() {
        // Shares to QQ with the app name as title linking to url and strTitle as text. SSO is
        // switched off, and this activity is registered to receive the result codes.
        ToastMessage.getInstance().showToast(context, "正在分享，请稍后");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getResources().getString(R.string.app_name));
        sp.setTitleUrl(url); // 标题的超链接
        sp.setImageUrl("http://www.app-site.example/inc/logo/logo114.png");
        sp.setText(strTitle);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(this);
    }
}
