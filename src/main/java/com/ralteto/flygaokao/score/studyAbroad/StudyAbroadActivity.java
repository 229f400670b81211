/*
 * Shows a pull-to-refresh list of agency entries, requested with type 2, beneath an advertising
 * carousel. onCreate starts two requests together behind one progress dialog: one for the carousel
 * ads and one for page 1 of the list. Pulling down reloads both, and pulling up requests the next
 * page and appends it. Each reply or error stops the refresh indicator and hides the progress
 * dialog. Only a successful list reply moves pageIndex to the page it carried.
 */
package com.ralteto.flygaokao.score.studyAbroad;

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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DiscoveryADJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.score.adapter.StudyAbroadAdapter;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyAbroadActivity extends SecondActivity {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView studyAbroad_list;
    private StudyAbroadAdapter studyAbroadAdapter;
    private DisplayMetrics metric;
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Last page loaded successfully, starting at 1. getAgencyList advances it or resets it only
     * when a reply succeeds.
     */
    private int pageIndex = 1;
    /**
     * Ads from the last successful ad reply, handed to the carousel view.
     */
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();


    private static final String GET_AgencyList = "getAgencyList";
    //广告
    private AutoViewLinearlayout autoViewLinearlayout;
    private LinearLayout ad_viewPagerLayout;//广告



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.studyabroad_layout);
        super.onCreate(savedInstanceState);
        initView();
        // Set to 2 before the two requests below. Each of those requests calls
        // hideCustomProgressDialog once, on success or on error.
        dialogCount = 2;
        showCustomProgrssDialog("努力加载中...");
        getJsonDataViewPager();
        getAgencyList(false);
    }

    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default title. The chosen title is also
        // passed to the adapter.
        if (null == strTitle || strTitle.length() == 0) {
            strTitle = "去留学";
        }
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.studyAbroad_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        studyAbroad_list = (PullToRefreshListView) findViewById(R.id.studyAbroad_list);
        // BOTH enables pull-down, which refreshes everything, and pull-up, which loads the next
        // page, through the listener below.
        studyAbroad_list.setMode(PullToRefreshBase.Mode.BOTH);
        ActionActivity actionActivity = new ActionActivity(this, R.layout.advertising_head, null);
        studyAbroad_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = studyAbroad_list.getRefreshableView();
        studyAbroadAdapter = new StudyAbroadAdapter(this, entities, strTitle , 0);
        // The header is added before setAdapter; on older Android versions ListView throws if a
        // header is added after an adapter is set.
        actualListView.addHeaderView(actionActivity.getView());
        actualListView.setAdapter(studyAbroadAdapter);
        //广告

        ad_viewPagerLayout = (LinearLayout) findViewById(R.id.ad_viewPagerLayout);
    }


    /**
     * 轮播图广告
     */
    private void getJsonDataViewPager() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("咨询广告"+response);
                            Gson gson = new Gson();
                            DiscoveryADJson discoveryADJson = gson.fromJson(response, DiscoveryADJson.class);
                            if (discoveryADJson.isSuccess()) {
                                // The old ads are replaced, but the carousel is rebuilt only when
                                // the new list is non-empty. An empty reply leaves the earlier
                                // carousel on screen.
                                listDataAD.clear();
                                listDataAD.addAll(discoveryADJson.getData());
                                if (listDataAD.size() > 0) {
                                    autoViewLinearlayout = new AutoViewLinearlayout(StudyAbroadActivity.this, metric.widthPixels, StudyAbroadActivity.this, listDataAD);
                                    ad_viewPagerLayout.removeAllViews();
                                    ad_viewPagerLayout.addView(autoViewLinearlayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after parse failure alike, so a pull-down refresh
                        // always stops spinning.
                        studyAbroad_list.onRefreshComplete();
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(StudyAbroadActivity.this, getResources().getString(R.string.network_error_toast));
                studyAbroad_list.onRefreshComplete();
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(StudyAbroadActivity.this);
                map.put("action", "getAD");
                map.put("physicsName", "quliuxue");
                AppUtils.printUrlWithParams(map , context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLviewPager");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获取去留学列表
     * @param isMore 是否加载下一页
     */
    private void getAgencyList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Computed once per call and captured by both getParams and the listener, so both use the
        // same page. For example, with pageIndex 3, a pull-down asks for 1 and on success clears
        // the list and sets pageIndex back to 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("留学列表="+response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                            if (json.isSuccess()) {
                                pageIndex = requestPage;
                                // A first-page reply replaces the list, and any later page is
                                // appended to it.
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                studyAbroadAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        studyAbroad_list.onRefreshComplete();
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed list request shows no toast, unlike the ad request. It only stops the
                // refresh and hides the dialog.
                studyAbroad_list.onRefreshComplete();
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(StudyAbroadActivity.this);
                // pageIndex changes when a page arrives, not when the request body is built.
                // For example, after page 1, a pull-up sends 2 and a pull-down sends 1. A page
                // that fails leaves the counter unchanged; one that comes back empty advances it.
                map.put("action", GET_AgencyList);
                map.put("pageIndex", requestPage + "");
                //留学type 2
                map.put("type", "2");
                AppUtils.printUrlWithParams(map , context);
                return map;
            }
        };
        stringRequest.setTag(GET_AgencyList);
        // A new list request cancels a pending one, so a pull-up sent while a refresh is pending
        // replaces that refresh.
        MyApplication.getHttpQueues().cancelAll(GET_AgencyList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Serves only to defer the reload to onPostExecute, which runs on the main thread.
     * doInBackground does no work and returns an empty array.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            // A pull-down reloads the ads and page 1, while a pull-up requests only the next page.
            if (!isMore) {
                getJsonDataViewPager();
                getAgencyList(false);
            } else {
                getAgencyList(true);
            }
            super.onPostExecute(result);
        }
    }


}
