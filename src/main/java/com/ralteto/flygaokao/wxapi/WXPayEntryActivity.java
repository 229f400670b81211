/*
 * Receives WeChat SDK callbacks after a payment and decides where the user goes next. onCreate and
 * onNewIntent both pass the incoming intent to the IWXAPI, which calls back onResp. For a pay
 * response (type 5), success starts an order status query to the app server and shows a
 * confirmation dialog; any other result code skips both. Static AppConfig state picks the
 * destination: when isExpert_weatpay is set, it is cleared and AppointmentSuccessActivity is
 * opened with the outcome and the expert details; otherwise the activity just finishes.
 */
package com.ralteto.flygaokao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.AppointmentSuccessActivity;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Map;

// 微信支付回调
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate with the WeChat app id; onNewIntent reuses it, so it must exist before
     * any later intent arrives.
     */
    private IWXAPI api;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        context = this;
        api = WXAPIFactory.createWXAPI(this, WeiXinPay.WWEIXXIN_APPID);

        // Parses the launching intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback rather than
        // the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response
        if (resp.getType() == 5) {
            // An errCode of zero is success; every other code takes the failure branch below.
            if (resp.errCode == 0) {
                // Sends the server order query in the background; the dialog is shown without
                // waiting for its answer.
                doOrderQuery();
                CustomDialog dialog = new CustomDialog(context, "温馨提示", "微信支付成功", "", "");
                dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick() {
                        // Both dialog buttons route the same way: clear the flag, open
                        // AppointmentSuccessActivity with issuccess true, then finish. Only this
                        // OK path also passes AppConfig.accountid under the key "string".
                        if (AppConfig.isExpert_weatpay) {
                            AppConfig.isExpert_weatpay = false;
                            Intent intent = new Intent();
                            intent.putExtra("string", AppConfig.accountid);
                            intent.putExtra("issuccess", true);
                            intent.putExtra("entity", (Serializable) AppConfig.ExpertDetailsentities);
                            intent.setClass(WXPayEntryActivity.this, AppointmentSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onCustomDialogCancelClick() {
                        if (AppConfig.isExpert_weatpay) {
                            AppConfig.isExpert_weatpay = false;
                            Intent intent = new Intent();
                            intent.putExtra("issuccess", true);
                            intent.putExtra("entity", (Serializable) AppConfig.ExpertDetailsentities);
                            intent.setClass(WXPayEntryActivity.this, AppointmentSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
                dialog.show();
            } else {
                // When the result code is non-zero, the expert flow still opens
                // AppointmentSuccessActivity, but with issuccess false.
                if (AppConfig.isExpert_weatpay) {
                    AppConfig.isExpert_weatpay = false;
                    Intent intent = new Intent();
                    intent.putExtra("issuccess", false);
                    intent.putExtra("entity", (Serializable) AppConfig.ExpertDetailsentities);
                    intent.setClass(WXPayEntryActivity.this, AppointmentSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        }
        // Set after every response, pay type or not, once the branches above have queued their
        // dialog or navigation.
        AppConfig.isWeiXinPay = true;

    }

    //方便查看订单是否支付成功
    private void doOrderQuery() {
        // Posts the default params, plus action doOrderQuery and the current AppConfig.OrderID, to
        // the app server URL.
        final String url = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is logged and parsed into PayJson; malformed JSON or a null
                        // parse result is caught here, and only its stack trace is printed.
                        try {
                            LogUtils.logDebug("订单状态查询" + response);
                            Gson gson = new Gson();
                            PayJson mPayJson;
                            mPayJson = gson.fromJson(response, PayJson.class);

                            mPayJson.isSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures appear only as a toast; the success dialog that is already
                // showing is unaffected.
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so OrderID is read at send
                // time, not when the request object is created.
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", "doOrderQuery");
                params.put("orderID", AppConfig.OrderID);

                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag("doOrderQuery");
        // Cancelling by tag first drops any earlier doOrderQuery still pending in the shared
        // queue, so a repeated callback does not leave two queries queued.
        MyApplication.getHttpQueues().cancelAll("doOrderQuery");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
