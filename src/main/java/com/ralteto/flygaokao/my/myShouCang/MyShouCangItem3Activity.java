/*
 * Shows the user's favourited news items in a pull-to-refresh list, loaded page by page from the
 * app server with Volley. The first resume, pull gestures and the reload button all lead to
 * getDocumentList, and pull gestures and the reload button go through GetDataTask first. A fresh
 * load requests page 1 and replaces the list, while a pull-up requests the next page and appends
 * to it. The response handler edits the entities list in place and then notifies the adapter that
 * shares it.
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
import com.ralteto.flygaokao.exam.adapter.CollegeInformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏-资讯
 */
public class MyShouCangItem3Activity extends SecondActivity implements View.OnClickListener{

    private CustomTitleBarBackControl customTitleBarBackControl;
    private PullToRefreshListView myShouCangItem3_list;
    private CollegeInformationAdapter adapter;
    /**
     * This is the list the adapter was built on. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps showing the current items.
     */
    private List<InformationEntity> entities = new ArrayList<>();

    /**
     * Used both as the action parameter and as the Volley tag that cancels any pending request of
     * this kind.
     */
    private final String GET_DocumentList = "getDocumentList";
    /**
     * Reset to 1 for a fresh load and raised by one on each pull-up that succeeds.
     */
    private int pageIndex = 1;//当前页码数
    /**
     * Stays true only until the first onResume has started the initial load.
     */
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myshoucangitem_zixun_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes skip the load, so the list and pageIndex survive a return to this screen.
        if (isFrist) {
            dialogCount = 1;
            startLoading();
            getDocumentList(false);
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

        myShouCangItem3_list = (PullToRefreshListView) findViewById(R.id.myShouCangItem3_list);
        // BOTH allows pull-down to reload from page 1 and pull-up to fetch the following page.
        myShouCangItem3_list.setMode(PullToRefreshBase.Mode.BOTH);
        myShouCangItem3_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

        ListView actualListView = myShouCangItem3_list.getRefreshableView();
        adapter = new CollegeInformationAdapter(this, entities, myShouCangItem3_list);
        actualListView.setAdapter(adapter);


        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty view before a fresh page-1 load. isHaveData shows it again if
                // the list is still empty afterwards.
                MyShouCangItem3Activity.this.no_Data.setVisibility(View.GONE);
                new GetDataTask(false).execute();
            }
        });
    }

    /**
     * 获取列表
     */
    public void getDocumentList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // The page is captured once here, so getParams and the listener use the same value. For
        // example, pageIndex 3 with isMore true requests 4, and isMore false requests 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    LogUtils.logDebug("我收藏的资讯列表=" + s);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(s, ExamNewsJson.class);
                    // A response that is not a success only gets the cleanup below. No message is
                    // shown, and the list and pageIndex stay as they were.
                    if (json.isSuccess()){
                        // A fresh load drops the old items before the new page is added. A pull-up
                        // keeps them and appends.
                        if (!isMore) entities.clear();
                        pageIndex = requestPage;
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Outside the try, so the pull header and loading state are always ended and the
                // empty view updated, even if parsing throws.
                myShouCangItem3_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the list is left as it is. These calls only report whether
                // anything is loaded and end the refresh display.
                isToast(entities.size() > 0);
                myShouCangItem3_list.onRefreshComplete();
                finishLoading();
                isHaveData(entities.size() > 0);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = AppUtils.getDefaultParams(MyShouCangItem3Activity.this);
                map.put("action",GET_DocumentList);
                // The page sent follows pageIndex. For example, it is 1 after the first load, a
                // pull-up sends 2, and a pull-down sends 1. pageIndex only moves once that page
                // arrives, so a retry sends the same page.
                map.put("pageIndex", requestPage+"");
                map.put("isOnlyShowMyFavourite", "true");
                // Limits the favourites returned to the News type.
                map.put("favoriteType", "News");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_DocumentList);
        // Cancelling pending requests with the same tag first means only the latest list request's
        // response reaches the handler.
        MyApplication.getHttpQueues().cancelAll(GET_DocumentList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.null_layout:
                break;
        }
    }

    /**
     * The background step returns an empty array and does nothing else. onPostExecute then starts
     * the real request on the main thread, after the pull callback has finished.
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
                getDocumentList(false);
            }else{
                getDocumentList(true);
            }
            super.onPostExecute(result);
        }
    }
}
