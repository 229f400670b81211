/*
 * Payment screen that shows a user's name, balance and price, and lets the user pick Alipay or
 * WeChat through two radio buttons. Each button's click toggles both so exactly one is checked,
 * and checkId records the choice (1 for Alipay, 2 for WeChat). doCreateTradeOrder posts an
 * order-creation request built from a PayEntity. On success it opens PayDemoActivity with the
 * order title, description, amount and trade number as intent extras.
 */
package com.ralteto.flygaokao.score.quickTopUp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChongZhiPayActivity extends SecondActivity implements View.OnClickListener{
    private CustomTitleBarBackControl customTitleBarBackControl;//标题
    private List<PayEntity> entities= new ArrayList<PayEntity>();
    private Context context;
    /**
     * Action name sent to the server when creating an order.
     */
    private static final String DO_CreateTradeOrder = "doCreateTradeOrder2";//创建订单

    private TextView pay_userName;//用户名
    private TextView pay_userYuE;//用户余额
    private TextView pay_pay;//价格
    private LinearLayout alipay;//支付宝
    private RadioButton alipay_check;//支付宝选择
    private LinearLayout weixinpay;//微信
    private RadioButton weixinpay_check;//微信选择
    private TextView go_pay;//确认支付

    /**
     * Starts at 1, matching Alipay; set to 1 or 2 by the radio-button clicks.
     */
    private int checkId = 1;//选中类型

    UserCtr userCtr;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chongzhipay_layout);
        // The layout is set before super.onCreate, so the superclass starts with the content view
        // already in place.
        super.onCreate(savedInstanceState);

        context=this;
        userCtr=new UserCtr(this);

        initView();
    }

    /** 页面初始化*/
    private void initView(){
        String title=getIntent().getStringExtra("string");
        customTitleBarBackControl=(CustomTitleBarBackControl)findViewById(R.id.prepaid_titleBar);
        // The title comes from the extra named "string"; null or empty falls back to "我要支付".
        if(!TextUtils.isEmpty(title)){
            customTitleBarBackControl.setTitleBackTextViewText(title);
        }else{
            customTitleBarBackControl.setTitleBackTextViewText("我要支付");
        }

        pay_userName=(TextView) findViewById(R.id.pay_userName);
        pay_userYuE=(TextView) findViewById(R.id.pay_userYuE);
        pay_pay=(TextView) findViewById(R.id.pay_pay);
        alipay_check=(RadioButton) findViewById(R.id.alipay_check);
        alipay_check.setOnClickListener(this);
        weixinpay_check=(RadioButton) findViewById(R.id.weixinpay_check);
        weixinpay_check.setOnClickListener(this);

        go_pay=(TextView) findViewById(R.id.go_pay);
        go_pay.setOnClickListener(this);
    }

    /**创建订单*/
    private void doCreateTradeOrder(final PayEntity entity){
        // Posts action=doCreateTradeOrder2 plus the entity's own parameter string, merged by
        // AppUtils.addParams into the default parameters.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("订单创建"+response);
                            Gson gson = new Gson();
                            PayJson json = gson.fromJson(response, PayJson.class);
                            // Only a successful response leads anywhere; an unsuccessful one
                            // starts nothing and shows no message.
                            if (json.isSuccess()) {
                                Intent intent=new Intent();
                                // The name comes from the server response while the description
                                // and amount come from the local entity; outTradeNo is the
                                // server's order ID.
                                intent.putExtra("commodityName", json.getTitle());//订单标题
                                intent.putExtra("commodityBewrite", entity.getTitle());//订单详情
                                intent.putExtra("commodityMoney", entity.getValue());//订单金额
                                intent.putExtra("outTradeNo", json.getOrderID());//订单ID
                                intent.setClass(context, PayDemoActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", DO_CreateTradeOrder);
                AppUtils.addParams(map, entity.getParam());
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URL"+"viewPager");
        // Cancelling under this tag first means a repeated call replaces any order request still
        // pending.
        MyApplication.getHttpQueues().cancelAll("COMMON_URL"+"viewPager");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_check:
                // Both buttons are set explicitly on every click, so the other one is unchecked
                // and only one option stays selected.
                alipay_check.setChecked(true);
                weixinpay_check.setChecked(false);
                checkId = 1;
                break;
            case R.id.weixinpay_check:
                alipay_check.setChecked(false);
                weixinpay_check.setChecked(true);
                checkId = 2;
                break;
            // Any other view id, including go_pay, leaves checkId and both buttons unchanged.
            default:
                break;
        }
    }
}
