/*
 * Loads the list returned by the "getYuanXiaoTouDangXian" action page by page, using the filters
 * carried by the launching Intent, and shows it in a pull-to-refresh list. onCreate loads page 1,
 * pulling down reloads page 1 and pulling up asks for the next page; both pulls go through
 * getDataTask into fechData. A successful reply replaces or extends the entities list that the
 * adapter shows and switches between the list and a no-data image. All requests share one tag, so
 * a new one cancels any still pending.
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
import com.ralteto.flygaokao.exam.adapter.TouDangDetailsAdapter;
import com.ralteto.flygaokao.exam.entity.SchoolTouDangEntity;
import com.ralteto.flygaokao.json.SchoolTouDangJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToudanginstitutionsDetails extends SecondActivity {

    private CustomTitleBarBackControl titleBarBackControl;
    private TouDangDetailsAdapter adapter;
    private PullToRefreshListView mshow_Content;
    /**
     * Page number of the latest page loaded successfully, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and never
     * reassigned.
     */
    List<SchoolTouDangEntity> entities = new ArrayList<>();
    private ImageView mNoDataImage;
    private TextView mtoudangNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toudangdetails);
        super.onCreate(savedInstanceState);
        initView();
        // The initial load replaces the rows with page 1.
        fechData(false);
    }

    /**
     * With ismore false the rows are replaced by page 1; with true the page after pageIndex is
     * appended.
     */
    private void fechData(final boolean ismore) {
        String strURL = AppUtils.getURL(context);
        // Fixed when the request is built so that getParams and onResponse use the same page even
        // if pageIndex changes in between.
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug(response);
                        try {
                            Gson gson = new Gson();
                            SchoolTouDangJson json = gson.fromJson(response, SchoolTouDangJson.class);
                            if (json.isSuccess()) {
                                // A failed pull-up leaves pageIndex unchanged, so the next pull-up
                                // asks for the same page again.
                                pageIndex = requestPage;
                                if (!ismore) {
                                    entities.clear();
                                }
                                // A successful but empty page adds no rows yet still moves
                                // pageIndex forward.
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                                // Visibility depends on the total row count, so an empty first
                                // page shows the no-data image and an empty later page keeps the
                                // list.
                                if (entities.size() > 0){
                                    mshow_Content.setVisibility(View.VISIBLE);
                                    mNoDataImage.setVisibility(View.GONE);
                                }else{
                                    mshow_Content.setVisibility(View.GONE);
                                    mNoDataImage.setVisibility(View.VISIBLE);
                                }
                            } else {

                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(ToudanginstitutionsDetails.this, json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after success, failure codes and caught parse errors alike, so
                        // the pull indicator always stops; the error listener does the same.
                        mshow_Content.onRefreshComplete();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(ToudanginstitutionsDetails.this, getString(R.string.network_error_toast));
                mshow_Content.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ToudanginstitutionsDetails.this);
                // The page is chosen when fechData is called and kept only once the response
                // succeeds. For example, the first load asks for page 1, two pull-ups ask for 2
                // and 3, and a pull-down goes back to 1.
                map.put("action", "getYuanXiaoTouDangXian");
                map.put("pageIndex", "" + requestPage);
                // "1" sends every filter plus the query, "0" sends only the query, and any other
                // value sends neither.
                if(getIntent().getStringExtra("true").equals("1")){
                    map.put("year",getIntent().getStringExtra("year"));
                    map.put("keLei",getIntent().getStringExtra("keLei"));
                    map.put("piCi",getIntent().getStringExtra("piCi"));
                    map.put("xingZhi",getIntent().getStringExtra("xingZhi"));
                    map.put("queryText",getIntent().getStringExtra("queryText"));
                }
                if(getIntent().getStringExtra("true").equals("0")){
                    map.put("queryText",getIntent().getStringExtra("queryText"));
                }

                AppUtils.printUrlWithParams(map, context);
                return map;

            }

        };
        stringRequest.setTag("COMMON_URLtoudangdetails");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLtoudangdetails");
        MyApplication.getHttpQueues().add(stringRequest);

    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.toudangdetails_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.toudangDetails));
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mshow_Content = (PullToRefreshListView) findViewById(R.id.ToudangDetailShow);
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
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
        // The header is added before setAdapter, which older ListView versions require; as a
        // header it occupies list position 0, ahead of the adapter rows.
        View view= LayoutInflater.from(this).inflate(R.layout.toudang_title,null);
        ListView listview=mshow_Content.getRefreshableView();
        listview .addHeaderView(view);
        mtoudangNotice = (TextView) view.findViewById(R.id.toudangNotice);
        adapter = new TouDangDetailsAdapter(ToudanginstitutionsDetails.this, entities);
        mshow_Content.setAdapter(adapter);

    }

    /**
     * doInBackground does no work and returns an empty array; the request starts in onPreExecute
     * on the main thread, and Volley runs it off that thread.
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
