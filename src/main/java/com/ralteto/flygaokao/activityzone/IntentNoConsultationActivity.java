/*
 * Shows an event screen before the event starts: a web page built from a fixed path plus the
 * launch parameter string, an ad strip and a live countdown to the start time. On the first resume
 * it posts the getGzzxhMessage action. A successful reply fills the ad strip, sets the
 * intentNoConsultation_tixing button from the first entry's isFavourite flag and starts a Handler
 * loop that ticks once per second. The loop advances the server-sent "now" locally, and once the
 * start time is reached it opens IntentConsultationActivity with the same parameters and closes
 * this screen. onPause stops the loop, and onResume restarts it once a start time is known.
 */
package com.ralteto.flygaokao.activityzone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CustomWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 高招自招会 未开始的
 */
public class IntentNoConsultationActivity extends SecondActivity {
    private CustomTitleBarBackControl customTitleBarBackControl;

    private LinearLayout intentNoConsultation_viewPagerLayout;

    private CustomWebView intentNoConsultation_webView;

    private TextView intentNoConsultation_daojishi,
            intentNoConsultation_tixing;

    /**
     * Parameter string from the launching intent under "string"; it is appended to the web page
     * URL, merged into every request and passed on to IntentConsultationActivity.
     */
    private String param = "";

    private DisplayMetrics metric;

    private AutoViewLinearlayout autoViewLinearlayout;
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();

    /**
     * Each name is used both as the action value and as the Volley tag, so cancelAll with that
     * name drops a pending earlier request of the same kind before the new one is queued.
     */
    private final String GET_GzzxhMessage = "getGzzxhMessage";
    private final String DO_GzzxhNotify = "doGzzxhNotify";

    private String strTitle = "";

    /**
     * True until the first resume, which alone fetches the data; later resumes only restart the
     * countdown.
     */
    private boolean isFirst = true;

    /**
     * Set while paused so that a reply arriving then does not start the loop; onResume starts it
     * instead.
     */
    private boolean paused;

