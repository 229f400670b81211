/*
 * Shows one coupon list, embedded as a page of MyCouponActivity, and fetches it page by page from
 * the app's server with Volley, parsing the replies with Gson. The coupon type comes from the
 * "microMSG" extra and is sent with each request. The host calls fechData(false) when the tab is
 * shown; pull-down and the no-data reload button refetch page 1, and pull-up fetches the next
 * page. Results collect in entities, which a lazily built adapter displays, while pageIndex
 * records the last page that loaded successfully.
 */
package com.ralteto.flygaokao.my;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.ralteto.flygaokao.my.Adapter.MyCouponAdapter;
import com.ralteto.flygaokao.my.Entity.MycouponEntity;
import com.ralteto.flygaokao.my.json.MycouponJson;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCouponContentActivity extends BaseActivity {
    /**
     * Last page loaded successfully. It advances only in the success branch, so a failed load-more
     * asks for the same page again.
     */
    private int pageIndex = 1;
    private PullToRefreshListView mPullRefreshListView;
    ListView actualListView ;
    MyCouponAdapter adapter;
    private String  getList = "getCouponList";
    /**
     * Sent as "type" with each request. It stays empty until onCreate reads the extra, which
     * happens after initView.
     */
    private String typeid = "";

    /**
     * This same list is handed to the adapter, so clearing or adding here and then calling
     * notifyDataSetChanged is how the visible list changes.
     */
    private List<MycouponEntity>  entities = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_mycouponcontent);
        initView();

        typeid = getIntent().getExtras().getString("microMSG");
    }

    private void initView(){
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.MycounponcontentShow);
        // BOTH turns on pull-down refresh and pull-up load-more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetDataTask(true).execute();
            }

        });
        actualListView = mPullRefreshListView.getRefreshableView();

        no_Data  =  (NoneDataView)findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GetDataTask(false).execute();
            }
        });
    }

    /**
     * The background step does no work. The task only defers the fetch to onPostExecute on the
     * main thread, after the pull gesture's callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            super();
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {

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

    public void fechData(final boolean isMore){
        // Every fetch shows the loading state; each response or error path hides it again.
        startLoading();
        String strURL = AppUtils.getURL(context);
        // Example: after pages 1 and 2 have loaded, pageIndex is 2, so load-more asks for page 3
        // and a refresh asks for page 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            LogUtils.logDebug(response);

                            Gson gson = new Gson();

                            MycouponJson json = gson.fromJson(response, MycouponJson.class);
                            if (json.isSuccess()){
                                pageIndex = requestPage;
                                if (!isMore) {
                                    // A refresh replaces the list; a load-more appends to it.
                                    entities.clear();
                                }
                                entities.addAll(json.getData());

                                // The list is made visible, and the adapter created, only once
                                // there is at least one coupon.
                                if (entities.size() > 0){
                                    mPullRefreshListView.setVisibility(View.VISIBLE);

                                    // The adapter is built once over the whole list and
                                    // refreshed after each successful load.
                                    if (adapter == null) {
                                        adapter = new MyCouponAdapter(MyCouponContentActivity.this,entities,typeid);
                                        actualListView.setAdapter(adapter);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                handleJsonCode(json);
                            }

                            // The server's message is toasted in both the success and the failure
                            // case.
                            AppUtils.showToastMessage(MyCouponContentActivity.this,json.getMessage());
                        }catch (Exception e){
                            // A parse failure or a null reply lands here. The list keeps its
                            // earlier contents, and the cleanup below still runs.
                            e.printStackTrace();
                        }
                        mPullRefreshListView.onRefreshComplete();
                        hideLoading();
                        // Switches the empty-state display according to whether any coupons remain
                        // after this response.
                        isHaveData(entities.size()  > 0  ? true : false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error path passes whether entries already exist, then runs the same
                        // cleanup as a response.
                        isToast(entities.size()  > 0  ? true : false);
                        mPullRefreshListView.onRefreshComplete();
                        hideLoading();
                        isHaveData(entities.size() > 0   ? true : false);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = AppUtils.getDefaultParams(MyCouponContentActivity.this);

                map.put("action", getList);
                // The page number is fixed when the request is built: a refresh restarts
                // at 1, a load-more takes the page after the last one loaded.
                map.put("pageIndex",requestPage+"");
                map.put("type",typeid);

                AppUtils.printUrlWithParams(map, context);

                return  map;
            }
        };

        // Each coupon page tags its requests with itself, so a new fetch cancels only this page's
        // pending request. Timeout 30 s, one retry, backoff multiplier 1.
        stringRequest.setTag(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConfig.REQUEST_TIMEOUT,
                AppConfig.REQUEST_RETRIES, 1));
        // Cancelling before adding means a refresh started while a load-more is pending drops the
        // older request, so its reply cannot append to the fresh list.
        MyApplication.getHttpQueues().cancelAll(this);
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
