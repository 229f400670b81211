/*
 * Shows a special-topic screen. It fetches the topic whose ID arrives in the "content" extra, then
 * either renders the topic's HTML in a CustomWebView or, when the topic carries a physics name,
 * hides the web view and fills a pull-to-refresh list with an auto-scrolling ad header and
 * information entries. onCreate wires the views, the WebView clients and the list, in that order,
 * and then starts getTopicContent, whose response decides which branch runs. The ad and
 * information requests both depend on strPhysicsName, which only that response sets, and each ends
 * by completing the pull refresh and calling finishLoading. An optional "extend" JSON extra adds a
 * title-bar button.
 */
package com.ralteto.flygaokao.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.ExtendEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.TopicJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebTopicActivity extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl customTitleBarBackControl;// 自定义标题栏

    private CustomWebView customWebView;

    private String content;

    private LinearLayout linearLayout, webViewerrTitle;
    private AutoViewLinearlayout autoViewLinearlayout;

    private PullToRefreshListView characteristicsUniversity_list;

    private String strTopicID, strPhysicsName;

    private DisplayMetrics metric;

    private InformationAdapter informationAdapter;
    private Button button;
    private ExtendEntity extendEntity;
    /**
     * getStringExtra in onCreate replaces this default and may return null, so readers test it
     * with TextUtils.isEmpty, which covers both null and "".
     */
    private String extend = "";
    /**
     * onReceivedError overwrites this sentinel with the WebView error code, and onPageFinished
     * compares against it to choose between the page and the error layout.
     */
    private int webErrorCode = 999;// 999表示没有错误
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.webtopicactivity);
        super.onCreate(savedInstanceState);
        // Read before initView, because initView parses this JSON to decide whether a right
        // title-bar button is added.
        extend = getIntent().getStringExtra("extend");
        initView();

        // customWebView is only assigned inside initView, so the clients can be attached only
        // after that call.
        customWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /**
                 * 设置跳转下载的URL
                 * */
                if (url.endsWith(".apk") || url.endsWith(".zip") || url.endsWith(".doc") || url.endsWith(".ppt")
                        || url.endsWith(".xls") || url.endsWith(".txt") || url.endsWith(".xlsx")
                        || url.endsWith(".docx") || url.endsWith(".pptx")) {
                    Uri uri = Uri.parse(url);
                    // 启动系统的浏览器下载
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    try {
                        // If no installed app can handle the URI, the exception is only logged and
                        // the current page stays as it is.
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Loading the URL here and returning true keeps every other link navigation
                    // inside this web view rather than in an external browser.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onPageFinished still fires after an error, so the code is stored here and acted
                // on there.
                webErrorCode = errorCode;

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the periodic task once the page has loaded; the same timer is cancelled
                // again in onDestroy.
                timer.cancel();
                // Any stored error code hides the web view and shows webViewerrTitle; with the 999
                // sentinel the page is shown and the error layout hidden.
                if (webErrorCode != 999) {
                    view.setVisibility(View.GONE);
                    webViewerrTitle.setVisibility(View.VISIBLE);
                    customWebView.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    webViewerrTitle.setVisibility(View.GONE);
                    customWebView.setVisibility(View.VISIBLE);
                    webErrorCode = 999;
                }
            }

        });
        // progressBar is set in initView and handler at construction, so both exist here; the
        // chrome client reports LOAD_FINISHED to handler, which hides the bar.
        customWebView.setWebChromeClient(new CustomHaveProssWebChromeChient(this, progressBar, handler));

        // The list and metric must be ready before getTopicContent, because its response may fire
        // the ad and information requests that fill them.
        initViewTopic();
        startLoading();
        getTopicContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the statistics service can
        // time each visit.
        StatService.onPageStart(this, "活动专区");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "活动专区");
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel may be called repeatedly, so it does no harm if onPageFinished already
        // cancelled the timer; it stops the timer thread from posting to handler after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.webview_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getIntent().getStringExtra("titleName"));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        // This topic ID is sent as specialID by getTopicContent and is left out of the request
        // when empty.
        strTopicID = getIntent().getStringExtra("content");
        // Any failure here, such as malformed extend JSON or a null entity, is swallowed, and the
        // screen simply has no right button.
        try {
            if (!TextUtils.isEmpty(extend)) {
                Gson gson = new Gson();
                extendEntity = gson.fromJson(extend, ExtendEntity.class);
                button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
                button.setText(extendEntity.getName());
                // NoRepeatClickListener filters repeated taps; the parsed module, title, param and
                // nested extend are passed on to gotoActivity.
                button.setOnClickListener(new NoRepeatClickListener() {

                    @Override
                    public void noRepeatClick(View v) {
                        gotoActivity(extendEntity.getModule(), extendEntity.getTitle(), extendEntity.getParam(),extendEntity.getExtend());                    }
                });
                customTitleBarBackControl.addRightGroupView(button);
            }
        } catch (Exception e) {

        }
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webviewLayout = (LinearLayout) findViewById(R.id.webViewLayout);
        webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);

        customWebView = (CustomWebView) findViewById(R.id.webView);

        LogUtils.logDebug("WebView.TITLE:" + getIntent().getStringExtra("titleName"));
        LogUtils.logDebug("WebView.URL:" + getIntent().getStringExtra("url"));
    }

    /**
     * 拨打电话提示任务
     */
    private void phoneCallTask(final String phone) {
        // Builds the confirmation dialog; only the positive choice, through
        // DialogInterfaceListener.onClickYes, goes on to callPhone.
        Bundle bundle = new Bundle();
        bundle.putString("title", "您确定要拨打吗?");
        bundle.putString("message", phone);
        bundle.putString("positivebuttontext", "确定");
        bundle.putString("negativebutton", "取消");
        SystemDialog.getInstance()
                .showSystemDialog(WebTopicActivity.this, bundle, new DialogInterfaceListener(phone), false, true);
    }

    /**
     * Keeps the number for the dialog callbacks; cancelling does nothing.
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

    @Override
    public void onClick(View v) {
    }

    /**
     * 拨打电话
     * 
     * @param phone
     *            电话
     */
    public void callPhone(String phone) {
        // ACTION_CALL dials at once, with no dialler confirmation, which is why phoneCallTask asks
        // first; FLAG_ACTIVITY_NEW_TASK starts the call in its own task.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     *初始化
     */
    private void initViewTopic() {

        // 获取屏幕尺寸
        metric = new DisplayMetrics();

        // metric.widthPixels is later passed to AutoViewLinearlayout as the ad view width.
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        ActionActivity actionActivity = new ActionActivity(WebTopicActivity.this, R.layout.characteristicsuniversity_head, null);

        characteristicsUniversity_list = (PullToRefreshListView) findViewById(R.id.characteristicsUniversity_list);

        // In this mode only the pull-down gesture triggers a refresh; the pull-up callback below
        // does the same work anyway.
        characteristicsUniversity_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        /**
         * 下拉刷新
         * */
        characteristicsUniversity_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // GetDataTask does nothing in the background; its onPostExecute fires both
                // requests on the UI thread.
                new GetDataTask().execute();

            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();

            }
        });

        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        ListView actualListView = characteristicsUniversity_list.getRefreshableView();

        // 添加列表头部
        actualListView.addHeaderView(actionActivity.getView());

        // 放置自动滚动的广告视图
        linearLayout = (LinearLayout) findViewById(R.id.characteristicsUniversity_viewPagerLayout);

        informationAdapter = new InformationAdapter(WebTopicActivity.this, informationEntities,
                characteristicsUniversity_list);

        actualListView.setAdapter(informationAdapter);

    }

    /**
     * Empty background step used only to reach onPostExecute, which runs on the UI thread, where
     * Volley requests and view updates are issued.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Information is requested before ads; each response calls onRefreshComplete, so the
            // spinner stops at the first reply.
            getJsonDataInformation();
            getJsonDataViewPager();
            super.onPostExecute(result);
        }
    }

    /***
     * 广告滑动
     */
    private void getJsonDataViewPager() {

        String strURL = AppUtils.getURL(WebTopicActivity.this.context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("web topic广告=" + response);
                    Gson gson = new Gson();
                    GetHomeADJson homeADJson = gson.fromJson(response, GetHomeADJson.class);
                    if (homeADJson.isSuccess()) {
                        // listDataAD holds the parsed reply, and adBeans is cleared and refilled
                        // one item at a time as the list the ad view receives.
                        listDataAD.clear();
                        listDataAD.addAll(homeADJson.getData());

                        adBeans.clear();
                        for (int i = 0; i < listDataAD.size(); i++) {
                            ExamAdBean adBean = listDataAD.get(i);

                            adBeans.add(adBean);
                        }

                        // The ad view is built once, sized to the screen width, and later
                        // refreshes only reinitialize it with the new list.
                        if (autoViewLinearlayout == null) {
                            autoViewLinearlayout = new AutoViewLinearlayout(context, metric.widthPixels,
                                    WebTopicActivity.this, adBeans);
                        } else {
                            autoViewLinearlayout.initialize(adBeans);
                        }

                        // Removing all children detaches the existing ad view first; addView would
                        // throw if it still had a parent.
                        linearLayout.removeAllViews();

                        linearLayout.addView(autoViewLinearlayout);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on success, on a failed flag and on a parse exception alike, so the
                // pull-to-refresh spinner and the loading state always end.
                characteristicsUniversity_list.onRefreshComplete();
                finishLoading();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                characteristicsUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(WebTopicActivity.this.context);
                params.put("action", "getAD");
                // Before the topic response arrives, strPhysicsName is still null.
                params.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(params, WebTopicActivity.this.context);
                return params;
            }
        };

        // Cancelling requests with the same tag before adding this one drops any earlier ad
        // request still in flight, such as one from a quick second pull.
        stringRequest.setTag("COMMON_URLviewPager" + this.strPhysicsName);
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager" + this.strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /***
     * 公告资讯
     */
    private void getJsonDataInformation() {

        String strURL = AppUtils.getURL(WebTopicActivity.this.context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    LogUtils.logDebug("web topic资讯=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                    if (examNewsJson.isSuccess()) {
                        // 处理更新数据
                        informationEntities.clear();
                        informationEntities.addAll(examNewsJson.getData());
                        informationAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                characteristicsUniversity_list.onRefreshComplete();

                finishLoading();
            }

        },

        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure shows a toast, then still completes the refresh and the
                // loading state.
                ToastMessage.getInstance().showToast(WebTopicActivity.this.context,
                        getResources().getString(R.string.network_error_toast));
                characteristicsUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(WebTopicActivity.this.context);
                params.put("action", "getCommonLayout2");
                // The name gets a "7" appended, so "abc" is sent as "abc7"; if strPhysicsName is
                // still null, concatenation sends "null7".
                params.put("physicsName", WebTopicActivity.this.strPhysicsName + "7");
                AppUtils.printUrlWithParams(params, WebTopicActivity.this.context);
                return params;
            }
        };

        stringRequest.setTag("COMMON_URLInformation" + this.strPhysicsName);
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + this.strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Created with the activity and scheduled only from getTopicContent when HTML content is
     * loaded.
     */
    private Timer timer = new Timer();

    private void getTopicContent() {

        String strURL = AppUtils.getURL(this.context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    LogUtils.logDebug("web topic=" + response);
                    Gson gson = new Gson();
                    TopicJson topicJson = gson.fromJson(response, TopicJson.class);
                    // The server message is shown as a toast whether or not the request succeeded.
                    AppUtils.showToastMessage(WebTopicActivity.this.context, topicJson.getMessage());
                    if (topicJson.isSuccess()) {
                        List<TopicJson.TopicEntity> topicEntities = topicJson.getData();
                        // An empty data list takes neither branch, so only the finishLoading after
                        // the try block runs.
                        if (topicEntities.size() > 0) {
                            content = topicJson.getData().get(0).getSpecialContent();
                            strPhysicsName = topicJson.getData().get(0).getPhysicsName();
                            if (!TextUtils.isEmpty(strPhysicsName)) {
                                webviewLayout.setVisibility(View.GONE);
                                // dialogCount is set to 2, matching the two requests that follow,
                                // each of which calls finishLoading when its response or error
                                // arrives.
                                dialogCount = 2;
                                startLoading();
                                getJsonDataViewPager();
                                getJsonDataInformation();
                            } else {
                                finishLoading();
                                if (!TextUtils.isEmpty(content)) {
                                    // The first run comes after 3000 ms and then every 60000 ms,
                                    // until onPageFinished or onDestroy cancels the timer.
                                    timer.schedule(task, 3000, 60000);
                                    customWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                                    // The content goes in as UTF-8 HTML text, so '#' or '%' in it
                                    // needs no escaping and Chinese text is not misread.
                                    customWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                                } else {
                                    LogUtils.logDebug("传入Content为空");
                                }
                            }
                        }
                    } else {
                        // Non-success replies are handed to handleJsonCode; the message was
                        // already toasted above.
                        handleJsonCode(topicJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every reply that reaches the try block, including branches that
                // already called finishLoading.
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(WebTopicActivity.this.context);
                params.put("action", "getSpecialDetail");
                if (!TextUtils.isEmpty(strTopicID)) {
                    params.put("specialID", strTopicID);
                }
                AppUtils.printUrlWithParams(params, WebTopicActivity.this.context);
                return params;

            }
        };

        // A fixed tag means a new topic request cancels any pending one before it is queued.
        stringRequest.setTag("getSpecialDetail");
        MyApplication.getHttpQueues().cancelAll("getSpecialDetail");
        MyApplication.getHttpQueues().add(stringRequest);

    }
    /**
     * Runs on the timer thread, so it does not touch views and only posts a message to handler,
     * which runs on the thread that created the activity.
     */
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
            final Message message = new Message();
            // handleMessage has a case for 666 that does nothing.
            message.what = 666;
            handler.sendMessage(message);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // LOAD_FINISHED comes from the chrome client and hides the progress bar; every other
            // code, 666 included, is ignored.
            switch (msg.what) {
                case CustomHaveProssWebChromeChient.LOAD_FINISHED:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 666:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private ProgressBar progressBar;// 创建webview设置progresbar
    private LinearLayout webviewLayout;// 创建控制webviewLayout
    /**
     * Cleared and refilled in place by getJsonDataInformation, after which the adapter is
     * notified.
     */
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
    /**
     * Raw ad list from the last successful ad reply, copied into adBeans before display.
     */
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
}