    private String url = "/web/gzzxh/default.cshtml";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.intentnoconsultation_layout);
        super.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras, since a null from getExtras() would throw
        // here.
        param = getIntent().getExtras().getString("string");
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Without network the web view is hidden but keeps its space; this is checked again on
        // every resume.
        if (!AppUtils.isNetworkAvailable(this)) {
            intentNoConsultation_webView.setVisibility(View.INVISIBLE);
        } else {
            intentNoConsultation_webView.setVisibility(View.VISIBLE);
        }

        if (isFirst) {
            dialogCount = 1;
            startLoading();
            getGzzxhMessage();
            isFirst = false;
        } else if (beginData > 0) {
            // Removing first keeps a single loop running even if a callback is still posted;
            // beginData above 0 means startJiShi has already set the start time.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {

        metric = new DisplayMetrics();
        // The screen width in pixels is handed to AutoViewLinearlayout when the ad strip is built.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        strTitle = getIntent().getStringExtra("title");

        // Falls back to the built-in title when the intent carries none, so a non-empty title is
        // always forwarded to IntentConsultationActivity.
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = "2016高招咨询会";
        }

        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.intentNoConsultation_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        intentNoConsultation_viewPagerLayout = (LinearLayout) findViewById(R.id.intentNoConsultation_viewPagerLayout);

        intentNoConsultation_webView = (CustomWebView) findViewById(R.id.intentNoConsultation_webView);
        // The launch parameters are joined with "&" to the URL built by AppUtils.InitUrl.
        intentNoConsultation_webView.loadUrl(AppUtils.InitUrl(url, context) + "&" + param);

        LogUtils.logDebug(AppUtils.InitUrl(url, context) + "&" + param);

        intentNoConsultation_daojishi = (TextView) findViewById(R.id.intentNoConsultation_daojishi);

        intentNoConsultation_tixing = (TextView) findViewById(R.id.intentNoConsultation_tixing);
        intentNoConsultation_tixing.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                doGzzxhNotify();
            }
        });
    }

    /**
     * Every parsed reply has its message toasted; a success binds the ads and starts the
     * countdown, and any other code goes to handleJsonCode. Parse errors and an unreadable date in
     * startJiShi are only printed, so finishLoading still runs.
     */
    private void getGzzxhMessage() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("高招大学信息=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        bindHeadData(json);
                        startJiShi(json);
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the POST body: default params first, then the
                // action, then the launch parameters merged in.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_GzzxhMessage);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_GzzxhMessage);
        MyApplication.getHttpQueues().cancelAll(GET_GzzxhMessage);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Sends the notify action with the same parameters; on success the button text changes and it
     * stops taking clicks, so the request is not sent again.
     */
    private void doGzzxhNotify() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("高招会开始提醒通知=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        intentNoConsultation_tixing.setText("已关注");
                        intentNoConsultation_tixing.setClickable(false);
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context,
                        getResources().getString(R.string.network_error_toast));
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", DO_GzzxhNotify);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(DO_GzzxhNotify);
        MyApplication.getHttpQueues().cancelAll(DO_GzzxhNotify);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Replaces the ad list with the new reply's ads, creating the strip on the first reply and
     * reinitialising it on later ones.
     */
    private void bindHeadData(ExamNewsJson json) {

        listDataAD.clear();
        listDataAD.addAll(json.getAdData());
        if (autoViewLinearlayout == null) {
            autoViewLinearlayout = new AutoViewLinearlayout(context,
                    metric.widthPixels, this, listDataAD);

        } else {
            autoViewLinearlayout.initialize(listDataAD);
        }
        // Removing all children first detaches a reused strip from this layout, so addView accepts
        // it again instead of throwing because it already has a parent.
        intentNoConsultation_viewPagerLayout.removeAllViews();
        intentNoConsultation_viewPagerLayout.addView(autoViewLinearlayout);

        // Only the first entry decides the button: "1" shows it as already set and disables it,
        // and any other value re-enables it; with no entries the button is left unchanged.
        if (json.getData().size() > 0) {
            if ("1".equals(json.getData().get(0).getIsFavourite())) {
                intentNoConsultation_tixing.setText("已关注");
                intentNoConsultation_tixing.setClickable(false);
            } else {
                intentNoConsultation_tixing.setText("参会提醒");
                intentNoConsultation_tixing.setClickable(true);
            }
        }
    }

    /**
     * Takes begin and now from the first entry and parses both the same way, so their difference
     * is the time left as the server sees it; tickTime anchors local elapsed time for later ticks.
     * An unparsable date throws to the caller's catch, and no loop starts.
     */
    private void startJiShi(ExamNewsJson json) throws Exception {
        entities.clear();
        entities.addAll(json.getData());
        if (entities.size() > 0) {
            beginData = timeToTime1(entities.get(0).getBeginDate());
            nowData = timeToTime1(entities.get(0).getNow());
            tickTime = SystemClock.elapsedRealtime();
            // The first tick runs one second after the data arrives, or after resume if paused.
            if (!paused) {
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private final long ONE_DAY = 1 * 24 * 60 * 60 * 1000;

    long beginData;
    long nowData;
    long tickTime;
    /**
     * Starts at -100000, the one value the started check excludes; each tick overwrites it before
     * the check.
     */
    long howData = -100000;
    Handler handler = new Handler();
    /**
     * Each tick shows whole days while more than one day is left, an hours:minutes:seconds string
     * for one day or less, and opens the running-event screen at zero or below. An exception skips
     * the next post, which ends the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                howData = beginData - nowData;
                if (howData > ONE_DAY) {
                    // Integer division drops the remainder: 277,200,000 ms left (3 days 5 hours)
                    // shows 3 days.
                    intentNoConsultation_daojishi.setText("距离开始还有" + (int) Math.floor(howData / ONE_DAY) + "天");
                } else if (howData <= 0 && howData != -100000) {
                    Intent intent = new Intent();
                    intent.setClass(context, IntentConsultationActivity.class);
                    intent.putExtra("string", param);
                    if (!TextUtils.isEmpty(strTitle)) {
                        intent.putExtra("title", strTitle);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    intentNoConsultation_daojishi.setText("距离开始还有" + millisToTimes(howData));
                }
                // The server's "now" is advanced locally by the time elapsed since the last tick
                // instead of being fetched again.
                long elapsed = SystemClock.elapsedRealtime();
                // elapsedRealtime keeps counting while the screen is paused and tickTime is not
                // reset in onPause, so the first tick after a resume adds the whole paused
                // interval: after a 30 s pause, nowData jumps by about 31 s.
                nowData = nowData + (elapsed - tickTime);
                tickTime = elapsed;
                handler.postDelayed(this, 1000);
            } catch (Exception e) {

            }
        }
    };

    /**
     * 字符串转时间毫秒
     */
    public long timeToTime1(String dataStr) throws Exception {
        // Parses at minute precision in the device's default time zone; both values go through
        // this method, so the zone cancels out of their difference.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(dataStr);
        return date.getTime();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds without zero padding. 3,725,000 ms gives
     * hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5, so "1:2:5"; exactly one day
     * left gives "24:0:0".
     */
    public String millisToTimes(long times) throws Exception {
        long hours = times / 1000 / 60 / 60;
        long minutes = times / 1000 / 60 - hours * 60;
        long seconds = times / 1000 - hours * 60 * 60 - minutes * 60;
        if (seconds >= 60) {
            seconds %= 60;
            minutes += seconds / 60;
        }
        if (minutes >= 60) {
            minutes %= 60;
            hours += minutes / 60;
        }
        return hours + ":" + minutes + ":" + seconds;
    }
}
