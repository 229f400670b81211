/*
 * Shows the quick top-up screen: a banner image, an HTML notice, and three entries for online
 * top-up, activation-code entry and online activation. On start it first renders the notice cached
 * in shared preferences, then asks the server for a fresh one and caches it when it arrives. The
 * two online entries fetch a payment list under different action names and hand it to
 * PrepaidActivity. The code entry opens a dialog whose text is posted as an activation request.
 * Every request goes through the application-wide Volley queue and its JSON reply is parsed with
 * Gson.
 */
package com.ralteto.flygaokao.score.quickTopUp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.SharedpreferencesUtils;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CustomWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickTopUpNewActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private Context context;
    private ImageView pay_txt_img;
    private  CustomWebView  quickTopU_TXT;
    private LinearLayout quickTopU1,quickTopU2;
    private DisplayMetrics metric;
    private  LinearLayout  Linear_Onlineactivation;
    /**
     * Action names sent to the server. The online top-up entry uses getPayFace2 and the online
     * activation entry uses getPayFace, as chosen in getPayFace's getParams.
     */
    private static final String GET_PayFace = "getPayFace";
    private static final String GET_getPayFace2 = "getPayFace2";
    private static final String GET_PayNotice = "getPayNotice";



    /**
     * Holds the payment list from the last successful getPayFace reply. It is cleared and refilled
     * on each such reply and passed whole to PrepaidActivity.
     */
    private List<PayEntity> entities = new ArrayList<PayEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quicktopupnew_layout);

        super.onCreate(savedInstanceState);
        context = this;
        // Screen metrics are read before initView because the banner height set there is derived
        // from the screen width.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        initView();
        // The cached notice is shown first so the screen has text at once. getPayNotice then
        // overwrites it only if the server returns a non-empty notice.
        getLocationPayNotice();
        getPayNotice();
    }

    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.quickTopUp_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText("快速充值");
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        pay_txt_img = (ImageView) findViewById(R.id.pay_txt_img);
        // Banner height is 47% of screen width. For example, 1080 px wide gives (int)(1080*0.47) =
        // 507 px, so the image keeps the same proportion on any screen.
        pay_txt_img.getLayoutParams().height = (int) (metric.widthPixels*0.47);
        quickTopU_TXT = (CustomWebView) findViewById(R.id.quickTopU_TXT);
        quickTopU1 = (LinearLayout) findViewById(R.id.quickTopU1);
        quickTopU1.setOnClickListener(this);
        quickTopU2 = (LinearLayout) findViewById(R.id.quickTopU2);
        quickTopU2.setOnClickListener(this);
        Linear_Onlineactivation = (LinearLayout) findViewById(R.id.Linear_Onlineactivation);
        Linear_Onlineactivation.setOnClickListener(this);
        //如果是  "1"  不显示在线激活
        if ("1".equals(getIntent().getStringExtra("params"))){
            Linear_Onlineactivation.setVisibility(View.GONE);
        }else {
            Linear_Onlineactivation.setVisibility(View.VISIBLE);
        }
    }
    private void getLocationPayNotice() {
        // Does nothing on first use, before any notice has been cached. The "PayNotice" key is
        // written only by getPayNotice's success path.
        if (SharedpreferencesUtils.isContains(context, "PayNotice")) {
           String notice = SharedpreferencesUtils.getParam(context, "PayNotice");
            quickTopU_TXT.loadDataWithBaseURL("", notice, "text/html", "UTF-8", "");
        }
    }
    //获取充值说明
    private void getPayNotice(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取充值信息" + response);
                            Gson gson = new Gson();
                            DefaultJson defaultJson = gson.fromJson(response, DefaultJson.class);
                            // The reply must have both a success flag and a non-empty notice, so
                            // an empty notice never replaces the cached one shown by
                            // getLocationPayNotice.
                            if (defaultJson.isSuccess() &&  !TextUtils.isEmpty(defaultJson.getNotice())) {
                                quickTopU_TXT.loadDataWithBaseURL("", defaultJson.getNotice(), "text/html", "UTF-8", "");
                                SharedpreferencesUtils.setParamString(context ,"PayNotice",defaultJson.getNotice());
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged. Whatever notice is already on screen
                            // stays, and no toast is shown.
                            e.printStackTrace();
                        }
                        // Runs after both success and parse failure, so the progress dialog is
                        // dismissed either way.
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_PayNotice);
                AppUtils.printUrlWithParams(map , context);
                return map;
            }
        };
        // Cancelling by tag before adding leaves at most one pending notice request in the shared
        // queue, and only the newest one delivers a reply.
        stringRequest.setTag(GET_PayNotice);
        MyApplication.getHttpQueues().cancelAll(GET_PayNotice);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the base class's click() returns true.
        if (super.click()) {
            // Builds the dialog content: a white vertical container holding a centred code field
            // with 60 px left and right margins and 40 px top and bottom margins. It is built on
            // every accepted click, but only the activation-code branch puts it in a dialog.
            LinearLayout lLayout = new LinearLayout(this);
            lLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lLayout.setLayoutParams(lLayoutlayoutParams);
            lLayout.setBackgroundColor(Color.WHITE);
            LinearLayout hLayout = new LinearLayout(this);
            hLayout.setOrientation(LinearLayout.HORIZONTAL);
            hLayout.setBackgroundColor(Color.WHITE);
            // Declared final so the positive-button listener can read it. The text is read when
            // that button is tapped, not when the dialog opens.
            final CharOnlyEditText etv = new CharOnlyEditText(this, false);
            LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,/*线性布局的宽-父布局的宽*/
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_txt.setMargins(60, 40, 60, 40);
            etv.setLayoutParams(layoutParams_txt);
            etv.setHint("请填写激活码");
            etv.setTextColor(Color.BLACK);
            etv.setGravity(Gravity.CENTER);
            etv.setBackgroundResource(R.drawable.bg_edittext2);
            etv.setTextSize(15f);
            lLayout.addView(etv);
            switch (v.getId()) {
                case R.id.quickTopU1://在线充值
                    getPayFace("1");
                    break;
                case R.id.quickTopU2://激活码激活
                    MyAlertDialog dialogName = new MyAlertDialog(this).builder()
                            .setTitle("输入您的激活码，马上享受专享服务")
                            .setView(lLayout)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    // Tapping the positive button posts the field's current text as the activation
                    // key through fechData.
                    dialogName.setPositiveButton("激活", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fechData(etv.getText().toString());
                        }
                    });
                    dialogName.show();
                    break;
                case R.id.Linear_Onlineactivation://在线激活
                    getPayFace("2");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取快速在线充值列表
     */
    private void getPayFace(final String type) {
        // type selects both the action and the title extra for the next screen. "1" sends
        // getPayFace2 with the online top-up title, and "2" sends getPayFace with the online
        // activation title.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("快速充值列表" + response);
                            Gson gson = new Gson();
                            PayJson json = gson.fromJson(response, PayJson.class);
                            if (json.isSuccess()) {
                                // The list is cleared first, so a repeated tap never carries over
                                // entries from an earlier response. If getData() returns null,
                                // addAll throws, the catch below shows a toast, and no screen opens.
                                entities.clear();
                                entities.addAll(json.getData());
                                Intent intent = new Intent(context,PrepaidActivity.class);
                                // The list is cast to Serializable to match putExtra; ArrayList
                                // implements Serializable. It is stored under the key "entity",
                                // and the title goes under "string" below.
                                intent.putExtra("entity", (Serializable)entities);
                                if ("1".equals(type)){
                                    intent.putExtra("string","在线充值");
                                }
                                if ("2".equals(type)){
                                    intent.putExtra("string","在线激活");
                                }
                                startActivity(intent);
                            } else {
                                // A reply with success false opens no screen and is passed to
                                // handleJsonCode instead.
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed shows the same network-error toast as
                            // a failed request.
                            ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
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
                if ("1".equals(type)) {
                    map.put("action", GET_getPayFace2);
                }
                if ("2".equals(type)) {
                    map.put("action", GET_PayFace);
                }
                AppUtils.printUrlWithParams(map , context);
                return map;
            }
        };
        // This tag string is also used elsewhere on the application-wide queue. cancelAll here
        // therefore drops any pending request with that tag, not only an earlier payment-list
        // request.
        stringRequest.setTag("COMMON_URLviewPager");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    /**
     * 激活码充值
     */
    private void fechData(final String message) {
        // Posts the entered code under "key" with action doActivateAccount. The reply's message is
        // shown both on success and on failure.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            // A response that fails to parse is caught below and reported with a
                            // toast.
                            if (json.isSuccess()) {
                                ToastMessage.getInstance().showToast(context, json.getMessage());
                            } else {
                                // On failure the reply is first passed to handleJsonCode, then its
                                // message is shown through AppUtils rather than ToastMessage.
                                handleJsonCode(json);
                                AppUtils.showToastMessage(context, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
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
                map.put("action", "doActivateAccount");
                map.put("key", message);
                AppUtils.printUrlWithParams(map , context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLmiddlescore");
        // A second tap on the positive button while a request is pending cancels the earlier one,
        // so only the latest request's reply is delivered.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
