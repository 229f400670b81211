/*
 * Shows the year-by-year detail rows for one school and major, picked by an opaque "param" string
 * from the starting intent. onCreate builds the views and then sends one POST with the action
 * getLuQuFenXiYuanXiaoZhuanYeDetail and that param merged into the default parameters. A
 * successful reply fills entityses, binds a new adapter to the horizontal list and writes the
 * school and major names from the first row into a title text. There is no paging or refresh; the
 * request is sent once per creation.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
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
import com.ralteto.flygaokao.exam.adapter.OverYearMajorDetailsAdapter;
import com.ralteto.flygaokao.exam.entity.OverYearMajorDetailsEntitys;
import com.ralteto.flygaokao.json.OverYearMajorJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HorizontalListView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 往年Volunteer
 */
public class OverYearMajorDetailsActivitys extends SecondActivity{

    private CustomTitleBarBackControl titleBarBackControl;
    private HorizontalListView mshow;
    private OverYearMajorDetailsAdapter adapter;
    /**
     * Filled from the intent in initView; getParams reads it only when Volley builds the request
     * body, so it has to be set before fechData queues the request.
     */
    String param="";
    private List<OverYearMajorDetailsEntitys> entityses=new ArrayList<OverYearMajorDetailsEntitys>();
    private TextView mMajorName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overyearactivitys);
        initView();
        fechData();
    }
    private void initView() {
        titleBarBackControl= (CustomTitleBarBackControl) findViewById(R.id.Volunterranalydetail_titleBar);
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.overyearMajor));
        param=getIntent().getStringExtra("param");
        mshow=(HorizontalListView) findViewById(R.id.OVeryearhorizontallistview);
        mMajorName=(TextView) findViewById(R.id.MajorName);
    }
    private void fechData() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtils.logDebug(s);
                            Gson gson=new Gson();
                            OverYearMajorJson json=gson.fromJson(s, OverYearMajorJson.class) ;
                            if(json.isSuccess()){
                                entityses.clear();
                                // The list is cleared first, so each reply replaces earlier rows
                                // and never appends to them.
                                entityses.addAll(json.getData());
                                if(entityses.size()>0){
                                    // The adapter is created and bound only when rows exist; with
                                    // zero rows, the horizontal list keeps no adapter and the name
                                    // text keeps its layout default.
                                    adapter=new OverYearMajorDetailsAdapter(OverYearMajorDetailsActivitys.this,entityses);
                                    mshow.setAdapter(adapter);
                                    // Both names come from row 0 and are joined with four spaces,
                                    // for example "A" and "B" give "A    B".
                                    mMajorName.setText(entityses.get(0).getYXMC()
                                            + "    "
                                    + entityses.get(0).getZYMC());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(
                                    OverYearMajorDetailsActivitys.this,
                                    OverYearMajorDetailsActivitys.this
                                            .getString(R.string.network_error_toast));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastMessage.getInstance().showToast(
                                OverYearMajorDetailsActivitys.this,
                                OverYearMajorDetailsActivitys.this
                                        .getString(R.string.network_error_toast));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(OverYearMajorDetailsActivitys.this);
                map.put("action", "getLuQuFenXiYuanXiaoZhuanYeDetail");
                // The opaque param string is merged into the default map by AppUtils, after the
                // action key has been set.
                AppUtils.addParams(map,param);
                AppUtils.printUrlWithParams(map, context);// 打印请求参数日志
                return map;
            }
        };
//        标记请求发送
        stringRequest.setTag("COMMON_URLboshopodetails");
        // Uses the same tag as OverYearMajorDetailsActivity, so sending here cancels a pending
        // request from that screen in the shared queue, and the reverse.
        MyApplication.getHttpQueues().cancelAll(
                "COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
