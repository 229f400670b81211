/*
 * Shows an appointment detail screen. It posts one request for the detail rows and one for an
 * advertisement image, then lets the user go on to SubmitorderActivity with those rows. The title
 * and an extra parameter string come from the launching Intent, and the parameter string is merged
 * into the body of the detail request. A loading dialog built in initView is shown while the
 * requests run: the ad request's listeners dismiss it, and the detail request ends with
 * hideLoading.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.ralteto.flygaokao.json.ExpertAdviceDetailedJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态配置预约详情界面
 */
public class ConfigureAppointmentDetails extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl appointment_titleBar;
    private Button mconfire_btn;//确认预约按钮
    private ImageView mappoint_imgad;//配置预约详情广告
    /**
     * Detail rows from getZhuanJiaYuYueDetail. The confirm button does nothing until at least one
     * row has arrived, and the first row's expert name is sent on.
     */
    private List<ExpertAdviceDetailedEntity> entites = new ArrayList<ExpertAdviceDetailedEntity>();
    /**
     * Ad entries from fechDataAd; only the first entry's image is shown.
     */
    private List<ExamAdBean> TClistDataAD = new ArrayList<>();
    private final String GET_ZhuanJiaDetail = "getZhuanJiaDetail";
    private Dialog loadDialog;
    /**
     * params holds the Intent's content extra and is merged into the detail request body; in
     * fechDataAd's getParams a local variable of the same name shadows it. Both fields can become
     * null when an extra is missing, since getStringExtra overwrites the empty defaults.
     */
    String title = "", params = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentdetails);
        title = getIntent().getStringExtra("titleName");
        params = getIntent().getStringExtra("content");
        // initView must run first because it creates loadDialog, which is shown two lines below.
        // Volley delivers responses on the main thread after onCreate returns, so no listener can
        // dismiss the dialog before it is shown.
        initView();
        getZhuanJiaYuYueDetail();
        loadDialog.show();
        fechDataAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end for Baidu statistics are paired in onResume and onPause under the
        // same page name.
        StatService.onPageStart(ConfigureAppointmentDetails.this, "专家预约");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ConfigureAppointmentDetails.this, "专家预约");
    }

    private void initView() {
        loadDialog = Util.createLoadingDialog(ConfigureAppointmentDetails.this, "请稍候...", true, 0);
        appointment_titleBar = (CustomTitleBarBackControl) findViewById(R.id.appointmentactivity_titleBar);
        // Falls back to the fixed title when the extra is missing or empty.
        if (title != null && !"".equals(title)) {
            appointment_titleBar.setTitleBackTextViewText(title);
        } else {
            appointment_titleBar.setTitleBackTextViewText("预约详情");
        }
        appointment_titleBar.setOnTitleBarBackListenClick(this);

        mconfire_btn = (Button) findViewById(R.id.confireactivity_btn);//确认预约订单
        mconfire_btn.setBackgroundColor(AppUtils.getViewColor(this));
        mconfire_btn.setOnClickListener(this);

        mappoint_imgad = (ImageView) findViewById(R.id.appoint_imgad);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confireactivity_btn://提交订单
                // The tap is ignored until detail rows exist. The date, parmeid and content extras
                // are always sent empty.
                if (entites.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("entity", (Serializable) entites);
                    intent.putExtra("date", "");
                    intent.putExtra("parmeid", "");
                    intent.putExtra("project", entites.get(0).getExpertName());
                    intent.putExtra("content", "");
                    intent.setClass(this, SubmitorderActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 动态配置预约详情广告
     */
    private void fechDataAd() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = null;
        // Fetches the ad for the name in AppConfig.zhuanjia_yuyue. The same value is used as the
        // request tag, so a newer ad request cancels one still pending.
        stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("动态配置预约详情广告" + response);
                    Gson gson = new Gson();
                    GetHomeADJson homeADJson = gson.fromJson(response, GetHomeADJson.class);
                    if (homeADJson.isSuccess()) {
                        TClistDataAD.clear();
                        TClistDataAD.addAll(homeADJson.getData());
                        if (TClistDataAD.size() > 0) {
                            ImageLoader.getInstance().displayImage(AppUtils.InitUrl(TClistDataAD.get(0).getAdImage(),
                                    ConfigureAppointmentDetails.this), mappoint_imgad, AppUtils.getImageLoaderOptions());
                        }
                    }
                    // Reached only if parsing succeeded. An exception skips the toast, and the
                    // dialog is then dismissed in the catch block.
                    loadDialog.dismiss();
                    // The server message is shown as a toast even when the response reports
                    // failure.
                    AppUtils.showToastMessage(ConfigureAppointmentDetails.this, homeADJson.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ConfigureAppointmentDetails.this, getResources().getString(R.string.network_error_toast));
                loadDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(ConfigureAppointmentDetails.this);
                params.put("action", "getAD");
                params.put("physicsName", AppConfig.zhuanjia_yuyue);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag(AppConfig.zhuanjia_yuyue);
        MyApplication.getHttpQueues().cancelAll(AppConfig.zhuanjia_yuyue);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 预约详情请求
     */
    private void getZhuanJiaYuYueDetail() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = null;
        stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("动态配置专家详细=" + response);
                    Gson gson = new Gson();
                    ExpertAdviceDetailedJson json = gson.fromJson(response, ExpertAdviceDetailedJson.class);
                    if (json.isSuccess()) {
                        entites.clear();
                        entites.addAll(json.getData());
                    } else {
                        // On failure handleJsonCode gets the parsed response. The server message
                        // is shown as a toast either way unless parsing throws.
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(ConfigureAppointmentDetails.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // hideLoading runs after success, failure and parse errors alike, and the error
                // listener calls it too.
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ConfigureAppointmentDetails.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = AppUtils.getDefaultParams(ConfigureAppointmentDetails.this);
                stringMap.put("action", "getZhuanJiaDetail");
                // Merges the Intent's content string into the body through AppUtils.addParams,
                // after the action key is set.
                AppUtils.addParams(stringMap, params);
                AppUtils.printUrlWithParams(stringMap, context);
                return stringMap;
            }
        };
        stringRequest.setTag(GET_ZhuanJiaDetail);
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
