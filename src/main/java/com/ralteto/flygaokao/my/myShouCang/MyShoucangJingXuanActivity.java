/*
 * Lists the user's favourited products in a pull-to-refresh list, reusing a layout whose
 * Liner_layout section it hides. Pages are fetched with Volley through getProductList. The first
 * resume, the empty-layout click, pull gestures and the reload button all end there, and pull
 * gestures and the reload button pass through GetDataTask. A fresh load requests page 1 and
 * replaces the list, and a pull-up requests the next page and appends. pageIndex advances only
 * after a requested page arrives successfully.
 */
package com.ralteto.flygaokao.my.myShouCang;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏-精选
 */
public class MyShoucangJingXuanActivity extends SecondActivity implements View.OnClickListener{

    /**
     * Set to the activity in onCreate before initView runs. getProductList uses it for the URL,
     * the request parameters and the toast.
     */
    private Context context;
    private CustomTitleBarBackControl customTitleBarBackControl;
    private LinearLayout Liner_layout,schoolSupplies_frame;
    private PullToRefreshListView myShouCangItem_jingxuan_list;
    private InformationAdapter adapter;
    /**
     * The adapter holds this same list. The handler clears and refills it in place and then
     * notifies the adapter.
     */
    private List<InformationEntity> entities = new ArrayList<>();

    private int pageIndex = 1;
    private boolean isFrist = true;//是否首次加载

    private final String GET_ProductList = "getProductList";//获取产品列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schoolsupplies_layout);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only on the first resume, so coming back to this screen keeps the current list and
        // page.
        if (isFrist){
            dialogCount = 1;
            startLoading();
            getProductList(false);
            isFrist = false;
        }
    }

    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.myShouCang);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.schoolSupplies_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        Liner_layout = (LinearLayout)findViewById(R.id.Liner_layout);
        Liner_layout.setVisibility(View.GONE);
        schoolSupplies_frame = (LinearLayout)findViewById(R.id.schoolSupplies_frame);

        myShouCangItem_jingxuan_list = (PullToRefreshListView)findViewById(R.id.schoolSupplies_list);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        myShouCangItem_jingxuan_list.setMode(PullToRefreshBase.Mode.BOTH);
        myShouCangItem_jingxuan_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new MyShoucangJingXuanActivity.GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new MyShoucangJingXuanActivity.GetDataTask(true).execute();
            }
        });

        ListView actualListView = myShouCangItem_jingxuan_list.getRefreshableView();
        adapter = new InformationAdapter(this, entities, myShouCangItem_jingxuan_list);
        actualListView.setAdapter(adapter);
        // The reload button hides the empty view and starts a fresh page-1 load. isHaveData may
        // show it again if nothing comes back.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShoucangJingXuanActivity.this.no_Data.setVisibility(View.GONE);
                new MyShoucangJingXuanActivity.GetDataTask(false).execute();
            }
        });
    }

    private void getProductList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // The page is chosen once and captured, so the request and its handler agree on it. For
        // example, with pageIndex 2, a pull-up sends 3 and a pull-down sends 1.
        final int page = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    LogUtils.logDebug("获取精选列表=" + s);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(s, ExamNewsJson.class);
                    // The toast comes before the success check, so the server's message appears
                    // for success and failure alike, even if the list update below throws.
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()){
                        // pageIndex changes only here. A failed pull-up for page 3 leaves it at 2,
                        // so the next pull-up retries page 3.
                        pageIndex = page;
                        // A fresh load replaces the items, and a pull-up keeps them and appends.
                        if (!isMore) entities.clear();
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-success response the list and pageIndex stay as they were, and
                        // the response goes to handleJsonCode.
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try, so loading and the pull header are ended and the empty
                // view updated even when parsing fails.
                finishLoading(true);
                myShouCangItem_jingxuan_list.onRefreshComplete();
                isHaveData(entities.size() > 0 ? true:false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error leaves the list unchanged. These calls only report whether items
                // are loaded and end the loading display.
                isToast(entities.size() > 0);
                finishLoading(true);
                myShouCangItem_jingxuan_list.onRefreshComplete();
                isHaveData(entities.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_ProductList);
                // pageIndex moves only when a page arrives. It is 1 after the first load, and
                // two pull-ups send 2 then 3. A pull-down goes back to 1.
                map.put("pageIndex", page + "");
                map.put("isOnlyShowMyFavorite", "true");

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_ProductList);
        // Pending requests with the same tag are cancelled first, so only the newest product
        // request delivers its response.
        MyApplication.getHttpQueues().cancelAll(GET_ProductList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicking the empty layout starts a fresh page-1 load.
            case R.id.null_layout:
                getProductList(false);
                break;
        }
    }

    /**
     * No real background work happens here. The task only delays the request to onPostExecute on
     * the main thread, after the pull callback returns.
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
                getProductList(false);
            }else{
                getProductList(true);
            }
            super.onPostExecute(result);
        }
    }
}
