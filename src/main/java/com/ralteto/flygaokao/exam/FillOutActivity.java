/*
 * Shows a paged document list and opens each item in a web view. onCreate reads title, content and
 * a param string from the intent extras, queues the first fetch, and then builds the list.
 * Pull-down reloads page 1 and pull-up appends the next page, both through fechData, which sends
 * the action, the page number and whatever AppUtils.addParams adds from param. onDestroy cancels
 * any request still pending under the same tag.
 */
package com.ralteto.flygaokao.exam;

import com.ralteto.flygaokao.AppConfig;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.FillOutAdapter;
import com.ralteto.flygaokao.exam.entity.FilloutEntity;
import com.ralteto.flygaokao.json.FilloutJson;
import com.ralteto.flygaokao.webview.NewsWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FillOutActivity extends BaseActivity {

    private FillOutAdapter adapter;
    private String title = "";
    private String content = "";
    /**
     * Extra request parameters from the intent's "param" extra, merged into every list request by
     * AppUtils.addParams.
     */
    private String param = "";
    //*********************************ui属性声明***************
    private PullToRefreshListView mPullRefreshListView;
    //**********************************提交数据与接受数据声明**********************
    private String getList = "getDocumentList";
    /**
     * Last page returned successfully; fechData advances it only on success.
     */
    private int pageIndex = 1;
    private List<FilloutEntity> entities = new ArrayList<FilloutEntity>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filloutlayout);
        Bundle bundle = this.getIntent().getExtras();
        bundle.getInt("id");
        title = bundle.getString("COMMTITLE");
        content = bundle.getString("COMMCONTENT");
        param = bundle.getString("param");
        // The reply callbacks use adapter and mPullRefreshListView, which initView assigns right
        // after this call; Volley reports results later, not from inside add.
        fechData(false);

        initView();
    }

    /**
     * @param isMore
     */
    public void fechData(final boolean isMore) {
        String urlStr = AppUtils.getURL(context);
        // After pages 1 and 2 have loaded, pageIndex is 2, so a pull-up sends 3 and a pull-down
        // sends 1; a successful pull-down resets pageIndex to 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlStr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            FilloutJson json = gson.fromJson(response, FilloutJson.class);
                            // An unsuccessful reply leaves the rows and pageIndex unchanged and
                            // tells the user nothing.
                            if (json.isSuccess()) {
                                pageIndex = requestPage;
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success, server failure and parse errors alike, so the pull
                        // indicator always stops.
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPullRefreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(FillOutActivity.this);
                map.put("action", getList);
                map.put("pageIndex", requestPage + "");
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                LogUtils.logDebug(title + "测试高考资讯参数");
                return map;
            }
        };
        stringRequest.setTag(getList);
        // Each attempt waits AppConfig.REQUEST_TIMEOUT. The backoff multiplier of 1.0 keeps that
        // timeout the same on every one of Volley's default retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        MyApplication.getHttpQueues().cancelAll(getList);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending list request so that its listeners do not run after the screen has
        // been destroyed.
        MyApplication.getHttpQueues().cancelAll(getList);
    }

    /**
     *
     *      名称   ：initView
     *
     *      描述   ：初始化View
     *
     */

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.Fillout_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 对下拉刷新和上拉加载事件进行监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the entities indexes, so position 1 opens
                // entities.get(0).
                FilloutEntity entity =entities.get( position-1);
                Intent intent = new Intent();
                intent.setClass(FillOutActivity.this, NewsWebView.class);
                intent.putExtra("titleName", entity.getTitle()); //网站名称
                // The web view receives the entity's item ID under "content" and its param under
                // "url".
                intent.putExtra("content", entity.getItemID());
                intent.putExtra("url", entity.getParam());
                startActivity(intent);
            }
        });
        // The adapter shares entities by reference, so fechData's clear, addAll and
        // notifyDataSetChanged update what is shown.
        adapter = new FillOutAdapter(this, entities);
        mPullRefreshListView.setAdapter(adapter);
    }


    /**
     * 下拉刷新和上拉加载时获取数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {

            // No background work is done here. onPostExecute runs on the main thread and only
            // chooses between reloading page 1 and loading the next page.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                fechData(false);
            } else {
                fechData(true);
            }
            super.onPostExecute(result);
        }
    }


}
