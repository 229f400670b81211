/*
 * An Android screen for submitting an expert-appointment order. It reads the expert entity list,
 * date and project from the launching intent and shows the price and notices. The user picks one
 * of four payment rows, and the pay button acts on that choice. For three of them it creates an
 * order on the server with a payWay code ("1", "2" or "5") and hands the reply to PayDemoActivity,
 * WeiXinPay or CmbcPayActivity. For the wallet it checks the locally stored balance and opens
 * YuEPayActivity for a result. onResume refreshes account info so the balance stays current; a
 * wallet result code of 120, or an EventBus "返回" event followed by a booked status from the
 * server, opens AppointmentSuccessActivity.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.ExpertAdviceDetailedJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.YuEPayActivity;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CmbcPayActivity;
import com.ralteto.flygaokao.wxapi.WeiXinPay;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 提交订单页
public class SubmitorderActivity extends SecondActivity implements View.OnClickListener {

    /**
     * These strings serve both as the "action" parameter sent to the server and as Volley request
     * tags. Because each is a tag, a newer request with the same action cancels an older one still
     * queued.
     */
    private final String doCreateExpertOrder = "doCreateExpertOrder";
    private final String GET_ZhuanJiaDetail = "getZhuanJiaDetail";

    // 标题
    private CustomTitleBarBackControl submitorder_titleBar;

    //微信支付
    private LinearLayout mWeatPay_Linear;
    /**
     * The four checkboxes act as one choice. A row click checks its own box and clears the other
     * three. now_Pay tests them in the order Alipay row, WeChat row, CMB row, wallet, so if
     * several end up checked the first in that order wins.
     */
    private CheckBox mweat_chebox;

    //支付宝支付
    private LinearLayout mAliPay_Linaer;
    private CheckBox malipayChebox;

    //我的钱包
    private LinearLayout mMyWallt_Linear;
    private CheckBox mmyWellt_chebox;

    //招行支付
    private LinearLayout mChoosePay_cmbc_Linaer;
    private CheckBox mChoosePay_cmbc_chebox;

    //立即支付
    private Button mnow_Pay;


    // 点击专家预约时会用使用的id
    String parmeid;

    //预约建议一日
    private TextView zhu_tv;
    /**
     * Only the first element is ever read. initView replaces this list with the intent's "entity"
     * extra, and getZhuanJiaYuYueDetail later clears and refills it in place.
     */
    private List<ExpertAdviceDetailedEntity> entites = new ArrayList<>();

    //预约日期
    private TextView myuyue_date;
    //预约项目
    private TextView myuyue_project;

    //提交订单金额
    private TextView msubmit_price;
    //总的
    private TextView mzong_price;

    private TextView mtishi_tv;


    // 判断用户是否登录
    UserCtr userCtr;
    // 获取用户信息
    UserBean userBean;
    //支付方式
    private List<PayEntity> entityList = new ArrayList<>();

    /**
     * Holds the first entity's consult price. The wallet branch of onClick compares it with the
     * stored account balance, and it is passed on to YuEPayActivity.
     */
    private Double price =0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.acivity_submitactivity);
        userCtr = new UserCtr(this);
        initView();
        // Registration lets onEventMainThread receive String events. onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    //进行初始化控件和设置控件的监听
    private void initView() {

        //标题啊
        submitorder_titleBar = (CustomTitleBarBackControl) findViewById(R.id.submitorder_titleBar);
        //设置标题
        submitorder_titleBar.setTitleBackTextViewText("提交订单");
        submitorder_titleBar.setOnTitleBarBackListenClick(this);

        //立即支付
        mnow_Pay = ((Button) findViewById(R.id.now_Pay));
        mnow_Pay.setBackgroundResource(AppUtils.getViewColorResources());
        mnow_Pay.setOnClickListener(this);

        //支付宝支付，
        mAliPay_Linaer = (LinearLayout) findViewById(R.id.AliPay_Linaer);
        malipayChebox = (CheckBox) findViewById(R.id.alipay_chebox);
        mAliPay_Linaer.setOnClickListener(this);

        //招行支付
        mChoosePay_cmbc_Linaer = (LinearLayout) findViewById(R.id.ChoosePay_Cmbc_Linaer);
        mChoosePay_cmbc_chebox = (CheckBox) findViewById(R.id.ChoosePay_cmbc_chebox);
        mChoosePay_cmbc_Linaer.setOnClickListener(this);


        //预约建议一日
        zhu_tv = (TextView) findViewById(R.id.zhu_tv);
        // The activity requires the launching intent to carry a non-empty serializable list under
        // "entity". Without extras this throws a NullPointerException, and with an empty list the
        // get(0) below throws an IndexOutOfBoundsException.
        entites = (List<ExpertAdviceDetailedEntity>) this.getIntent().getExtras().getSerializable("entity");
        // The global receives the same list object, not a copy, so the later clear/addAll in
        // getZhuanJiaYuYueDetail also changes what AppConfig.ExpertDetailsentities holds.
        AppConfig.ExpertDetailsentities = entites;
        zhu_tv.setText(entites.get(0).getYuyueNotice());

        //预约日期
        myuyue_date = (TextView) findViewById(R.id.yuyue_date);
        myuyue_date.setText("预约日期：" + getIntent().getStringExtra("date"));

        //预约项目
        myuyue_project = (TextView) findViewById(R.id.yuyue_project);
        myuyue_project.setText("预约项目：" + this.getIntent().getStringExtra("project"));

        //訂單金額
        msubmit_price = (TextView) findViewById(R.id.submit_price);
        // The order amount and the total below show the same consult price. Only this one adds the
        // "元" suffix, so "99" shows as "￥99元" here and "￥99" in the total.
        msubmit_price.setText("￥" + entites.get(0).getConsultPrice() + "元");

        //總
        mzong_price = (TextView) findViewById(R.id.zong_price);
        mzong_price.setText("￥" + entites.get(0).getConsultPrice());
        // A consult price such as "99.00" parses to 99.0. A non-numeric price throws a
        // NumberFormatException and aborts onCreate.
        price = Double.parseDouble(entites.get(0).getConsultPrice());


        //提示
        mtishi_tv = ((TextView) findViewById(R.id.tishi_tv));
        // The hint line shows the entity's yuyue price text, not the consult price.
        mtishi_tv.setText(entites.get(0).getYuyuePrice());
        //预约时会使用到
        parmeid = this.getIntent().getStringExtra("parmeid");

        //微信支付
        mWeatPay_Linear = (LinearLayout) findViewById(R.id.WeatPay_Linear);
        mweat_chebox = (CheckBox) findViewById(R.id.weat_chebox);
        mWeatPay_Linear.setOnClickListener(this);

        //我的钱包
        mMyWallt_Linear = (LinearLayout) findViewById(R.id.MyWallt_Linear);
        mmyWellt_chebox = (CheckBox) findViewById(R.id.myWellt_chebox);
        mMyWallt_Linear.setOnClickListener(this);
    }

    //这里时监听哪一个被点击了
    @Override
    public void onClick(View v) {
        // Each row id checks its own box and clears the rest. Pressing now_Pay starts the action
        // for whichever box is checked.
        switch (v.getId()) {
            case R.id.AliPay_Linaer:
                malipayChebox.setChecked(true);
                mmyWellt_chebox.setChecked(false);
                mweat_chebox.setChecked(false);
                mChoosePay_cmbc_chebox.setChecked(false);
                break;
            case R.id.WeatPay_Linear:
                malipayChebox.setChecked(false);
                mmyWellt_chebox.setChecked(false);
                mweat_chebox.setChecked(true);
                mChoosePay_cmbc_chebox.setChecked(false);
                break;
            //招行支付
            case R.id.ChoosePay_Cmbc_Linaer:
                mChoosePay_cmbc_chebox.setChecked(true);
                mmyWellt_chebox.setChecked(false);
                malipayChebox.setChecked(false);
                mweat_chebox.setChecked(false);
                break;
            case R.id.MyWallt_Linear:
                mmyWellt_chebox.setChecked(true);
                malipayChebox.setChecked(false);
                mweat_chebox.setChecked(false);
                mChoosePay_cmbc_chebox.setChecked(false);
                break;
            case R.id.now_Pay:
                if (malipayChebox.isChecked()) {
                    // The payWay codes sent to doCreateExpertOrder are "1" for the Alipay row, "2"
                    // for WeChat and "5" for CMB. The order response then decides which payment
                    // screen opens.
                    getZhuanJiaDetail("1");
                } else if (mweat_chebox.isChecked()) {
                    getZhuanJiaDetail("2");
                } else if (mChoosePay_cmbc_chebox.isChecked()) {
                    getZhuanJiaDetail("5");
                } else if (mmyWellt_chebox.isChecked()) {
                    // The balance comes from the locally saved user bean, which onResume
                    // refreshes, and is parsed on every click. With price 99.0, a balance of "50"
                    // shows the insufficient-balance toast, while "99" goes ahead because only a
                    // strictly greater price blocks.
                    if ((price > Double.parseDouble(userCtr.getBean().getAccountBalance()))) {
                        ToastMessage.getInstance().showToast(this, "钱包余额不足");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, YuEPayActivity.class);
                        // YuEPayActivity receives the order amount, the balance, the expert
                        // account ID, the intent's parmeid and content, and the entities as JSON.
                        // Its result comes back through onActivityResult under request code 11.
                        intent.putExtra("type", 3);
                        // The amount is sent as a string built from the Double, so a price of 99
                        // is sent as "99.0".
                        intent.putExtra("dingdan", "" + price);
                        intent.putExtra("qianbao", userCtr.getBean().getAccountBalance());
                        intent.putExtra("addressID", entites.get(0).getAccountID());
                        intent.putExtra("parmeid", this.getIntent().getStringExtra("parmeid"));
                        intent.putExtra("content", this.getIntent().getStringExtra("content"));
                        intent.putExtra("json", new Gson().toJson(entites));
                        startActivityForResult(intent, 11);
                    }

                } else {
                    // No box is checked, which is the state when the screen first opens, so no
                    // request is sent.
                    ToastMessage.getInstance().showToast(this, "请选择支付方式");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, so statistics cover only the
        // time the screen is visible.
        StatService.onPageStart(this, "专家预约订单");
        //项判断用户是否登录，登录的话就都用户信息
        if (userCtr.isLogin()) {
            userBean = userCtr.getBean();
            getJsonDataFromServer();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "专家预约订单");
    }

    /**
     * 向服务器发送请求，获取用户信息  钱包余额(accountBalance)
     */
    private void getJsonDataFromServer() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取用户信息=" + response);
                            Gson gson = new Gson();
                            LoginJson loginJson = gson.fromJson(response, LoginJson.class);
                            // 显示登录返回的提示信息
                            loginJson.showToastMessage(SubmitorderActivity.this);
                            if (loginJson.isSuccess()) {
                                userBean = loginJson.getData().get(0);
                                // 保存新的用户信息
                                userCtr.save(response);
                            } else {
                                handleJsonCode(loginJson);
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, so the user sees no error, and
                            // userBean and the stored data stay unchanged.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //显示网络错误
                        ToastMessage.getInstance().showToast(
                                SubmitorderActivity.this,
                                getResources().getString(R.string.network_error_toast)
                        );
                    }
                }
        ){
            protected Map<String, String> getParams(){
                Map<String, String> param = AppUtils.getDefaultParams(SubmitorderActivity.this);
                param.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(param, SubmitorderActivity.this.context);
                return param;
            }
        };
        // 通过TAG来进行跟踪请求
        stringRequest.setTag("getAccountInfo");
        MyApplication.getHttpQueues().cancelAll("getAccountInfo");

        // 将request放入请求队列中
        MyApplication.getHttpQueues().add(stringRequest);

    }


    //创建专家预约订单
    private void getZhuanJiaDetail(final String payWay) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("预约专家返回=" + response);
                    Gson gson = new Gson();
                    // The response carries a data list of order entries plus top-level fields for
                    // WeiXinPay: prepay id, nonce, timestamp, sign and a CMB request URL.
                    PayJson loginJson = gson.fromJson(response, PayJson.class);
                    if (loginJson.isSuccess()) {

                        // The list is replaced, not appended, so index 0 is always this response's
                        // first order.
                        entityList.clear();
                        entityList.addAll(loginJson.getData());
                        // An empty data list launches no payment screen, but the message toast
                        // below still appears.
                        if (loginJson.getData().size() >0){
                            // 预约订单ID
                            AppConfig.OrderID = loginJson.getData().get(0).getOutTradeNo();
                            // The branch follows the checkbox state at the moment the response
                            // arrives, not when the button was pressed.
                            if (malipayChebox.isChecked()) {
                                Intent intent = new Intent();
                                intent.putExtra("commodityName", entityList.get(0).getTitle()); // 数据
                                intent.putExtra("commodityBewrite", entityList.get(0).getTitle()); // 数据
                                intent.putExtra("commodityMoney", entityList.get(0).getMoney()); // 数据
                                intent.putExtra("outTradeNo", entityList.get(0).getOutTradeNo()); // 数据
                                intent.putExtra("type", "expert"); // 数据
                                intent.putExtra("entity", (Serializable) entites); // 数据
                                intent.setClass(SubmitorderActivity.this, PayDemoActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so leaving the payment screen
                                // does not return here.
                                finish();
                            }
                            // 微信支付
                            if (mweat_chebox.isChecked()) {
                                // 记录专家的账号ID
                                AppConfig.accountid = entites.get(0).getAccountID();
                                AppConfig.isExpert_weatpay = true;
                                if(AppUtils.isWXAppInstalledAndSupported()){
                                    WeiXinPay.getInstance().payForWX(SubmitorderActivity.this, loginJson.getPrepayid(), loginJson.getNoncestr(), loginJson.getTimestamp(), loginJson.getSign());
                                    finish();
                                }else{
                                    ToastMessage.getInstance().showToast(
                                            SubmitorderActivity.this,
                                            getResources().getString(R.string.isisClientValid));
                                    AppConfig.isExpert_weatpay = false;
                                }
                            }
                            // 选中招行支付是
                            if (mChoosePay_cmbc_chebox.isChecked()) {
                                // 跳转到招行的URL
                                Intent intent = new Intent(SubmitorderActivity.this, CmbcPayActivity.class);
                                intent.putExtra("titleName","招行支付");
                                intent.putExtra("url", loginJson.getCmbcRequestUrl());
                                startActivity(intent);
                            }
                        }
                    } else {
                        handleJsonCode(loginJson);
                    }
                    // The server message is shown for both outcomes, after any navigation has
                    // started.
                    AppUtils.showToastMessage(SubmitorderActivity.this, loginJson.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // hideLoading runs after the try block, so it is reached even when parsing throws.
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(SubmitorderActivity.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = AppUtils.getDefaultParams(SubmitorderActivity.this);
                param.put("action", doCreateExpertOrder);
                // The expert is identified by the first entity's account ID, and payWay carries
                // the code chosen in onClick.
                param.put("expertID", entites.get(0).getAccountID());
                param.put("payWay", payWay);
                AppUtils.printUrlWithParams(param, SubmitorderActivity.this.context);
                return param;
            }
        };
        // 通过TAG来进行跟踪请求
        stringRequest.setTag(doCreateExpertOrder);
        // Cancelling by tag before adding means repeated presses leave only the latest order
        // request pending.
        MyApplication.getHttpQueues().cancelAll(doCreateExpertOrder);

        // 将request放入请求队列中
        MyApplication.getHttpQueues().add(stringRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //使用钱包支付成功
        if (resultCode == 120) {
            Intent intent = new Intent();
            intent.putExtra("issuccess", true);
            intent.putExtra("entity", (Serializable) entites);
            intent.setClass(SubmitorderActivity.this, AppointmentSuccessActivity.class);
            startActivity(intent);
            finish();
        }
        LogUtils.logDebug("来了");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted String. Only "返回" triggers a
     * re-query of the expert's booking status.
     */
    public void onEventMainThread(String events) {
        if ("返回".equals(events)) {
            getZhuanJiaYuYueDetail();
            LogUtils.logDebug("来了");
        }
    }

    //获取专家详细，根据 isYuYue 字段判断是否已预约成功
    private void getZhuanJiaYuYueDetail() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("专家详细=" + response);
                    Gson gson = new Gson();
                    ExpertAdviceDetailedJson loginJson = gson.fromJson(response, ExpertAdviceDetailedJson.class);
                    if (loginJson.isSuccess()) {
                        if (loginJson.getData().size() > 0) {
                            entites.clear();
                            entites.addAll(loginJson.getData());
                        }
                        // An empty data list keeps the previous entities, so the check below reads
                        // the earlier first entity.
                        if ("1".equals(entites.get(0).getIsYuYue())) {
                            Intent intent = new Intent();
                            intent.putExtra("issuccess", true);
                            intent.putExtra("entity", (Serializable) entites);
                            intent.setClass(SubmitorderActivity.this, AppointmentSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // On failure the list is not changed and no navigation happens. Only the
                        // server message is shown.
                        handleJsonCode(loginJson);
                    }
                    AppUtils.showToastMessage(SubmitorderActivity.this, loginJson.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(SubmitorderActivity.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = AppUtils.getDefaultParams(SubmitorderActivity.this);
                param.put("action", GET_ZhuanJiaDetail);

                // The query uses the current first entity's account ID, the same expert that the
                // order request used.
                param.put("accountID", entites.get(0).getAccountID());
                AppUtils.printUrlWithParams(param, SubmitorderActivity.this.context);
                return param;
            }
        };
        // 通过TAG来进行跟踪请求
        stringRequest.setTag(GET_ZhuanJiaDetail);
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaDetail);

        // 将request放入请求队列中
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
