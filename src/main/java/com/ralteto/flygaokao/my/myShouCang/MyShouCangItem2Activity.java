/*
 * Shows the user's favourited experts in a pull-to-refresh list, loaded page by page from the app
 * server with Volley. The first resume, the empty-layout click and the reload button call
 * getZhuanJiaList directly or through GetDataTask, and pull gestures go through GetDataTask. A
 * fresh load asks for page 1 and replaces the list. A pull-up asks for the page after pageIndex
 * and appends to it. The entities list is shared with the adapter, so the response handler edits
 * it in place and then notifies the adapter.
 */
package com.ralteto.flygaokao.my.myShouCang;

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
import com.ralteto.flygaokao.exam.adapter.ExpertadviceSchoolAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏-专家
 */
public class MyShouCangItem2Activity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView myShouCangItem2_list;
    private ExpertadviceSchoolAdapter adapter;
    /**
     * The adapter is built on this same list object in initView. The list is only ever cleared and
     * refilled, never replaced, so the adapter always sees the current items.
     */
    private List<InformationEntity> entities = new ArrayList<>();

    /**
     * Sent as the request's action parameter and also used as its Volley tag, so a new request can
     * cancel one still pending.
     */
    private final String GET_ZhuanJiaList = "getZhuanJiaList";
    private int pageIndex = 1;//当前页码数
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myshoucangitem_zhuanjia_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads. Later resumes, for example after returning from another
        // screen, keep the list and the page position as they are.
        if (isFrist) {
            dialogCount = 1;
            startLoading();
            getZhuanJiaList(false);
            isFrist = false;
        }
    }

    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.myShouCang);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myShouCang_item_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        myShouCangItem2_list = (PullToRefreshListView) findViewById(R.id.myShouCangItem2_list);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page,
        // on the same list.
        myShouCangItem2_list.setMode(PullToRefreshBase.Mode.BOTH);
        myShouCangItem2_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

        ListView actualListView = myShouCangItem2_list.getRefreshableView();
        adapter = new ExpertadviceSchoolAdapter(this, entities,this);
        actualListView.setAdapter(adapter);

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty view and starts a fresh page-1 load. isHaveData in the response
                // handlers then decides whether the view shows again.
                MyShouCangItem2Activity.this.no_Data.setVisibility(View.GONE);
                new GetDataTask(false).execute();
            }
        });
    }

    /**
     * 获取列表
     */
    public void getZhuanJiaList(final boolean isMore){
        String strURL = AppUtils.getURL(context);
        // The page is fixed here and captured by both the listener and getParams, so the request
        // and its handler agree on it even if pageIndex changes in between. For example, pageIndex
        // 2 with isMore true gives 3, and isMore false always gives 1.
        final int page = isMore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    LogUtils.logDebug("我关注的专家列表" + s);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(s, ExamNewsJson.class);
                    if (json.isSuccess()){
                        // pageIndex is committed only on success. If a pull-up for page 3 fails,
                        // pageIndex stays 2 and the next pull-up asks for page 3 again.
                        pageIndex = page;
                        if (!isMore) entities.clear();
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A response that is not a success leaves the list and pageIndex untouched
                        // and passes the response to handleJsonCode.
                        handleJsonCode(json);
                    }
                    // This runs for success and failure alike, so the server's message is shown
                    // either way.
                    AppUtils.showToastMessage(MyShouCangItem2Activity.this, json.getMessage());
                }catch(Exception e){
                    e.printStackTrace();
                }
                // This sits outside the try, so the refresh header, the loading state and the
                // empty view are reset even when parsing or the list update throws.
                myShouCangItem2_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error leaves the list unchanged. These calls only report whether items
                // are loaded and end the refresh and loading display.
                isToast(entities.size() > 0);
                myShouCangItem2_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // pageIndex changes only when a page arrives. After the first load it is 1. Two
                // pull-ups send 2 and 3, and a pull-down sends 1 again.
                Map<String,String> map = AppUtils.getDefaultParams(MyShouCangItem2Activity.this);
                map.put("action",GET_ZhuanJiaList);
                map.put("pageIndex",page+"");
                map.put("isOnlyShowMyFavorite", "true");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_ZhuanJiaList);
        // Cancelling by tag before adding means only the newest list request delivers. For
        // example, a pull-up sent while a pull-down is pending drops the pull-down's response.
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.null_layout:
                getZhuanJiaList(false);
                break;
        }
    }

    /**
     * Does no background work. Its only effect is to run the request later, from onPostExecute on
     * the main thread, after the pull callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;
        public GetDataTask(boolean isMore){
            this.isMore = isMore;
        }
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore){
                getZhuanJiaList(false);
            }else{
                getZhuanJiaList(true);
            }
            super.onPostExecute(result);
        }
    }
}
