/*
 * Builds the consultation screen: a pull-to-refresh list whose header holds an ad carousel, a
 * rotating hot-topic line, a function grid and five shortcut entries. On first resume, the ad,
 * grid and news sections are filled from their local databases. Then four POST requests, differing
 * only in action, replace the data, save it back and refresh the views. The first successful
 * hot-topic response builds the rotating view and starts a thread that advances notificationIndex
 * every five seconds and posts to handler, which redraws on the UI thread. Pulling the list
 * re-issues the four requests.
 */
package com.ralteto.flygaokao.exam.informationService;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.ServiceAdDb;
import com.ralteto.flygaokao.db.ServiceFuncDb;
import com.ralteto.flygaokao.db.ServiceNewsDb;
import com.ralteto.flygaokao.exam.adapter.IndexgvAdapter;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.exam.entity.ServiceAdEntity;
import com.ralteto.flygaokao.exam.entity.ServiceFuncEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.NotificationJson;
import com.ralteto.flygaokao.json.ServiceADJson;
import com.ralteto.flygaokao.json.ServiceFuncJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.PollingInformation;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Depends on SecondActivity for the loading counters (dialogCount, successCount), the loading
 * calls, context, click() and gotoActivity.
 */
public class InformationServiceActivity extends SecondActivity implements View.OnClickListener {

    /**
     * 咨询的标示
     */
    private String strPhysicsName = "zixun";
    public CustomTitleBarBackControl customTitleBarBackControl;
    /**
     * Filled once in initView; its widthPixels is the width handed to every AutoViewLinearlayout.
     */
    private DisplayMetrics metric;
    private PullToRefreshListView informationService_list;
    /**
     * 搜索栏
     */
    private CustomSearch informationService_customSearch;
    /**
     * listview列表的内容实体类集合
     */
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    /**
     * listview列表适配器
     */
    private InformationAdapter informationAdapter;

    /**
     * viewpager图片、布局轮显示
     */
    private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
    /**
     * Holds the ad database's list after getLocalDataViewPager, and is then cleared and refilled
     * in place by each successful ad response.
     */
    private List<ServiceAdEntity> listDataAD = new ArrayList<>();
    private AutoViewLinearlayout autoViewLinearlayout;
    private LinearLayout linearLayout;
    /**
     * 消息通知栏控件
     */
    private LinearLayout informationService_notification;
    /**
     * 消息通知  消息实体类集合
     */
    private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();

    /**
     * 消息轮显 当前显示的位置
     */
    private int notificationIndex = 0;
    private PollingInformation informationService_notification_item;
    /**
     * 消息轮显的Handler
     */
    private Handler handler = new Handler();
    /**
     * 消息动画 从下方进入
     */
    private Animation animationIn;
    /**
     * 消息通知 向上滑出
     */
    private Animation animationOut;
    /**
     * 消息轮显 循环
     */
    private Thread notificationThread;
    /**
     * 进入大学资讯
     */
    private LinearLayout collegesInformation_IS;
    /**
     * 进入专家咨询
     */
    private LinearLayout expertInformation_IS;
    /**
     * 进入考试圈子
     */
    private LinearLayout circle_IS;
    /**
     * 进入人工资讯
     */
    private LinearLayout artificialInformation_IS;
    /**
     * 进入找同学
     */
    private LinearLayout lookingClassmate_IS;
    /**
     * 是否首次进入（首次进入时加载数据）
     */
    private boolean isFirst = true;
    /**
     * 功能区GridView
     */
    private MyGridView informationServiceGridView;
    /**
     * 功能区Adapter
     */
    private IndexgvAdapter indexgvAdapter;

    /**
     * Backs the grid adapter; refilled from funcEntities, whose elements are IndexgridEntity
     * subtypes.
     */
    private List<IndexgridEntity> funcBeans = new ArrayList<IndexgridEntity>();
    private List<ServiceFuncEntity> funcEntities = new ArrayList<ServiceFuncEntity>();

