/*
 * Shows a confirmation sheet for paying an order from the in-app balance or with points, using
 * amounts and order data passed in through the starting Intent. onResume refreshes the logged-in
 * user's account with a Volley POST and replaces userBean, and the pay button later checks that
 * bean for a payment password. When a password is set, every extra is forwarded to
 * YuEPayPWActivity for a result, and a result code of 187 from it makes this screen return 120 to
 * its own caller and close. doCreatePointProductOrder posts a points-product order and, on
 * success, sets AppConfig.qianbaoPaySuccess before finishing.
 */
package com.ralteto.flygaokao.score;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：余额支付<br>
 */
public class YuEPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView yuE_close;
    private FrameLayout yuE_layout;
    private TextView yuE_dingdan;
    private TextView yuE_qianbao;
    private TextView yuE_qianbao_txt;
    private TextView yuE_quxiao;
    private TextView yuE_pay;
    /**
     * These fields are filled from the string extras in onCreate and passed on unchanged to
     * YuEPayPWActivity; a missing extra replaces the empty default with null.
     */
    private String dingdan = "";
    private String qianbao = "";
    private String addressID = "";
    private String json = "";
    /**
     * Defaults to 999 when no "type" extra is sent; the display changes only for the value 2,
     * which shows points instead of a yuan amount.
     */
    private int type = 999;

    /**
     * Used both as the action parameter and as the Volley tag, so cancelAll with it only removes
     * this order request.
     */
    private final String DO_CreatePointProductOrder = "createPointProductOrder";

    /**
     * Replaced in onCreate by the "entity" extra, which is forwarded as-is to the password screen.
     */
    private List<GoodsGroupEntity> entities = new ArrayList<GoodsGroupEntity>();
    String parmeid = "";
    String content = "";
    private Dialog progressDialog;
    /**
     * Set in onResume from the local store and then overwritten by the server reply; onClick reads
     * its payment-password flag.
     */
    UserBean userBean;
    UserCtr userCtr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.yuepay_layout);
        super.onCreate(savedInstanceState);

        userCtr = new UserCtr(this);
        progressDialog = Util.createLoadingDialog(context, "请稍等...", true, 0);
        dingdan = getIntent().getStringExtra("dingdan");
        qianbao = getIntent().getStringExtra("qianbao");
        addressID = getIntent().getStringExtra("addressID");
        json = getIntent().getStringExtra("json");
        parmeid = getIntent().getStringExtra("parmeid");
        content = getIntent().getStringExtra("content");
        type = getIntent().getIntExtra("type", 999);
        entities = (List<GoodsGroupEntity>) getIntent().getSerializableExtra("entity");

        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the password screen, so the account data
        // is fetched again each time; without a login the user gets a toast and gotoActivity is
        // called with "001".
        if (userCtr.isLogin()) {
            userBean = userCtr.getBean();
            getJsonDataFromServer();
        } else {
            ToastMessage.getInstance().showToast(YuEPayActivity.this, "请先登录");
            gotoActivity("001", "", "", "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode 178: on 187 this screen reports 120 to
        // its caller and closes as well, and any other result leaves it open.
        if (resultCode == 187) {
            setResult(120);
            finish();
        }
    }

    private void initView() {
        yuE_layout = (FrameLayout) findViewById(R.id.yuE_layout);
        yuE_layout.setOnClickListener(this);
        yuE_close = (ImageView) findViewById(R.id.yuE_close);
        yuE_close.setOnClickListener(this);
        yuE_dingdan = (TextView) findViewById(R.id.yuE_dingdan);
        yuE_qianbao_txt = (TextView) findViewById(R.id.yuE_qianbao_txt);
        yuE_qianbao = (TextView) findViewById(R.id.yuE_qianbao);
        yuE_quxiao = (TextView) findViewById(R.id.yuE_quxiao);
        yuE_quxiao.setOnClickListener(this);
        yuE_pay = (TextView) findViewById(R.id.yuE_pay);
        yuE_pay.setOnClickListener(this);

        // type 为 2 时按积分显示
        if (!TextUtils.isEmpty(dingdan)) {
            if (type == 2)
                yuE_dingdan.setText(dingdan + "积分");
            else
                yuE_dingdan.setText("￥" + dingdan);
        }
        if (!TextUtils.isEmpty(qianbao)) {
            if (type == 2) {
                yuE_qianbao.setText(qianbao + "积分");
                yuE_qianbao_txt.setText("剩余积分");
            } else
                yuE_qianbao.setText("￥" + qianbao);
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            // Tapping the background, the close icon or cancel each just finish without setting a
            // result.
            case R.id.yuE_layout:
                YuEPayActivity.this.finish();
                break;
            case R.id.yuE_close:
                YuEPayActivity.this.finish();
                break;
            case R.id.yuE_quxiao:
                YuEPayActivity.this.finish();
                break;
            case R.id.yuE_pay:
                // The flag is compared as a string, so any value other than "1", including null,
                // sends the user to set a payment password through gotoActivity with "004".
                if ("1".equals(userBean.getIsSetPayPassword())) {//1已设置
                    Intent intent = new Intent();
                    intent.setClass(context, YuEPayPWActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("dingdan", dingdan);
                    intent.putExtra("qianbao", qianbao);
                    intent.putExtra("addressID", addressID);
                    intent.putExtra("content", content);
                    intent.putExtra("parmeid", parmeid);
                    intent.putExtra("json", json);
                    // The list is cast to Serializable so one extra can carry it; the password
                    // screen receives every value this screen was started with.
                    intent.putExtra("entity", (Serializable) entities);
                    startActivityForResult(intent, 178);
                } else {
                    ToastMessage.getInstance().showToast(context,"请先设置支付密码");
                    gotoActivity("004", "", "", "");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Posts a points-product order for SpID and the stored addressID; both callbacks end by
     * calling finishLoading(true) and dismissing progressDialog, even after a parse exception,
     * which is only printed.
     */
    private void doCreatePointProductOrder(String SpID) {

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("积分购买=" + response);
                            Gson gson = new Gson();
                            // This local json hides the json field, so the string from the Intent
                            // plays no part in this request.
                            PayJson json = gson.fromJson(response, PayJson.class);
                            // The server message is toasted whatever the outcome; success adds a
                            // second toast on top of it.
                            AppUtils.showToastMessage(YuEPayActivity.this.context, json.getMessage()); // 显示后台提示信息

                            if (json.isSuccess()) {
                                ToastMessage.getInstance().showToast(YuEPayActivity.this.context, "支付成功");
                                // Success is recorded in the static AppConfig.qianbaoPaySuccess
                                // rather than in a result code, since finish() on this path sets
                                // none.
                                AppConfig.qianbaoPaySuccess = true;
                                YuEPayActivity.this.finish();
                            } else {
                                // On failure the reply goes to the inherited handleJsonCode and
                                // this screen stays open.
                                YuEPayActivity.this.handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finishLoading(true);
                        progressDialog.dismiss();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String strError = getResources().getString(
                                R.string.network_error_toast);

                        ToastMessage.getInstance().showToast(YuEPayActivity.this.context, strError);

                        finishLoading(true);
                        progressDialog.dismiss();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so addressID is read at
                // send time, not when the request is created.
                Map<String, String> map = AppUtils.getDefaultParams(context);

                map.put("action", DO_CreatePointProductOrder);
                map.put("productAttributeID", SpID); // 产品属性ID
                map.put("addressID", addressID);
                AppUtils.printUrlWithParams(map, YuEPayActivity.this.context);

                return map;
            }
        };

        // The tag lets cancelAll drop an earlier order request that is still queued or in flight,
        // so only the newest one delivers a response.
        stringRequest.setTag(DO_CreatePointProductOrder);

        // 先取消之前重复请求
        MyApplication.getHttpQueues().cancelAll(
                DO_CreatePointProductOrder);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获取Json数据
     */
    private void getJsonDataFromServer() {

        // Fetches the account with action getAccountInfo; on success the first user in data
        // replaces userBean and the raw reply goes to userCtr.save, so the local store holds the
        // same JSON. A network error or a failed reply keeps the previous userBean.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    LogUtils.logDebug("获取用户信息=" + response);
                    Gson gson = new Gson();
                    LoginJson json = gson.fromJson(response, LoginJson.class);
                    // The server message is shown before the success check, so it appears on both
                    // outcomes.
                    json.showToastMessage(YuEPayActivity.this.context);

                    if (json.isSuccess()) {
                        // get(0) needs at least one entry; an empty list throws inside the try,
                        // which only prints it and leaves userBean unchanged.
                        userBean = json.getData().get(0);
                        userCtr.save(response);
                    } else {
                        YuEPayActivity.this.handleJsonCode(json);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                String strError = getResources().getString(
                        R.string.network_error_toast);

                // Unlike the order request, this path touches neither the loading dialog nor
                // finishLoading.
                ToastMessage.getInstance().showToast(YuEPayActivity.this.context, strError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = AppUtils.getDefaultParams(context);

                map.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // Tagged so that a new resume cancels a fetch still pending from an earlier one before
        // queuing its own.
        stringRequest.setTag("getAccountInfo");

        // 先取消之前重复请求
        MyApplication.getHttpQueues().cancelAll(
                "getAccountInfo");
        MyApplication.getHttpQueues().add(stringRequest);
    }


}
