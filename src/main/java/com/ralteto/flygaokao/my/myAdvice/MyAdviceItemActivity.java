/*
 * Shows one category's consultation list in a pull-to-refresh list. Pulling down reloads page 1
 * and pulling up appends the next page; the host tab screen also calls getZhuanJiaList(false)
 * directly when this page's tab is chosen. Both pull gestures go through GetDataTask, which does
 * no background work, so the request is sent from onPostExecute on the main thread. Replies are
 * stored in entities, which the ExpertAdviceAdapter shows, and pageIndex holds the last page that
 * loaded successfully.
 */
package com.ralteto.flygaokao.my.myAdvice;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.ralteto.flygaokao.exam.adapter.ExpertAdviceAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAdviceItemActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private ExpertAdviceAdapter adapter;
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    private final String ZJList = "getZhuanJiaList";
    /**
     * Category id passed in by the host screen and sent with every list request.
     */
    private String fieldID = "";
    /**
     * Last page that loaded successfully; a failed load leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myadviceitem_layout);

        Bundle bundle = getIntent().getExtras();
        bundle.getInt("id");
        fieldID = bundle.getString("fieldID");
        initView();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myAdvice_list);
        // BOTH turns on pulling down to refresh and pulling up to load more.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new GetDataTask(false).execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new GetDataTask(true).execute();
                    }
                });
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        // The adapter shares the entities list, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new ExpertAdviceAdapter(MyAdviceItemActivity.this, entities);
        actualListView.setAdapter(adapter);
    }

    /**
     * Loads one page of this category's list: false replaces the list with page 1, and true
     * appends page pageIndex + 1.
     */
    public void getZhuanJiaList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        final int page = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("院校咨询详细" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response,
                                    ExamNewsJson.class);
                            if (json.isSuccess()) {
                                pageIndex = page;
                                // A refresh clears the old rows only once a successful reply
                                // arrives, so a failed refresh keeps the current list on screen.
                                if (!isMore)
                                    entities.clear();
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the refresh spinner stops even when parsing
                        // fails or the reply is unsuccessful.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the spinner on network failure; the list stays as it was.
                mPullToRefreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(MyAdviceItemActivity.this);
                params.put("action", ZJList);
                // The page is chosen when getZhuanJiaList is called and pageIndex only changes
                // on a successful response. For example, a refresh followed by two load-mores sends 1, 2, 3.
                params.put("pageIndex", page + "");
                params.put("fieldID", fieldID);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag(ZJList);
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // The queue is shared by the whole app and the tag is the same string constant in every
        // page, so starting a load cancels any pending list request with this tag, including one
        // from another category page.
        MyApplication.getHttpQueues().cancelAll(ZJList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Runs the list request from onPostExecute on the main thread, with isMore choosing a refresh
     * or a load-more.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // There is no background work; the empty result only moves execution on to
            // onPostExecute.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getZhuanJiaList(false);
            } else {
                getZhuanJiaList(true);
            }

            super.onPostExecute(result);
        }
    }
}
