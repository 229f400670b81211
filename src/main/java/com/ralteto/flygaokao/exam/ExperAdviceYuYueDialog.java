/*
 * Shows an expert's appointment details in a screen built on SecondActivity. initView reads a list
 * of ExpertAdviceDetailedEntity from the intent and binds the views, and then one request is
 * posted that is keyed by the first entry's account ID. A successful reply fills a horizontal list
 * and three text views; any other reply goes to the inherited handleJsonCode. The reply's message
 * is always toasted and the inherited loading state is cleared afterwards.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.exam.adapter.ExperAdviceYuYueDialogAdapter;
import com.ralteto.flygaokao.exam.entity.AppointmentEntity;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.AppintmentJson;
import com.ralteto.flygaokao.view.HorizontalListView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExperAdviceYuYueDialog extends SecondActivity{

    // ******************************************************************************
    // ************************************Field********************************************
    private ExperAdviceYuYueDialogAdapter adapter;
    private HorizontalListView Appoinhorizontallistview;
    private LinearLayout Other_LineraLayout;
    private LinearLayout mAppointment_linearyuYue;
    /**
     * Used both as the action value sent to the server and as the Volley tag for cancelling an
     * earlier request of this kind.
     */
    private final String GET_ZhuanJiaYuYueList = "getZhuanJiaYuYueList";
    private TextView mhui_timeyuyue;
    private TextView appoinment_telyuyue;
    private TextView hui_addressyuyue;
    // ***************************************************************************
    //*************************************Collection*******************************
    private List<AppointmentEntity> entities=new ArrayList<AppointmentEntity>();
    /**
     * Only its first element's account ID is read, when the request parameters are built.
     */
    private  List<ExpertAdviceDetailedEntity> entites=new ArrayList<ExpertAdviceDetailedEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_experadvicedialog);

        // initView must run first because it fills entites and binds the views that the request
        // and its reply use.
        initView();
        getZhuanJiaYuYueList();
    }

    private void initView() {
        // The extra under "entity" must be a serialized List; only the List part of the cast is
        // checked, so a wrong element type shows up only when getParams reads element 0.
        entites= (List<ExpertAdviceDetailedEntity>) getIntent().getExtras().getSerializable("entity");
        Appoinhorizontallistview = (HorizontalListView) findViewById(R.id.AppoinhorizontallistviewyuYue);
        mhui_timeyuyue = (TextView) findViewById(R.id.hui_timeyuyue);
        appoinment_telyuyue = (TextView) findViewById(R.id.appoinment_telyuyue);
        hui_addressyuyue = (TextView) findViewById(R.id.hui_addressyuyue);
        mAppointment_linearyuYue = (LinearLayout) findViewById(R.id.Appointment_linearyuYue);
        Other_LineraLayout = (LinearLayout) findViewById(R.id.Other_LineraLayout);
    }

    /**
     * 获取专家预约显示信息
     */
    private void getZhuanJiaYuYueList() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("专家预约显示预约情况="+response);
                            Gson gson = new Gson();
                            AppintmentJson json = gson.fromJson(response, AppintmentJson.class);
                            if(json.isSuccess()){
                                // Clearing before addAll means each successful reply replaces the
                                // shown appointments instead of appending to them.
                                entities.clear();
                                entities.addAll(json.getData());
                               adapter=new ExperAdviceYuYueDialogAdapter(ExperAdviceYuYueDialog.this,entities);
                                Appoinhorizontallistview.setAdapter(adapter);
                                bindData(json);
                            }else{
                                handleJsonCode(json);
                            }
                            // Runs on both branches, so the server's message is shown whether or
                            // not the call succeeded.
                            AppUtils.showToastMessage(ExperAdviceYuYueDialog.this, json.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(ExperAdviceYuYueDialog.this, getResources().getString(R.string.network_error_toast));
                        }
                        // Placed after the try so the loading state ends on success, server
                        // failure and parse failure alike.
                        hideLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(ExperAdviceYuYueDialog.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExperAdviceYuYueDialog.this);
                // Expects entites to hold at least one entry. The action and accountID keys are
                // added only when that entry's account ID is not the empty string.
                if(!"".equals(entites.get(0).getAccountID())){
                    map.put("action",GET_ZhuanJiaYuYueList);
                    map.put("accountID",entites.get(0).getAccountID());
                }
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag(GET_ZhuanJiaYuYueList);
        // Cancelling by tag before adding drops a request of this kind that is still pending, so
        // only the newest reply reaches the listeners.
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaYuYueList);
        MyApplication.getHttpQueues().add(stringRequest);

    }


    /**
     * 绑定数据
     * @param json
     */
    private void bindData(AppintmentJson json) {
        // The two layouts become visible only here, so they appear only after a successful reply.
        mAppointment_linearyuYue.setVisibility(View.VISIBLE);
        Other_LineraLayout.setVisibility(View.VISIBLE);
        mhui_timeyuyue.setText(json.getMeetingTime());
        appoinment_telyuyue.setText(json.getMobile());
        hui_addressyuyue.setText(json.getMeetingAddress());
    }



}
