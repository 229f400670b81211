/*
 * Loads the majors for one school chosen on the results screen and lists them under a header
 * showing the school, category, batch and recruitment count. initView reads the school code, year,
 * name and param from the Intent and wires up the header and adapter. fechResultData then posts a
 * single Volley request, with no paging, and each successful response replaces the whole entities
 * list. The listener fills the header fields and then clears the loading dialog and sets the
 * empty-state view, whether the request succeeded, the server reported failure, parsing threw, or
 * the network failed.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.SelectRestultDetailsAdapter;
import com.ralteto.flygaokao.exam.entity.SelectResultEntity;
import com.ralteto.flygaokao.json.SelectResultJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectResultDetailsActivity extends SecondActivity implements View.OnClickListener{
    Button mSelectdetails_btn;
    private CustomTitleBarBackControl titleBarBackControl;
    private ListView mShow_hight;
    List<SelectResultEntity> entities = new ArrayList<SelectResultEntity>();
    SelectRestultDetailsAdapter adapter;
    String year;
    String yxdh;
    String Schoolname;
    String param="";
    TextView mcount,mschool,mtitle;
    Dialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectresultdetails);
        super.onCreate(savedInstanceState);
        // initView runs before the fetch so that the header views and adapter exist whenever the
        // response lands.
        initView();
        startLoading();
        fechResultData();
    }
    private void initView(){
        progressDialog = Util.createLoadingDialog(this,"请稍等...", true, 0);
        year = getIntent().getStringExtra("year");
        // The row value from the results screen is sent as yxdh to select the school.
        yxdh = getIntent().getStringExtra("value");
        Schoolname = getIntent().getStringExtra("Schoolname");
        param = getIntent().getStringExtra("param");
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.selectresultdetails_titleBar);
        titleBarBackControl.setTitleBackTextViewText("详情");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mShow_hight = (ListView) findViewById(R.id.Show_selectresultdetails);
        mSelectdetails_btn = (Button) findViewById(R.id.Selectdetails_btn);

        mSelectdetails_btn.setOnClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_selectresultdetails_title,null);
        mcount = (TextView) view.findViewById(R.id.details_count);
        mtitle = (TextView) view.findViewById(R.id.details_title);
        mschool = (TextView) view.findViewById(R.id.details_School);
        // The header is added before setAdapter, so it stays at row 0, above the majors.
        mShow_hight.addHeaderView(view);
        adapter = new SelectRestultDetailsAdapter(entities,this);
        mShow_hight.setAdapter(adapter);
    }
    private void fechResultData() {

        // Registered again on each fetch; a reload shows a fresh dialog and refetches the same
        // school.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = Util.createLoadingDialog(SelectResultDetailsActivity.this,"请稍等...", true, 0);
                progressDialog.show();
                fechResultData();
            }
        });
        String strURL = AppUtils.getURL(context );

        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug(response);
                        try {

                            Gson gson = new Gson();
                            SelectResultJson json = gson.fromJson(response, SelectResultJson.class);

                            if(json.isSuccess()){
                                // Each successful response replaces the rows rather than appending
                                // to them.
                                entities.clear();

                                entities.addAll(json.getData());
                                // A null, empty or "0" count shows a not-yet-published notice
                                // instead of a number; TextUtils.isEmpty covers the null case
                                // before equals is reached.
                                if((TextUtils.isEmpty(json.getCount()))||(json.getCount().equals("0"))){
                                    mcount.setText("考试院暂未公布该校的院校计划数");
                                    mtitle.setText("注：若对其中有疑问请咨询专家");
                                } else {
                                    mcount.setText(json.getCount());
                                }
                                // This runs after the count branch, so when rows exist its note
                                // overwrites the one set for a missing count. For example, count
                                // "0" with three rows keeps the not-published count text but shows
                                // the per-major note.
                                if(entities.size()>0){
                                mtitle.setText("注：每个专业的征集名额考试院未公布，若对其中有疑问请咨询专家");
                                mschool.setText(Schoolname+"  "+json.getKlmc()+"  "+json.getPcmc()+"  志愿征集人数：");
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(json);
                            }
                            // These calls sit inside the try, so the catch repeats them to clear
                            // the loading state when parsing or a null field throws; in that case
                            // no toast is shown.
                            hideLoading();
                            progressDialog.dismiss();
                            isHaveData(entities.size()>0);
                            AppUtils.showToastMessage(SelectResultDetailsActivity.this,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            progressDialog.dismiss();
                            isHaveData(entities.size()>0);
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        progressDialog.dismiss();
                        isHaveData(entities.size()>0);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SelectResultDetailsActivity.this);

                map.put("year", year);
                map.put("yxdh", yxdh);
                map.put("action","getQueEJiHuaZhuanYeList");
                // The param string from the tapped row goes to AppUtils.addParams after the fixed
                // keys, so the request carries it along with year and yxdh.
                AppUtils.addParams(map,param);


                AppUtils.printUrlWithParams(map,context );
                return map;
            }
        };

        // Uses its own tag, so a reload cancels only an unfinished detail request and not the
        // results screen's list request.
        stringRequest.setTag("getQueEJiHuaZhuanYeList");
        MyApplication.getHttpQueues().cancelAll("getQueEJiHuaZhuanYeList");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Selectdetails_btn:
                gotoActivity("216","","","");
                break;
        }
    }
}
