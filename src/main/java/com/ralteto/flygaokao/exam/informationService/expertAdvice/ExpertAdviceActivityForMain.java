/*
 * Shows the expert-advice screen: a pull-to-refresh list of information entries under a header,
 * with an optional ad banner above them, plus a separate pop-up ad fetched once on create. Content
 * follows a cache-then-network path: onResume first renders the JSON cached under the key
 * "zhuajia", then getCommonLayout2 asks the server unless the cache is too recent. setData stores
 * a successful response back into that cache with a timestamp and the app version code. A version
 * mismatch discards the cache, and an empty result or a network error resets the timestamp to "0"
 * so the next fetch is not throttled.
 */
package com.ralteto.flygaokao.exam.informationService.expertAdvice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.db.ExamAdDb;
import com.ralteto.flygaokao.db.ExamNewsDb;
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.db.ServiceAdDb;
import com.ralteto.flygaokao.db.ServiceNewsDb;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.ServiceAdEntity;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.YuanXiaoJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.AdvertisementDialog;
import com.ralteto.flygaokao.view.NoneDataView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专家咨询
 */
public class ExpertAdviceActivityForMain extends BaseActivity {
    private ExamAdDb adCtr;
    private AutoViewLinearlayout autoViewLinearlayout;
    private InformationAdapter informationAdapter;
    private LinearLayout linearLayout;
    private DisplayMetrics metric;
    private ExamNewsDb newsDb;
    private NoneDataView no_Data;
    private ServiceAdDb serviceAdDb;
    private ServiceNewsDb serviceNewsDb;
    private PullToRefreshListView zhuanjia_list;
    /**
     * Backing list shared with informationAdapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<InformationEntity> informationEntities = new ArrayList<>();
    /**
     * True until the first onResume, so the cache read and the network fetch run once per activity
     * instance rather than on every resume.
     */
    private boolean isFirst = true;
    /**
     * Sent as physicsName in the getCommonLayout2 request and appended to that request's queue
     * tag.
     */
    private String strPhysicsName = "zhuanjia7";
    /**
     * Holds the same items as listDataAD and is what the banner view is built from.
     */
    private List<ExamAdBean> adBeans = new ArrayList<>();
    private List<ServiceAdEntity> listDataAD = new ArrayList<>();
    private JsonDbCtr ctr = new JsonDbCtr(context);
    /**
     * Raw pop-up ads from the getAD response, before filtering.
     */
    private List<ExamAdBean> TClistDataAD = new ArrayList<>();
    /**
     * Passed to AppUtils.GuolvAd with the raw list, then sent to AdvertisementDialog as the
     * "entity" extra.
     */
    List<ExamAdBean> guolvBenaAd = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.zhuanjia_layout);
        super.onCreate(savedInstanceState);
        initView();
        // The pop-up ad request starts here; the main content is loaded later from onResume.
        fechDataAd();
    }


    private void initView() {

        metric = new DisplayMetrics();
        // The screen width in pixels is kept for sizing the ad banner when it is first created.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        ActionActivity actionActivity = new ActionActivity(this, R.layout.expert_head, null);

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button skips the cache and goes straight to the network path, which
                // may still be throttled by the cached timestamp.
                startLoading();
                getCommonLayout2();
            }

        });
        zhuanjia_list = (PullToRefreshListView) findViewById(R.id.zhuanjia_list);
        // Only pull-down is enabled, so onPullDownToRefresh is the callback that fires in this
        // setup.
        zhuanjia_list.setMode(Mode.PULL_FROM_START);

        zhuanjia_list.setOnRefreshListener(onRefreshListener2_Zhuanjia);
        // 获得实际具体的listview
        ListView actualListView = zhuanjia_list.getRefreshableView();
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        actualListView.addHeaderView(actionActivity.getView());
        linearLayout = (LinearLayout)
                findViewById(R.id.zhuanjia_viewPagerLayout);
        informationAdapter = new InformationAdapter(this,
                informationEntities, zhuanjia_list);
        actualListView.setAdapter(informationAdapter);

    }

    private void fechDataAd() {
        String strURL = AppUtils.getURL(context);
        Response.Listener<String> listener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("专家弹窗" + response);
                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    if (json.isSuccess()) {
                        // The previous result is cleared first so repeated responses do not pile
                        // up duplicate ads.
                        TClistDataAD.clear();
                        TClistDataAD.addAll(json.getData());
                        List<ExamAdBean> list = AppUtils.GuolvAd(guolvBenaAd, TClistDataAD, ExpertAdviceActivityForMain.this);
                        // The dialog opens only when the filter returns at least one ad; an empty
                        // filtered list shows nothing.
                        if (list.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("entity", (Serializable) guolvBenaAd);
                            intent.setClass(ExpertAdviceActivityForMain.this, AdvertisementDialog.class);
                            startActivity(intent);
                        }
                    }
                    // The server message is shown whether or not the call succeeded; a parse
                    // failure skips it and only logs the exception.
                    AppUtils.showToastMessage(ExpertAdviceActivityForMain.this, json.getMessage());
                } catch (Exception e) {
                    LogUtils.logDebug("错误日志" + e.toString());
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST,
                strURL, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExpertAdviceActivityForMain.this);
                map.put("action", "getAD");
                map.put("physicsName", AppConfig.zhuanjiaTC);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        request.setTag(AppConfig.zhuanjiaTC);
        // Any earlier pop-up ad request with the same tag is cancelled, so at most one is queued
        // at a time.
        MyApplication.getHttpQueues().cancelAll(AppConfig.zhuanjiaTC);
        MyApplication.getHttpQueues().add(request);
    }


    private void getLocalCommonLayout2() {
        JsonBean bean = new JsonBean();
        bean = ctr.getBeanWithKey("zhuajia");
        String strJson = bean.getJson();
        int nowVersionCode = 0;
        int oldVersionCode = 0;
        try {
            nowVersionCode = AppUtils.getVersionCode(context);
            oldVersionCode = Integer.parseInt(bean.getVersion());
        } catch (Exception e) {
        }
        // A cache written by another app version, or with a missing or unparsable version (left at
        // 0), is dropped and a loading state is shown instead of rendering it.
        if (nowVersionCode != oldVersionCode || oldVersionCode == 0) {
            dialogCount = 1;
            startLoading();
            ctr.deleteBeanWithKey("zhuajia");
        } else {
            // With a matching version but no stored JSON there is nothing to render, so only the
            // loading state is shown.
            if (strJson.length() == 0) {
                dialogCount = 1;
                startLoading();
            } else {
                Gson gson = new Gson();
                YuanXiaoJson json = gson.fromJson(strJson, YuanXiaoJson.class);
                if (json.isSuccess()) {
                    // The banner is rebuilt only when the cache holds ads; otherwise any banner
                    // already in linearLayout stays.
                    if (json.getAdData().size() > 0) {
                        listDataAD.clear();
                        listDataAD.addAll(json.getAdData());
                        adBeans.clear();
                        for (int i = 0; i < listDataAD.size(); i++) {
                            ExamAdBean adEntity = listDataAD.get(i);
                            adBeans.add(adEntity);
                        }
                        // The banner view is created once and re-initialized afterwards, so
                        // linearLayout never gets a second instance.
                        if (autoViewLinearlayout == null) {
                            autoViewLinearlayout = new AutoViewLinearlayout(
                                    context, metric.widthPixels, this, adBeans);
                        } else {
                            autoViewLinearlayout.initialize(adBeans);
                        }
                        // Existing children are removed first, so re-adding the same banner view
                        // does not fail because it already has a parent.
                        linearLayout.removeAllViews();
                        linearLayout.addView(autoViewLinearlayout);
                    }
                    informationEntities.clear();
                    informationEntities.addAll(json.getData());
                    informationAdapter.notifyDataSetChanged();
                }
                boolean isHaveData = true;

                // The empty-data view is shown only when both ads and information entries are
                // empty.
                if (listDataAD.size() < 1
                        && informationEntities.size() < 1) {
                    isHaveData = false;
                }
                isHaveData(isHaveData);
            }
        }
    }

    private void getCommonLayout2() {
        final JsonBean bean = ctr.getBeanWithKey("zhuajia");
        int nowVersionCode = 0;
        int oldVersionCode = 0;
        try {
            nowVersionCode = AppUtils.getVersionCode(context);
            oldVersionCode = Integer.parseInt(bean.getVersion());
        } catch (Exception e) {
        }
        // On a version mismatch the timestamp is forced to "0", which makes the elapsed time below
        // large enough to skip the throttle.
        if (nowVersionCode != oldVersionCode || oldVersionCode == 0) {
            bean.setDatetime("0");
            ctr.deleteBeanWithKey("zhuajia");
        }

        long oldTime = 0;
        long currTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(bean.getDatetime())) {
            oldTime = Long.parseLong(bean.getDatetime());
        }
        // Elapsed time since the last successful fetch; with oldTime 0 this equals the current
        // epoch milliseconds, far above any cache interval, so the request is sent.
        long chaTime = currTime - oldTime;
        // A recent fetch means the cached content already on screen is current, so only the
        // spinners are stopped.
        if (chaTime < AppConfig.CACHETIME) {
            LogUtils.logDebug("距上次数据拉取间隔:" + chaTime + "，小于300000");
            finishLoading(true);
            // Ends the pull-to-refresh animation, which would otherwise keep spinning when no
            // request is made.
            zhuanjia_list.onRefreshComplete();
        } else {

            String url = AppUtils.getURL(context);

            StringRequest request = new StringRequest(Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            setData(response, true);
                            boolean isHaveData = true;

                            if (listDataAD.size() < 1
                                    && informationEntities.size() < 1) {
                                isHaveData = false;
                            }
                            isHaveData(isHaveData);
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    zhuanjia_list.onRefreshComplete();
                    finishLoading(true);
                    boolean isHaveData = true;
                    if (listDataAD.size() < 1
                            && informationEntities.size() < 1) {
                        isHaveData = false;
                    }
                    isHaveData(isHaveData);
                    boolean isToast = true;
                    // Same emptiness check as above; the result is passed to isToast inverted, so
                    // the flag is false when nothing is shown.
                    if (listDataAD.size() < 1
                            && informationEntities.size() < 1) {
                        isToast = false;
                    }
                    isToast(isToast);
                    // With nothing to show, the timestamp is reset to "0" so the next refresh or
                    // reload is not blocked by the cache interval.
                    if (listDataAD.size() < 1
                            && informationEntities.size() < 1) {
                        JsonBean bean = new JsonBean();
                        bean.setKey("zhuajia");
                        bean.setDatetime("0");
                        ctr.setBeanAndSave(bean);
                    }
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = AppUtils.getDefaultParams(context);
                    map.put("action", "getCommonLayout2");
                    map.put("physicsName", strPhysicsName);
                    AppUtils.printUrlWithParams(map, context);
                    return map;
                }
            };
            // Tag is built from strPhysicsName and used to cancel an in-flight duplicate before
            // queueing the new request.
            request.setTag("COMMON_URLInformation" + strPhysicsName);
            MyApplication.getHttpQueues().cancelAll(
                    "COMMON_URLInformation" + strPhysicsName);

            // Timeout and retry count come from AppConfig instead of Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.getHttpQueues().add(request);
        }

    }

    /**
     * Parses a getCommonLayout2 response, caches it on success, refreshes the banner and list, and
     * always ends the loading and refresh state, even when parsing throws.
     */
    private void setData(String response, boolean isNew) {
        try {
            LogUtils.logDebug("zhuajia--新版接口=" + response);
            Gson gson = new Gson();
            YuanXiaoJson json = gson.fromJson(response, YuanXiaoJson.class);
            // The server message is shown before the success check, so both success and failure
            // messages reach the user.
            AppUtils.showToastMessage(context, json.getMessage());
            if (json.isSuccess()) {
                JsonBean bean = new JsonBean();
                bean.setKey("zhuajia");
                bean.setJson(response);
                // Only a fresh network response updates the timestamp that the throttle in
                // getCommonLayout2 compares against.
                if (isNew) {
                    bean.setDatetime("" + System.currentTimeMillis());
                }
                // The app version code is stored so getLocalCommonLayout2 and getCommonLayout2 can
                // throw out a cache written by another version.
                bean.setVersion("" + AppUtils.getVersionCode(context));
                ctr.setBeanAndSave(bean);
                // listDataAD is always replaced, but the banner below is rebuilt only when the new
                // list is non-empty.
                listDataAD.clear();
                listDataAD.addAll(json.getAdData());
                if (listDataAD.size() > 0) {
                    adBeans.clear();
                    for (int i = 0; i < listDataAD.size(); i++) {
                        ExamAdBean adEntity = listDataAD.get(i);
                        adBeans.add(adEntity);
                    }
                    if (autoViewLinearlayout == null) {
                        autoViewLinearlayout = new AutoViewLinearlayout(
                                context, metric.widthPixels, this, adBeans);
                    } else {
                        autoViewLinearlayout.initialize(adBeans);
                    }
                    linearLayout.removeAllViews();
                    linearLayout.addView(autoViewLinearlayout);
                }
                informationEntities.clear();
                informationEntities.addAll(json.getData());
                informationAdapter.notifyDataSetChanged();
            } else {
                // A non-success response leaves the lists as they were and passes the code to
                // handleJsonCode.
                handleJsonCode(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishLoading(true);
        zhuanjia_list.onRefreshComplete();
        // Example: a successful response with no ads and no entries still gets cached with a
        // timestamp, and this block then resets that timestamp to "0" so the next request goes
        // out.
        if (listDataAD.size() < 1
                && informationEntities.size() < 1) {
            JsonBean bean = new JsonBean();
            bean.setKey("zhuajia");
            bean.setDatetime("0");
            ctr.setBeanAndSave(bean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "专家咨询");
        // A failure while rendering the cache deletes it, and the network fetch still follows.
        if (isFirst) {
            try {
                getLocalCommonLayout2();
            } catch (Exception e) {
                ctr.deleteBeanWithKey("zhuajia");
            }
            getCommonLayout2();
            isFirst = false;
        } else if (successCount > 0) {
            hideLoading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "专家咨询");
    }

    /**
     * The background step does no work and returns an empty array; it only defers getCommonLayout2
     * to onPostExecute on the main thread, after the refresh callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            getCommonLayout2();
        }
    }

    /**
     * Both directions start the same fetch, which is still subject to the cache-interval throttle.
     */
    private OnRefreshListener2<ListView> onRefreshListener2_Zhuanjia = new OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            new GetDataTask().execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            new GetDataTask().execute();
        }
    };
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        pressAgainExit();
    }

    /**
     * Example: a press at t=10000 shows the hint and stores 10000, and a second press at 11200 is
     * 1200 ms later, within 1500 ms, so the activity finishes.
     */
    private void pressAgainExit() {
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
