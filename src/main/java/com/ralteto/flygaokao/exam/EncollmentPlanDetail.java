/*
 * Shows the enrollment-plan results for the criteria in the launching Intent as a pull-to-refresh
 * list. Each load goes through fechData, which posts one Volley request with a page number and the
 * filters. On success it either replaces or extends the entities list and tells the adapter to
 * redraw. Pull-down asks for page 1 and replaces the rows; pull-up asks for the page after
 * pageIndex and appends. A header row labels the columns, and an image takes the list's place when
 * no rows are held.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import com.ralteto.flygaokao.exam.adapter.EncollmentPlanCodeAdapter;
import com.ralteto.flygaokao.exam.entity.EncollmentPlanDetailEntity;
import com.ralteto.flygaokao.json.EncollmentPlanDetailJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 招生计划查询结果展示界面
 */
public class EncollmentPlanDetail extends SecondActivity {
    private CustomTitleBarBackControl titleBarBackControl;
    private ImageView mNodaImage;
    private PullToRefreshListView mBoshuOpoShow;
    private ListView mshow_Content;
    private TextView mtheOne,mcode,mname,mPlanCount;
    private TextView mtoudangNotice;

    List<EncollmentPlanDetailEntity> entities = new ArrayList<>();
    private EncollmentPlanCodeAdapter adapter;
    /**
     * Page last received. Opening the screen sends 1, two pull-ups then send 2 and 3, and a
     * pull-down starts over at 1.
     */
    private int pageIndex=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boshuopodetail);
        super.onCreate(savedInstanceState);
        // The first page is only queued here; Volley delivers the response later on the main
        // thread, by which time initView has created the adapter and the views the listener uses.
        fechData(false);
        initView();

    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.BoshuOpo_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText("招生计划查询");
        mNodaImage = (ImageView)findViewById(R.id.boshuNodata_image);
        mBoshuOpoShow = (PullToRefreshListView)findViewById(R.id.BoshuOpoShow);
        // OnRefreshListener2 gives separate callbacks for the two pull directions: false restarts
        // at page 1 and replaces the rows, true fetches the next page and appends.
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
        View view = LayoutInflater.from(this).inflate(R.layout.toudang_title, null);
        mtheOne = (TextView)view.findViewById(R.id.theOne);
        mcode = (TextView)view.findViewById(R.id.theThree);
        mname = (TextView)view.findViewById(R.id.theFour);
        mPlanCount = (TextView)view.findViewById(R.id.theFive);
        mtheOne.setText("院校代号");
        mcode.setText("专业代号");
        mname.setText("专业名称");
        mPlanCount.setText("计划数");
        mshow_Content = mBoshuOpoShow.getRefreshableView();
        // The header is added before setAdapter, since older ListView versions refuse a header
        // once an adapter is set; it also takes list position 0, ahead of the adapter's rows.
        mshow_Content.addHeaderView(view);
        mtoudangNotice = (TextView)view.findViewById(R.id.toudangNotice);
        // The adapter is given entities itself; fechData only changes this list in place and never
        // reassigns the field, then calls notifyDataSetChanged.
        adapter = new EncollmentPlanCodeAdapter(this,entities);
        mshow_Content.setAdapter(adapter);

    }

    /**
     * Starts a fetch from onPreExecute, which runs on the main thread before doInBackground; the
     * background step does no work and returns an empty array, so the Volley queue does the
     * networking.
     */
    private class getDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public getDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fechData(isMore);
        }
    }


    private void fechData(final boolean ismore) {
        String strURL =AppUtils.getURL(context);
        // Fixed when the request is built, so getParams and the response listener both use this
        // value even if pageIndex changes while the request is pending.
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    LogUtils.logDebug(response);
                    Gson gson = new Gson();
                    EncollmentPlanDetailJson json = gson.fromJson(response, EncollmentPlanDetailJson.class);
                    // Only a successful reply moves pageIndex and touches the rows; for a
                    // pull-down the old rows are cleared first so page 1 replaces them, while a
                    // pull-up keeps them and appends.
                    if(json.isSuccess()==true){
                        pageIndex = requestPage;
                        if(!ismore){
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                        // Visibility follows the total held, not the page just received: an empty
                        // later page leaves the list showing, while an empty page 1 swaps in the
                        // no-data image.
                        if(entities.size()>0){
                            mBoshuOpoShow.setVisibility(View.VISIBLE);
                            mNodaImage.setVisibility(View.GONE);
                        }else {
                            mBoshuOpoShow.setVisibility(View.GONE);
                            mNodaImage.setVisibility(View.VISIBLE);
                        }
                    }else {
                        handleJsonCode(json);
                    }
                    // The server's message is shown whether or not the reply reported success.
                    AppUtils.showToastMessage(EncollmentPlanDetail.this,json.getMessage());

                }catch (Exception e){
                    e.printStackTrace();
                }
                mBoshuOpoShow.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the rows and pageIndex unchanged; the refresh indicator
                // is still stopped.
                ToastMessage.getInstance().showToast(EncollmentPlanDetail.this, getString(R.string.network_error_toast));
                mBoshuOpoShow.onRefreshComplete();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // pageIndex moves only when a page arrives, so a failed page is asked for again.
                Map<String, String> map = AppUtils.getDefaultParams(EncollmentPlanDetail.this);
                map.put("action","getZhaoShengJiHua");
                map.put("pageIndex", ""+requestPage);
                // The filters are read from the extras EnrollmentPlan puts on the Intent; its
                // school and major text fields arrive as school and enrrol.
                map.put("year",EncollmentPlanDetail.this.getIntent().getStringExtra("year"));
                map.put("keLei",EncollmentPlanDetail.this.getIntent().getStringExtra("kelei"));
                map.put("piCi",EncollmentPlanDetail.this.getIntent().getStringExtra("pici"));
                map.put("xingZhi",EncollmentPlanDetail.this.getIntent().getStringExtra("xingzhi"));
                map.put("zhuanyeText",EncollmentPlanDetail.this.getIntent().getStringExtra("enrrol"));
                map.put("yuanxiaoText",EncollmentPlanDetail.this.getIntent().getStringExtra("school"));
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLboshopodetails");
        // Cancelling by tag before adding means only the newest fetch delivers: a pull-down made
        // while a pull-up is pending drops the pull-up, whose listeners then never run.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
