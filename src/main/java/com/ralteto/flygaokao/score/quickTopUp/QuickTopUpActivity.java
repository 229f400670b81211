/*
 * Activation and quick top-up screen: it loads an ad banner once, starts a payment-options request
 * when a payment row is tapped, and shows a dialog that sends a typed activation code. Data flows
 * through three Volley POST requests to the URL from AppUtils.getURL, each built on
 * AppUtils.getDefaultParams plus an action name. Payment results go to JiHuoDingDanActivity
 * together with the chosen payWay. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so a posted "返回" string closes it while it is alive.
 */
package com.ralteto.flygaokao.score.quickTopUp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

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
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//快捷充值
public class QuickTopUpActivity extends SecondActivity implements View.OnClickListener {

    private AutoViewLinearlayout autoViewLinearlayout;//广告的控件
    /**
     * Filled with the default display's metrics in onCreate; the ad banner takes its width from
     * MyApplication.metric instead.
     */
    private DisplayMetrics metric;
    private Context context;

    private CustomTitleBarBackControl customTitleBarBackControl;

    private LinearLayout Linear_zhifubao, quickTopU2, viewPagerLayout, Linear_weixin, Linear_cmbc;

    private static final String GET_getPayFace2 = "getPayFace2";
    private static final String GET_PayFace = "getPayFace";

    /**
     * Reused for every payment response: it is cleared and refilled, then handed to the order
     * screen as the "entity" extra.
     */
    private List<PayEntity> entities = new ArrayList<>();

    /**
     * Shared with the ad banner, which receives this same list when created or re-initialized.
     */
    private List<ExamAdBean> listDataAD = new ArrayList<>();
    /**
     * Ad slot name sent as physicsName in getAD and also appended to that request's Volley tag.
     */
    private String strPhysicsName = "jihuo_tishi";
    /**
     * Ensures the ad request runs only on the first onResume of this instance, not on every return
     * to the screen.
     */
    private boolean isFirst = true;

