/*
 * Shows the user's rewards as a paged pull-to-refresh list, fetched with a Volley POST whose
 * action is getMyPrizeList. The first resume, a pull down and a tap on the empty-state layout each
 * request page 1 and replace the rows. A pull up requests the page after pageIndex and appends its
 * rows. Both the success and the error listener end the refresh animation, call finishLoading and
 * show the empty-state layout whenever no rows are held. Each request carries the same tag and
 * cancels earlier ones, so overlapping pulls do not pile up replies.
 */
package com.ralteto.flygaokao.my;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的奖励
 *
 */
public class MyRewardActivity extends SecondActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and reused for the URL, the default params and toasts.
     */
    private Context context;
    private CustomTitleBarBackControl customTitleBarBackControl;
    private FrameLayout null_layout;
    private PullToRefreshListView myReward_list;
    private IntegraSubsidiaryAdapter adapter;
    /**
     * The list handed to the adapter in init; the reply handler changes it in place and then
     * notifies the adapter, so it should stay the same list object.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    /**
     * Starts at 1. It holds the last page loaded successfully and is changed only when a reply
     * succeeds, not when Volley builds the request body.
     */
    private int pageIndex = 1;
    /**
     * Serves as both the action parameter and the Volley tag, so cancelAll in getMyReward drops
     * earlier reward requests before a new one is queued.
     */
    private final String getMyPrizeList = "getMyPrizeList";
    private boolean isFrist = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base onCreate already runs with this
        // screen's views inflated.
        setContentView(R.layout.myreward_layout);
        super.onCreate(savedInstanceState);
        context = this;
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isFrist is cleared after the first load, so later resumes keep the loaded rows.
        if (isFrist) {
            getMyReward(false);
            isFrist = false;
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // A null or empty title extra falls back to the myReward string resource.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.myReward);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myReward_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        null_layout = (FrameLayout) findViewById(R.id.null_layout);
        null_layout.setVisibility(View.GONE);
        null_layout.setOnClickListener(this);

        myReward_list = (PullToRefreshListView) findViewById(R.id.myReward_list);
        // BOTH turns on pull down for a page-1 refresh and pull up for loading the next page.
        myReward_list.setMode(PullToRefreshBase.Mode.BOTH);
        myReward_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The task's background step does nothing, so this just runs getMyReward(false)
                // from onPostExecute on the UI thread.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = myReward_list.getRefreshableView();
        // The adapter is built over entities, which stays empty until the first reply lands.
        adapter = new IntegraSubsidiaryAdapter(MyRewardActivity.this, entities);
        actualListView.setAdapter(adapter);
    }

    /**
     * 我的奖励
     */
    private void getMyReward(final boolean isMore) {
        final String strURL = AppUtils.getURL(context);
        // With pageIndex at 3, a pull up asks for page 4 and a refresh asks for page 1; since
        // pageIndex changes only on success, a failed page-4 request is asked for as page 4 again.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取我的奖励=" + response);
                            Gson gson = new Gson();
                            // Any exception while parsing or adding rows is caught below, so the
                            // refresh UI is still reset after a bad reply.
                            ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
                            // The server message is toasted whether or not the reply reports
                            // success.
                            AppUtils.showToastMessage(context, examNewsJson.getMessage());
                            if (examNewsJson.isSuccess()) {
                                // A page-1 reply replaces the rows; a load-more reply appends to
                                // them.
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(examNewsJson.getData());
                                pageIndex = requestPage;
                                adapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(examNewsJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch on every success-path reply, so the pull
                        // indicator never stays spinning.
                        myReward_list.onRefreshComplete();
                        finishLoading();
                        // Checked after this reply's rows are applied, so a successful page 1 with
                        // no data also shows the empty state.
                        if (entities.size() < 1) {
                            null_layout.setVisibility(View.VISIBLE);
                        } else {
                            null_layout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                myReward_list.onRefreshComplete();
                finishLoading();
                if (entities.size() < 1) {
                    null_layout.setVisibility(View.VISIBLE);
                } else {
                    null_layout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", getMyPrizeList);
                params.put("pageIndex", requestPage + "");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };

        // Cancelling by tag before adding means that, of several quick pulls, only the newest
        // request's listeners are called.
        stringRequest.setTag(getMyPrizeList);
        MyApplication.getHttpQueues().cancelAll(getMyPrizeList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty-state layout retries from page 1.
            case R.id.null_layout://网络无数据时调用
                getMyReward(false);
                break;
        }
    }

    /**
     * 获取数据的异步类
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Picks between a page-1 refresh and a next-page load when the task finishes.
         */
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
            if (!isMore) {
                getMyReward(false);
            } else {
                getMyReward(true);
            }
            super.onPostExecute(result);
        }
    }
}
