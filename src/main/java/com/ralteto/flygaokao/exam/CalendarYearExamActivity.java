/*
 * Shows an exam countdown, two grids of exam function buttons and a rotating hot-topic notice. On
 * the first onResume it sends four POST requests to the same URL, told apart by an "action"
 * parameter, through the shared Volley queue. Each request carries a tag that is cancelled before
 * it is re-added and again in onDestroy. Each request calls finishLoading exactly once, on success
 * or on error. Hot topics start a background thread that advances notificationIndex every five
 * seconds and signals the main-thread handler to redraw the notice. The first countdown entry is
 * split into title, target date and description, shown, and saved through FaceAdDb.
 */
package com.ralteto.flygaokao.exam;

import com.ralteto.flygaokao.AppConfig;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.bean.FaceAdBean;
import com.ralteto.flygaokao.db.FaceAdDb;
import com.ralteto.flygaokao.exam.adapter.MyGridViewAdapter;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.json.GetSplashJson;
import com.ralteto.flygaokao.json.InformationTagJson;
import com.ralteto.flygaokao.json.NotificationJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.PollingInformation;
import com.ralteto.flygaokao.view.ToastMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 今年高考
 *
 */
public class CalendarYearExamActivity extends SecondActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    /**
     * Set to this in onCreate before initView runs; used for the URL, request parameters and
     * FaceAdDb.
     */
    private Context context;
    private CustomTitleBarBackControl customTitleBarBackControl;

    private TextView tvCountdownTitle, tvCountdownDays, tvCountdownDesc;
    /**
     * The two adapters draw examLists and artsExamLists, which are passed to them once here and
     * later refilled in place.
     */
    private MyGridViewAdapter examAdapter,artsExamAdapter;// 普通类型
    private MyGridView examGridView,artsExamGridView; //普通类型
    /**
     * Replaced by the response list on each successful countdown response; only element 0 is used.
     */
    private List<FaceAdBean> listDataAD =new ArrayList<FaceAdBean>();

    // 初始化通知滚动条
    private LinearLayout calendarYearExam_linear;
    /**
     * A new view is built on every successful hot-topic response; the handler redraws whichever
     * instance the field holds.
     */
    private PollingInformation calendarYearExam_linear_item;

    /**
     * Replaced in initNotification by a handler that handles message 1. The polling thread reads
     * this field each time it sends, so it always uses the current handler.
     */
    private Handler handler = new Handler();
    /**
     * Created once and started once. After that it keeps polling even when hot topics are
     * reloaded, until onDestroy interrupts it.
     */
    private Thread notificationThread; //热门话题滚动
    private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();
    /**
     * Written by the polling thread and read on the main thread to pick which notification is
     * shown.
     */
    private int notificationIndex = 0;

    private List<InformationTagEntity> examLists = new ArrayList<InformationTagEntity>();
    private List<InformationTagEntity> artsExamLists = new ArrayList<InformationTagEntity>();
    /**
     * Each action string is sent as the "action" parameter and also used as the request tag, so
     * cancelAll with it drops a pending request of that kind.
     */
    private final String GkAccessInformation = "getGaokaoAccessInformation" ; //普通考试列表
    private final String YkAccessInformation = "getYikaoAccessInformation" ; //艺术考试列表
    private final String Tag_CountDown = "getCountDown";

    /**
     * Sent as physicsName with the hot-topic request and appended to that request's tag.
     */
    private String strPhysicsName = "jinniangaokao";
    /**
     * onResume runs on every return to the screen; this flag limits the network loading to the
     * first time for each activity instance.
     */
    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initView runs only after both, so
        // findViewById finds the layout's views.
        setContentView(R.layout.calendaryearexam_layout);
        context = this;
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Four matches the four requests below; each one calls finishLoading once in its
            // success path and once in its error path, never both.
            dialogCount = 4;
            startLoading();
            getGaokaoAccessInformation();
            getHotTopic();
            getYikaoAccessInformation();
            getJsonDataViewPager();
            isFirst = false;
        }

    }

    /**
     * Falls back to the default title when the intent has no "title" extra or it is empty. Both
     * grids share this activity as their click listener, and onItemClick tells them apart by view
     * id.
     */
    private void initView() {

        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = "今年高考";
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.calendarYearExam_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        tvCountdownTitle = (TextView) findViewById(R.id.exam_countdown_title);
        tvCountdownDays = (TextView) findViewById(R.id.exam_countdown_days);
        tvCountdownDesc = (TextView) findViewById(R.id.exam_countdown_desc);

        examGridView = (MyGridView) findViewById(R.id.exam1_gradView);
        artsExamGridView = (MyGridView) findViewById(R.id.exam2_gradView);

        examAdapter = new MyGridViewAdapter(this, examLists);
        examGridView.setAdapter(examAdapter);
        examGridView.setOnItemClickListener(this);

        artsExamAdapter = new MyGridViewAdapter(this, artsExamLists);
        artsExamGridView.setAdapter(artsExamAdapter);
        artsExamGridView.setOnItemClickListener(this);


    }
    /**
     * Runs after each successful hot-topic load. It rebuilds the notice view from
     * notificationDataList, creates the polling thread only if none exists yet, replaces the
     * handler, and then draws the current index at once so the notice does not wait five seconds.
     */
    private void initNotification(){
        calendarYearExam_linear = (LinearLayout) findViewById(R.id.calendarYearExam_linear);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
        calendarYearExam_linear_item = new PollingInformation(this, notificationDataList);
        calendarYearExam_linear_item.setLayoutParams(layoutParams);
        //初始化线程滚动显示详情
        if  (notificationThread == null) {
            notificationThread =  new Thread(new Runnable() {
                public void run() {
                    // The loop ends when interrupted: either the flag is seen here or sleep
                    // throws, and the catch below returns.
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            //线程等待的时间
                            Thread.sleep(1000 * 5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Wraps the index to the start. With 3 topics it goes 0, 1, 2, 0. With an
                        // empty list, size - 1 is -1, so the index stays 0.
                        notificationIndex = (notificationIndex >= notificationDataList.size() - 1) ? 0: notificationIndex + 1;
                        // The view cannot be touched from this thread, so only an empty message is
                        // sent and the redraw happens in handleMessage on the main thread.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Same steps as the first display at the end of this method: show the
                    // notification at the current index, then swap the view into the container.
                    calendarYearExam_linear_item.initNtification(notificationIndex);
                    calendarYearExam_linear.removeAllViews();
                    calendarYearExam_linear.setVisibility(View.VISIBLE);
                    calendarYearExam_linear.addView(calendarYearExam_linear_item);
                }
            }
        };
        //初始化第一次的显示的详情
        calendarYearExam_linear_item.initNtification(notificationIndex);
        calendarYearExam_linear.removeAllViews();
        calendarYearExam_linear.setVisibility(View.VISIBLE);
        calendarYearExam_linear.addView(calendarYearExam_linear_item);
    }

    /**
     * 获得高考通知功能区 : 普通
     */
    private void getGaokaoAccessInformation() {

        // Fetches the ordinary exam buttons. On success examLists is replaced and the grid is
        // refreshed. Parse errors are printed and network errors show a toast; either way loading
        // still finishes.
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                try {
                    LogUtils.logDebug("今年高考功能区按钮"+ response);

                    Gson gson = new Gson();
                    InformationTagJson json = gson.fromJson(response, InformationTagJson.class);
                    // If the response cannot be parsed or json is null, the exception is caught
                    // below and the list keeps its previous contents.
                    if (json.isSuccess()) {
                        examLists.clear();
                        examLists.addAll(json.getData());
                        examAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finishLoading();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(CalendarYearExamActivity.this,getResources().getString(R.string.network_error_toast));
                finishLoading();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CalendarYearExamActivity.this);
                map.put("action", GkAccessInformation);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag(GkAccessInformation);
        // The backoff multiplier of 1.0 keeps the same timeout on every retry instead of growing
        // it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));

        // Cancelling by tag first leaves at most one request of this kind queued at a time.
        MyApplication.getHttpQueues().cancelAll(GkAccessInformation);
        MyApplication.getHttpQueues().add(stringRequest);

    }


    /**
     * 获得高考通知功能区 : 艺术
     */
    private void getYikaoAccessInformation() {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                try {
                    LogUtils.logDebug("艺考功能区按钮"+ response);

                    Gson gson = new Gson();
                    InformationTagJson json = gson.fromJson(response, InformationTagJson.class);
                    if (json.isSuccess()) {
                        artsExamLists.clear();
                        artsExamLists.addAll(json.getData());
                        artsExamAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The ordinary grid is also refreshed here, whether or not the arts data parsed.
                examAdapter.notifyDataSetChanged();

                finishLoading();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the ordinary-exam request, a failure here is only logged, with no toast.
                LogUtils.logDebug(error.toString());
                finishLoading();
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = AppUtils.getDefaultParams(CalendarYearExamActivity.this);
                map.put("action", YkAccessInformation);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag(YkAccessInformation);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));

        MyApplication.getHttpQueues().cancelAll(YkAccessInformation);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * 热门话题
     */
    private void getHotTopic(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("今年高考热门话题=" + response);

                    Gson gson = new Gson();
                    NotificationJson json = gson.fromJson(response, NotificationJson.class);
                    // On success the list is replaced, the notice is rebuilt and the polling
                    // thread is started if it is not alive.
                    if (json.isSuccess()) {
                        notificationDataList.clear();
                        notificationDataList.addAll(json.getData());
                        initNotification();
                        if(notificationThread != null){
                            // Calling start on a thread that is already running throws
                            // IllegalThreadStateException. The polling loop runs until onDestroy,
                            // so after the first start this check always skips.
                            if(!notificationThread.isAlive()){
                                notificationThread.start();
                            }
                        }
                    } else {
                        // Any non-success result goes to handleJsonCode. The message toast below
                        // is shown in both branches.
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(CalendarYearExamActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishLoading();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CalendarYearExamActivity.this);
                map.put("action", "getHotTopic");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // No retry policy is set on this request or the countdown request, so they use the
        // request's default policy.
        stringRequest.setTag("getHotTopic" + strPhysicsName);

        MyApplication.getHttpQueues().cancelAll("getHotTopic" + strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        // Nothing is handled past the base class check; the title bar's back control is the only
        // view that registers this listener.
        if(!super.click()){
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all four request tags so no response arrives after destruction, then interrupts
        // the polling thread so it stops sleeping and returns.
        MyApplication.getHttpQueues().cancelAll(GkAccessInformation);
        MyApplication.getHttpQueues().cancelAll(YkAccessInformation);
        MyApplication.getHttpQueues().cancelAll(Tag_CountDown);
        MyApplication.getHttpQueues().cancelAll("getHotTopic" + strPhysicsName);
        if (notificationThread != null) {
            notificationThread.interrupt();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String module;
        // The grid's view id chooses which list the position indexes. An empty module string means
        // the button does nothing.
        switch (parent.getId()) {

            case R.id.exam1_gradView: //高考功能区按钮
                module = examLists.get(position).getModule();
                if (module.length() > 0) {
                    gotoActivity(module, "", "", "");
                }
                break;

            case R.id.exam2_gradView: //艺术功能区按钮
                module = artsExamLists.get(position).getModule();
                if (module.length() > 0) {
                    gotoActivity(module, "", "", "");
                }
                break;
        }
    }

    //从网上获取考试倒计时广告数据
    private void getJsonDataViewPager() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        try {
                            LogUtils.logDebug("倒计时=" + response);
                            Gson gson = new Gson();
                            GetSplashJson json = gson.fromJson(response, GetSplashJson.class);
                            if (json.isSuccess()) {
                                // listDataAD is replaced by the response list. If that list is
                                // null, size() throws and the catch skips the display and save.
                                listDataAD = json.getData();
                                if (listDataAD.size() > 0) {
                                    // 获取网络数据后，更新本地数据
                                    FaceAdBean bean = listDataAD.get(0);
                                    // Only the first entry is shown and then written through
                                    // FaceAdDb.
                                    initialize(bean);
                                    FaceAdDb adCtr = new FaceAdDb(context);
                                    adCtr.setBean(bean);
                                    adCtr.save();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishLoading();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error getLocalDataViewPager is called instead of showing a
                // response.
                getLocalDataViewPager();
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getAD");
                // "Face" is the fixed physicsName for this ad request; its tag is Tag_CountDown.
                map.put("physicsName", "Face");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag(Tag_CountDown);
        MyApplication.getHttpQueues().cancelAll(Tag_CountDown);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @SuppressLint("SimpleDateFormat")
    private void initialize(FaceAdBean bean) {
        try {
            String adContent = bean.getAdContent();
            // adContent is expected as "title&yyyy-MM-dd&description". Each part is applied only
            // if present, so "title" alone sets just the title and leaves the other views
            // unchanged.
            String[] spStr = adContent.split("&");

            if (spStr.length > 0) {
                LogUtils.logDebug("0=" + spStr[0]);
                tvCountdownTitle.setText(spStr[0]);
            }
            if (spStr.length > 1) {
                LogUtils.logDebug("1=" + spStr[1]);

                String strDate = spStr[1];
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The date is parsed as local midnight. A malformed date throws here, and the
                // catch then skips the description, although the title is already set.
                Date time = sdf.parse(strDate);
                Calendar cal = Calendar.getInstance();

                // Both instants are shifted to local time and become whole days since the epoch by
                // dividing by 86,400,000 ms, so
                // the difference counts calendar days and ignores the time of day. If the target
                // day is 2 days after today, lt - ct = 2 and the view shows "3", so today itself
                // counts as one day.
                long lt = (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / (1000 * 60 * 60 * 24);
                long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / (1000 * 60 * 60 * 24);
                LogUtils.logDebug("lt="+lt);
                LogUtils.logDebug("ct="+ct);

                int days =  (int)(lt - ct);
                LogUtils.logDebug("days="+days);
                // A target day already past shows "0". For example, days = -3 gives "0", while
                // days = 5 gives "6".
                if( days < 0) {
                    tvCountdownDays.setText("0");
                } else if (days == 0){
                    tvCountdownDays.setText("1");
                } else {
                    tvCountdownDays.setText(""+(days+1));
                }
            }
            if (spStr.length > 2) {
                LogUtils.logDebug("2=" + spStr[2]);
                tvCountdownDesc.setText(spStr[2]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLocalDataViewPager() {
        FaceAdDb adCtr = new FaceAdDb(context);
    }
}
