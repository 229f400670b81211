/*
 * Shows a paged list of the user's point records, with pull-to-refresh at both ends. The first
 * resume shows a loading state and fetches page 1. Pulling down, or tapping reload in the empty
 * view, fetches page 1 again, and pulling up fetches the page after pageIndex. Each trigger goes
 * through GetDataTask, whose onPostExecute calls getMyPointList on the UI thread. That method
 * posts a Volley request and, on a successful reply, replaces or extends entities, the list the
 * adapter shares, before notifying the adapter.
 */
package com.ralteto.flygaokao.my;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.Adapter.IntegraSubsidiaryAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的积分明细-界面
 */
public class IntegraSubsidiaryActivity extends SecondActivity {
    /**
     * Used both as the action value and as the Volley tag, so a new load cancels any earlier
     * point-list request and only the newest reply updates the list.
     */
    private final String GET_MyPointList = "getMyPointList";//我的积分明细= MyPointList

    private CustomTitleBarBackControl customTitleBarBackControl;//标题
    private PullToRefreshListView integraSubsidiary_list;//我的积分明细列表
    private IntegraSubsidiaryAdapter adapter;
    /**
     * Pages are 1-based. The value is changed after a successful response, not where the request is started.
     */
    private int pageIndex = 1;
    /**
     * Makes onResume start the load only the first time. Later resumes keep the current list.
     */
    private boolean isFrist = true;//是否第一次获取数据
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.integrasubsidiary_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFrist) {
            // The loading state is shown only for this first load. Pull refreshes rely on the
            // list's own indicator.
            dialogCount = 1;
            startLoading();
            getMyPointList(false);
            isFrist = false;
        }
    }

    /**
     * 初始化布局设置监听
     */
    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default string resource.
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.integraSubsidiary);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.integraSubsidiary_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(IntegraSubsidiaryActivity.this);
        integraSubsidiary_list = (PullToRefreshListView) this.findViewById(R.id.integraSubsidiary_list);

        // Set a listener to be invoked when the list should be refreshed.
        integraSubsidiary_list.setMode(PullToRefreshBase.Mode.BOTH);
        integraSubsidiary_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = integraSubsidiary_list.getRefreshableView();
        // The adapter holds the same entities list, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new IntegraSubsidiaryAdapter(this, entities);
        actualListView.setAdapter(adapter);
        no_Data = (NoneDataView) this.findViewById(R.id.no_Data);
        // Reloading from the empty view asks for page 1, the same as pulling down.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetDataTask(false).execute();
            }
        });
    }

    /**
     * 获取我的积分明细数据
     */
    private void getMyPointList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Computed once per call. With pageIndex 3, a pull-up asks for 4 and a pull-down for 1.
        final int requestPageIndex = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取我的积分明细=" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                            AppUtils.showToastMessage(context, json.getMessage());
                            if (json.isSuccess()) {
                                // A page-1 reply replaces the list; a later page is appended.
                                if (!isMore) {
                                    entities.clear();
                                }
                                // An empty page is still a success. pageIndex advances to this
                                // page, so the next pull-up asks for the page after it.
                                entities.addAll(json.getData());
                                pageIndex = requestPageIndex;
                                adapter.notifyDataSetChanged();
                            } else {
                                // A server-side failure leaves entities and pageIndex as they
                                // were.
                                handleJsonCode(json);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            isToast(entities.size() > 0);
                        }
                        // Every outcome ends the same way: the pull indicator stops, the loading
                        // state ends, and the empty view follows whether any entries exist.
                        integraSubsidiary_list.onRefreshComplete();
                        finishLoading();
                        isHaveData(entities.size() > 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // isToast is told whether entries already exist, as in the parse-failure path.
                isToast(entities.size() > 0);
                integraSubsidiary_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(IntegraSubsidiaryActivity.this.context);
                map.put("action", GET_MyPointList);
                // Volley reads the params when the request is sent. pageIndex advances only when
                // a response succeeds.
                map.put("pageIndex", "" + requestPageIndex);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }

        };
        stringRequest.setTag(GET_MyPointList);
        MyApplication.getHttpQueues().cancelAll(GET_MyPointList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 下拉或上拉效果
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        // Simulates a background job.
        @Override
        protected String[] doInBackground(Void... params) {
            // Nothing is done off the UI thread. The task only moves the request start to
            // onPostExecute.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getMyPointList(false);
            } else {
                getMyPointList(true);
            }

            super.onPostExecute(result);
        }
    }

}