    private ServiceFuncDb serviceFuncDb;
    private ServiceAdDb serviceAdDb;
    private ServiceNewsDb serviceNewsDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while
        // SecondActivity.onCreate runs.
        setContentView(R.layout.informationservice_layout);
        super.onCreate(savedInstanceState);
        animationIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in_y);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out_y);
        // The animations are loaded first, before any notification can be drawn, which happens
        // only after a network response.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug("zixun onresume");
        if (isFirst) {
            // Matches the four network requests below; each of their listeners calls finishLoading
            // exactly once, with true on a response and false on a network error.
            dialogCount = 4;
            startLoading();
            //咨询VIewPager
            getLocalDataViewPager();
            getJsonDataViewPager();
            //消息通知（轮播）
            getHotTopic();
            //咨询功能区
            getLocalDataFunc();
            getJsonDataFunc();
            getLocalDataInformation();
            getJsonDataInformation();
            // Later resumes skip every load, so data changes only through pull-to-refresh.
            isFirst = false;
        } else {
            // hideLoading runs only if at least one load has already succeeded.
            if (successCount > 0)
                hideLoading();
            //从本地重新启动线程
            if (notificationThread != null) {
                if (!notificationThread.isAlive()) {
                    // The notification loop exits only when interrupted at destroy, so isAlive is
                    // false only before the first start. This starts the thread at most once.
                    notificationThread.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (notificationThread != null) {
            // The loop exits through the InterruptedException from sleep. If the interrupt lands
            // between two sleeps, the flag stays set and the next sleep throws at once, so the
            // thread still ends.
            notificationThread.interrupt();
        }
        // Drops pending rotation messages, so none reaches the views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        metric = new DisplayMetrics();
        // Measured here so the carousel can size itself to the screen width.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.informationService_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.informationService));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        informationService_customSearch = (CustomSearch) findViewById(R.id.informationService_customSearch);
        informationService_customSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search bar only echoes its current text back in a toast.
                ToastMessage.getInstance().showToast(InformationServiceActivity.this, informationService_customSearch.getSearchText());
            }
        });

        ActionActivity actionActivity = new ActionActivity(this, R.layout.informationservice_head, null);

        informationService_list = (PullToRefreshListView) findViewById(R.id.informationService_list);
        // Only a pull from the top refreshes; both callbacks run the same GetDataTask anyway.
        informationService_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        informationService_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });

        ListView actualListView = informationService_list.getRefreshableView();
        // The header is added before setAdapter. Before API 19, ListView throws if
        // addHeaderView is called after an adapter is set.
        actualListView.addHeaderView(actionActivity.getView());
        collegesInformation_IS = (LinearLayout) findViewById(R.id.collegesInformation_IS);
        collegesInformation_IS.setOnClickListener(this);
        expertInformation_IS = (LinearLayout) findViewById(R.id.expertInformation_IS);
        expertInformation_IS.setOnClickListener(this);
        circle_IS = (LinearLayout) findViewById(R.id.circle_IS);
        circle_IS.setOnClickListener(this);
        lookingClassmate_IS = (LinearLayout) findViewById(R.id.lookingClassmate_IS);
        lookingClassmate_IS.setOnClickListener(this);
        artificialInformation_IS = (LinearLayout) findViewById(R.id.artificialInformation_IS);
        artificialInformation_IS.setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.informationService_viewPagerLayout);
        // This adapter is bound to the initial empty list; getLocalDataInformation replaces it
        // with one bound to the cached list.
        informationAdapter = new InformationAdapter(this, informationEntities, informationService_list);
        actualListView.setAdapter(informationAdapter);


        informationServiceGridView = (MyGridView) findViewById(R.id.informationServic_gridView);
        // Likewise replaced in getLocalDataFunc when the cache has entries; otherwise this adapter
        // stays and is notified by getJsonDataFunc.
        indexgvAdapter = new IndexgvAdapter(this, funcBeans);
        informationServiceGridView.setAdapter(indexgvAdapter);


    }

    /**
     * 初始化消息区
     */
    private void initNotification() {
        // Called on every successful hot-topic response, so the item view and handler are rebuilt
        // each time while the thread is created only once.
        informationService_notification = (LinearLayout) findViewById(R.id.informationService_notification);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
        informationService_notification_item = new PollingInformation(this, notificationDataList);
        informationService_notification_item.setLayoutParams(l);
        if (notificationThread == null) {
            notificationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread; it only moves the index and signals the handler,
                    // which touches the views.
                    while (true) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Wraps to 0 after the last item: with 3 topics the index goes 0, 1, 2, 0.
                        // With an empty list, size - 1 is -1, so the index stays 0.
                        notificationIndex = notificationIndex >= notificationDataList.size() - 1 ? 0 : notificationIndex + 1;
                        // Reads the handler field on each send, so messages reach whichever
                        // handler initNotification assigned last.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }

        // Replaces the handler created at field initialisation; onDestroy clears whichever one is
        // current.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Guards against a list that shrank or emptied after the index was moved; with 0
                // topics nothing is drawn.
                if (msg.what == 1 && notificationIndex < notificationDataList.size()) {
                    informationService_notification_item.initNtification(notificationIndex);
                    informationService_notification.removeAllViews();
                    informationService_notification.startAnimation(animationOut);
                    informationService_notification.setVisibility(View.VISIBLE);
                    informationService_notification.addView(informationService_notification_item);
                    informationService_notification.startAnimation(animationIn);
                }
            }
        };
        // Shows the current topic at once instead of waiting five seconds for the first tick.
        informationService_notification_item.initNtification(notificationIndex);
        informationService_notification.removeAllViews();
        informationService_notification.startAnimation(animationOut);
        informationService_notification.setVisibility(View.VISIBLE);
        informationService_notification.addView(informationService_notification_item);
        informationService_notification.startAnimation(animationIn);

    }

    private void getLocalDataViewPager() {
        // Kept in a field so the ad response can save to the same database; onResume calls this
        // before the request is sent.
        serviceAdDb = new ServiceAdDb(InformationServiceActivity.this);
        listDataAD = serviceAdDb.getBeans();
        if (listDataAD.size() > 0) {
            adBeans.clear();
            // Copies the cached ads into adBeans, since ServiceAdEntity elements are ExamAdBean
            // instances.
            for (int i = 0; i < listDataAD.size(); i++) {
                ExamAdBean adBean = listDataAD.get(i);
                adBeans.add(adBean);
            }
            autoViewLinearlayout = new AutoViewLinearlayout(this, metric.widthPixels,
                    this, adBeans);
            linearLayout.removeAllViews();
            linearLayout.addView(autoViewLinearlayout);
        }
        // The cached carousel counts as enough content to drop the loading indicator before the
        // network answers.
        if (listDataAD.size() > 0)
            hideLoading();
    }

    /**
     * viewPager获取数据
     */
    private void getJsonDataViewPager() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询广告" + response);
                            Gson gson = new Gson();
                            ServiceADJson json = gson.fromJson(response, ServiceADJson.class);
                            // A parse failure or a null result lands in the catch below, and the
                            // listener still completes the refresh and counts the request as
                            // finished.
                            if (json.isSuccess()) {
                                listDataAD.clear();
                                listDataAD.addAll(json.getData());
                                if (serviceAdDb != null) {
                                    // The fresh list overwrites the cache, so the next cold start
                                    // shows these ads first.
                                    serviceAdDb.setBeans(listDataAD);
                                    serviceAdDb.saveAll();
                                }
                                if (listDataAD.size() > 0) {
                                    adBeans.clear();
                                    for (int i = 0; i < listDataAD.size(); i++) {
                                        ExamAdBean adBean = listDataAD.get(i);
                                        adBeans.add(adBean);
                                    }
                                    // The carousel is created only if the cache was empty;
                                    // otherwise the existing one is refilled through initialize.
                                    if (autoViewLinearlayout == null) {
                                        autoViewLinearlayout = new AutoViewLinearlayout(InformationServiceActivity.this, metric.widthPixels,
                                                InformationServiceActivity.this, adBeans);
                                    } else {
                                        autoViewLinearlayout.initialize(adBeans);
                                    }
                                    linearLayout.removeAllViews();
                                    linearLayout.addView(autoViewLinearlayout);
                                }

                            } else {
                                AppUtils.showToastMessage(InformationServiceActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ends the pull-to-refresh spinner; the news response does the same, while
                        // the hot-topic and grid responses leave it alone.
                        informationService_list.onRefreshComplete();
                        finishLoading(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(InformationServiceActivity.this, getResources().getString(R.string.network_error_toast));
                informationService_list.onRefreshComplete();
                finishLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(InformationServiceActivity.this);
                map.put("action", "getAD");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLviewPager" + strPhysicsName);
        // Cancelling by tag before adding leaves at most one pending ad request, and a cancelled
        // Volley request delivers neither callback. A quick second pull therefore drops the first
        // request's finishLoading call.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager" + strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /***
     * 消息轮显 获取数据
     */
    private void getHotTopic() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询热门话题=" + response);
                            Gson gson = new Gson();
                            NotificationJson json = gson.fromJson(response, NotificationJson.class);
                            if (json.isSuccess()) {
                                notificationDataList.clear();
                                notificationDataList.addAll(json.getData());
                                // Resets the index when the new list is shorter. For example,
                                // index 4 with 3 new topics becomes 0.
                                if (notificationIndex >= notificationDataList.size()) {
                                    notificationIndex = 0;
                                }
                                initNotification();
                                // initNotification has just made sure the thread exists, so this
                                // starts it on the first successful response only.
                                if (notificationThread != null) {
                                    if (!notificationThread.isAlive()) {
                                        notificationThread.start();
                                    }
                                }

                            } else {
                                AppUtils.showToastMessage(InformationServiceActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishLoading(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(InformationServiceActivity.this);
                map.put("action", "getHotTopic");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("getHotTopic" + strPhysicsName);
        MyApplication.getHttpQueues().cancelAll("getHotTopic" + strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void getLocalDataFunc() {
        serviceFuncDb = new ServiceFuncDb(this);
        // funcEntities now refers to the database's own list, which getJsonDataFunc later clears,
        // refills and saves.
        funcEntities = serviceFuncDb.getBeans();
        funcBeans.clear();
        if (funcEntities.size() > 0) {
            for (int i = 0; i < funcEntities.size(); i++) {
                ServiceFuncEntity entity = funcEntities.get(i);
                funcBeans.add(entity);
            }
            // A new adapter is bound here only when cached entries exist; it wraps the same
            // funcBeans list that the network response refills.
            indexgvAdapter = new IndexgvAdapter(this, funcBeans);
            informationServiceGridView.setAdapter(indexgvAdapter);
            indexgvAdapter.notifyDataSetChanged();
        }
        if (funcEntities.size() > 0)
            hideLoading();
    }

    /**
     * gridView获取数据
     */
    private void getJsonDataFunc() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug("功能区数据" + response);
                        try {
                            Gson gson = new Gson();
                            ServiceFuncJson json = gson.fromJson(response, ServiceFuncJson.class);
                            if (json.isSuccess()) {
                                // funcEntities is the cache's list from getLocalDataFunc. It is
                                // cleared and refilled in place and then saved back.
                                funcEntities.clear();
                                funcEntities.addAll(json.getData());
                                if (serviceFuncDb != null) {
                                    serviceFuncDb.setBeans(funcEntities);
                                    serviceFuncDb.saveAll();
                                }
                                funcBeans.clear();
                                for (int i = 0; i < funcEntities.size(); i++) {
                                    ServiceFuncEntity entity = funcEntities.get(i);
                                    funcBeans.add(entity);
                                }
                                indexgvAdapter.notifyDataSetChanged();

                            } else {
                                AppUtils.showToastMessage(InformationServiceActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishLoading(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(InformationServiceActivity.this);
                map.put("action", "getCommonAccess");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLfunc" + strPhysicsName);
        MyApplication.getHttpQueues().cancelAll("COMMON_URLfunc" + strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获得本地储存的数据 显示ListView
     */
    private void getLocalDataInformation() {
        serviceNewsDb = new ServiceNewsDb(InformationServiceActivity.this);
        // Rebinds informationEntities to the cached list, so the network response below clears and
        // refills that same list.
        informationEntities = serviceNewsDb.getBeans();
        // A fresh adapter is needed because the field now points at a different list than the
        // adapter from initView.
        informationAdapter = new InformationAdapter(this, informationEntities, informationService_list);
        informationService_list.getRefreshableView().setAdapter(informationAdapter);
        informationAdapter.notifyDataSetChanged();
        if (informationEntities.size() > 0)
            hideLoading();
    }

    /**
     * ListView 获取数据
     */
    private void getJsonDataInformation() {
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询数据=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                            if (json.isSuccess()) {
                                informationEntities.clear();
                                informationEntities.addAll(json.getData());
                                // serviceNewsDb is set by getLocalDataInformation, which onResume
                                // calls first, so the cache is updated on every successful
                                // response.
                                if (serviceNewsDb != null) {
                                    serviceNewsDb.setBeans(informationEntities);
                                    serviceNewsDb.saveAll();
                                }

                                informationAdapter.notifyDataSetChanged();

                            } else {
                                AppUtils.showToastMessage(InformationServiceActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        informationService_list.onRefreshComplete();
                        finishLoading(true);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                informationService_list.onRefreshComplete();
                finishLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(InformationServiceActivity.this);
                map.put("action", "getCommonLayout");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Runs no work in the background; it only defers the reload until onPostExecute, which runs on
     * the UI thread.
     */
    private class GetDataTask extends
            AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            //重新加载数据
            getJsonDataInformation();
            getJsonDataFunc();
            getJsonDataViewPager();
            getHotTopic();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View view) {
        // Navigation happens only when super.click() returns true. Each entry then passes its own
        // code to gotoActivity with the other three arguments empty.
        if (super.click()) {
            switch (view.getId()) {
                case R.id.collegesInformation_IS:
                    gotoActivity("211", "", "", "");
                    break;
                case R.id.expertInformation_IS:
                    gotoActivity("212", "", "", "");
                    break;
                case R.id.circle_IS:
                    gotoActivity("620", "", "", "");
                    break;
                case R.id.lookingClassmate_IS:
                    gotoActivity("640", "", "", "");
                    break;
                case R.id.artificialInformation_IS:
                    gotoActivity("215", "", "", "");
                    break;
                default:
                    break;
            }
        }
    }






}