    private InformationEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate.
        setContentView(R.layout.quicktopup_layout);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread would never be
        // called.
        EventBus.getDefault().register(this);
        context = this;
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right after the first call, so later resumes keep the banner already
        // shown.
        if (isFirst) {
            getAD();
            isFirst = false;
        }

    }

    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.quickTopUp_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText("激活");
        // The title bar reports its back click to this activity's onClick.
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);

        Linear_zhifubao = (LinearLayout) findViewById(R.id.Linear_zhifubao);
        Linear_zhifubao.setOnClickListener(this);
        quickTopU2 = (LinearLayout) findViewById(R.id.quickTopU2);
        quickTopU2.setOnClickListener(this);

        viewPagerLayout = (LinearLayout) findViewById(R.id.jihuo_viewPagerLayout);

        Linear_weixin = (LinearLayout) findViewById(R.id.Linear_weixin);
        Linear_weixin.setOnClickListener(this);

        Linear_cmbc = (LinearLayout) findViewById(R.id.Linear_cmbc);
        Linear_cmbc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless click() from the superclass returns true.
        if (click()) {
            // The activation-code input layout is built on every accepted click, but only the
            // quickTopU2 branch places it into a dialog.
            LinearLayout lLayout = new LinearLayout(this);
            lLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lLayout.setLayoutParams(lLayoutlayoutParams);
            lLayout.setBackgroundColor(Color.WHITE);

            LinearLayout hLayout = new LinearLayout(this);
            hLayout.setOrientation(LinearLayout.HORIZONTAL);
            hLayout.setBackgroundColor(Color.WHITE);

            final CharOnlyEditText etv = new CharOnlyEditText(this, false);
            LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//定义显示信息文本框的布局
            // Margins are passed to setMargins as raw pixel values.
            layoutParams_txt.setMargins(60, 40, 60, 40);
            etv.setLayoutParams(layoutParams_txt);
            etv.setHint("请填写激活码");
            etv.setTextColor(Color.BLACK);
            etv.setGravity(Gravity.CENTER);
            etv.setBackgroundResource(R.drawable.bg_edittext2);
            etv.setTextSize(15);
            lLayout.addView(etv);


            // Each payment row asks for the same list (type "2") and differs only in payWay: 2 for
            // the WeChat row, 1 for the Alipay row, 5 for the cmbc row.
            switch (v.getId()) {
                case R.id.Linear_weixin://微信支付

                    getPayFace("2", 2);

                    break;

                case R.id.Linear_zhifubao://支付宝

                    getPayFace("2", 1);

                    break;

                case R.id.quickTopU2:
                    // The negative button's listener is empty, so cancelling only closes the
                    // dialog.
                    MyAlertDialog dialogName = new MyAlertDialog(QuickTopUpActivity.this)
                            .builder()
                            .setTitle("输入您的激活码，马上享受专享服务")
                            .setView(lLayout)
                            .setNegativeButton("取消", new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    dialogName.setPositiveButton("激活", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is sent as typed; no length or emptiness check happens
                            // before the request.
                            fechData(etv.getText().toString());
                        }
                    });
                    dialogName.show();
                    break;

                case R.id.Linear_cmbc:

                    getPayFace("2", 5);
                    break;

            }
        }
    }

    /**
     * type selects the action parameter, and payWay is passed unchanged to the order screen. For
     * example, getPayFace("2", 1) posts action=getPayFace and, if data comes back, starts
     * JiHuoDingDanActivity with payWay 1.
     */
    private void getPayFace(final String type, final int payWay) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("快速充值列表" + response);
                    Gson gson = new Gson();
                    PayJson json = gson.fromJson(response, PayJson.class);
                    // The server message is shown before the success check, so it appears on both
                    // success and failure.
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {

                        entities.clear();
                        entities.addAll(json.getData());

                        // A successful but empty list shows only the toast and opens no screen.
                        if (entities.size() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(context, JiHuoDingDanActivity.class);
                            // The shared list itself is put into the intent as a Serializable
                            // extra.
                            intent.putExtra("entity", (Serializable) entities);
                            intent.putExtra("payWay", payWay);
                            startActivity(intent);
                        }
                    } else {

                        handleJsonCode(json);

                    }
                } catch (Exception e) {
                    // Parse errors and any other exception in handling are printed and otherwise
                    // ignored, so the user sees no feedback for them.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(QuickTopUpActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = AppUtils.getDefaultParams(QuickTopUpActivity.this);

                // "1" maps to getPayFace2 and "2" to getPayFace. Any other type leaves action as
                // whatever getDefaultParams supplied.
                if ("1".equals(type)) {

                    map.put("action", GET_getPayFace2);
                }
                if ("2".equals(type)) {

                    map.put("action", GET_PayFace);
                }

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLviewPager");
        // Cancelling by tag before adding keeps at most one payment-list request pending, so rapid
        // taps on different rows are resolved by the last one.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Posts doActivateAccount with the entered code as "key". Success shows the server message;
     * failure runs handleJsonCode first and then shows the message.
     */
    private void fechData(final String param) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    DefaultJson json = gson.fromJson(response, DefaultJson.class);
                    if (json.isSuccess()) {

                        ToastMessage.getInstance().showToast(QuickTopUpActivity.this, json.getMessage());

                    } else {
                        handleJsonCode(json);
                        AppUtils.showToastMessage(QuickTopUpActivity.this, json.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(QuickTopUpActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = AppUtils.getDefaultParams(QuickTopUpActivity.this);

                map.put("action", "doActivateAccount");

                map.put("key", param);

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLmiddlescore");
        // Cancelling any earlier activation request with this tag means repeated presses of the
        // activate button leave only the newest one pending.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * 获取广告
     */
    private void getAD() {

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("激活码页面广告=" + response);
                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        listDataAD.clear();
                        listDataAD.addAll(json.getData());

                        // The banner view is created only once per activity and reloaded with new
                        // data afterwards. 1.17f is passed to setViewSize as given.
                        if (autoViewLinearlayout == null) {
                            autoViewLinearlayout = new AutoViewLinearlayout(context, MyApplication.metric.widthPixels, QuickTopUpActivity.this, listDataAD);
                            autoViewLinearlayout.setViewSize(1.17f);
                        } else {
                            autoViewLinearlayout.initialize(listDataAD);
                        }

                        // Clearing the container first detaches the existing banner, which is its
                        // child, so re-adding it does not fail with a view that already has a
                        // parent, and the container holds only this one banner.
                        viewPagerLayout.removeAllViews();
                        viewPagerLayout.addView(autoViewLinearlayout);

                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try/catch, so loading ends on success, on a server failure and on
                // a parse exception alike.
                finishLoading(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String strError = getResources().getString(R.string.network_error_toast);
                ToastMessage.getInstance().showToast(context, strError);
                // The error path also ends loading, so the loading state is cleared on every
                // outcome of this request.
                finishLoading(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = AppUtils.getDefaultParams(context);

                map.put("action", "getAD"); // 广告
                map.put("physicsName", strPhysicsName);

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);// 重置Tag标识
        // The tag combines a fixed prefix with strPhysicsName, so only an earlier ad request for
        // the same slot is cancelled.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);// 取消请求之前相同的请求
        MyApplication.getHttpQueues().add(stringRequest);
    }

    //接收事件，收到“返回”时关闭页面
    public void onEventMainThread(String text) {
        // Any String posted on the default EventBus reaches this handler on the main thread, but
        // only this exact text finishes the activity.
        if (text.equals("返回")) {
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregistering after super.onDestroy still stops events from reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }
}
