/*
 * Shows a confirmation sheet for the first PayEntity in the "entity" extra, and when the pay
 * button is tapped it posts a create-order request using the payWay from the launching intent. On
 * a successful reply it stores the order id in AppConfig.OrderID and acts on payWay: 1 opens
 * PayDemoActivity, 2 calls WeiXinPay, and 5 opens CmbcPayActivity with the returned URL. The sheet
 * closes on a backdrop, close or cancel tap, after every server reply or network error, on result
 * code 187 from a child, and on a matching EventBus string.
 */
package com.ralteto.flygaokao.score.quickTopUp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CmbcPayActivity;
import com.ralteto.flygaokao.wxapi.WeiXinPay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiHuoDingDanActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled from the "entity" intent extra, but every use reads only index 0, so the caller must
     * pass a non-empty list.
     */
    private List<PayEntity> entities=new ArrayList<>();
    private FrameLayout dingdan_layout;
    private ImageView dingdan_close;
    private TextView dingdan_dingdan,dingdan_qianbao_txt,dingdan_qianbao;
    private TextView dingdan_quxiao;
    private TextView dingdan_pay;
    private Context context;
    /**
     * The default 999 stays when the "payWay" extra is absent; it matches none of the branches 1,
     * 2 or 5 in onResponse, so a successful order then opens nothing and the sheet just finishes.
     */
    private int payWay=999;
    private static final String DO_CreateTradeOrder= "doCreateTradeOrder";
    private static final String DO_CreateTradeOrder2= "doCreateTradeOrder2";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jihuodingdan_layout);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posted
        // strings only while this activity exists.
        EventBus.getDefault().register(this);
        context=this;
        payWay=getIntent().getIntExtra("payWay", 999);
        // This is an unchecked cast; if the extra is missing, entities becomes null and initView
        // throws on its first get(0).
        entities=(List<PayEntity>)getIntent().getSerializableExtra("entity");
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this sheet whenever a child started from here returns result code 187; any other
        // result code leaves it open.
        if(resultCode==187){
            finish();
        }
    }
    private void initView(){
        dingdan_layout=(FrameLayout)findViewById(R.id.dingdan_layout);
        dingdan_layout.setOnClickListener(this);
        dingdan_close=(ImageView)findViewById(R.id.dingdan_close);
        dingdan_close.setOnClickListener(this);

        dingdan_dingdan=(TextView)findViewById(R.id.dingdan_dingdan);
        dingdan_qianbao_txt=(TextView)findViewById(R.id.dingdan_qianbao_txt);
        dingdan_qianbao=(TextView)findViewById(R.id.dingdan_qianbao);
        dingdan_quxiao=(TextView)findViewById(R.id.dingdan_quxiao);
        dingdan_quxiao.setOnClickListener(this);
        dingdan_pay=(TextView)findViewById(R.id.dingdan_pay);
        dingdan_pay.setOnClickListener(this);

        // Only the first entity's title and value are shown, and the value gets a fixed symbol
        // character in front of it.
        dingdan_dingdan.setText( entities.get(0).getTitle());
        dingdan_qianbao.setText("\uFFE5" + entities.get(0).getValue());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The backdrop layout, the close icon and the cancel text all dismiss without an
            // order; only the pay button sends a request.
            case R.id.dingdan_layout:
                finish();
                break;
            case R.id.dingdan_close:
                finish();
                break;
            case R.id.dingdan_quxiao:
                finish();
                break;
            case R.id.dingdan_pay:
                doCreateTradeOrder();
                break;
            default:
                break;
        }
    }
    /**
     *  订单创建
     * */
    private void doCreateTradeOrder(){
        // The POST goes to the shared endpoint from AppUtils.getURL, and Volley builds its form
        // body in getParams below when it sends the request.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest=new StringRequest(StringRequest.Method.POST,strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("订单创建"+response);
                    Gson gson=new Gson();
                    PayJson json = gson.fromJson(response,PayJson.class);
                    // On success the order id is first written to the app-wide AppConfig.OrderID,
                    // where code outside this activity can read it; then the branch is chosen by
                    // payWay.
                    if(json.isSuccess()){
                        AppConfig.OrderID=json.getOrderID();
                        if(payWay==1){
                            Intent intent=new Intent();
                            intent.putExtra("commodityName", json.getTitle());
                            // The commodity name and amount come from the server reply, while the
                            // description is the local entity's title.
                            intent.putExtra("commodityBewrite", entities.get(0).getTitle());
                            intent.putExtra("commodityMoney", json.getMoney());
                            intent.putExtra("outTradeNo", json.getOrderID());
                            intent.setClass(context, PayDemoActivity.class);
                            startActivity(intent);

                        }else if(payWay==2){
                            // When this check fails only a toast is shown; no payment starts and
                            // the request is not retried.
                            if(AppUtils.isWXAppInstalledAndSupported()){
                                WeiXinPay.getInstance().payForWX(context,
                                        json.getPrepayid(),json.getNoncestr(),json.getTimestamp(),json.getSign());
                            }else{
                                ToastMessage.getInstance().showToast(JiHuoDingDanActivity.this,getResources().getString(R.string.isisClientValid));
                            }
                        }else if(payWay==5){
                            Intent intent6=new Intent(JiHuoDingDanActivity.this,CmbcPayActivity.class);
                            intent6.putExtra("titleName","招行支付");
                            intent6.putExtra("url",json.getCmbcRequestUrl());
                            JiHuoDingDanActivity.this.startActivity(intent6);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so the sheet closes after every reply: on
                // success, when isSuccess is false, and even when parsing or dispatch throws.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(context,getResources().getString(R.string.network_error_toast));
                finish();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map= AppUtils.getDefaultParams(context);
                // The body holds the default params, action doCreateTradeOrder, and payWay as
                // decimal text (2 becomes "2"), with the first entity's param map merged in by
                // AppUtils.addParams.
                map.put("action",DO_CreateTradeOrder);
                map.put("payWay", payWay + "");
                AppUtils.addParams(map,entities.get(0).getParam());
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLviewPager");
        // Cancelling by tag before adding drops any still-pending request with this tag, so
        // repeated pay taps leave only the newest request queued.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    public void onEventMainThread(String message){
        // The sheet closes only when the posted string equals this exact literal; every other
        // string event is ignored.
        if(message.equals("返回")){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
