/*
 * Shows the university page: a list header with three shortcut buttons, an ad carousel and a
 * pull-to-refresh information list. Page data for the key "yuanxiao" goes through a local JSON
 * cache: on the first resume the cached response is shown if it was saved by the same app version,
 * and getCommonLayout2 then fetches from the server unless the last fetch is younger than
 * AppConfig.CACHETIME. setData parses a response, saves it with its time and app version, and
 * fills the carousel and the list. Whenever both ads and list end up empty, the stored time is
 * reset to "0" so the next call fetches again. Separately, onCreate requests popup ads and may
 * open AdvertisementDialog.
 */
package com.ralteto.flygaokao.university;

import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class UniversityActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout university_btn1;
    private LinearLayout university_btn2;
    private LinearLayout university_btn3;
    private PullToRefreshListView university_list;
    private AutoViewLinearlayout autoViewLinearlayout;
    private InformationAdapter informationAdapter;
    /**
     * Shared by reference with InformationAdapter; it is only cleared and refilled in place.
     */
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    private boolean isFirst = true;
    private ExamNewsDb newsDb;
    private ExamAdDb adCtr;
    private ServiceNewsDb serviceNewsDb;

    /**
     * Base-typed copy of listDataAD that is handed to AutoViewLinearlayout.
     */
    private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
    private List<ServiceAdEntity> listDataAD = new ArrayList<ServiceAdEntity>();// 广告

    private Context context;
    private JsonDbCtr ctr = new JsonDbCtr(context);
    private DisplayMetrics metric;
    private ServiceAdDb serviceAdDb;
    private String strPhysicsName = "yuanxiao7";
    private NoneDataView no_Data;
    private LinearLayout linearLayout;
    /**
     * Popup ads from the last successful fechDataAd response, replaced on each success.
     */
    private List<ExamAdBean> TClistDataAD = new ArrayList<ExamAdBean>();// 院校弹窗
    /**
     * Passed to AppUtils.GuolvAd together with TClistDataAD and then sent as the dialog's entity
     * extra; it is declared as List but created as ArrayList, which makes the Serializable cast
     * work.
     */
    List<ExamAdBean> guolvBenaAd = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.university_layout);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        // initView runs first because it sets metric and linearLayout, which the data paths
        // started in onResume use to build the carousel.
        fechDataAd();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            //加载本地数据成功时，不进入loading
            try {
                getLocalCommonLayout2();
            } catch (Exception e) {
                // Any exception while reading or parsing the cache drops the entry so it is not
                // read again; getCommonLayout2 still runs afterwards.
                ctr.deleteBeanWithKey("yuanxiao");
            }

            // Runs even after a cache hit; it decides by itself, from the stored time, whether a
            // request is needed.
            getCommonLayout2();
            isFirst = false;
        } else {
            // On later resumes nothing is fetched; the loading indicator is only hidden once the
            // inherited successCount is positive.
            if (successCount > 0) {
                hideLoading();
            }
        }
    }

    /**
     * 获取院校页弹窗
     **/

    private void fechDataAd() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("院校弹窗" + response);
                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    if (json.isSuccess()) {

                        // Only a successful response replaces the popup ads; the message toast
                        // below is shown either way.
                        TClistDataAD.clear();// 院校弹窗
                        TClistDataAD.addAll(json.getData());
                        // The dialog opens only when GuolvAd returns a non-empty list, and it
                        // receives guolvBenaAd, the list passed in beside the fresh ads.
                        if (AppUtils.GuolvAd(guolvBenaAd, TClistDataAD, UniversityActivity.this).size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("entity", (Serializable) guolvBenaAd);
                            intent.setClass(UniversityActivity.this, AdvertisementDialog.class);
                            startActivity(intent);
                        }


                    }

                    AppUtils.showToastMessage(UniversityActivity.this, json.getMessage());
                } catch (Exception e) {
                    LogUtils.logDebug("错误日志" + e.toString());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures for the popup are ignored, and the page works without it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(UniversityActivity.this);
                map.put("action", "getAD");
                map.put("physicsName", AppConfig.yuanxiaoTC);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // A fixed tag lets cancelAll drop an earlier popup request that is still in flight, so
        // only the latest request delivers a response.
        stringRequest.setTag(AppConfig.yuanxiaoTC);// 设置Tag
        MyApplication.getHttpQueues().cancelAll(AppConfig.yuanxiaoTC);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    private void initView() {
        // The screen width from these metrics sizes the ad carousel when it is first created.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        ActionActivity actionActivity = new ActionActivity(this, R.layout
                .activity_university_head, null);
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        // The reload button restarts loading and calls getCommonLayout2, which still returns
        // without a request while the last fetch is inside the cache window.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
                getCommonLayout2();
            }
        });

        university_list = (PullToRefreshListView) this.findViewById(R.id.university_list);
        university_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        university_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

        });
        ListView actualListView = university_list.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require.
        actualListView.addHeaderView(actionActivity.getView());

        linearLayout = (LinearLayout) findViewById(R.id.yuanxiao_viewPagerLayout);

        university_btn1 = (LinearLayout) this.findViewById(R.id.university_btn1);
        university_btn1.setOnClickListener(this);

        university_btn2 = (LinearLayout) this.findViewById(R.id.university_btn2);
        university_btn2.setOnClickListener(this);

        university_btn3 = (LinearLayout) this.findViewById(R.id.university_btn3);
        university_btn3.setOnClickListener(this);

        informationAdapter = new InformationAdapter(UniversityActivity.this, informationEntities, university_list);
        actualListView.setAdapter(informationAdapter);
    }


    /**
     * 获取本地数据
     */
    private void getLocalCommonLayout2() {


        JsonBean bean = new JsonBean();
        bean =
                ctr.getBeanWithKey("yuanxiao");
        String strJson = bean.getJson();
        // Both codes stay 0 when reading the version fails, for example when the stored version is
        // empty or not a number, and that sends the method to the else branch.
        int nowVersionCode = 0;
        int oldVersionCode = 0;
        try {
            nowVersionCode = AppUtils.getVersionCode(context);
            oldVersionCode = Integer.parseInt(bean.getVersion());
            LogUtils.logDebug("上次数据拉取版本号:" + bean.getVersion());
        } catch (Exception e) {

        }
        // The cache is used only when this app version wrote it: stored "12" with app version 12
        // is shown, while stored "11" is deleted and loading starts instead.
        if (nowVersionCode == oldVersionCode && oldVersionCode != 0) {
            // With no cached JSON there is nothing to show, so loading starts and the network
            // fetch fills the page.
            if (strJson.length() == 0) {
                dialogCount = 1;// 初始化数据时，loading 数量为 1
                startLoading();
            } else {
                Gson gson = new Gson();
                YuanXiaoJson json = gson.fromJson(strJson, YuanXiaoJson.class);
                if (json.isSuccess()) {
                    listDataAD.clear();
                    listDataAD.addAll(json.getAdData());
                    adBeans.clear();
                    // Copies each ServiceAdEntity into the ExamAdBean list the carousel takes,
                    // which compiles only because ServiceAdEntity is an ExamAdBean subtype.
                    for (int i = 0; i < listDataAD.size(); i++) {
                        adBeans.add(listDataAD.get(i));
                    }
                    // The carousel is built once and reinitialised afterwards; unlike setData,
                    // this path rebuilds it even when the ad list is empty.
                    if (autoViewLinearlayout == null) {
                        autoViewLinearlayout = new
                                AutoViewLinearlayout(UniversityActivity.this,
                                metric.widthPixels, UniversityActivity.this, adBeans);
                    } else {
                        autoViewLinearlayout.initialize(adBeans);
                    }
                    // removeAllViews detaches the carousel before it is added again, since adding
                    // a view that still has this parent would throw.
                    linearLayout.removeAllViews();
                    linearLayout.addView(autoViewLinearlayout);

                    informationEntities.clear();
                    informationEntities.addAll(json.getData());
                    informationAdapter.notifyDataSetChanged();
                }
                // The argument is false only when both the ads and the list are empty.
                isHaveData(listDataAD.size() < 1 && informationEntities.size() < 1 ? false :
                        true);

            }
        } else {
            dialogCount = 1;// 初始化数据时，loading 数量为 1
            startLoading();
            ctr.deleteBeanWithKey("yuanxiao");
        }
    }


    /**
     * 获取院校页公用接口数据
     */
    private void getCommonLayout2() {
        JsonBean bean = new JsonBean();
        bean =
                ctr.getBeanWithKey("yuanxiao");
        int nowVersionCode = 0;
        int oldVersionCode = 0;
        try {
            nowVersionCode = AppUtils.getVersionCode(context);
            oldVersionCode = Integer.parseInt(bean.getVersion());
            LogUtils.logDebug("上次数据拉取版本号:" + bean.getVersion());
        } catch (Exception e) {

        }
        if (nowVersionCode == oldVersionCode && oldVersionCode != 0) {

        } else {
            // A cache from another app version is discarded and the time set to "0", so the age
            // becomes the whole current epoch time, far above the cache window, which forces a
            // request.
            ctr.deleteBeanWithKey("yuanxiao");
            bean.setDatetime("0");
        }

        long dataTime = 0;
        long currentTime = System.currentTimeMillis();
        // An empty stored time is treated as 0, with the same effect.
        if (!TextUtils.isEmpty(bean.getDatetime())) {
            dataTime = Long.parseLong(bean.getDatetime());
        }
        long chaTime = currentTime - dataTime;
        // CACHETIME is 300000 ms, 5 minutes. Example: a fetch made 120000 ms ago is skipped, and
        // only the spinner and pull header are stopped.
        if (chaTime < AppConfig.CACHETIME) {
            LogUtils.logDebug("距上次数据拉取间隔:" + chaTime + "，小于300000");
            finishLoading(true);
            university_list.onRefreshComplete();
        } else {
            String strURL = AppUtils.getURL(context);
            StringRequest stringRequest = new StringRequest(Request.Method
                    .POST, strURL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // setData always receives isNew true here, so each successful network response
                    // stamps the cache with the current time.
                    setData(response, true);
                    isHaveData(listDataAD.size() < 1 && informationEntities.size() < 1 ? false :
                            true);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, rows already shown from the cache or an earlier fetch are kept,
                    // and only the indicators are stopped.
                    university_list.onRefreshComplete();
                    finishLoading(true);
                    isHaveData(listDataAD.size() < 1 && informationEntities.size() < 1 ? false :
                            true);
                    isToast(listDataAD.size() < 1 && informationEntities.size() < 1 ?
                            false : true);
                    // When nothing is shown at all, the stored time is reset to "0" so the next
                    // call fetches instead of waiting out the cache window.
                    if (!(listDataAD.size() < 1 && informationEntities.size() < 1)) {
                    } else {
                        JsonBean bean = new JsonBean();
                        bean.setKey("yuanxiao");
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

            stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);// 设置Tag
            MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
            // Timeout and retry count come from AppConfig, with Volley's default backoff
            // multiplier between attempts.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, DefaultRetryPolicy
                    .DEFAULT_BACKOFF_MULT));
            MyApplication.getHttpQueues().add(stringRequest);
        }

    }

    /**
     * 设置数据
     */
    private void setData(String response, boolean isNew) {

        try {
            LogUtils.logDebug("yuanxiao--新版接口=" + response);
            Gson gson = new Gson();
            YuanXiaoJson json = gson.fromJson(response, YuanXiaoJson.class);
            AppUtils.showToastMessage(UniversityActivity.this, json.getMessage());
            if (json.isSuccess()) {
                // Only a successful response is cached; its stored app version lets
                // getLocalCommonLayout2 accept it on the next start.
                JsonBean bean = new JsonBean();
                bean.setKey("yuanxiao");
                bean.setJson(response);
                // With isNew false the stored time is left unset.
                if (isNew) {
                    bean.setDatetime(System.currentTimeMillis() + "");
                }
                bean.setVersion(AppUtils.getVersionCode(context) + "");
                ctr.setBeanAndSave(bean);


                listDataAD.clear();
                listDataAD.addAll(json.getAdData());
                // The carousel is only rebuilt when ads arrived; an empty ad list leaves the
                // previous banner on screen.
                if (listDataAD.size() > 0) {
                    adBeans.clear();
                    for (int i = 0; i < listDataAD.size(); i++) {
                        adBeans.add(listDataAD.get(i));

                    }
                    if (autoViewLinearlayout == null) {
                        autoViewLinearlayout = new
                                AutoViewLinearlayout(UniversityActivity.this,
                                metric.widthPixels, UniversityActivity.this, adBeans);
                    } else {
                        autoViewLinearlayout.initialize(adBeans);

                    }
                    linearLayout.removeAllViews();
                    linearLayout.addView(autoViewLinearlayout);
                }


                // The list is replaced rather than appended, so refreshes do not duplicate rows.
                informationEntities.clear();
                informationEntities.addAll(json.getData());
                informationAdapter.notifyDataSetChanged();
            } else {
                handleJsonCode(json);
            }
        } catch (Exception e) {
            // Parse and data errors are swallowed, and the steps below still stop loading and the
            // pull header.
            e.printStackTrace();
        }
        finishLoading(true);
        university_list.onRefreshComplete();
        // This runs after the cache write, so a successful but empty response has its time reset
        // to "0" and the next call fetches again.
        if (listDataAD.size() < 1 && informationEntities.size() < 1) {
            JsonBean bean = new JsonBean();
            bean.setKey("yuanxiao");
            bean.setDatetime("0");
            ctr.setBeanAndSave(bean);
        }
    }

    /**
     * Does no background work; it only calls getCommonLayout2 on the main thread after the refresh
     * callback returns.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[]{};
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            getCommonLayout2();
        }
    }

    @Override
    public void onClick(View v) {
        if (super.click()) {
            switch (v.getId()) {
                case R.id.university_btn1:
                    // The three buttons call gotoActivity with the same arguments except the
                    // third, which is 0, 1 or 2.
                    gotoActivity("141",
                            "", "0", "");
                    break;
                case R.id.university_btn2:
                    gotoActivity("141",
                            "", "1", "");
                    break;
                case R.id.university_btn3:
                    gotoActivity("141",
                            "", "2", "");
                    break;

            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        pressAgainExit();// 再按一次退出
    }

    private void pressAgainExit() {
        // A second press within 1500 ms finishes the activity: a press at t shows the hint, one at
        // t+1000 finishes, and one at t+2000 shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            ToastMessage.getInstance().showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
