/*
 * Shows one paged list of messages for the type passed in the "string" extra, with pull-to-refresh
 * at both ends. Pull-down, the first resume and a tap on the empty-state layout all reload page 1,
 * while pull-up asks for the page after pageIndex. Every load goes through getMicroMessage. It
 * posts a Volley request, replaces or extends entities, refreshes the adapter that shares that
 * list, and then, whether the request succeeded or failed, updates the empty-state view and ends
 * the pull animation.
 */
package com.ralteto.flygaokao.my.microMessage;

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
import com.ralteto.flygaokao.my.Adapter.MicroMessageItemAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroMessageItemActivity extends SecondActivity implements View.OnClickListener{

    private Context context;
    private CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView xiaoxi_list;
    private FrameLayout null_layout;
    private MicroMessageItemAdapter adapter;
    /**
     * Backing list shared with the adapter; it changes only in the response handler, which then
     * calls notifyDataSetChanged.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    private final String GET_MicroMessage = "getMicroMessage";
    /**
     * Last page loaded successfully; it is 1 after any successful refresh.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.micromessageitem_layout);
        super.onCreate(savedInstanceState);
        context=this;
        // Requires the starting intent to carry extras; the "string" value is sent as the type
        // parameter with every request.
        type=getIntent().getExtras().getString("string");
        initView();
    }

    private boolean isFrist = true;
    protected void onResume() {
        super.onResume();
        // Loads only on the first resume; later resumes leave the list as it is.
        if(isFrist){
            dialogCount=1;
            startLoading();
            getMicroMessage(false);
            isFrist=false;
        }
    }

    private void initView() {

        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.message);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.xiaoxi_item_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        null_layout = (FrameLayout) findViewById(R.id.null_layout);
        // The empty-state layout stays hidden until a reply leaves the list empty; tapping it
        // retries from page 1.
        null_layout.setVisibility(View.GONE);
        null_layout.setOnClickListener(this);
        xiaoxi_list = (PullToRefreshListView) findViewById(R.id.xiaoxi_list);
        // BOTH enables pull-down refresh and pull-up load-more.
        xiaoxi_list.setMode(PullToRefreshBase.Mode.BOTH);
        xiaoxi_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

        ListView actualListView = xiaoxi_list.getRefreshableView();
        adapter = new MicroMessageItemAdapter(this, entities);
        actualListView.setAdapter(adapter);

    }

    // Triggers the reload from the UI thread once a pull gesture has fired
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Returns an empty array that onPostExecute never reads.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getMicroMessage(false);
            } else {
                getMicroMessage(true);
            }
            super.onPostExecute(result);
        }
    }

    private String type = "";

    public void getMicroMessage(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // A refresh asks for page 1; load-more asks for pageIndex + 1, for example 3 when
        // pageIndex is 2. The value is final so the listener and getParams use the same page.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取消息" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson
                                    .fromJson(response,
                                            ExamNewsJson.class);
                            if (json.isSuccess()) {
                                // A refresh replaces the list, while load-more appends to it.
                                if (!isMore) {
                                    entities.clear();
                                }
                                pageIndex = requestPage;
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();

                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(MicroMessageItemActivity.this.context,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so it also runs after a parse failure.
                        if (entities.size() < 1) {
                            null_layout.setVisibility(View.VISIBLE);
                        } else {
                            null_layout.setVisibility(View.GONE);
                        }

                        // Ends the pull animation started by either gesture.
                        xiaoxi_list.onRefreshComplete();
                        finishLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the list keeps its old contents; only the empty-state view
                // and the spinners change.
                if (entities.size() < 1) {
                    null_layout.setVisibility(View.VISIBLE);
                } else {
                    null_layout.setVisibility(View.GONE);
                }
                xiaoxi_list.onRefreshComplete();

                finishLoading();
            }
        }) {
            // pageIndex advances only when a load succeeds. Two successful pull-ups after a refresh
            // send pages 2 and 3.
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(context);
                map.put("action", GET_MicroMessage);
                map.put("pageIndex", requestPage + "");
                map.put("type", type);
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag(GET_MicroMessage);
        // Cancelling by tag first lets a new load supersede one still in flight, such as a
        // pull-down during a pull-up; Volley calls no listener for the cancelled request.
        MyApplication.getHttpQueues().cancelAll(GET_MicroMessage);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the empty-state layout retries from page 1.
            case R.id.null_layout:
                getMicroMessage(false);
                break;
        }
    }
}
