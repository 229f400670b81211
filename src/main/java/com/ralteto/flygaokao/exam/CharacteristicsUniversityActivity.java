/*
 * Shows a pull-to-refresh list of articles under a header that holds an ad carousel. Both are
 * filled by two separate POST requests to the same endpoint, which differ only in their action
 * parameter. initView builds the title bar, list, header and adapter; onResume fires both requests
 * once per instance, and each pull-down fires them again through GetDataTask. Each response
 * callback parses JSON with Gson and refills the shared lists in place. It then stops the refresh
 * indicator and calls finishLoading whether parsing worked or not.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CharacteristicsUniversityActivity extends SecondActivity {

    private CustomTitleBarBackControl customTitleBarBackControl;

    // 参考xml中的定义(!!!为下拉刷新控件)
    private PullToRefreshListView characteristicsUniversity_list;

    /**
     * Handed to the adapter in initView; getJsonDataInformation clears and refills this same list
     * object and then calls notifyDataSetChanged, rather than assigning a new list.
     */
    private InformationAdapter informationAdapter;
    private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
    /**
     * adBeans is the list passed to the carousel, copied element by element from listDataAD, which
     * receives the parsed ad data on each successful ad response.
     */
    private List<ExamAdBean> adBeans = new ArrayList<ExamAdBean>();
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>(); //轮播数据
    /**
     * Header container for the carousel; on every successful ad response the carousel is put back
     * into it as its only child.
     */
    private LinearLayout linearLayout;
    /**
     * Created on the first successful ad response and reused afterwards through initialize.
     */
    private AutoViewLinearlayout autoViewLinearlayout;
    /**
     * Filled in initView; only widthPixels is read, as the carousel width.
     */
    private DisplayMetrics metric;
    /**
     * Limits the automatic load in onResume to the first resume, so returning to this screen does
     * not refetch; later loads come only from pull-down.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.characteristicsuniversity_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
            // Set to two to match the two requests started below; each request's success and error
            // paths call finishLoading once.
            dialogCount = 2;
            startLoading();
            getJsonDataViewPager();
            getJsonDataInformation();
            isFirst = false;
        }
    }

    //下拉刷新控件
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        /**
         * Does no background work; it only moves the reload into onPostExecute, which runs on the
         * main thread, where both requests are queued.
         */
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            getJsonDataInformation();
            getJsonDataViewPager();
            super.onPostExecute(result);
        }
    }

    /**
     * 初始化
     */
    private void initView(){
        //获取设备信息
        metric = new DisplayMetrics();
        // Fills metric with the display size before any ad response needs widthPixels.
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // 初始化标题
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.characteristicsUniversity_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.CharacteristicsUniversity));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);//返回键
        //得到listview上面的view
        ActionActivity actionActivity = new ActionActivity(this, R.layout.characteristicsuniversity_head, null);

        characteristicsUniversity_list = (PullToRefreshListView)findViewById(R.id.characteristicsUniversity_list);
        // Only pulling from the top triggers a refresh, so only onPullDownToRefresh is expected to
        // fire; both callbacks start the same reload.
        characteristicsUniversity_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        characteristicsUniversity_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });

        ListView actualListView = characteristicsUniversity_list.getRefreshableView();
        // The inflated head layout becomes the list header and scrolls with the articles; it is
        // added before setAdapter below.
        actualListView.addHeaderView(actionActivity.getView());
        linearLayout = (LinearLayout) findViewById(R.id.characteristicsUniversity_viewPagerLayout);
        //实例化内容适配器
        informationAdapter = new InformationAdapter(this, informationEntities,characteristicsUniversity_list);
        //设置listView适配器
        actualListView.setAdapter(informationAdapter);

    }

    /**
     * 得到轮播数据
     */
    private void getJsonDataViewPager() {
        // 定义URL
        String strURL = "http://api.app.example/action/common.ashx";

        // 请求参数,使用Post方式
        // 定义请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            // Ad response: on success the parsed list replaces listDataAD and adBeans, and the
            // carousel is created or re-initialised. A response whose isSuccess is false leaves
            // the previous carousel unchanged.
            @Override
            public void onResponse(String response) {

                try {
                    LogUtils.logDebug("特色大学广告" + response);
                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    if (json.isSuccess()) {
                        listDataAD.clear();
                        listDataAD.addAll(json.getData());
                        adBeans.clear();
                        for (int i = 0;i < listDataAD.size();i++){
                            ExamAdBean adBean = listDataAD.get(i);
                            adBeans.add(adBean);
                        }
                        //创建AutoViewLinearlayout
                        if (autoViewLinearlayout == null){
                            // metric.widthPixels gives the carousel the full screen width.
                            autoViewLinearlayout = new AutoViewLinearlayout(CharacteristicsUniversityActivity.this, metric.widthPixels, CharacteristicsUniversityActivity.this,adBeans);
                        }else {
                            // 初始化广告轮播控件数据
                            autoViewLinearlayout.initialize(adBeans);
                        }

                        // 为容器添加广告轮播控件
                        linearLayout.removeAllViews();
                        // Re-adding the same carousel instance requires it to have no parent,
                        // which removeAllViews ensures; it also keeps exactly one carousel in the
                        // container.
                        linearLayout.addView(autoViewLinearlayout);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the indicator stops and the loading count drops
                // even when parsing throws. For example, Gson returns null for an empty response
                // and the isSuccess call then throws.
                characteristicsUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ad failures show no toast; only the article request reports network errors, so
                // when both requests fail the user sees a single toast.
                characteristicsUniversity_list.onRefreshComplete();
                // 关闭等待图片
                finishLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Starts from the app's default parameters and adds the ad action; the article
                // request sends the same physicsName with a different action.
                Map<String, String> params = AppUtils.getDefaultParams(CharacteristicsUniversityActivity.this);
                params.put("action", "getAD");
                params.put("physicsName", "tesedaxue");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // 设置tag
        stringRequest.setTag("COMMON_URLviewPager");
        // Cancelling by tag before adding drops a still-pending ad request from an earlier load,
        // so quick repeated pulls leave only the newest request to deliver.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * 得到数据
     */
    private void getJsonDataInformation() {
        // 定义URL
        String strURL = "http://api.app.example/action/common.ashx";

        // 请求参数,使用Post方式
        // 定义请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    LogUtils.logDebug("特色大学数据=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    // On success the list is refilled in place and the adapter notified; when
                    // isSuccess is false the old articles stay on screen.
                    if (json.isSuccess()) {
                        informationEntities.clear();
                        informationEntities.addAll(json.getData());
                        informationAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As in the ad callback, the indicator and loading count are released after the
                // try block, so a parse exception cannot leave the refresh spinning.
                characteristicsUniversity_list.onRefreshComplete();
                finishLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(CharacteristicsUniversityActivity.this, CharacteristicsUniversityActivity.this.getResources().getString(R.string.network_error_toast));
                characteristicsUniversity_list.onRefreshComplete();
                // 关闭等待图片
                finishLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CharacteristicsUniversityActivity.this);
                params.put("action", "getCommonLayout");
                params.put("physicsName", "tesedaxue");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // 设置tag
        stringRequest.setTag("COMMON_URLInformation");
        // Same cancel-then-add pattern as the ad request, under its own tag, so the two requests
        // never cancel each other.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
