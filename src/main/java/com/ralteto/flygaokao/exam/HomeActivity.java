/*
 * Drives the home screen, which shows an ad carousel, a banner image, a rotating notification
 * strip, a grid and a pull-to-refresh list of information entries. On the first resume it fills
 * these sections from a locally cached JSON response stored under the key "Home", then sends a
 * POST with physicsName home7, which is skipped while the cache is younger than
 * AppConfig.CACHETIME. setData parses the reply, saves it back to the cache with a timestamp and
 * the app version, and rebuilds every section from it. A separate POST fetches popup ads and opens
 * AdvertisementDialog when AppUtils.GuolvAd yields any. A background thread advances a
 * notification index every five seconds and posts UPDATE to a Handler, which swaps the visible
 * notification on the main thread.
 */
package com.ralteto.flygaokao.exam;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.ExamAdDb;
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.adapter.IndexgvAdapter;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.AdvertisementDialog;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.NoneDataView;
import com.ralteto.flygaokao.view.PollingInformation;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the banner image and also passes itself to
 * AutoViewLinearlayout as a listener argument.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that the notification thread sends and the handler built in initNotification
     * reacts to; onDestroy removes pending messages with this code.
     */
    public static final int UPDATE = 0x1;

    private DisplayMetrics metric;
    private PullToRefreshListView mPullRefreshListView;

    private Animation animationIn;
    private Animation animationOut;

    //顶部广告
    private AutoViewLinearlayout autoViewLinearlayout;
    private LinearLayout linearLayout;
    private ExamAdDb adCtr;
    private ImageView adImageView;
    /**
     * listDataAD feeds the carousel, while listDataAD1 holds banner entries, of which only the
     * first is displayed and made clickable.
     */
    private List<ExamAdBean> listDataAD = new ArrayList<>();
    private List<ExamAdBean> listDataAD1 = new ArrayList<>();

    //资讯--informationAdapter
    private List<InformationEntity> informationEntities = new ArrayList<>();
    private InformationAdapter informationAdapter;

    //通知
    private LinearLayout main_tz_layout;
    private LinearLayout lv_index_notification;
    private PollingInformation lv_index_notification_item;
    // 存放通知的
    private List<NotificationEntity> notificationDataList = new ArrayList<>();
    // 通知,滚动的索引
    private int notificationIndex = 0;
    // 消息Handler
    private Handler handler = new Handler();
    private JsonDbCtr ctr = new JsonDbCtr(context);
    /**
     * Created at most once by initNotification; later data loads reuse the same thread and only
     * start it when it is not alive.
     */
    private Thread notificationThread; // 通知轮播线程

    /**
     * TClistDataAD receives popup ads from the server; guolvBenaAd is handed to AppUtils.GuolvAd
     * together with them and is then sent as the "entity" extra to the dialog.
     */
    private List<ExamAdBean> TClistDataAD = new ArrayList<>();
    List<ExamAdBean> guolvBenaAd = new ArrayList<>();

    private IndexgvAdapter indexgvAdapter;
    private MyGridView indextGridView;

    /**
     * Sent as the physicsName parameter of the home request and appended to that request's queue
     * tag, which is used for cancelling.
     */
    private String strPhysicsName = "home7";
    private String TCstrPhysicsName = "homeTC";

    private NoneDataView no_Data;
    UserCtr userCtr;
    UserBean userBean;

    /**
     * Shared by reference with indexgvAdapter, so it is refilled in place with clear and addAll
     * and then followed by notifyDataSetChanged.
     */
    private List<IndexgridEntity> indexgridEntity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);

        animationIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in_y);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out_y);
        userCtr = new UserCtr(this);
        initView();

        fechDataAd();   //获取弹窗广告
    }

    /**
     * True until the first onResume has loaded the cache and asked for network data; later resumes
     * only hide loading and restart the notification thread.
     */
    private boolean isFirst = true;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        // The reload button shows the loading state and retries; getCommonLayout2 may still return
        // early inside the cache window, and in that case it hides loading again.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCount = 1;
                startLoading();
                getCommonLayout2();
            }
        });

        initInformation();

        indextGridView = (MyGridView) findViewById(R.id.Indext_gradView);
        indexgvAdapter = new IndexgvAdapter(this, indexgridEntity);
        indextGridView.setAdapter(indexgvAdapter);

        // metric is filled here and read later by the carousel constructor and the banner height,
        // so initView must run before any data is applied.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        linearLayout = (LinearLayout) findViewById(R.id.main_viewPagerLayout);
        adImageView = (ImageView) findViewById(R.id.main_adImageView);
        adImageView.setOnClickListener(this);
    }

    //弹窗
    private void fechDataAd() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("home弹窗" + response);
                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    if (json.isSuccess()) {
                        TClistDataAD.clear();
                        TClistDataAD.addAll(json.getData());
                        LogUtils.logDebug(TClistDataAD.size() + "大小");
                        // The dialog receives guolvBenaAd rather than the raw TClistDataAD list.
                        if (AppUtils.GuolvAd(guolvBenaAd, TClistDataAD, HomeActivity.this).size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("entity", (Serializable) guolvBenaAd);
                            intent.setClass(HomeActivity.this, AdvertisementDialog.class);
                            startActivity(intent);
                        }
                    }
                    // The server message is toasted whether or not the response reported success;
                    // any parse exception skips it and is only printed.
                    AppUtils.showToastMessage(HomeActivity.this,json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // Network failures of the popup request are ignored, so no dialog and no toast appear.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Default parameters come from AppUtils, and action and physicsName select the
                // popup-ad query.
                Map<String, String> params = AppUtils.getDefaultParams(HomeActivity.this);
                params.put("action", "getAD");
                params.put("physicsName", AppConfig.homeTc);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };

        stringRequest.setTag(AppConfig.homeTc);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConfig.REQUEST_TIMEOUT,
                AppConfig.REQUEST_RETRIES,
                1.0F));
        // Pending requests with the same tag are cancelled before this one is queued, so repeated
        // calls leave only the newest popup request in flight.
        MyApplication.getHttpQueues().cancelAll(AppConfig.homeTc);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    //首页活动
    private void initInformation() {
        ActionActivity actionActivity = new ActionActivity(HomeActivity.this, R.layout.activity_home_head,null);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.home_list);
        // The list is set to pull-from-start mode; both refresh callbacks run the same
        // GetDataTask.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  //模式
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        final ListView actualListView = mPullRefreshListView.getRefreshableView();

        // The header view from ActionActivity is added before setAdapter, because ListView on
        // older platform versions rejects headers added after an adapter is set.
        actualListView.addHeaderView(actionActivity.getView());
        // The adapter keeps the informationEntities list and the refresh view; the list is later
        // refilled in place so the adapter sees the new data.
        informationAdapter = new InformationAdapter(this, informationEntities,mPullRefreshListView);
        actualListView.setAdapter(informationAdapter);

        main_tz_layout = (LinearLayout) findViewById(R.id.main_tz_layout);
        lv_index_notification = (LinearLayout) findViewById(R.id.lv_index_notification);
    }

    /**
     * 设置通知
     */
    private void initNotification() {
        if (notificationDataList.size() >= 1) {
            main_tz_layout.setVisibility(View.VISIBLE);
            // The weight of 17 is applied to the notification view inside its LinearLayout parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
            lv_index_notification_item = new PollingInformation(this, notificationDataList);
            lv_index_notification_item.setLayoutParams(params);

            // 判断线程是否可为null
            if (notificationThread == null) {
                notificationThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The loop runs until the thread is interrupted, posting UPDATE every
                        // 5 seconds.
                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                // An interrupt during sleep clears the interrupted flag, so the
                                // thread returns here instead of relying on the loop condition.
                                e.printStackTrace();
                                return;
                            }
                            // Wraps the index: with 3 notifications it goes 0, 1, 2, 0. With an
                            // empty list, size minus one is -1, so any index satisfies the test
                            // and resets to 0.
                            notificationIndex = (notificationIndex >= notificationDataList.size() - 1) ? 0
                                    : notificationIndex + 1;
                            // No message is posted for an empty list, so the handler never asks
                            // PollingInformation for a missing entry.
                            if (!notificationDataList.isEmpty()) {
                                handler.sendEmptyMessage(UPDATE);
                            }
                        }
                    }
                });
            }

            // 消息线程
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // On UPDATE the item view is pointed at the new index, then detached and
                    // re-added with the out and in animations so the strip visibly changes.
                    switch (msg.what) {
                        case UPDATE:
                            lv_index_notification_item
                                    .initNtification(notificationIndex);
                            lv_index_notification.removeAllViews();
                            lv_index_notification.startAnimation(animationOut);
                            lv_index_notification.setVisibility(View.VISIBLE);
                            lv_index_notification
                                    .addView(lv_index_notification_item);
                            lv_index_notification.startAnimation(animationIn);
                            break;
                    }
                }
            };
            // Clamps an index left over from a longer list: with an index of 4 and a new list of 2
            // entries, display restarts at 0.
            if (notificationIndex >= notificationDataList.size()) {
                notificationIndex = 0;
            }
            // Shows the current entry immediately instead of waiting five seconds for the first
            // UPDATE.
            lv_index_notification_item.initNtification(notificationIndex);
            lv_index_notification.removeAllViews();
            lv_index_notification.startAnimation(animationOut);
            lv_index_notification.setVisibility(View.VISIBLE);
            lv_index_notification.addView(lv_index_notification_item);
            lv_index_notification.startAnimation(animationIn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "高考");
        if (isFirst) {
            try {
                // Any exception while applying the cached JSON, such as a parse failure, discards
                // the "Home" cache entry; the network request still follows.
                getLocalCommonLayout2();
            } catch (Exception e) {
                ctr.deleteBeanWithKey("Home");
            }
            getCommonLayout2();
            isFirst = false;
        } else {
            if (successCount > 0) {
                hideLoading();
            }
            // On later resumes the notification thread is started only if one was created and is
            // not currently running.
            if (notificationThread != null && !notificationThread.isAlive()) {
                notificationThread.start();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "高考");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued requests by tag, including the home request whose tag includes
        // strPhysicsName, so that no response callbacks reach this finished activity.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLfunc");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
        if (notificationThread != null) {
            // The interrupt ends the rotation thread, either through the loop check or through the
            // InterruptedException during sleep.
            notificationThread.interrupt();
        }
        // Pending UPDATE messages are dropped so the handler does not touch views after
        // destruction.
        handler.removeMessages(UPDATE);
    }

    /**
     * 拉取首页数据，距上次拉取不足5分钟则不请求
     **/
    private void getCommonLayout2() {
        JsonBean bean = ctr.getBeanWithKey("Home");
        int nowVersionCode = 0;
        int oldVersionCode = 0;

        // If the cached version is missing or not numeric, oldVersionCode stays 0, which the next
        // test treats as a stale cache.
        try {
            nowVersionCode = AppUtils.getVersionCode(context);
            oldVersionCode = Integer.parseInt(bean.getVersion());
        } catch (Exception e) {

        }
        // A cache written by a different app version, or one with no version, is deleted and its
        // datetime is set to "0" so the age check below does not skip the request.
        if (nowVersionCode != oldVersionCode || oldVersionCode == 0) {
            bean.setDatetime("0");
            ctr.deleteBeanWithKey("Home");
        }

        long dataTime = 0;
        final long currentTime = System.currentTimeMillis();   //当前时间

        // An empty datetime leaves dataTime at 0, so chaTime equals the current epoch time and the
        // request proceeds unless CACHETIME is larger than that.
        if (!TextUtils.isEmpty(bean.getDatetime())) {
            dataTime = Long.parseLong(bean.getDatetime());
        }

        final long chaTime = currentTime - dataTime;
        // Inside the cache window no request is sent, but the loading state and the
        // pull-to-refresh indicator are still ended so the UI does not stay busy.
        if (chaTime < AppConfig.CACHETIME) {
            LogUtils.logDebug("距上次数据拉取间隔:" + chaTime + "，小于300000");
            hideLoading();
            mPullRefreshListView.onRefreshComplete();
            return;
        }

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                setData(response, true);
                // isHaveData receives whether any of the four sections has at least one entry
                // after setData ran.
                isHaveData(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                        || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mPullRefreshListView.onRefreshComplete();
                hideLoading();
                {
                    isHaveData(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                            || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);//判断接口是否有数据
                    // Both checks use the same four-section test; isToast decides about the
                    // failure prompt.
                    isToast(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                            || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);//判断是否弹出提示
                }

                // When nothing at all is shown, a bean with datetime "0" is saved so the next call
                // is not throttled by the cache window.
                if (listDataAD.size() < 1 && notificationDataList.size() < 1
                        && indexgridEntity.size() < 1 && informationEntities.size() < 1) {
                    JsonBean bean = new JsonBean();
                    bean.setKey("Home");
                    bean.setDatetime("0");
                    ctr.setBeanAndSave(bean);
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", "getCommonLayout2");
                params.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // The tag contains strPhysicsName, which matches the tag onDestroy cancels, and the
        // earlier request with this tag is cancelled before queueing.
        stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConfig.REQUEST_TIMEOUT,
                AppConfig.REQUEST_RETRIES,
                1.0F));
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 免流量
     **/
    private void getLocalCommonLayout2() {
        JsonBean bean = new JsonBean();
        bean = ctr.getBeanWithKey("Home");

        String strJson = bean.getJson();
        int nowVersionCode = 0;
        int oldVersionCode = 0;
        try {
            nowVersionCode = AppUtils.getVersionCode(context);
            oldVersionCode = Integer.parseInt(bean.getVersion());
        } catch (Exception e) {

        }

        // Same version rule as getCommonLayout2, so a cache from a different app version is never
        // rendered.
        if (nowVersionCode != oldVersionCode || oldVersionCode == 0) {
            dialogCount = 1;
            startLoading();
            ctr.deleteBeanWithKey("Home");
        } else {
            if (strJson.length() == 0) {
                dialogCount = 1;
                startLoading();
            } else {
                Gson gson = new Gson();
                ExamNewsJson json = gson.fromJson(strJson, ExamNewsJson.class);
                if (json.isSuccess()) {
                    listDataAD.clear();
                    listDataAD.addAll(json.getAdData());
                    // The carousel view is created once and afterwards re-initialised with the new
                    // list.
                    if (autoViewLinearlayout == null) {
                        autoViewLinearlayout = new AutoViewLinearlayout(this, metric.widthPixels, this, listDataAD);
                    } else {
                        autoViewLinearlayout.initialize(listDataAD);
                    }
                    // Removing all children before adding keeps a single carousel instance inside
                    // the container across reloads.
                    linearLayout.removeAllViews();
                    linearLayout.addView(autoViewLinearlayout);

                    listDataAD1.clear();
                    listDataAD1.addAll(json.getAdBannerData());
                    if (listDataAD1.size() > 0) {
                        // Banner height follows screen width: on a 1080-pixel-wide screen it
                        // becomes 1080 × 0.26 = 280.8, truncated to 280 pixels.
                        adImageView.getLayoutParams().height = (int) (metric.widthPixels * 0.26);
                        // Only the first banner entry is displayed; an empty image field falls
                        // back to the jz2 drawable.
                        String img = listDataAD1.get(0).getAdImage();
                        if (!TextUtils.isEmpty(img)) {
                            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(img, context), adImageView,
                                    AppUtils.getImageLoaderOptions());
                        } else {
                            adImageView.setImageResource(R.drawable.jz2);
                        }
                    }

                    notificationDataList.clear();
                    notificationDataList.addAll(json.getTopicData());
                    // The notification thread is started only after initNotification may have
                    // created it, and only if it is not already running.
                    initNotification();
                    if (notificationThread != null
                            && !notificationThread.isAlive()) {
                        notificationThread.start();
                    }

                    indexgridEntity.clear();
                    indexgridEntity.addAll(json.getAccessData());
                    indexgvAdapter.notifyDataSetChanged();

                    informationEntities.clear();
                    informationEntities.addAll(json.getData());
                    informationAdapter.notifyDataSetChanged();
                }
                // Runs even when the cached JSON reports failure, and then reflects whatever the
                // four lists already held.
                isHaveData(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                        || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);//判断接口是否有数据
            }
        }
    }

    /**
     * Parses a server response, caches it, and rebuilds all four sections; a failed response goes
     * to handleJsonCode and leaves the lists unchanged. isNew controls whether the cache timestamp
     * is refreshed, and without it the saved bean gets no datetime.
     */
    private void setData(String response, boolean isNew) {
        try {
            LogUtils.logDebug("home--新版接口=" + response);
            Gson gson = new Gson();
            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
            // The message is toasted before the success check, so failures and successes both show
            // it.
            AppUtils.showToastMessage(this, json.getMessage());
            if (json.isSuccess()) {
                // The raw response is cached with the current version code, and this version is
                // what the version checks in the load methods compare against.
                JsonBean bean = new JsonBean();
                bean.setKey("Home");
                bean.setJson(response);
                if (isNew) {
                    bean.setDatetime("" + System.currentTimeMillis());
                }
                bean.setVersion("" + AppUtils.getVersionCode(context));
                ctr.setBeanAndSave(bean);

                listDataAD.clear();
                listDataAD.addAll(json.getAdData());
                if (autoViewLinearlayout == null) {
                    autoViewLinearlayout = new AutoViewLinearlayout(this,
                            metric.widthPixels, this,listDataAD);
                } else {
                    autoViewLinearlayout.initialize(listDataAD);
                }

                linearLayout.removeAllViews();
                linearLayout.addView(autoViewLinearlayout);

                listDataAD1.clear();
                listDataAD1.addAll(json.getAdBannerData());
                if (listDataAD1.size() > 0) {
                    adImageView.getLayoutParams().height = (int) (metric.widthPixels * 0.26);
                    String img = listDataAD1.get(0).getAdImage();
                    if (!TextUtils.isEmpty(img)) {
                        ImageLoader.getInstance().displayImage(
                                AppUtils.InitUrlNoParm(img, context), adImageView,
                                AppUtils.getImageLoaderOptions());
                    } else {
                        adImageView.setImageResource(R.drawable.jz2);
                    }
                }

                notificationDataList.clear();
                notificationDataList.addAll(json.getTopicData());
                initNotification();
                if (notificationThread != null && !notificationThread.isAlive()) {
                    notificationThread.start();
                }

                indexgridEntity.clear();
                indexgridEntity.addAll(json.getAccessData());
                indexgvAdapter.notifyDataSetChanged();

                informationEntities.clear();
                informationEntities.addAll(json.getData());
                informationAdapter.notifyDataSetChanged();
            } else {
                handleJsonCode(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 检测4个模块有没有数据,如果4个模块中全无数据,将本地缓存数据清空
        if (listDataAD.size() < 1 && notificationDataList.size() < 1
                && indexgridEntity.size() < 1 && informationEntities.size() < 1) {
            // Saving datetime "0" also makes the next getCommonLayout2 call compute a large age,
            // so it requests again instead of waiting out the cache window.
            JsonBean bean = new JsonBean();
            bean.setKey("Home");
            bean.setDatetime("0");
            ctr.setBeanAndSave(bean);
        }
        // Runs after every outcome, so the spinner and the refresh indicator end even on failure.
        hideLoading();
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        pressAgainExit();
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    // 再按一次退出
    private void pressAgainExit() {
        // Example: the first press is far past exitTime 0, so it toasts and records the time; a
        // second press 800 ms later is within 1500 ms and finishes the activity, while one 2000 ms
        // later only toasts again.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base-class click check gates the handling, so clicks are acted on only when it
        // returns true.
        if (super.click()) {//防重复点击
            switch (v.getId()) {
                case R.id.main_adImageView:
                    // Opens the target described by the first banner entry's module, link title,
                    // parameter and extend fields, and does nothing when no banner data has
                    // arrived.
                    if (listDataAD1.size() >= 1)
                        gotoActivity(listDataAD1.get(0).getAppModule(),
                                listDataAD1.get(0).getLinkTitle(),
                                listDataAD1.get(0).getAppParameter(),
                                listDataAD1.get(0).getAppExtend());
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * The background step does no work and returns an empty array; the refresh runs in
     * onPostExecute on the main thread, so views and the request queue are used from that thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            getCommonLayout2(); //刷新数据
            super.onPostExecute(result);
        }
    }
}
