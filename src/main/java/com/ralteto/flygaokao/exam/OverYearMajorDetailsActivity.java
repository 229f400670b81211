/*
 * Shows a paged list of past-year admission results for schools and majors that match the filters
 * passed in the starting intent. initView builds the pull-to-refresh list with a header row
 * holding the filter text and two column labels, and then onCreate loads page 1 through fechData.
 * Pulling down reloads page 1 and pulling up asks for the next page, both by way of getDataTask,
 * which only calls fechData. Each response replaces or extends the shared entities list that the
 * adapter displays, and pageIndex records the last page that loaded successfully.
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
import com.ralteto.flygaokao.exam.adapter.OverYearMajorAdapter;
import com.ralteto.flygaokao.exam.entity.OverYearMajorEntity;
import com.ralteto.flygaokao.json.OverYearMajorDetailsJsons;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 志愿分析界面
 */

public class OverYearMajorDetailsActivity extends SecondActivity{
    private CustomTitleBarBackControl titleBarBackControl;
    // PTR的显示
    private PullToRefreshListView mVolunteerAnaly_Show;
    /**
     * Inner ListView of the pull-to-refresh widget; the header and the adapter attach to it, not
     * to the wrapper.
     */
    private ListView mshow;
    // 页数
    private int pageIndex = 1;
    private OverYearMajorAdapter adapter;
    /**
     * The adapter keeps this same list, so responses change it in place and then notify; replacing
     * the reference would leave the adapter showing the old list.
     */
    private List<OverYearMajorEntity>entities=new ArrayList<OverYearMajorEntity>();
//    条件展示
    private TextView mVolunteercondition;
    //显示一中的头文件
    View view;
    private ImageView mNodaImage;
    //头文件内容
    private TextView mOne,mTwo;
    private TextView mdetailed;
    /**
     * Filter texts used only to build the header line; they are never sent with the request.
     */
    String mkelei="";
    String mpici="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunterranaly);
        initView();
        // The first load runs after initView, because the response handler uses the adapter and
        // the views set up there.
        fechData(false);
    }
    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Volunterranaly_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.overyearmaior));
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mkelei=getIntent().getStringExtra("UniverKelei");
        mpici=getIntent().getStringExtra("UniverPici");
        mNodaImage=(ImageView) findViewById(R.id.VolunNodata_image);
//        ptr刷新
        mVolunteerAnaly_Show = (PullToRefreshListView) findViewById(R.id.VolunteerShow);
         view = LayoutInflater.from(this).inflate(R.layout.volunteer_title, null);
        mshow = mVolunteerAnaly_Show.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require.
        mshow.addHeaderView(view);
        mVolunteercondition=(TextView) view.findViewById(R.id.Volunteercondition);
        mdetailed=(TextView) view.findViewById(R.id.detailed);
        mdetailed.setVisibility(View.GONE);
        //头文件内容
        mOne=(TextView) view.findViewById(R.id.theOne);
        mTwo=(TextView) view.findViewById(R.id.theTwo);
        mOne.setText("院校名称");
        mTwo.setText("专业名称");
        adapter = new OverYearMajorAdapter(this, entities);
        mshow.setAdapter(adapter);
        mVolunteerAnaly_Show.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(false).execute();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(true).execute();
            }
        });
        // The spinner placeholder is blanked so that it does not show up in the condition text;
        // this changes only the display.
        if(mkelei.equals("-- 请选择 --")){
            mkelei="";
        }
        if(mpici.equals("-- 请选择 --")){
            mpici="";
        }
        // The condition line joins the values with no separator, for example kelei "A", pici "B",
        // type "C" and major "D" give "查询条件:ABCD".
        mVolunteercondition.setText("查询条件:"
                + mkelei
                +mpici
                +getIntent().getStringExtra("type")
                +getIntent().getStringExtra("major")
                );
    }
//    执行请求网络
    private class getDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public getDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Nothing runs off the UI thread here: the request was already queued in onPreExecute
            // and Volley does its own threading, so the empty result is never used.
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so fechData touches fields and the request queue
            // from the main thread, as the other entry point in onCreate does.
            fechData(isMore);
        }

    }
//    请求网络
    private void fechData(final boolean ismore) {
        String strURL = AppUtils.getURL(context);
        // Computed once and captured as final, so the page this request sends and the page it
        // records on success stay the same even if pageIndex changes before the reply arrives.
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtils.logDebug(s);
                            Gson gson=new Gson();
                           OverYearMajorDetailsJsons json=gson.fromJson(s, OverYearMajorDetailsJsons.class);
                            // With a refresh that returns no rows, the list is cleared and the
                            // no-data image shows. With a load-more that returns no rows, entities
                            // keeps its earlier rows, so the list stays visible, but pageIndex
                            // still moves on by one.
                            if(json.isSuccess()){
//                                判别加刷新
                                if(!ismore)
//                                    第一次进入从该页开始
                                entities.clear();
//                                存数据
                                entities.addAll(json.getData());
                                pageIndex = requestPage;
                                adapter.notifyDataSetChanged();
                                if(entities.size()>0){
                                    mVolunteerAnaly_Show.setVisibility(View.VISIBLE);
                                    mNodaImage.setVisibility(View.GONE);
                                }else{
                                    mVolunteerAnaly_Show.setVisibility(View.GONE);
                                    mNodaImage.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // A server-side failure leaves entities and pageIndex untouched;
                                // the inherited handler runs first and the server's message is
                                // then shown.
                                handleJsonCode(json);
                                ToastMessage.getInstance().showToast(OverYearMajorDetailsActivity.this,json.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(
                                OverYearMajorDetailsActivity.this,
                                OverYearMajorDetailsActivity.this
                                    .getString(R.string.network_error_toast));
                        }
                        // Placed after the try/catch so that the pull indicator stops whether or
                        // not the body parsed; the error listener does the same.
                        mVolunteerAnaly_Show.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastMessage.getInstance().showToast(
                            OverYearMajorDetailsActivity.this,
                            OverYearMajorDetailsActivity.this
                                .getString(R.string.network_error_toast));
                        mVolunteerAnaly_Show.onRefreshComplete();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(OverYearMajorDetailsActivity.this);
                // The page is chosen when the request is built. A refresh sends 1,
                // and each load-more sends one more than the last page loaded; the counter
                // advances only on a successful response. For example, a first load
                // followed by two pull-ups sends 1, 2, 3.
                map.put("action", "getLuQuFenXiYuanXiaoZhuanYeList");
                map.put("pageIndex", "" + requestPage);
                // The request sends the "kelei" and "pici" extras, not the "UniverKelei" and
                // "UniverPici" ones shown in the header, and these values are not blanked for the
                // placeholder.
                map.put("keLei",getIntent().getStringExtra("kelei"));
                map.put("piCi",getIntent().getStringExtra("pici"));
                map.put("yuanXiaoText",getIntent().getStringExtra("type"));
                map.put("zhuanYeText",getIntent().getStringExtra("major"));
                AppUtils.printUrlWithParams(map, context);// 打印请求参数日志
                return map;
            }
        };
//        标记请求发送
        stringRequest.setTag("COMMON_URLboshopodetails");
        // Cancelling by this tag before adding drops any pending request with the same tag in the
        // app-wide queue, so a quick second pull replaces the first instead of both replies
        // applying; the tag is shared with OverYearMajorDetailsActivitys.
        MyApplication.getHttpQueues().cancelAll(
                "COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
