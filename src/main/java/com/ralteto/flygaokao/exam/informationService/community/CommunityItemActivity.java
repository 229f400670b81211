/*
 * Shows one community tag's topic list inside a CommunityActivity pager page, with pull-down
 * refresh and pull-up paging. onCreate reads the tag's title, description, image URL and request
 * param from the extras, and initView binds a CommunityAdapter to the entities list.
 * getCoterieSecondList posts a getCoterieSecondList request through the shared Volley queue. The
 * host activity calls it directly when a tab is chosen; both pull gestures reach it through
 * GetDataTask. A successful refresh replaces the list and a load-more appends to it, and pageIndex
 * moves only when a page arrives.
 */
package com.ralteto.flygaokao.exam.informationService.community;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.exam.adapter.CommunityAdapter;
import com.ralteto.flygaokao.exam.entity.CommunityInfoEntity;
import com.ralteto.flygaokao.json.CommunityInfoJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityItemActivity extends BaseActivity {

    private TextView communityName;
    private ImageView communityInfoIV;
    private TextView communityInfoText;
    private CommunityAdapter adapter;
    /**
     * Backing list for the adapter; changed only in onResponse and followed by
     * notifyDataSetChanged.
     */
    private List<CommunityInfoEntity> entities = new ArrayList<CommunityInfoEntity>();
    private String title = "";
    private String content = "";
    private String imgURL = "";
    private String param = "";
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Last page loaded successfully; starts at 1 and is advanced only in onResponse.
     */
    private int pageIndex = 1;
    private final String GET_CoterieSecondList= "getCoterieSecondList";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_item_layout);
        Bundle b = getIntent().getExtras();
        b.getInt("id");
        title = b.getString("COMMTITLE");
        content = b.getString("COMMCONTENT");
        imgURL = b.getString("COMMIMG");
        param = b.getString("param");
        initView();
    }


    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.communityItem_list);//下拉刷新控件
        // BOTH enables both pull directions, which map to the two callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            //在需要加载更多数据时调用(一般就是最后一个item显示出来时)
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        adapter = new CommunityAdapter(CommunityItemActivity.this, entities, 1);
        actualListView.setAdapter(adapter);
    }

    public void getCoterieSecondList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Refresh asks for page 1; load-more asks for the page after the last one loaded. Example:
        // with pageIndex 3, isMore true requests page 4, and pageIndex becomes 4 only if that
        // response succeeds.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取二级圈子列表" + response);
                            Gson gson = new Gson();
                            CommunityInfoJson json = gson.fromJson(response, CommunityInfoJson.class);
                            //成功
                            if (json.isSuccess()) {
                                // Because pageIndex updates only here, a failed or cancelled
                                // request leaves it unchanged, and the next pull-up asks for the
                                // same page again.
                                pageIndex = requestPage;
                                // A refresh replaces the list; load-more appends.
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(CommunityItemActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after a success, an error code or a parse exception alike, so every
                        // response stops the pull indicator; the error listener below does the
                        // same for network errors.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CommunityItemActivity.this);
                map.put("action", GET_CoterieSecondList);
                // The counter changes when a page arrives, not when Volley builds the request body.
                map.put("pageIndex",requestPage+"");
                // Adds the tag-specific param string from the extras.
                AppUtils.addParams(map,param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_CoterieSecondList);
        //超时
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // Every page uses the same tag, so queuing a request here also cancels a pending list
        // request from this or any other page.
        MyApplication.getHttpQueues().cancelAll(GET_CoterieSecondList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getHttpQueues().cancelAll(GET_CoterieSecondList);
    }


    //获取数据异步任务
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        /**
         * Decides in onPostExecute whether to refresh or load more.
         */
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore)
                //刷新数据
                getCoterieSecondList(false);
            else
                //加载更多
                getCoterieSecondList(true);
            super.onPostExecute(result);
        }

    }

}
