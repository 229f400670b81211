/*
 * Shows a paged, pull-to-refresh list of admission cutoff lines, filtered by year, subject
 * category, batch, type and query text taken from the launching intent. fechData posts a request
 * for page 1 or for the next page. The reply either replaces or extends the shared entities list
 * that the adapter displays, and switches between the list and a no-data image. Pulling down
 * reloads from page 1 and pulling up loads the next page; both go through getDataTask, whose
 * onPreExecute issues the request. onCreate sends the first request before initView builds the
 * views, and replies are handled later on the main thread.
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
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.VacanciesTouDangAdapter;
import com.ralteto.flygaokao.exam.entity.VacanticeTouDangEntity;
import com.ralteto.flygaokao.json.VacanciesTouDangJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缺额-投档线
 */
public class VacanciesTouDangDetails extends SecondActivity {

    private VacanciesTouDangAdapter adapter;
    private TextView mtoudangNotice;
    private CustomTitleBarBackControl titleBarBackControl;

    private TextView  theThree;
    private ImageView mNoDataImage;
    private PullToRefreshListView mshow_Content;

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged so the adapter shows the new rows.
     */
    List<VacanticeTouDangEntity>entities = new ArrayList<>();

    /**
     * Last page loaded successfully; it starts at 1, matching the first request.
     */
    private int pageIndex = 1;//页数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toudangdetails);
        super.onCreate(savedInstanceState);
        fechData(false);
        initView();
    }


    private void fechData(final boolean ismore) {
        //主体URL目录
        String strURL = AppUtils.getURL(context);
        // Example: with pageIndex 3, a load-more requests page 4 while a refresh requests page 1.
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    VacanciesTouDangJson vacanciesTouDangJson  = gson.fromJson(response,VacanciesTouDangJson.class);
                    if (vacanciesTouDangJson.isSuccess()) {
                        // A refresh replaces the list; a load-more appends the new page to it.
                        if(!ismore){
                            entities.clear();
                        }
                        entities.addAll(vacanciesTouDangJson.getData());//集合数据
                        pageIndex = requestPage;
                        adapter.notifyDataSetChanged();
                        // Checked after merging, so an empty first page shows the no-data image
                        // while an empty later page keeps the existing rows visible.
                        if (entities.size() > 0) {
                            mshow_Content.setVisibility(View.VISIBLE);
                            mNoDataImage.setVisibility(View.GONE);
                        } else {
                            mshow_Content.setVisibility(View.GONE);
                            mNoDataImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //如果出错就根据不同错误进行页面处理
                        handleJsonCode(vacanciesTouDangJson);
                    }
                    // The server message is shown for both success and failure replies.
                    AppUtils.showToastMessage(VacanciesTouDangDetails.this,vacanciesTouDangJson.getMessage());//提示信息
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported with the same toast as a network
                    // failure.
                    ToastMessage.getInstance().showToast(VacanciesTouDangDetails.this, getString(R.string.network_error_toast));
                }
                // Ends the pull indicator after every reply, including failures, so the list can
                // be pulled again.
                mshow_Content.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(VacanciesTouDangDetails.this, getString(R.string.network_error_toast));
                mshow_Content.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(VacanciesTouDangDetails.this);
                // The page counter advances only after a successful response. Example: two
                // successful load-mores after the first page send pageIndex 2, then 3.
                map.put("action", "getQueETouDangXian");//操作
                map.put("pageIndex",requestPage +"");
                // Filter values are read from the launching intent's extras on every page request.
                map.put("year", getIntent().getStringExtra("year"));
                map.put("keLei",  getIntent().getStringExtra("keLei"));
                map.put("piCi",  getIntent().getStringExtra("piCi"));
                map.put("xingZhi",  getIntent().getStringExtra("xingZhi"));
                map.put("queryText",  getIntent().getStringExtra("queryText"));
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLtoudangdetails");
        // Cancelling earlier requests with this tag drops an unfinished load when a new pull
        // starts, so an older page cannot overwrite newer results.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLtoudangdetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.toudangdetails_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.vacanTouDangLine));
        titleBarBackControl.setOnTitleBarBackListenClick(this);


        mshow_Content = (PullToRefreshListView) findViewById(R.id.ToudangDetailShow);
        // OnRefreshListener2 gives separate callbacks for pull-down, which refreshes, and pull-up,
        // which loads more.
        mshow_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(true).execute();
            }
        });
        mNoDataImage = (ImageView) findViewById(R.id.TouDangNodata_image);
        View view = LayoutInflater.from(this).inflate(R.layout.toudang_title,null);
        ListView listView = mshow_Content.getRefreshableView();
        // The header is added before setAdapter, because older ListView versions require header
        // views to be added before an adapter is set.
        listView.addHeaderView(view);
        mtoudangNotice = (TextView)view.findViewById(R.id.toudangNotice);
        theThree = (TextView)findViewById(R.id.theThree);
        theThree.setText("征集投档线");
        adapter = new VacanciesTouDangAdapter(this,entities);
        listView.setAdapter(adapter);
    }

    /**
     * The Volley request is already asynchronous, so the background step only returns an empty
     * array and the work happens in onPreExecute.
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
            // Runs on the main thread before the background step, so the request is queued from
            // the UI thread.
            fechData(isMore);
        }

    }
}
