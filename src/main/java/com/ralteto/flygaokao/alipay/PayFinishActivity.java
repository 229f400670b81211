/*
 * Shows the outcome of a payment passed in by the launching screen and reports the order to the
 * server. init reads the order fields and the resultStatus extra from the intent and picks one of
 * three states: 9000 shows the success icon, sets isSuccess and queries the order state; 8000
 * shows a pending icon; any other value, or none, shows the failure icon. After init, onCreate
 * always posts an order-detail request. Both requests use the URL and default parameters from
 * AppUtils and go through the application's shared Volley queue. The screen can only be left
 * through its back button, whose target depends on the type extra.
 */
package com.ralteto.flygaokao.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.ralteto.flygaokao.exam.AppointmentSuccessActivity;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayFinishActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Action value sent with the order-detail request.
	 */
	private static final String GET_OrderDetail = "getOrderDetail";
	private TextView payfinishTV;//支付结果
	private ImageView succeeIMG;
	private ImageView failIMG;
	private ImageView loadingIMG;
	private TextView payinfoTV;
	private Button backBTN;

	private String commodityName ="";
	private String commodityBewrite ="";
	/**
	 * Defaults to 0 when the commodityMoney extra is absent.
	 */
	private float commodityMoney =0;
	private String outTradeNo="";
	private Context context; 
	/**
	 * Becomes true only in the 9000 branch of init, and is forwarded to the appointment screen
	 * when type is expert.
	 */
	private Boolean isSuccess =false;
	/**
	 * Chooses the back-button route: "expert" opens the appointment result screen, and any other
	 * value, including null, only closes this screen.
	 */
	String type ="";
	/**
	 * Replaced in init by the serializable "entity" extra and passed on unchanged to
	 * AppointmentSuccessActivity.
	 */
	private List<ExpertAdviceDetailedEntity> entites =new ArrayList<ExpertAdviceDetailedEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_finish);
		context =this;
		// init has to run first because the request parameters read outTradeNo, which init fills
		// from the intent.
		init();
		getOrderDetail();
	}
    public void init(){
    	// getExtras returns null when the intent carries no extras, so the launcher must pass at
    	// least one extra. The cast to a typed list is unchecked.
    	entites =(List<ExpertAdviceDetailedEntity> )getIntent().getExtras().getSerializable("entity");
    	commodityName= getIntent().getStringExtra("commodityName");
    	commodityBewrite=getIntent().getStringExtra("commodityBewrite");
    	commodityMoney=getIntent().getFloatExtra("commodityMoney",0);
    	outTradeNo  =getIntent().getStringExtra("outTradeNo");
    	type =getIntent().getStringExtra("type");
    	succeeIMG =(ImageView)findViewById(R.id.succeeIMG);
    	failIMG =(ImageView)findViewById(R.id.failIMG);
    	loadingIMG=(ImageView)findViewById(R.id.loadingIMG);
    	payfinishTV=(TextView)findViewById(R.id.payfinishTV);
    	payinfoTV =(TextView)findViewById(R.id.payinfoTV);
    	backBTN=(Button)findViewById(R.id.pay_finish_back);
    	backBTN.setOnClickListener(this);
    	// TextUtils.equals returns false when one side is null, so a missing resultStatus falls
    	// through to the failure branch. "9000" gives success, "8000" gives pending, and every
    	// other code gives failure.
    	if (TextUtils.equals("9000", getIntent().getStringExtra("resultStatus"))) {   
            payinfoTV.setText("您的订单:"+commodityName);
            payfinishTV.setText(R.string.paysuccee);
            succeeIMG.setVisibility(View.VISIBLE);
            isSuccess =true;
            // The order-state query is sent only after a success status.
            doOrderQuery();
        }
        else if(TextUtils.equals("8000", getIntent().getStringExtra("resultStatus"))){
        	// The pending state leaves isSuccess at its initial false.
        	loadingIMG.setVisibility(View.VISIBLE);
        	payinfoTV.setText("您的订单:"+commodityName);
        	payfinishTV.setText(R.string.payloading);
        }
        else {
        	failIMG.setVisibility(View.VISIBLE);
        	payinfoTV.setText("您的订单:"+commodityName);
        	payfinishTV.setText(R.string.payfail);
        	isSuccess=false;
        }
    	
    }
	/**
     *订单详情
     */
    private void getOrderDetail() {
        // The reply is only logged and parsed into PayJson. A body that fails to parse is caught
        // and printed, so it never changes what the screen shows.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("订单详情"+response);
                    Gson gson = new Gson();
                    PayJson payJson = gson.fromJson(response, PayJson.class);
                    payJson.isSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure a toast appears, and the status text that init set stays as
                // it is.
                ToastMessage.getInstance().showToast(
                        PayFinishActivity.this,
                        PayFinishActivity.this.getResources().getString(
                                R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Starts from the app's default parameter map and adds the action and the order
                // id. The order id is read when the queue builds the request body.
                Map<String, String> params = AppUtils.getDefaultParams(PayFinishActivity.this);
                params.put("action", GET_OrderDetail);
                params.put("orderID", outTradeNo);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };

        // The request is tagged and then any queued request with the same tag is cancelled before
        // it is added, so at most one order-detail request stays pending per tag.
        stringRequest.setTag("COMMON_URLviewPager");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    private void doOrderQuery() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("订单状态查询"+response);
                    Gson gson = new Gson();
                    PayJson payJson = gson.fromJson(response, PayJson.class);
                    payJson.isSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(
                        PayFinishActivity.this,
                        PayFinishActivity.this.getResources().getString(
                                R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(PayFinishActivity.this);
                params.put("action",  "doOrderQuery");
                params.put("orderID", outTradeNo);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };

        // Uses its own tag, so the order-state query and the order-detail request do not cancel
        // each other.
        stringRequest.setTag("doOrderQuery");
        MyApplication.getHttpQueues().cancelAll("doOrderQuery");
        MyApplication.getHttpQueues().add(stringRequest);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_finish_back:
			 // The equals call is made on the literal, so a null type safely takes the plain-close
			 // path below.
			 if ("expert".equals(type)) {//专家预约进入
				Intent intent = new Intent();
				intent.putExtra("issuccess", isSuccess);
				intent.setClass(this, AppointmentSuccessActivity.class);
				intent.putExtra("entity",(Serializable) entites);
				startActivity(intent);
				finish();
				// The break inside the if stops the plain-close path from also running after the
				// appointment screen opens.
				break;
			}
			 //其他情况，支付界面finish
			AppConfig.isrefush =true;
	    	// Reached for every type other than expert; the static isrefush flag is set just
	    	// before closing.
	    	finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	         // Returning true consumes every key press, including the hardware back key, so the
	         // on-screen back button is the only way out.
	         return true;
	}


}
