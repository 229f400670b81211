/*
 * Shows a paged, pull-to-refresh list of 博硕点 entries matching a school, and optionally a major,
 * received as intent extras. The "true" extra picks the mode: "0" queries by school alone and
 * anything else by school and major, both in the header text and in the request fields. fechData
 * fixes the page when called and posts the getBoShuoDianList action. On success it stores that
 * page in pageIndex and either replaces or appends to entities, which the adapter reads. Pull
 * gestures reach fechData through getDataTask, and the pull indicator is ended after each success
 * or error response.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.exam.adapter.BoshuopointDetailAdapter;
import com.ralteto.flygaokao.exam.entity.BoshuopoinEntity;
import com.ralteto.flygaokao.json.BoshuopoJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 博硕点详细内容页面
 */
public class BoshuopointDetailsActivity extends SecondActivity {
    private ListView mshow;
    private PullToRefreshListView mBoshuOpoShow;
    private BoshuopointDetailAdapter adapter;
    /**
     * Filled in place and shared with the adapter built in initView, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<BoshuopoinEntity> entities = new ArrayList<BoshuopoinEntity>();
    private CustomTitleBarBackControl titleBarBackControl;
    private TextView mBoshuOpoDetailcondition;//查询条件
    /**
     * Page number last loaded from the server. It is set back to 1 for a fresh load and goes up by
     * one for each pull-up; both happen when a request succeeds.
     */
    private int pageIndex = 1;
    private ImageView mNodaImage;//空布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boshuopodetail);
        super.onCreate(savedInstanceState);
        // initView runs first so the adapter and views exist; the response arrives later on the
        // main thread in any case.
        initView();
        fechData(false);
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.BoshuOpo_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText("查询结果");
        mNodaImage = (ImageView) findViewById(R.id.boshuNodata_image);
        mBoshuOpoShow = (PullToRefreshListView) findViewById(R.id.BoshuOpoShow);
        // Pull-down restarts from page 1 and replaces the rows; pull-up asks for the page after
        // pageIndex and appends it.
        mBoshuOpoShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(true).execute();
            }
        });
        View title = LayoutInflater.from(this).inflate(R.layout.boshuopo_title, null);
        mBoshuOpoDetailcondition = (TextView) title.findViewById(R.id.BoshuOpoDetailcondition);
        // "0" means a school-only query. The select screen in this package always sends "1", so
        // from there the header shows the school followed by the major.
        if (getIntent().getStringExtra("true").equals("0")) {
            mBoshuOpoDetailcondition.setText("查询条件:" + getIntent().getStringExtra("school"));
        } else {
            mBoshuOpoDetailcondition.setText("查询条件:" + getIntent().getStringExtra("school") + getIntent().getStringExtra("major"));
        }
        // The header goes in before setAdapter, which older ListView versions require.
        mshow = mBoshuOpoShow.getRefreshableView();
        mshow.addHeaderView(title);
        adapter = new BoshuopointDetailAdapter(entities, this);
        mshow.setAdapter(adapter);
    }

    private void fechData(final boolean ismore) {
        String strURL = AppUtils.getURL(context);
        // Fixed at call time and shared by the listener and getParams. For example, after pages 1
        // and 2 have loaded, pageIndex is 2, a pull-up sends 3, and a success sets pageIndex to 3.
        // An error or a failed response keeps 2, so the next pull-up retries page 3.
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            BoshuopoJson json = gson.fromJson(response, BoshuopoJson.class);
                            // Rows and pageIndex change only on success; a fresh load clears the
                            // old rows first so page 1 is not shown twice.
                            if(json.isSuccess()){
                                pageIndex = requestPage;
                                if(!ismore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                                // With no rows at all the list is hidden and the no-data image
                                // shown; one or more rows switch back.
                                if(entities.size()<1){
                                    mNodaImage.setVisibility(View.VISIBLE);
                                    mBoshuOpoShow.setVisibility(View.GONE);
                                }else{
                                    mNodaImage.setVisibility(View.GONE);
                                    mBoshuOpoShow.setVisibility(View.VISIBLE);
                                }

                            }else{
                                handleJsonCode(json);
                            }
                            // Shown for both outcomes; if parsing throws, no message appears and
                            // the exception is only logged.
                            AppUtils.showToastMessage(BoshuopointDetailsActivity.this,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch either way, so the pull indicator stops once a
                        // response is handled.
                        mBoshuOpoShow.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastMessage.getInstance().showToast(BoshuopointDetailsActivity.this, getString(R.string.network_error_toast));
                        mBoshuOpoShow.onRefreshComplete();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BoshuopointDetailsActivity.this);
                // The page to send is worked out when the request is built and kept only once the
                // response succeeds. For example, the first load sends 1, and two pull-ups then send 2 and 3.
                map.put("action", "getBoShuoDianList");
                map.put("pageIndex", requestPage + "");
                // yxmc is always sent; zymc is added only when the mode is not "0", the same test
                // the header uses.
                if (getIntent().getStringExtra("true").equals("0")) {
                    map.put("yxmc", getIntent().getStringExtra("school"));
                } else {
                    map.put("yxmc", getIntent().getStringExtra("school"));
                    map.put("zymc", getIntent().getStringExtra("major"));
                }
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // Cancelling by tag first drops a still-pending earlier request so its listeners never run
        // and only the latest pull applies its page.
        stringRequest.setTag("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Exists only to trigger a fetch: the request goes out from onPreExecute on the UI thread, and
     * doInBackground does nothing but return an empty array.
     */
    private class getDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public getDataTask(boolean isMore) {
            this.isMore = isMore;
        }
        @Override
        protected String[] doInBackground(Void... voids) {
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fechData(isMore);
        }
    }
}
