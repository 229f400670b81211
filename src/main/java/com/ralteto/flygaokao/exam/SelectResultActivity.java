/*
 * Shows a paged list of schools that match the admission filters passed in the launching Intent,
 * and opens a detail screen for a tapped row. onCreate starts the first page fetch and then builds
 * the views. fechResultData posts a Volley request whose listener runs later on the main thread;
 * it fills the shared entities list that the adapter renders and stops the loading views.
 * Pull-down and pull-up gestures go through getDataTask, which only calls fechResultData again for
 * page 1 or for the next page. pageIndex holds the last page that loaded, and only a successful
 * response writes it.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.SelectResultAdapter;
import com.ralteto.flygaokao.exam.entity.SelectResultEntity;
import com.ralteto.flygaokao.json.SelectResultJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectResultActivity extends SecondActivity implements View.OnClickListener{
    private PullToRefreshListView mSelectResult_list;
    private TextView mSeletShow;
    private int pageIndex = 1;
    Dialog progressDialog;
    private CustomTitleBarBackControl titleBarBackControl;
    List<SelectResultEntity> entities = new ArrayList<SelectResultEntity>();
    private SelectResultAdapter adapter;
    private ListView mshow;
    String myear="",mkelei="",mpici="",mxingzhi="";
    TextView mselect_title;
    Button mSelectresult_btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_selectresult);
        super.onCreate(savedInstanceState);
        startLoading();
        // The fetch is only queued here. Its response arrives after onCreate returns, and by then
        // initView has assigned the title view, adapter and list that the response uses.
        fechResultData(false);
        initView();
    }
    private void initView(){
        progressDialog = Util.createLoadingDialog(this,"请稍等...", true, 0);
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.SelectResult_titleBar);
        titleBarBackControl.setTitleBackTextViewText("查询结果");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        // These "...text" extras are display labels for the criteria line only; the request in
        // fechResultData reads differently named extras such as "year" and "kelei".
        myear = getIntent().getStringExtra("yeartext");
        mkelei = getIntent().getStringExtra("keleitext");
        mpici = getIntent().getStringExtra("Picitext");
        mxingzhi = getIntent().getStringExtra("XingZhitext");
        mSelectResult_list = (PullToRefreshListView) findViewById(R.id.SelectResult_list);
        mselect_title = (TextView) findViewById(R.id.select_title);
        mSelectresult_btn = (Button) findViewById(R.id.Selectresult_btn);
        mSelectresult_btn.setOnClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.selectresult_title, null);

        TextView textView = (TextView) view.findViewById(R.id.selectresult_title);
        textView.setVisibility(View.VISIBLE);
        mSeletShow = (TextView) view.findViewById(R.id.SeletShow);
        // A filter left at the picker's placeholder prompt is blanked so that the prompt is not
        // echoed in the criteria line.
        if((myear.equals("-- 请选择 --"))){
            myear="";
        }
        if(mkelei.equals("-- 请选择 --")){
            mkelei="";
        }
        if(mpici.equals("-- 请选择 --")){
            mpici="";
        }
        if(mxingzhi.equals("-- 请选择 --")){
            mxingzhi="";
        }
        if((!myear.equals("-- 请选择 --"))&&((!mkelei.equals("-- 请选择 --")))&&(
                (!mpici.equals("-- 请选择 --")))&&(!mxingzhi.equals("-- 请选择 --"))){
        }
        mSeletShow.setText("查询条件:" + myear+mkelei+mpici+mxingzhi+getIntent().getStringExtra("queryText"));
        // Pull-down reloads from page 1 and pull-up asks for the next page; both run through
        // getDataTask.
        mSelectResult_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new getDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new getDataTask(true).execute();
            }
        });
        mshow = mSelectResult_list.getRefreshableView();
        // The criteria header is added before setAdapter, so it sits at row 0 of the ListView,
        // above the adapter's rows.
        mshow.addHeaderView(view);
        adapter = new SelectResultAdapter(this,entities);
        mshow.setAdapter(adapter);
        // A row tap forwards the "year" extra and the row's value, school name and param; the
        // detail screen sends value as yxdh and passes param to its own request.
        adapter.setOnclick(new SelectResultAdapter.OnclickListen() {
            @Override
            public void getvalue(String value,String Schoolname,String param) {
                Intent intent = new Intent(SelectResultActivity.this, SelectResultDetailsActivity.class);
                intent.putExtra("year", getIntent().getStringExtra("year"));
                intent.putExtra("Schoolname",Schoolname);
                intent.putExtra("value",value);
                intent.putExtra("param",param);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button hands fixed arguments to the inherited gotoActivity; this screen does
            // nothing else with them.
            case R.id.Selectresult_btn:
                gotoActivity("216","","","");
                break;
        }
    }

    private void fechResultData(final boolean isMore) {
        // The reload listener is registered again on each fetch; a tap shows a fresh dialog and
        // always restarts from page 1.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = Util.createLoadingDialog(SelectResultActivity.this,"请稍等...", true, 0);
                progressDialog.show();
                fechResultData(false);
            }
        });
        String strURL = AppUtils.getURL(context );
        // Computed once and captured by both the listener and getParams. With pageIndex at 3, a
        // pull-up asks for 4 and a reload asks for 1. Because pageIndex only moves on success, a
        // failed pull-up asks for page 4 again next time.
        final int requestPage = isMore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            Gson gson = new Gson();
                            SelectResultJson json = gson.fromJson(response, SelectResultJson.class);

                            if(json.isSuccess()){
                                pageIndex = requestPage;
                                // A reload replaces the rows, while a pull-up appends the new page
                                // after the existing ones.
                                if(!isMore){
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                // The notice is parsed as HTML into the title shown above the
                                // list.
                                mselect_title.setText(Html.fromHtml(json.getNotice()));
                                adapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(json);
                            }

                            // The server's message is toasted on both the success and failure
                            // paths, but not when parsing throws.
                            AppUtils.showToastMessage(SelectResultActivity.this,json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placed after the try so the loading views go and the pull indicator
                        // stops even when parsing or a null field throws.
                        hideLoading();
                        progressDialog.dismiss();
                        // Passes whether any rows are held, so after a failed pull-up the earlier
                        // pages still count as data.
                        isHaveData(entities.size()>0);
                        mSelectResult_list.onRefreshComplete();
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        progressDialog.dismiss();
                        // A network error leaves entities and pageIndex unchanged and only resets
                        // the loading state.
                        isHaveData(entities.size()>0);
                        mSelectResult_list.onRefreshComplete();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SelectResultActivity.this);

                // Paging state lives in pageIndex, set when a page arrives. A reload asks for 1,
                // and each pull-up for one more, so two pull-ups after the first load request
                // pages 2 and 3.
                map.put("pageIndex",""+ requestPage);

                map.put("year", getIntent().getStringExtra("year"));
                map.put("keLei", getIntent().getStringExtra("kelei"));
                map.put("piCi", getIntent().getStringExtra("Pici"));
                map.put("xingZhi", getIntent().getStringExtra("XingZhi"));
                map.put("queryText", getIntent().getStringExtra("queryText"));
                map.put("action","getQueEJiHuaYuanXiaoList");
                AppUtils.printUrlWithParams(map,context );
                return map;
            }
        };

        // Cancelling by tag before adding drops any request from this screen that is still in
        // flight. A quick pull-down during a pull-up therefore leaves only the newest response to
        // be applied.
        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * 获取数据异步类
     */
    private class getDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public getDataTask(boolean isMore){
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // No background work is done, and the result is unused.
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the thread that called execute, here the main thread from the
            // refresh callbacks. The Volley request is queued there, and the task itself finishes
            // at once.
            fechResultData(isMore);
        }

    }
}
