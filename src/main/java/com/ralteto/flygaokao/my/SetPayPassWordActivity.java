/*
 * Sets the user's payment password after checking an SMS code. The code button starts a 60-second
 * TimeCount that locks and relabels the button, then posts doSendVCode2. The submit button runs
 * checkEmptyValues and, if every field passes, posts doSetPayPassword with the code, the login
 * password and the new pay password. Both requests go through the app's shared Volley queue with a
 * tag for each action, so a repeat request cancels the pending one of the same kind. The timer is
 * replaced on each code tap, stopped when the SMS reply cannot be parsed, and cancelled in
 * onDestroy.
 */
package com.ralteto.flygaokao.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.NumOnlyEditText;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SetPayPassWordActivity extends SecondActivity implements View.OnClickListener {

    private CharOnlyEditText setPayPWD;

    private NumOnlyEditText setPay_payPW;

    private Button setPayBTN;

    private NumOnlyEditText setPay_onceMore_payPW;

    /**
     * Set to this in onCreate. The request callbacks and AppUtils calls use it.
     */
    private Context context;

    private Button setPayBTNCode;

    private EditText setPayVCC;

    /**
     * Stays null until the first code tap. After that it always holds the most recent countdown.
     */
    private TimeCount time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in the other SecondActivity screens.
        setContentView(R.layout.setpaypassword_layout);
        super.onCreate(savedInstanceState);
        context = this;

        InitView();

        ListenerView();
    }

    private void InitView() {
        addTitleBar();
        setThisTitle(getResources().getString(R.string.setPayPWD));

        setPayVCC = (EditText) findViewById(R.id.setPayVCC);
        setPayPWD = (CharOnlyEditText) findViewById(R.id.setPayPWD);
        setPayBTN = (Button) findViewById(R.id.setPayBTN);
        // The button background comes from AppUtils.getViewColorResources, so it follows the app's
        // colour scheme.
        setPayBTN.setBackgroundResource(AppUtils.getViewColorResources());
        setPayBTN.setOnClickListener(this);
        setPay_payPW = (NumOnlyEditText) findViewById(R.id.setPay_payPW);
        setPay_onceMore_payPW = (NumOnlyEditText) findViewById(R.id.setPay_onceMore_payPW);
        setPayBTNCode = (Button) findViewById(R.id.setPayBTNCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tint and title colour are applied again on every resume, so a colour change made on
        // another screen shows when the user returns.
        int color = AppUtils.getViewColor(this);
        setTintColor(color);
        setTitleBackgroundColor(color);
    }

    private void ListenerView() {
        setPayBTN.setOnClickListener(this);
        setPayBTNCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        getResources().getString(R.string.userAgree);
        switch (v.getId()) {
            case R.id.setPayBTNCode:

                // With false, checkEditText skips its checks and returns true, so a tap always
                // starts the countdown and the SMS request.
                if (checkEditText(false)) {
                    // 开始倒计时并请求发送验证码

                    if (time != null) {
                        // The earlier countdown is cancelled first, so two timers never write the
                        // button label at once.
                        time.cancel();
                    }
                    // Runs for 60000 ms with a tick every 1000 ms, which is about sixty label
                    // updates.
                    time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    time.start();
                    getJsonDataSendSMS();
                }

                break;
            case R.id.setPayBTN:
                // 设置支付密码

                if (checkEmptyValues())
                    doSetPayPassword();

                break;

            default:

                break;
        }

    }


    // 验证设置支付密码值 判断是否存在空值
    private boolean checkEmptyValues() {
        // Returns true only when every check passes. Checks run in order: code, login password,
        // pay password, repeat, length, match. The first one that fails shows its toast and ends
        // the check.
        boolean isEmpty = false;

        String pwd = setPayPWD.getText().toString();
        String validateCode = setPayVCC.getText().toString();
        String payPWD = setPay_payPW.getText().toString();
        String payPWD_onceMore = setPay_onceMore_payPW.getText().toString();

        // 验证码
        if ("".equals(validateCode)) {
            ToastMessage.getInstance().showToast(this, "验证码不能为空");

        } else if ("".equals(pwd)) {
            ToastMessage.getInstance().showToast(this, "密码不能为空");
        } else if ("".equals(payPWD)) {
            ToastMessage.getInstance().showToast(this, "请输入支付密码");

        } else if ("".equals(payPWD_onceMore)) {
            ToastMessage.getInstance().showToast(this, "请再次输入支付密码");
        } else if (payPWD.length() < 6) {
            ToastMessage.getInstance().showToast(this, "请输入6位支付密码");
        } else if (!payPWD.equals(payPWD_onceMore)) { // 两次支付密码是否一致
            // On a mismatch both pay-password fields are cleared, so the user has to type them
            // again.
            setPay_payPW.setText("");
            setPay_onceMore_payPW.setText("");
            ToastMessage
                    .getInstance()
                    .showToast(this,
                            "两次支付密码不一致,请重新输入");
        } else {
            isEmpty = true;

        }
        return isEmpty;
    }

    private void LoginFun() {

    }

    private void testLogin() {

        JumpIntent();
    }

    /**
     * isCLose 为 true 时检查验证码和登录密码是否为空，为空则提示
     *
     * @return 是否通过检查
     */
    public boolean checkEditText(boolean isCLose) {
        // With true, it checks the code and then the login password, and fails on the first empty
        // one. With false it returns true without reading further.
        boolean isCheck = true;
        String userNameStr = setPayVCC.getText().toString();

        String passWorStr = setPayPWD.getText().toString();

        if (isCLose) {
            if ("".equals(userNameStr)) {
                ToastMessage.getInstance().showToast(this, "验证码不能为空");
                isCheck = false;
            } else if ("".equals(passWorStr)) {
                ToastMessage.getInstance().showToast(this, "登录密码不能为空");
                isCheck = false;
            }
        }

        return isCheck;

    }

    // 跳转到主页
    private void JumpIntent() {
        // Opens MainActivity and then closes this screen through the base class's close().
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        super.close();
    }

    /**
     * Drives the label and lock state of the code button for the countdown's lifetime.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) // 参数依次为总时长,和计时的时间间隔
        {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {// 计时完毕时触发

            setPayBTNCode.setText("免费获取验证码");
            setPayBTNCode.setClickable(true); // 设置可点击
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is disabled again on each tick, so it stays locked for the whole
            // countdown.
            setPayBTNCode.setClickable(false);// 设置不能点击
            // Whole seconds left come from integer division. For example, 45000 ms shows
            // "45秒后再次获取", and 7300 ms gives 7 and shows "07秒后再次获取".
            if (millisUntilFinished / 1000 >= 10) { // 剩余秒数为两位数时
                setPayBTNCode
                        .setText(millisUntilFinished / 1000 + "秒后再次获取");
            } else {
                setPayBTNCode.setText("0" + millisUntilFinished
                        / 1000 + "秒后再次获取");
            }
        }

        /**
         * CountDownTimer.cancel does not call onFinish itself, so Stop calls it directly to
         * restore the button label and clickability at once.
         */
        public void Stop() {
            this.cancel(); // 停止计时
            this.onFinish(); // 执行倒计时结束时要做的操作
        }
    }

    // 请求发送验证码
    private void getJsonDataSendSMS() {

        // Posts to the same server URL as the other requests. The action parameter alone selects
        // the SMS send.
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {// 请求成功的回调逻辑处理体

                try {


                    JSONObject mJobj = new JSONObject(response);
                    boolean status = mJobj.getBoolean("status");
                    // Success and failure both show the server's message. A reply without "status"
                    // or "message" throws, shows an error and ends the countdown.
                    if (status) {
                        ToastMessage
                                .getInstance()
                                .showToast(
                                        context,
                                        mJobj.getString("message"));

                    } else {
                        ToastMessage
                                .getInstance()
                                .showToast(
                                        context,
                                        mJobj.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastMessage
                            .getInstance()
                            .showToast(
                                    context,
                                    getResources().getString(
                                            R.string.network_error_toast));
                    // A reply that cannot be parsed ends the countdown early, so the user can ask
                    // for a new code straight away.
                    if (time != null) {
                        time.Stop();
                    }
                }

            }
        }, new Response.ErrorListener() {
            // 请求错误的回调逻辑处理体
            @Override
            public void onErrorResponse(VolleyError arg0) {

                // A transport error only shows a toast, and the countdown keeps running.
                ToastMessage
                        .getInstance()
                        .showToast(
                                context,
                                getResources().getString(
                                        R.string.network_error_toast));
            }
        }) {
            // 在这里设置需要post的参数
            @Override
            protected Map<String, String> getParams() {

                // Adds only the action to the default parameters. Any user identity comes from
                // AppUtils.getDefaultParams.
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", "doSendVCode2");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };

        // 标记网络请求的tag，并取消之前同tag的请求
        stringRequest.setTag("doSendVCode2");
        // Cancelling by tag before adding leaves at most one queued doSendVCode2 request.
        MyApplication.getHttpQueues().cancelAll("doSendVCode2");
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * Used both as the action value and as the Volley tag for the set-password request.
     */
    private final String DO_SetPayPassword = "doSetPayPassword";

    private void doSetPayPassword() {

        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {// 请求成功的回调逻辑处理体

                try {


                    LogUtils.logDebug("设置支付密码=" + response);
                    Gson gson = new Gson();
                    // The reply is parsed as LoginJson and its message is shown either way.
                    // Success closes the screen, and failure is passed on to handleJsonCode.
                    LoginJson mjsonLogn = gson.fromJson(response,
                            LoginJson.class);
                    mjsonLogn.showToastMessage(context);
                    if (mjsonLogn.isSuccess()) {
                        finish();

                    } else {
                        handleJsonCode(mjsonLogn);

                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed shows the same 网络异常 toast as a network error.
                    e.printStackTrace();
                    ToastMessage.getInstance().showToast(context,
                            "网络异常");
                }

            }
        }, new Response.ErrorListener() {
            // 请求错误的回调逻辑处理体
            @Override
            public void onErrorResponse(VolleyError arg0) {

                ToastMessage.getInstance().showToast(context,
                        "网络异常");

            }
        }) {
            // 在这里设置需要post的参数；参数含密码，不打印
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", DO_SetPayPassword);
                // Values are trimmed before sending. For example, " 123456 " is sent as "123456",
                // although checkEmptyValues tested the untrimmed text.
                params.put("vCode", setPayVCC.getText().toString().trim());
                params.put("loginPassword", setPayPWD.getText().toString().trim());
                params.put("payPassword", setPay_payPW.getText().toString().trim());
                return params;
            }
        };

        // 标记网络请求的tag，并取消之前同tag的请求
        stringRequest.setTag(DO_SetPayPassword);
        MyApplication.getHttpQueues().cancelAll(DO_SetPayPassword);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRightClick() {

    }

}
