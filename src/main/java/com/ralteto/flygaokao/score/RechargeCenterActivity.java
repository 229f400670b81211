/*
 * Lets the user pick a recharge amount from five fixed tiles or a custom whole number, shows the
 * account balance, and opens MyPayActivity with the chosen amount. The choice lives only in the
 * text of mrechargemoney_value, in the form "<n>元": the tile handlers write it and the pay button
 * parses it back. Each resume refreshes account info from the server, which supplies the nick and
 * balance passed on with the amount. Setbg clears every tile before one is highlighted, so only
 * one tile appears selected.
 */
package com.ralteto.flygaokao.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.SystemBarTintManager;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.CustomRechargeDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeCenterActivity extends SecondActivity implements View.OnClickListener {

    /**
     * Tints the status bar; it is enabled in initView and coloured on each resume, so initView
     * must run first.
     */
    private SystemBarTintManager tintManager;

    private FrameLayout titleBackLayout;

    private Button mRelievebinding;

    /**
     * The six amount tiles: tiles one to five set fixed amounts, and the sixth opens a dialog for
     * a custom amount.
     */
    LinearLayout mrecharge_layoutOne, mrecharge_layoutTtwo,
            mrecharge_layoutThree, mrecharge_layoutFour, mrecharge_layoutFive,
            mrecharge_layoutSix;

    /**
     * mrechargemoney_value holds the chosen amount as "<n>元" text and is the only record of the
     * selection; mAccount_balance shows the balance from the server.
     */
    TextView mrechargemoney_value, mAccount_balance;

    private List<PayEntity> entities =new ArrayList<>();
    private String title = "";
    UserBean userBean;
    UserCtr userCtr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rechargecenter);
        super.onCreate(savedInstanceState);
        // Requires the launching Intent to carry extras; the list under "entity" and the string
        // under "string" are read before initView.
        entities = (List<PayEntity>) this.getIntent().getExtras().getSerializable("entity");
        title = this.getIntent().getStringExtra("string");
        userCtr = new UserCtr(this);
        initView();
    }

    /**
     * Binds the title bar, balance and amount views, and makes this activity the click listener
     * for the six tiles and the pay button. The back button calls close().
     */
    private void initView() {
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        titleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout_recharge);
        titleBackLayout.setBackgroundColor(AppUtils.getViewColor(this));
        CustomButton leftback = (CustomButton) findViewById(R.id.title_back_BTN_left_recharge);
        leftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        TextView tilte = (TextView) findViewById(R.id.titleText_recharge);
        tilte.setText("充值中心");

        mAccount_balance = (TextView) findViewById(R.id.Account_balance);
        mrechargemoney_value = (TextView) findViewById(R.id.rechargemoney_value);

        mrecharge_layoutOne = (LinearLayout) findViewById(R.id.recharge_layoutOne);
        mrecharge_layoutOne.setOnClickListener(this);

        mrecharge_layoutTtwo = (LinearLayout) findViewById(R.id.recharge_layoutTtwo);
        mrecharge_layoutTtwo.setOnClickListener(this);

        mrecharge_layoutThree = (LinearLayout) findViewById(R.id.recharge_layoutThree);
        mrecharge_layoutThree.setOnClickListener(this);

        mrecharge_layoutFour = (LinearLayout) findViewById(R.id.recharge_layoutFour);
        mrecharge_layoutFour.setOnClickListener(this);

        mrecharge_layoutFive = (LinearLayout) findViewById(R.id.recharge_layoutFive);
        mrecharge_layoutFive.setOnClickListener(this);

        mrecharge_layoutSix = (LinearLayout) findViewById(R.id.recharge_layoutSix);
        mrecharge_layoutSix.setOnClickListener(this);

        mRelievebinding = (Button) findViewById(R.id.Relievebinding);
        mRelievebinding.setBackgroundResource(AppUtils.getViewColorResources());
        mRelievebinding.setOnClickListener(this);

    }

    /**
     * nick and accountBalance are filled from the account info reply and forwarded to
     * MyPayActivity; accountBalance stays empty until a reply carries a non-empty balance.
     */
    String nick;
    String accountBalance = "";
    @Override
    protected void onResume() {
        super.onResume();
        // The status bar colour and the balance are refreshed on every return to this screen.
        tintManager.setStatusBarTintColor(AppUtils.getViewColor(this));
        getJsonDataFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each fixed tile clears all highlights, marks itself and writes its amount; for
            // example, tile two writes "298元", which the pay button later reads back as 298.
            case R.id.recharge_layoutOne:
                Setbg();
                mrecharge_layoutOne.setBackgroundResource(R.drawable.recharge_btn_bg);
                mrechargemoney_value.setText("198元");
                break;
            case R.id.recharge_layoutTtwo:
                Setbg();
                mrecharge_layoutTtwo.setBackgroundResource(R.drawable.recharge_btn_bg);
                mrechargemoney_value.setText("298元");
                break;
            case R.id.recharge_layoutThree:
                Setbg();
                mrecharge_layoutThree.setBackgroundResource(R.drawable.recharge_btn_bg);
                mrechargemoney_value.setText("399元");
                break;
            case R.id.recharge_layoutFour:
                Setbg();
                mrecharge_layoutFour.setBackgroundResource(R.drawable.recharge_btn_bg);
                mrechargemoney_value.setText("10元");
                break;
            case R.id.recharge_layoutFive:
                Setbg();
                mrecharge_layoutFive.setBackgroundResource(R.drawable.recharge_btn_bg);
                mrechargemoney_value.setText("50元");
                break;
            case R.id.recharge_layoutSix:
                // The sixth tile is highlighted only once a valid custom amount is confirmed. If the
                // dialog is cancelled, the earlier tile and amount text remain.
                final CustomRechargeDialog dialog = new CustomRechargeDialog(this,"取消","确认");
                dialog.setOnDialogClickListener(new CustomRechargeDialog.OnDialogClickListener() {
                    @Override
                    public void onCustomDialogOKClick(String str) {
                        // Empty input, input that is not a whole number and amounts of zero or less
                        // leave the previous amount shown.
                        if (!"".equals(str)){
                            long amount;
                            try {
                                // Example: "250" parses to 250 and shows "250元", while "12.5" or
                                // "abc" throws, and the handler returns with the earlier amount
                                // still shown.
                                amount = Long.parseLong(str);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            if (amount > 0){
                                Setbg();
                                mrecharge_layoutSix.setBackgroundResource(R.drawable.recharge_btn_bg);
                                mrechargemoney_value.setText(str+"元");
                            }
                        }
                    }
                    @Override
                    public void onCustomDialogCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.Relievebinding:
                // The text must be longer than one character to hold at least one digit before 元;
                // anything shorter asks the user to choose an amount.
                if (mrechargemoney_value.getText().toString().length() > 1) {
                    // The text always has the form "<n>元". Example: "298元" splits to "298" and
                    // gives 298. It is parsed as a long, matching how the custom amount is accepted.
                    long isHave = Long.parseLong(mrechargemoney_value.getText().toString().split("元")[0]);
                    // A parsed 0 asks for an amount above zero. A positive amount opens
                    // MyPayActivity with the nick, the balance and the raw amount text, such as
                    // "198元", including the 元 suffix.
                    if (isHave > 0){
                        Intent intent = new Intent();
                        intent.putExtra("nick",nick);
                        intent.putExtra("accountBalance",accountBalance);
                        intent.putExtra("RechargeMoney",mrechargemoney_value.getText().toString());
                        intent.setClass(this,MyPayActivity.class);
                        startActivity(intent);
                    }else{
                        ToastMessage.getInstance().showToast(this, "请选择大于0的金额");
                    }
                } else {
                    ToastMessage.getInstance().showToast(this, "请选择金额");
                }
                break;
        }
    }

    /**
     * Resets all six tiles to the unselected background; each selection calls this before marking
     * its own tile, so only the chosen tile keeps the highlight.
     */
    private void Setbg() {
        mrecharge_layoutOne.setBackgroundResource(R.drawable.recharge_unselect);
        mrecharge_layoutTtwo.setBackgroundResource(R.drawable.recharge_unselect);
        mrecharge_layoutThree.setBackgroundResource(R.drawable.recharge_unselect);
        mrecharge_layoutFour.setBackgroundResource(R.drawable.recharge_unselect);
        mrecharge_layoutFive.setBackgroundResource(R.drawable.recharge_unselect);
        mrecharge_layoutSix.setBackgroundResource(R.drawable.recharge_unselect);
    }

    /**
     * Volley tag for account info, equal to the action name; any pending request with it is
     * cancelled before a new one is queued.
     */
    private final String GET_ACCOUNTINFO = "getAccountInfo";
    /**
     * Posts action getAccountInfo. On success it shows the balance with 元 appended, for example
     * "35.5" shows "35.5元"; a non-success reply goes to handleJsonCode, a parse error is only
     * printed, and a network error shows a toast.
     */
    private void getJsonDataFromServer() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取用户信息=" + response);
                            Gson gson = new Gson();
                            LoginJson json = gson.fromJson(response, LoginJson.class);
                            // The server message toast is requested for every parsed reply, before
                            // the success check.
                            json.showToastMessage(RechargeCenterActivity.this);
                            if (json.isSuccess()) {
                                userBean = json.getData().get(0);
                                // Balance and nick are taken only when the balance is non-empty;
                                // otherwise the previous values remain. A null balance is treated
                                // the same way.
                                if (userBean.getAccountBalance() != null && !"".equals(userBean.getAccountBalance())){
                                    mAccount_balance.setText(userBean.getAccountBalance()+"元");
                                    nick = userBean.getNick();
                                    accountBalance = userBean.getAccountBalance();
                                }
                            } else {
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastMessage.getInstance().showToast(RechargeCenterActivity.this, getResources().getString(R.string.network_error_toast));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(RechargeCenterActivity.this);
                params.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag(GET_ACCOUNTINFO);
        MyApplication.getHttpQueues().cancelAll(GET_ACCOUNTINFO);
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
