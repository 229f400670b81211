/*
 * Shows the booking detail screen for the expert passed in the intent. onCreate builds the views
 * first, since initView creates the loading dialog that fechDataAd shows. fechDataAd then loads an
 * ad image through a POST request. Page start and end are reported to Baidu statistics on resume
 * and pause. Confirming opens SubmitorderActivity with empty date, slot id and content.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约详情
 */
public class AppointmentDetails extends SecondActivity implements View.OnClickListener {

    /**
     * Serialized expert list from the intent; onClick reads element 0 for the project name, so it
     * must not be empty.
     */
    private List<ExpertAdviceDetailedEntity> entites = new ArrayList<>();
    private CustomTitleBarBackControl appointment_titleBar;
    private Button mconfire_btn;
    private List<ExamAdBean> TClistDataAD = new ArrayList<>();
    private ImageView mappoint_imgad;
    /**
     * Created in initView and shown only while the ad request is in flight.
     */
    Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entites = (List<ExpertAdviceDetailedEntity>) getIntent().getExtras().getSerializable("entity");
        setContentView(R.layout.activity_appointmentdetails);
        initView();
        fechDataAd();
    }

    private void initView() {
        progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
        appointment_titleBar = (CustomTitleBarBackControl) findViewById(R.id.appointmentactivity_titleBar);
        appointment_titleBar.setTitleBackTextViewText("预约详情");
        appointment_titleBar.setOnTitleBarBackListenClick(this);
        mconfire_btn = (Button) findViewById(R.id.confireactivity_btn);
        mconfire_btn.setBackgroundColor(AppUtils.getViewColor(this));
        mconfire_btn.setOnClickListener(this);
        mappoint_imgad = (ImageView) findViewById(R.id.appoint_imgad);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause, so each visit is recorded
        // as one start and end pair.
        StatService.onPageStart(this, "专家预约");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "专家预约");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confireactivity_btn:
                Intent intent = new Intent();
                intent.putExtra("entity", (Serializable) entites);
                // Empty strings rather than null are sent for date, slot id and content, since no
                // slot is chosen on this screen.
                intent.putExtra("date", "");
                intent.putExtra("parmeid", "");
                intent.putExtra("project", entites.get(0).getExpertName());
                intent.putExtra("content", "");
                intent.setClass(AppointmentDetails.this, SubmitorderActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * 预约详情广告
     */
    private void fechDataAd() {
        // The dialog is shown before the request is queued and dismissed by the response or error
        // handler.
        progressDialog.show();
        final String strURL = AppUtils.getURL(context);
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, strURL, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("预约详情广告" + response);
                    Gson gson = new Gson();
                    GetHomeADJson ADBean = gson.fromJson(response, GetHomeADJson.class);
                    if (ADBean.isSuccess()) {
                        TClistDataAD.clear();
                        TClistDataAD.addAll(ADBean.getData());
                        // Only the first ad is shown; an empty list leaves the image view as the
                        // layout set it.
                        if (TClistDataAD.size() > 0) {
                            ImageLoader.getInstance().displayImage(AppUtils.InitUrl(TClistDataAD.get(0).getAdImage(), AppointmentDetails.this), mappoint_imgad, AppUtils.getImageLoaderOptions()

                            );


                        }
                    }
                    // The server message is shown whether or not the response reports success.
                    AppUtils.showToastMessage(AppointmentDetails.this, ADBean.getMessage());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so a parse exception still closes the dialog.
                progressDialog.dismiss();

            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(AppointmentDetails.this, getResources().getString(R.string.network_error_toast));

                progressDialog.dismiss();
            }
        }) {
            // Asks for the ad assigned to this page, identified by AppConfig.zhuanjia_yuyue.
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(AppointmentDetails.this);
                params.put("action", "getAD");
                params.put("physicsName", AppConfig.zhuanjia_yuyue);
                AppUtils.printUrlWithParams(params, AppointmentDetails.this.context);
                return params;
            }
        };
        // Cancels any pending request with the same tag before queuing, so only one ad request for
        // this page is queued at a time.
        stringRequest.setTag(AppConfig.zhuanjia_yuyue);
        MyApplication.getHttpQueues().cancelAll(AppConfig.zhuanjia_yuyue);
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
