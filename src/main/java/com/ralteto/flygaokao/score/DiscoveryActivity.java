/*
 * Screen that fills a pull-to-refresh list from one server response: an ad carousel, a single
 * banner image, a rotating notice line, a grid of function shortcuts and a news list, plus an ad
 * popup fetched by a separate request. On its first resume it draws from the response cached in
 * JsonDbCtr under the key "jingxuan". It then asks the server for a fresh copy unless that cache
 * was written by the same app version code and less than AppConfig.CACHETIME ago.
 * getLocalCommonLayout2 and setData fill the same backing lists and adapters, and isHaveData is
 * told whether any of the four lists holds data. A background thread posts a message every five
 * seconds to the handler, which advances the notice; onDestroy interrupts the thread and empties
 * the handler's queue.
 */
package com.ralteto.flygaokao.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.exam.adapter.IndexgvAdapter;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.json.DiscoveryJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.study.entity.DiscoveryAdEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryFuncEntity;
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
 * Description:精选Activity
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Screen size read once in initView; its widthPixels sizes the carousel and sets the banner
     * height.
     */
    private DisplayMetrics metric;
    private LinearLayout linearLayout;
    private ImageView adImageView;
    private AutoViewLinearlayout autoViewLinearlayout;
    /**
     * Pull-to-refresh list that carries the header view holding the carousel, banner, grid and
     * notice bar, with news items below it.
     */
    private PullToRefreshListView discovery_list ;
    private InformationAdapter informationAdapter;
    private MyGridView discovery_gridView;
    private LinearLayout jingxuan_tz_layout;            //精选显示通知的layout
    private PollingInformation lv_index_notification_item;
    private LinearLayout lv_index_notification;
    private Animation animationIn, animationOut;

    private NoneDataView no_Data;

    private Context context;
    /**
     * Sent as the physicsName parameter of getCommonLayout2, and also part of that request's
     * Volley tag.
     */
    private String strPhysicsName = "jingxuan7";
    // 新闻数据
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    /**
     * Carousel items handed to AutoViewLinearlayout, copied one by one from listDataAD; the add
     * compiles only because DiscoveryAdEntity is an ExamAdBean.
     */
    private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
    /**
     * Banner ads; only element 0 is drawn or opened on tap.
     */
    private List<ExamAdBean> adBeans1 = new ArrayList<ExamAdBean>();
    private List<DiscoveryAdEntity> listDataAD = new ArrayList<DiscoveryAdEntity>();
    private List<DiscoveryAdEntity> listDataAD1 = new ArrayList<DiscoveryAdEntity>();
    private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();
    /**
     * Index of the notice being shown; the handler wraps it back to 0 after the last entry.
     */
    private int notificationIndex = 0;
    /**
     * Created once, by the first initNotification call that finds notices; it is never replaced
     * after that, so only one rotation thread exists.
     */
    private Thread notificationThread;
    /**
     * Volatile because the rotation thread reads this field on every tick while initNotification
     * may replace it on the main thread; the thread always posts to the latest handler.
     */
    private volatile Handler handler = new Handler();
    /**
     * Grid items fed to IndexgvAdapter, copied from indexgridEntity, whose DiscoveryFuncEntity
     * elements must therefore be IndexgridEntity.
     */
    private List<IndexgridEntity> funcBeans = new ArrayList<IndexgridEntity>();
    private IndexgvAdapter studyAdapter;
    // 功能模块数据
    private List<DiscoveryFuncEntity> indexgridEntity = new ArrayList<DiscoveryFuncEntity>();

    /**
     * True until the first onResume, which is the only place the cached layout is read.
     */
    private boolean isFirst = true;
    private JsonDbCtr ctr = new JsonDbCtr(context);
    /**
     * Latest popup ads from fechDataAd, filtered by AppUtils.GuolvAd into guolvBenaAd.
     */
    private List<ExamAdBean> TClistDataAD = new ArrayList<ExamAdBean>();
    List<ExamAdBean> guolvBenaAd = new ArrayList<ExamAdBean>();                    //过滤好的广告，直接跳转的
    /**
     * Builds the views before either request starts, because both response paths write into them;
     * the popup ad request goes out once per creation.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery);
        super.onCreate(savedInstanceState);
        context = this;
        // Slide-in and slide-out animations used each time the notice bar changes.
        animationIn = AnimationUtils.loadAnimation(context,R.anim.push_up_in_y);
        animationOut = AnimationUtils.loadAnimation(context,R.anim.push_up_out_y);
        initView();
        fechDataAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"发现");

        // The cache is drawn first so content appears at once, and getCommonLayout2 may then
        // replace it. Any exception from the cached path, for example a malformed stored JSON or a
        // missing entry, drops the entry, so the next read starts clean.
        if(isFirst){
            try {
                getLocalCommonLayout2();
            } catch (Exception e) {
                ctr.deleteBeanWithKey("jingxuan"); //如果本地缓存catch异常，清缓存重新加载服务器数据
            }
            getCommonLayout2();
            isFirst = false;
        } else if(successCount > 0){
            hideLoading();
        }
        // Thread.start() may be called only once per Thread. The isAlive check skips threads that
        // are already running. A started thread runs until destroy, so it is never restarted
        // here.
        if(notificationThread!=null&&!notificationThread.isAlive()){
            notificationThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "发现");
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from its sleep so run returns.
        if (notificationThread != null) {
            notificationThread.interrupt();
        }
        // Drops any tick still queued, so no message updates the notice views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        // widthPixels is needed before any response arrives, since both setData and
        // getLocalCommonLayout2 size views from it.
        metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);

        ActionActivity actionActivity = new ActionActivity(this, R.layout.discovery_head, null);
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        // The retry button on the empty view goes through getCommonLayout2, so it still obeys the
        // cache window. After a failure with all lists empty, the stored datetime is "0", and the
        // retry goes to the network.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
                getCommonLayout2();
            }
        });
        discovery_list = (PullToRefreshListView) findViewById(R.id.discovery_list);
        // Only pull-down is enabled, yet both callbacks run the same refresh.
        discovery_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        discovery_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        ListView actualListView = discovery_list.getRefreshableView();
        // The header is added before setAdapter, the order ListView needs on older Android
        // releases.
        actualListView.addHeaderView(actionActivity.getView());

        linearLayout = (LinearLayout) findViewById(R.id.discovery_viewPagerLayout);
        adImageView = (ImageView) findViewById(R.id.discovery_adImageView);
        adImageView.setOnClickListener(this);
        // The adapter is built on informationEntities, which setData and getLocalCommonLayout2
        // clear and refill before calling notifyDataSetChanged.
        informationAdapter = new InformationAdapter(this,informationEntities,discovery_list);
        actualListView.setAdapter(informationAdapter);

        // 添加功能模块
        discovery_gridView = (MyGridView) findViewById(R.id.discovery_gridView);
        studyAdapter = new IndexgvAdapter(this,funcBeans);
        discovery_gridView.setAdapter(studyAdapter);

        jingxuan_tz_layout = (LinearLayout) findViewById(R.id.jingxuan_tz_layout);
        lv_index_notification = (LinearLayout) findViewById(R.id.lv_index_notification);

    }

    /**
     * @Description:精选过滤的广告
     */
    private void fechDataAd() {
        String strURL = AppUtils.getURL(context);

        // POST to the app's base URL; the response is parsed on the main thread in this listener.
        StringRequest request = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("精选弹窗" + response);


                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    // The popup only opens after a successful parse and when GuolvAd returns a
                    // non-empty list. The extra passed is guolvBenaAd, the list given to GuolvAd
                    // as its first argument; it is an ArrayList, so the Serializable cast holds.
                    if (json.isSuccess()) {
                        TClistDataAD.clear();
                        TClistDataAD.addAll(json.getData());

                        if (AppUtils.GuolvAd(guolvBenaAd, TClistDataAD, DiscoveryActivity.this).size() > 0) {
                            //广告弹窗
                            Intent TCintent = new Intent();
                            TCintent.putExtra("entity", (Serializable) guolvBenaAd);
                            TCintent.setClass(DiscoveryActivity.this, AdvertisementDialog.class);
                            startActivity(TCintent);
                        }
                    }

                    // The server message is shown whether or not the call succeeded. A null parse
                    // result, e.g. for an empty body, throws here or above and is only logged.
                    AppUtils.showToastMessage(DiscoveryActivity.this, json.getMessage());


                } catch (Exception e) {
                    LogUtils.logDebug("错误日志" + e.toString());
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            // A network failure for the popup is ignored: no toast and no retry.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(DiscoveryActivity.this);
                params.put("action", "getAD");
                params.put("physicsName", AppConfig.jingxuanTC);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        request.setTag(AppConfig.jingxuanTC); // 设置TAG，以便于取消
        // Cancelling by the same tag before adding keeps at most one popup request in flight, so
        // two quick calls cannot open the dialog twice.
        MyApplication.getHttpQueues().cancelAll(AppConfig.jingxuanTC); // 取消上次请求
        MyApplication.getHttpQueues().add(request);

    }
    /**
     * Runs after every data load. Each call builds a new PollingInformation and a new handler
     * bound to it, but the thread is created only once.
     */
    private void initNotification() {
        // 若是消息列表不为空，则显示通知栏
        if(notificationDataList.size() >=1){
            jingxuan_tz_layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams notificationItemLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
            lv_index_notification_item = new PollingInformation(context, notificationDataList);
            lv_index_notification_item.setLayoutParams(notificationItemLp);

            if (notificationThread == null) {
                // 每5秒轮换一条通知
                notificationThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The loop ends when the thread is interrupted, which happens at destroy.
                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Message code 1 is the only one the handler acts on.
                            handler.sendEmptyMessage(1);

                        }
                    }

                });
            }

            // Created on the main thread, so handleMessage runs there and may touch views.
            // Replacing the field points the thread's later ticks at this handler and this
            // PollingInformation.
            handler = new Handler(){

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 1){
                        // Advances with wraparound: with 3 notices the index goes 0, 1, 2, 0. An
                        // index left over from a longer list, say 4 with 2 notices, also resets to
                        // 0.
                        notificationIndex = (notificationIndex >= notificationDataList.size()-1) ? 0 : notificationIndex +1;
                        lv_index_notification_item.initNtification(notificationIndex);
                        // The item view is removed before being added again, because a View can
                        // have only one parent.
                        lv_index_notification.removeAllViews();
                        lv_index_notification.startAnimation(animationOut);
                        lv_index_notification.setVisibility(View.VISIBLE);
                        lv_index_notification.addView(lv_index_notification_item);
                        lv_index_notification.startAnimation(animationIn);
                    }
                }

            };

            // Shows the current notice at once instead of waiting five seconds for the first tick.
            lv_index_notification_item.initNtification(notificationIndex);
            lv_index_notification.removeAllViews();
            lv_index_notification.startAnimation(animationOut);
            lv_index_notification.setVisibility(View.VISIBLE);
            lv_index_notification.addView(lv_index_notification_item);
            lv_index_notification.startAnimation(animationIn);
        }

    }
    private void getLocalCommonLayout2(){
        JsonBean bean = new JsonBean();
        // A null result here throws a NullPointerException on the next line, which onResume
        // catches by deleting the entry.
        bean = ctr.getBeanWithKey("jingxuan");
        String strJson = bean.getJson();
        //App数据更新，清缓存
        int nowVsersion = 0;
        int oldnowVersion = 0;
        // Any failure in the try leaves oldnowVersion at 0. So a missing or unparsable stored
        // version sends the code into the else branch, the same as a version mismatch.
        try {
            nowVsersion = AppUtils.getVersionCode(context);
            oldnowVersion = Integer.parseInt(bean.getVersion());
        } catch (Exception e) {
        }
        // The cache is used only when it came from this exact version code: stored "12" with app
        // version 12 is drawn, while stored "12" with app version 13 is deleted.
        if (nowVsersion == oldnowVersion && oldnowVersion != 0) {

            // An empty cached body, such as the datetime-only entry saved after an empty or failed
            // load, draws nothing and only starts the loading indicator.
            if (strJson.length() == 0) {
                dialogCount = 1;
                startLoading();
            } else {
                Gson gson = new Gson();
                DiscoveryJson json = gson.fromJson(strJson, DiscoveryJson.class);
                // The draw steps mirror setData's success branch but leave the cache untouched.
                // When the cached success flag is false, nothing is redrawn.
                if (json.isSuccess()) {
                    listDataAD.clear();
                    listDataAD.addAll(json.getAdData());

                    adBeans.clear();
                    for (int i = 0; i < listDataAD.size(); i++) {
                        adBeans.add(listDataAD.get(i));
                    }
                    // The carousel view is built once and reinitialized on later loads, so it
                    // keeps its instance across refreshes.
                    if (autoViewLinearlayout == null) {
                        autoViewLinearlayout = new AutoViewLinearlayout(context,
                                metric.widthPixels, this, adBeans);
                    }else{   //切换页面不重新创建
                        autoViewLinearlayout.initialize(adBeans);
                    }
                    linearLayout.removeAllViews();
                    linearLayout.addView(autoViewLinearlayout);

                    listDataAD1.clear();
                    listDataAD1.addAll(json.getAdBannerData());
                    if(listDataAD1.size()>0){
                        // Banner height is 26% of screen width, truncated: a 1080 px wide screen
                        // gives (int) 280.8 = 280 px.
                        adImageView.getLayoutParams().height = (int) ((metric.widthPixels)*0.26);
                        String img = listDataAD1.get(0).getAdImage();
                        if (!TextUtils.isEmpty(img)) {
                            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(img,context), adImageView, AppUtils.getImageLoaderOptions());
                        }else{
                            // A banner entry with no image URL shows the bundled placeholder
                            // instead of leaving the previous image.
                            adImageView.setImageResource(R.drawable.jz2);
                        }
                    }

                    notificationDataList.clear();
                    notificationDataList.addAll(json.getTopicData());
                    // 添加消息通知
                    initNotification();
                    // The thread is started only if it is not already running, since Thread.start
                    // may be called only once.
                    if(notificationThread!=null&&!notificationThread.isAlive()){
                        notificationThread.start();
                    }
                    //功能模块
                    indexgridEntity.clear();
                    indexgridEntity.addAll(json.getAccessData());
                    funcBeans.clear();
                    for (int i = 0; i < indexgridEntity.size(); i++) {
                        funcBeans.add(indexgridEntity.get(i));
                    }
                    studyAdapter.notifyDataSetChanged();

                    informationEntities.clear();
                    informationEntities.addAll(json.getData());
                    informationAdapter.notifyDataSetChanged();

                }

                //轮播图，通知，功能，推荐
                isHaveData(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                        || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);
            }
        } else {
            // Stale or unversioned cache: show loading and drop the entry, so getCommonLayout2,
            // which runs right after, fetches from the server.
            dialogCount = 1;
            startLoading();
            ctr.deleteBeanWithKey("jingxuan"); //用最新的数据替换旧数据
        }
    }

    private void getCommonLayout2() {
        JsonBean bean = new JsonBean();
        bean = ctr.getBeanWithKey("jingxuan");
        //App数据更新，清缓存
        int nowVsersion = 0;
        int oldnowVersion = 0;
        try {
            nowVsersion = AppUtils.getVersionCode(context);
            oldnowVersion = Integer.parseInt(bean.getVersion());
        }catch (Exception e){
        }

        // On a version change, or an unreadable stored version, the in-memory datetime is reset to
        // "0" as well as deleting the row, which forces the network branch below.
        if(nowVsersion!= oldnowVersion ||oldnowVersion == 0){
            bean.setDatetime("0");
            ctr.deleteBeanWithKey("jingxuan");
        }
        long dTime = 0;
        long nTime = System.currentTimeMillis();
        // A non-numeric stored datetime makes Long.parseLong throw here, and nothing in this
        // method catches it.
        if (!TextUtils.isEmpty(bean.getDatetime())) {
            dTime = Long.parseLong(bean.getDatetime());
        }
        long chaTime = nTime - dTime;
        // The window is CACHETIME, 300000 ms. A datetime of "0" or an empty one leaves dTime at
        // 0, so chaTime is the current epoch time, far above the window, and the request is always
        // sent.
        if (chaTime < AppConfig.CACHETIME) { //请求间隔时间5分钟
            LogUtils.logDebug("距上次数据拉取间隔:" + chaTime + "，小于"+ AppConfig.CACHETIME);
            // Inside the window, the call only ends the loading state and the pull spinner, so a
            // pull-to-refresh within it shows no new data.
            finishLoading(true);
            discovery_list.onRefreshComplete();

        }else{
            final String strURL = AppUtils.getURL(context);
            final StringRequest request = new StringRequest(Request.Method.POST,strURL , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setData(response, true);
                    isHaveData(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                            || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // The failure path stops the spinner and reports emptiness; whatever lists are
                    // already on screen stay as they were.
                    discovery_list.onRefreshComplete();
                    finishLoading(true);
                    isHaveData(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                            || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);
                    isToast(listDataAD.size() >= 1 || notificationDataList.size() >= 1
                            || indexgridEntity.size() >= 1 || informationEntities.size() >= 1);
                    // When nothing at all is on screen, a datetime of "0" is saved, so the cache
                    // window cannot block the next attempt.
                    if(listDataAD.size() < 1 && notificationDataList.size() < 1
                            && indexgridEntity.size() < 1 && informationEntities.size() < 1) {
                        JsonBean b = new JsonBean();
                        b.setKey("jingxuan");
                        b.setDatetime("0");
                        ctr.setBeanAndSave(b);
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String>  params = AppUtils.getDefaultParams(context);
                    params.put("action", "getCommonLayout2");
                    params.put("physicsName", strPhysicsName);
                    AppUtils.printUrlWithParams(params, context);
                    return params;
                }
            };
            // Tag plus cancelAll means a new refresh drops any earlier unfinished one, so only the
            // newest response reaches setData.
            request.setTag("COMMON_URLInformation" + strPhysicsName);
            MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation"+ strPhysicsName);
            // Timeout and retry count come from AppConfig; with Volley's DefaultRetryPolicy, a
            // backoff multiplier of 1.0 grows the timeout by its current value on each retry.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
            MyApplication.getHttpQueues().add(request);
        }

    }

    /**
     * Parses a getCommonLayout2 response, caches it on success, and redraws every section. isNew
     * controls whether the save time is stamped; the only caller passes true.
     */
    private void setData(String response, boolean isNew) {
        try {
            LogUtils.logDebug("jingxuan--新版接口="+response);
            Gson gson = new Gson();
            DiscoveryJson json = gson.fromJson(response, DiscoveryJson.class);
            // The server message is toasted before the success check, so it shows on both success
            // and failure.
            AppUtils.showToastMessage(context, json.getMessage());
            if (json.isSuccess()) {
                JsonBean bean = new JsonBean();
                bean.setKey("jingxuan");
                // The raw response is stored, not the parsed object, so getLocalCommonLayout2 can
                // parse it again next launch. The version code is saved so a later app version
                // discards it.
                bean.setJson(response);
                if(isNew){
                    bean.setDatetime(System.currentTimeMillis() + "");
                }
                bean.setVersion(""+ AppUtils.getVersionCode(context));
                // The save happens before any view is drawn, so an exception thrown while drawing
                // still leaves the fresh response cached.
                ctr.setBeanAndSave(bean);
                listDataAD.clear();
                listDataAD.addAll(json.getAdData());

                adBeans.clear();
                for (int i = 0; i < listDataAD.size(); i++) {
                    adBeans.add(listDataAD.get(i));
                }
                if (autoViewLinearlayout == null) {
                    autoViewLinearlayout = new AutoViewLinearlayout(context,
                            metric.widthPixels, this, adBeans);
                }else{   //切换页面不重新创建
                    autoViewLinearlayout.initialize(adBeans);
                }
                linearLayout.removeAllViews();
                linearLayout.addView(autoViewLinearlayout);

                listDataAD1.clear();
                listDataAD1.addAll(json.getAdBannerData());
                if(listDataAD1.size()>0){
                    adImageView.getLayoutParams().height = (int) ((metric.widthPixels)*0.26);
                    String img = listDataAD1.get(0).getAdImage();
                    if (!TextUtils.isEmpty(img)) {
                        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(img,context), adImageView,AppUtils.getImageLoaderOptions());
                    }else{
                        adImageView.setImageResource(R.drawable.jz2);
                    }
                }

                notificationDataList.clear();
                notificationDataList.addAll(json.getTopicData());
                // 添加消息通知
                initNotification();
                if(notificationThread!=null&&!notificationThread.isAlive()){
                    notificationThread.start();
                }
                //功能模块
                indexgridEntity.clear();
                indexgridEntity.addAll(json.getAccessData());
                funcBeans.clear();
                for (int i = 0; i < indexgridEntity.size(); i++) {
                    funcBeans.add(indexgridEntity.get(i));
                }
                studyAdapter.notifyDataSetChanged();

                informationEntities.clear();
                informationEntities.addAll(json.getData());
                informationAdapter.notifyDataSetChanged();
            } else {
                // Failure codes go to BaseActivity's handleJsonCode, and the lists keep their
                // previous contents.
                handleJsonCode(json);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // These run after success, failure and parse exceptions alike, so the loading state and
        // spinner always end.
        finishLoading(true);
        discovery_list.onRefreshComplete();
        // Same guard as the error listener: an all-empty result saves datetime "0", so the next
        // call fetches again.
        if(listDataAD.size() < 1 && notificationDataList.size() < 1
                && indexgridEntity.size() < 1 && informationEntities.size() < 1) {
            JsonBean b = new JsonBean();
            b.setKey("jingxuan");
            b.setDatetime("0");
            ctr.setBeanAndSave(b);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click() acts as a gate; when it returns false the tap is dropped.
        if(!click()) return;
        switch (v.getId()){
            case R.id.discovery_adImageView:
                // Only the first banner entry can be opened, and its module, title, parameter and
                // extend fields go to gotoActivity.
                if(listDataAD1.size()>=1){
                    gotoActivity(listDataAD1.get(0).getAppModule(),
                            listDataAD1.get(0).getLinkTitle(),
                            listDataAD1.get(0).getAppParameter(),
                            listDataAD1.get(0).getAppExtend());
                }
                break;
            default:break;
        }
    }
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        pressAgainExit();
    }
    /**
     * Two back presses within 1500 ms close the screen. A press at 10000 ms shows the toast; one
     * at 11000 ms is 1000 ms later and finishes. Because exitTime starts at 0, the first press
     * always shows the toast.
     */
    private void pressAgainExit(){
        if((System.currentTimeMillis() - exitTime) > 1500){
            ToastMessage.getInstance().showToast(this,"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    /**
     * Does no background work; it only defers getCommonLayout2 to onPostExecute, which runs on the
     * main thread after the pull gesture's callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[]{};
        }

        @Override
        protected void onPostExecute(String[] result) {
            getCommonLayout2();
            super.onPostExecute(result);

        }
    }
}
