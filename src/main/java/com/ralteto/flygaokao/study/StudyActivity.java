/*
 * Builds the study screen: a pull-to-refresh news list, an ad carousel, a grid of function
 * shortcuts and a rotating hot-topic ticker. On the first onResume, ads, functions and news are
 * each read from a local database and then refreshed by a Volley POST request; hot topics come
 * only from the network. Each successful reply refills a shared list in place, writes it back to
 * its database and refreshes the matching adapter or view. The hot-topic reply builds the ticker,
 * whose background thread posts a message every five seconds to a main-thread handler. Pulling the
 * list down re-issues all four requests.
 */
package com.ralteto.flygaokao.study;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.StudyAdDb;
import com.ralteto.flygaokao.db.StudyFuncDb;
import com.ralteto.flygaokao.db.StudyNewsDb;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.NotificationJson;
import com.ralteto.flygaokao.json.StudyADJson;
import com.ralteto.flygaokao.json.StudyFuncJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.score.entity.StudyAdEntity;
import com.ralteto.flygaokao.score.entity.StudyFuncEntity;
import com.ralteto.flygaokao.study.adapter.StudyAdapter;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.PollingInformation;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyActivity extends BaseActivity {

    /**
     * Container that the ticker view is removed from and added back to on every change of item.
     */
    private LinearLayout lv_study_notification;
    private PollingInformation lv_study_notification_item;
    /**
     * Filled in initView with the display size; its widthPixels sizes the ad carousel.
     */
    private DisplayMetrics metric;//显示类

    /**
     * Loaded in onCreate and played out and then in on the notification container each time the
     * shown item changes.
     */
    private Animation animationIn, animationOut;
    /**
     * Created from the first non-empty ad list, cached or remote; later replies reuse it through
     * initialize.
     */
    private AutoViewLinearlayout autoViewLinearlayout;
    private LinearLayout linearLayout;
    private PullToRefreshListView informationService_list;
    private InformationAdapter informationAdapter;
    private MyGridView indextGridView;
    private StudyAdapter studyAdapter;

    /**
     * Sent as physicsName and appended to request tags, so repeated requests of one kind from this
     * screen share a tag.
     */
    private String strPhysicsName = "xuexi";
    /**
     * Serves both as the action parameter and as the Volley tag of the ad request.
     */
    private String GET_VideoList = "getVideoList";//轮播广告
    /**
     * After getLocalDataInformation swaps in the cached list, replies clear and refill this same
     * object rather than assigning a new one.
     */
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    /**
     * Ads handed to the carousel, rebuilt from listDataAD on each load.
     */
    private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
    private List<StudyAdEntity> listDataAD = new ArrayList<StudyAdEntity>();
    private StudyAdDb studyAdDb;//广告数据库
    /**
     * Created at most once, on the first successful hot-topic reply; null until then.
     */
    private Thread notificationThread;
    /**
     * Replaced in initNotification. The ticker thread reads this field on every send, so its
     * messages go to the newest handler.
     */
    private Handler handler = new Handler();
    private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();//通知信息
    /**
     * The main-thread handler advances this index on each tick and reads it when it redraws the
     * notification.
     */
    private int notificationIndex = 0;//通知位置

    private StudyNewsDb studyNewsDb;//新闻列表数据库
    //应用图标
    private List<IndexgridEntity> funcBeans = new ArrayList<IndexgridEntity>();//gridBean列表
    /**
     * Function entries from the database or server, mirrored one by one into funcBeans for the
     * grid.
     */
    private List<StudyFuncEntity> indexgridEntity = new ArrayList<StudyFuncEntity>();
    private StudyFuncDb studyFuncDb;//功能模块数据库
    private Context context;
    /**
     * Makes onResume run the full load only once; later resumes only hide loading and restart the
     * ticker if needed.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study);
        super.onCreate(savedInstanceState);
        context = StudyActivity.this;
        // Both animations must exist before a hot-topic reply reaches initNotification, which
        // plays them.
        animationIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in_y);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out_y);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "学习");
        if (isFirst) {
            // Each of the four network methods calls finishLoading exactly once: true after a
            // reply is handled, even if parsing threw, and false on a Volley error. This count
            // matches those calls.
            dialogCount = 4;//需要网络访问的数据量
            startLoading();
            // Volley delivers replies on the main thread, so none can run before onResume returns.
            // Cached data is therefore always shown first, and each database object is already set
            // when a reply checks it.
            getLocalDataViewPager();
            getJsonDataViewPager();
            getHotTopic();
            getLocalDataFunc();
            getJsonDataFunc();
            getLocalDataInformation();
            getJsonDataInformation();
            isFirst = false;

        } else {
            if (successCount > 0) {
                hideLoading();
            }
            // The ticker loop runs until onDestroy, so once started the thread stays alive. The
            // isAlive() check keeps start() from being called a second time, which would throw
            // IllegalThreadStateException.
            if (notificationThread != null) {
                if (!notificationThread.isAlive())
                    notificationThread.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "学习");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hot-topic request, whose reply would otherwise rebuild the ticker and
        // start its thread.
        MyApplication.getHttpQueues().cancelAll("getHotTopic" + strPhysicsName);
        if (notificationThread != null) {
            // Interrupting wakes the thread from sleep; its catch returns and the loop ends. If
            // the interrupt lands between sleeps, the loop condition sees the flag instead.
            notificationThread.interrupt();
        }
        // A null token removes every queued message and callback, including a tick already posted
        // but not yet handled.
        handler.removeCallbacksAndMessages(null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        metric = new DisplayMetrics();
        // Only widthPixels is read later, when the carousel is built.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        //设置标题
        ActionActivity action = new ActionActivity(StudyActivity.this, R.layout.study_head, null);
        informationService_list = (PullToRefreshListView) findViewById(R.id.study_list);
        // PULL_FROM_START allows only the pull-down gesture. Both callbacks start the same task
        // anyway.
        informationService_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        informationService_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();

            }
        });
        ListView actualListView = informationService_list.getRefreshableView();

        // The header is added before setAdapter, which older ListView versions require.
        actualListView.addHeaderView(action.getView());

        //轮播
        linearLayout = (LinearLayout) findViewById(R.id.study_viewPagerLayout);
        //资讯列表数据
        informationAdapter = new InformationAdapter(this, informationEntities, informationService_list);
        // Replaced in getLocalDataInformation by an adapter built over the cached list.
        actualListView.setAdapter(informationAdapter);
        //功能模块
        indextGridView = (MyGridView) findViewById(R.id.study_gridView);
        // Bound to funcBeans, which later loads clear and refill.
        studyAdapter = new StudyAdapter(this, funcBeans);
        indextGridView.setAdapter(studyAdapter);
    }

    /**
     * 初始化通知布局
     */
    private void initNotification() {
        lv_study_notification = (LinearLayout) findViewById(R.id.lv_study_notification);
        // Fills the container in both dimensions and gives the ticker view a layout weight.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 17);
        // The ticker view gets notificationDataList itself, which each successful reply refills
        // before calling this method.
        lv_study_notification_item = new PollingInformation(this, notificationDataList);
        lv_study_notification_item.setLayoutParams(l);
        // The null check keeps a single ticker thread across repeated replies; later calls only
        // rebuild the handler and the view.
        if (notificationThread == null) {
            notificationThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            // The ticker advances every 5 seconds. It only posts message 1, and
                            // the index and view work are left to the handler on the main thread.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Message 1 is the only what value the handler acts on.
                        handler.sendEmptyMessage(1);
                    }

                }
            });
        }

        // Created here on the main thread, where Volley replies arrive, so handleMessage runs
        // there and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The index wraps to 0 after the last item. With 3 items it goes 0, 1, 2,
                    // 0. An index past the end of a shorter or empty list also goes back to 0.
                    if (notificationIndex >= notificationDataList.size() - 1) {
                        notificationIndex = 0;
                    } else {
                        notificationIndex = notificationIndex + 1;
                    }
                    lv_study_notification_item.initNtification(notificationIndex);
                    lv_study_notification.removeAllViews();
                    // The out animation starts, then the in animation starts on the same view
                    // right after the new item is added.
                    lv_study_notification.startAnimation(animationOut);
                    lv_study_notification.setVisibility(View.VISIBLE);
                    lv_study_notification.addView(lv_study_notification_item);
                    lv_study_notification.startAnimation(animationIn);
                }
            }
        };

        // Shows the current item at once, without waiting five seconds. If a new reply shrank the
        // list, a stale index resets: index 4 with 3 items becomes 0.
        if (notificationIndex >= notificationDataList.size()) {
            notificationIndex = 0;
        }
        lv_study_notification_item.initNtification(notificationIndex);
        lv_study_notification.removeAllViews();
        lv_study_notification.startAnimation(animationOut);
        lv_study_notification.setVisibility(View.VISIBLE);
        lv_study_notification.addView(lv_study_notification_item);
        lv_study_notification.startAnimation(animationIn);
    }

    private void getLocalDataViewPager() {
        // The database object created here is the one the network reply later writes to.
        studyAdDb = new StudyAdDb(context);
        //广告位数据库
        listDataAD = studyAdDb.getBeans();
        adBeans.clear();
        if (listDataAD.size() > 0) {
            for (int i = 0; i < listDataAD.size(); i++) {
                ExamAdBean adBean = listDataAD.get(i);
                // Every ad gets the same module value, both here and in the network reply, before
                // it reaches the carousel.
                adBean.setAppModule("611");
                adBeans.add(adBean);
            }
            // The carousel is built only when the cache has ads; otherwise it stays null until a
            // reply brings some.
            autoViewLinearlayout = new AutoViewLinearlayout(StudyActivity.this,
                    metric.widthPixels, StudyActivity.this, adBeans);
            linearLayout.removeAllViews();
            linearLayout.addView(autoViewLinearlayout);
            // Cached ads end the loading state early, without waiting for the network.
            hideLoading();
        }
    }

    /**
     * 获取Viewpager轮播广告
     */
    private void getJsonDataViewPager() {
        String strURL = AppUtils.getURL(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询广告" + response);
                            Gson gson2 = new Gson();
                            StudyADJson jsonAD = gson2.fromJson(response, StudyADJson.class);
                            // On success the reply replaces listDataAD in place and is saved
                            // before the carousel is rebuilt.
                            if (jsonAD.isSuccess()) {

                                listDataAD.clear();
                                listDataAD.addAll(jsonAD.getData());
                                if (studyAdDb != null) {
                                    studyAdDb.setBeans(listDataAD);
                                    studyAdDb.saveAll();
                                }
                                adBeans.clear();
                                // An empty ad list from the server leaves the current carousel on
                                // screen unchanged.
                                if (listDataAD.size() > 0) {
                                    for (int i = 0; i < listDataAD.size(); i++) {
                                        ExamAdBean adBean = listDataAD.get(i);
                                        adBean.setAppModule("611");
                                        adBeans.add(adBean);
                                    }
                                    if (autoViewLinearlayout == null) {
                                        autoViewLinearlayout = new AutoViewLinearlayout(StudyActivity.this,
                                                metric.widthPixels, StudyActivity.this, adBeans);
                                    } else autoViewLinearlayout.initialize(adBeans);
                                    linearLayout.removeAllViews();
                                    linearLayout.addView(autoViewLinearlayout);
                                }
                            } else {
                                handleJsonCode(jsonAD);
                            }
                            // The server message is shown on both the success and the failure
                            // branch.
                            AppUtils.showToastMessage(StudyActivity.this, jsonAD.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ends the pull-down spinner, which GetDataTask starts by triggering this
                        // request.
                        informationService_list.onRefreshComplete();
                        finishLoading(true);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(StudyActivity.this, getResources().getString(R.string.network_error_toast));
                informationService_list.onRefreshComplete();
                finishLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(StudyActivity.this);
                params.put("action", GET_VideoList);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Tag, cancel, then add: an older ad request still in flight is dropped, so only the
        // newest reply updates the screen.
        postRequest.setTag(GET_VideoList);
        // 取消请求
        MyApplication.getHttpQueues().cancelAll(GET_VideoList);
        MyApplication.getHttpQueues().add(postRequest);

    }

    /**
     * 热门话题
     */
    private void getHotTopic() {
        String strURL = AppUtils.getURL(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询热门话题=" + response);
                            Gson gson = new Gson();
                            NotificationJson notificationJson = gson.fromJson(response, NotificationJson.class);
                            if (notificationJson.isSuccess()) {
                                notificationDataList.clear();
                                notificationDataList.addAll(notificationJson.getData());

                                // Runs on every successful reply, rebuilding the handler and view
                                // over the refilled list.
                                initNotification();
                                if (notificationThread != null) {//开始滚动
                                    // The isAlive check keeps start from being called again on a
                                    // running thread.
                                    if (!notificationThread.isAlive())
                                        notificationThread.start();
                                }
                            } else {
                                handleJsonCode(notificationJson);
                            }
                            AppUtils.showToastMessage(StudyActivity.this, notificationJson.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishLoading(true);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the ticker keeps its current list and thread.
                finishLoading(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(StudyActivity.this);
                params.put("action", "getHotTopic");
                params.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        postRequest.setTag("getHotTopic" + strPhysicsName);
        // 取消请求
        MyApplication.getHttpQueues().cancelAll("getHotTopic" + strPhysicsName);
        MyApplication.getHttpQueues().add(postRequest);
    }

    /**
     * 获取本地数据
     */
    private void getLocalDataFunc() {
        studyFuncDb = new StudyFuncDb(this);
        //从数据库中获取
        indexgridEntity = studyFuncDb.getBeans();
        if (indexgridEntity.size() > 0) {
            funcBeans.clear();
            for (int i = 0; i < indexgridEntity.size(); i++) {
                StudyFuncEntity inEntity = indexgridEntity.get(i);
                // Each StudyFuncEntity goes into a list of IndexgridEntity, so the grid adapter
                // sees them through that type.
                funcBeans.add(inEntity);
            }
            // A new adapter replaces the one made in initView, bound to the same funcBeans list.
            studyAdapter = new StudyAdapter(this, funcBeans);
            indextGridView.setAdapter(studyAdapter);
            studyAdapter.notifyDataSetChanged();
        }
        // Cached functions end the loading state early, as cached ads do.
        if (indexgridEntity.size() > 0) hideLoading();
    }

    /**
     * 功能模块
     */
    private void getJsonDataFunc() {
        String strURL = AppUtils.getURL(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug("home--function=" + response);
                        try {
                            Gson gson = new Gson();
                            StudyFuncJson indexGridJson = gson.fromJson(response, StudyFuncJson.class);
                            if (indexGridJson.isSuccess()) {
                                indexgridEntity.clear();
                                indexgridEntity.addAll(indexGridJson.getData());
                                if (studyFuncDb != null) {
                                    studyFuncDb.setBeans(indexgridEntity);
                                    studyFuncDb.saveAll();
                                }
                                funcBeans.clear();
                                for (int i = 0; i < indexgridEntity.size(); i++) {
                                    StudyFuncEntity inEntity = indexgridEntity.get(i);
                                    funcBeans.add(inEntity);
                                }
                                // funcBeans was refilled in place, so notifying the adapter made
                                // in getLocalDataFunc is enough.
                                studyAdapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(indexGridJson);
                            }
                            AppUtils.showToastMessage(StudyActivity.this, indexGridJson.getMessage());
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

                Map<String, String> params = AppUtils.getDefaultParams(StudyActivity.this);
                params.put("action", "getCommonAccess");
                params.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        postRequest.setTag("COMMON_URLfunc" + strPhysicsName);
        // 取消请求
        MyApplication.getHttpQueues().cancelAll("COMMON_URLfunc" + strPhysicsName);
        MyApplication.getHttpQueues().add(postRequest);
    }

    private void getLocalDataInformation() {
        studyNewsDb = new StudyNewsDb(this);
        //从数据库中获取
        informationEntities = studyNewsDb.getBeans();

        informationAdapter = new InformationAdapter(this, informationEntities, informationService_list);
        ListView actualListView = informationService_list.getRefreshableView();
        actualListView.setAdapter(informationAdapter);
        informationAdapter.notifyDataSetChanged();
        if (informationEntities.size() > 0) hideLoading();
    }

    /**
     * 资讯列表数据
     */
    private void getJsonDataInformation() {
        String strURL = AppUtils.getURL(context);

        StringRequest postRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询数据=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson jsonNews = gson.fromJson(response, ExamNewsJson.class);
                            if (jsonNews.isSuccess()) {
                                // Clears and refills the list object the current adapter was
                                // given, then saves it before notifying.
                                informationEntities.clear();
                                informationEntities.addAll(jsonNews.getData());
                                if (studyNewsDb != null) {
                                    studyNewsDb.setBeans(informationEntities);
                                    studyNewsDb.saveAll();
                                }
                                informationAdapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(jsonNews);
                            }
                            AppUtils.showToastMessage(StudyActivity.this, jsonNews.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Ends the pull-down spinner whether or not parsing succeeded.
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

                Map<String, String> params = AppUtils.getDefaultParams(StudyActivity.this);
                params.put("action", "getCommonLayout");
                params.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Like the other requests, tag then cancelAll, so repeated pulls keep only the newest news
        // request.
        postRequest.setTag("COMMON_URLInformation" + strPhysicsName);
        // 取消请求
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
        MyApplication.getHttpQueues().add(postRequest);
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        pressAgainExit();
    }

    private void pressAgainExit() {
        // exitTime starts at 0, so the first press always shows the hint. Example: a press at t
        // and another at t+1000 ms are 1000 ≤ 1500 apart, so the second one exits; at t+2000 the
        // hint shows again and resets the timer.
        if ((System.currentTimeMillis() - exitTime) > 1500L) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the process after finishing the activity.
            System.exit(0);
        }
    }

    /**
     * Does no background work; it only moves the reload into onPostExecute, which runs on the main
     * thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {

            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Re-issues all four requests. Their tags cancel older in-flight copies, so quick
            // repeated pulls don't stack up replies.
            getJsonDataInformation();
            getJsonDataViewPager();

            getJsonDataFunc();
            getHotTopic();

            super.onPostExecute(result);
        }
    }
}
