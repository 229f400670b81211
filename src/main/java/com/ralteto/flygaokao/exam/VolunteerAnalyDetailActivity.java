/*
 * Shows admission details for one school, chosen by the yxdh intent extra, in a horizontal list
 * headed by the school name taken from the first row. onCreate queues a getYuanXiaoLuQuDetail
 * request, then initView binds an adapter to the shared entities list. The reply refills that list
 * in place and notifies the adapter. When the activity is recreated, the loaded rows come back
 * through the saved-state Bundle and a new adapter is built, while onCreate also queues a fresh
 * request. A label in the title bar switches the screen to landscape.
 */
package com.ralteto.flygaokao.exam;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ralteto.flygaokao.exam.adapter.VolunteerAnalyDetailAdapter;
import com.ralteto.flygaokao.exam.entity.VolunteerAnalydetailsEntity;
import com.ralteto.flygaokao.json.VolunteerAnalyDetailJso;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HorizontalListView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VolunteerAnalyDetailActivity extends SecondActivity {

    private CustomTitleBarBackControl titleBarBackControl;
    private HorizontalListView mshow;
    /**
     * fechData changes this list in place with clear and addAll, so the bound adapter sees new
     * rows without being rebound. onRestoreInstanceState instead replaces the reference and binds
     * a new adapter to it.
     */
    private List<VolunteerAnalydetailsEntity> entities=new ArrayList<VolunteerAnalydetailsEntity>();
    private VolunteerAnalyDetailAdapter adapter;
    private TextView mSchoolName;
    TextView textView;
    /**
     * The rows are copied into this separate ArrayList, whose runtime type is Serializable, so the
     * cast in onSaveInstanceState succeeds.
     */
    List<VolunteerAnalydetailsEntity> bundleentity=new ArrayList<VolunteerAnalydetailsEntity>();  //bundle传值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_volunteeranalydetail);
        super.onCreate(savedInstanceState);
        // fechData only queues the request. Its listener relies on adapter and mSchoolName, which
        // initView sets up on the next line.
        fechData();
        initView();
    }

    /**
     * 保存录取情况
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        LogUtils.logDebug(System.currentTimeMillis()+"save");
        //判断实体里面数据是否为0
        if(entities.size()>0){
            bundleentity.clear();
            bundleentity.addAll(entities);
            outState.putSerializable("data",(Serializable) bundleentity);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复录取情况
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getSerializable returns null for a missing key, which the check below handles by keeping
        // the current list.
        List<VolunteerAnalydetailsEntity> restored = (List<VolunteerAnalydetailsEntity>) savedInstanceState.getSerializable("data");
        // nothing is saved when no data had been loaded yet
        if (restored != null) {
            entities = restored;
        }
        // Suppose 5 rows are restored: the name comes from row 0 and a new adapter is bound to the
        // restored list. When the fresh request from onCreate returns, it clears and refills this
        // same list and notifies this adapter.
        if(entities.size()>0){
            mSchoolName.setText(entities.get(0).getYXMC());
            adapter=new VolunteerAnalyDetailAdapter(this,entities);
            mshow.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView(){
        //标题栏
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Volunterranalydetail_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.volunteertitle));
        View view= LayoutInflater.from(this).inflate(R.layout.tv_layout,null);
        textView= (TextView) view.findViewById(R.id.tvlayot_tv);
        titleBarBackControl.addRightGroupView(view);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap acts only when the label shows exactly this text; with any other text it
                // does nothing.
                if(textView.getText().toString().equals("横屏浏览")){
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    // Within this class the flag is set only here and is never reset to false.
                    isLandscape=true;
                }
            }
        });
        mshow= (HorizontalListView) findViewById(R.id.horizontallistview1);
        mSchoolName= (TextView) findViewById(R.id.SchoolName);
        adapter=new VolunteerAnalyDetailAdapter(this,entities);
        mshow.setAdapter(adapter);
    }
    boolean isLandscape=false;
    private void fechData(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            VolunteerAnalyDetailJso json = gson.fromJson(response, VolunteerAnalyDetailJso.class);
                            // A reply with isSuccess false changes nothing and shows no message.
                            if(json.isSuccess()){
                                // Clearing and then adding keeps the same list object the adapter
                                // holds, so notifyDataSetChanged is enough to redraw it.
                                entities.clear();
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                                // get(0) needs a non-empty list, so the school name is set only
                                // when there is data.
                                if(entities.size()>0){
                                    mSchoolName.setText(entities.get(0).getYXMC());
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(VolunteerAnalyDetailActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(VolunteerAnalyDetailActivity.this);
                map.put("action", "getYuanXiaoLuQuDetail");
                map.put("yxdh",getIntent().getStringExtra("yxdh"));
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // Cancelling by this tag before adding keeps a single detail request pending, so only the
        // newest reply fills the list.
        stringRequest.setTag("COMMON_URL"+"boshopo"+"details");
        MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "boshopo"+"details");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
