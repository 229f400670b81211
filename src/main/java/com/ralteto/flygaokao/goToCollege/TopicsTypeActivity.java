/*
 * Lists topics of one type in a pull-to-refresh list, loaded with a POST request whose action is
 * getTalkList and whose returnType comes from the intent's string extra. onCreate starts the first
 * full load directly, and pull gestures start a GetDataTask that issues the request from
 * onPreExecute. Each successful reply replaces the list or appends to it, with lastValue, the last
 * topic's lastDate, as the paging cursor. Type 0 allows only pull-down and sends no cursor. The
 * no-data view's reload button repeats a full load behind a progress dialog.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.adapter.AllTopicsAdapter;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题类型列表
 */
public class TopicsTypeActivity extends SecondActivity {
    private CustomTitleBarBackControl titleBarBackControl;
    private PullToRefreshListView mTopicsTypeShow;
    AllTopicsAdapter adapter;
    private int pageIndex = 1;
    List<InformationEntity> entity = new ArrayList<InformationEntity>();
    private NoneDataView no_Data;
    /**
     * Serves as both the action value and the Volley tag that cancelAll uses to drop an earlier
     * queued list request.
     */
    private final String getTalkList = "getTalkList";
    String lastValue = "";
    /**
     * Created in initView and replaced on each reload click; both response listeners dismiss
     * whichever dialog the field holds at that moment.
     */
    Dialog progressDialog;
    /**
     * Value of the intent's string extra; sent as returnType, and 0 selects the single-page mode.
     */
    String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topicstype);
        super.onCreate(savedInstanceState);
        initView();
        startLoading();
        getTalkList(false);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        progressDialog = Util.createLoadingDialog(this,"请稍等...",true,0);
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.topicstype_titleBar);
        type = getIntent().getStringExtra("string");
        // The extra keyed by AppConfig.title becomes the title; 话题 is used when that extra is
        // missing or empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(AppConfig.title))){
            titleBarBackControl.setTitleBackTextViewText(getIntent().getStringExtra(AppConfig.title));
        }else{
            titleBarBackControl.setTitleBackTextViewText("话题");
        }
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        mTopicsTypeShow = (PullToRefreshListView) findViewById(R.id.topicstypeShow);
        // Type 0 allows only pull-down, so no pull-up ever asks for a next page; other types leave
        // the mode unchanged here.
        if("0".equals(type)){
            mTopicsTypeShow.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        adapter = new AllTopicsAdapter(TopicsTypeActivity.this, entity);
        ListView listView = mTopicsTypeShow.getRefreshableView();
        listView.setAdapter(adapter);
        mTopicsTypeShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

    }

    /**
     * 刷新列表
     *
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
        protected void onPreExecute() {
            super.onPreExecute();
            getTalkList(isMore);
        }
    }

    /**
     * 获取话题列表
     *
     * @param isMore 是否加载更多
     */
    public void getTalkList(final boolean isMore) {
        // The reload handler is set again on every call. A click creates a new dialog, hides the
        // no-data view and requests the first page.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = Util.createLoadingDialog(TopicsTypeActivity.this,"请稍等...",true,0);
                progressDialog.show();
                no_Data.setVisibility(View.GONE);
                getTalkList(false);//显示数据
            }
        });
        String strURL=AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取话题类型列表" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                            if (json.isSuccess()) {
                                // A full refresh drops the old topics and the cursor before this
                                // page is appended.
                                if (isMore == false) {
                                    entity.clear();
                                    lastValue = "";
                                }
                                entity.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                                if (entity.size() > 0) {
                                    // Example: if the last topic has lastDate D, the next pull-up
                                    // sends lastValue D, unless the type is 0.
                                    lastValue = entity.get(entity.size() - 1).getLastDate();
                                }
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(TopicsTypeActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            AppUtils.showToastMessage(TopicsTypeActivity.this, "数据加载失败");
                        }
                        mTopicsTypeShow.onRefreshComplete();
                        progressDialog.dismiss();
                        hideLoading();
                        // Runs after both the success and exception paths; isHaveData gets whether
                        // any topic is now held.
                        isHaveData(entity.size()>0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mTopicsTypeShow.onRefreshComplete();
                progressDialog.dismiss();
                hideLoading();
                isHaveData(entity.size()>0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(TopicsTypeActivity.this);
                map.put("action", getTalkList);
                // This screen sends an empty university ID and topicType 0.
                map.put("universityID", "");
                map.put("topicType", "0");
                map.put("returnType", type);
                // For type 0 the lastValue key is omitted entirely. Other types send an empty
                // cursor on a full load and lastValue on a pull-up.
                if(!"0".equals(type)) {
                    map.put("lastValue", isMore ? lastValue : "");
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(getTalkList);
        // Cancelling by tag first keeps at most one list request queued, so a stale reply is not
        // delivered over a newer one.
        MyApplication.getHttpQueues().cancelAll(getTalkList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
