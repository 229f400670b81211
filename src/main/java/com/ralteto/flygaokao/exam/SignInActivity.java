/*
 * Runs a daily sign-in screen that posts a "doSign" request once on the first resume and parses
 * the reply into SignJson. A successful reply stores the streak and points in shared fields, then
 * setUp fills the streak text, four day circles and a numbered rules list. A rejected or
 * unparsable reply, or a network error before any parsed reply, shows the empty view instead. That
 * view's reload button clears json and repeats the request.
 */
package com.ralteto.flygaokao.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyRound;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.LinkedList;
import java.util.Map;

/**
 * ClassName:SignInActivity
 * <p/>
 * Function: 签到兑好礼
 */
public class SignInActivity extends SecondActivity {

    private CustomTitleBarBackControl titleBar;
    private MyRound sign_in;

    private TextView sign_count;
    private TextView gain_integral;//获得积分
    private TextView exchange_integral;//积分兑换
    private LinearLayout guizeLaout;
    private Context context;
    private TextView topText;

    private SignJson json;

    private String point;
    private String signDay;

    /**
     * Keeps the sign-in request to the first onResume only, so returning to this screen from
     * another one does not post it again.
     */
    private boolean isFirst = true;

    /**
     * Holds the four day circles in day order; index i stands for day i + 1 and earns (i + 1) * 10
     * points.
     */
    private LinkedList<MyRound> succession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sign_in_activity);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        if (isFirst) {
            startLoading();
            fechsign();
            isFirst = false;
        }
        super.onResume();
    }

    /**
     * The two-argument Bundle.getString used below needs API level 12, which this annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initView() {
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.signTitleBar);
        String title = getIntent().getExtras().getString("title", "签到兑好礼");
        titleBar.setTitleBackTextViewText(title == null ? "签到兑好礼" : title);
        titleBar.setOnTitleBarBackListenClick(this);
        sign_in = (MyRound) findViewById(R.id.sign_in);
        sign_in.setBgColorBegin(AppUtils.getViewColor(this));
        sign_in.setImageResource(R.drawable.sign_in);

        topText = (TextView) findViewById(R.id.top_text);
        sign_count = (TextView) findViewById(R.id.sign_count);
        gain_integral = (TextView) findViewById(R.id.gain_integral);
        exchange_integral = (TextView) findViewById(R.id.exchange_integral);

        succession = new LinkedList<>();
        succession.add((MyRound) findViewById(R.id.one_day));
        succession.add((MyRound) findViewById(R.id.two_day));
        succession.add((MyRound) findViewById(R.id.three_day));
        succession.add((MyRound) findViewById(R.id.four_day));

        guizeLaout = (LinearLayout) findViewById(R.id.guize_layout);

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        // Clearing json before refetching lets the error listener show the empty view again if the
        // retry fails on the network.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_Data.setVisibility(View.GONE);
                json = null;
                startLoading();
                fechsign();
            }
        });
    }

    /**
     * Reads point and signDay, so it must run only after onResponse has assigned both. It is
     * called inside that handler's try block, so a parsing failure here also lands in its catch.
     */
    private void setUp() {
        int viewColor = AppUtils.getViewColor(this);
        topText.setTextColor(viewColor);
        gain_integral.setText(point);
        gain_integral.setTextColor(viewColor);
        setSignDayText();
        exchange_integral.setTextColor(viewColor);
        exchange_integral.setVisibility(View.GONE);

        int i = 0;
        for (; i < succession.size(); i++) {
            // Labels run "+10", "+20", "+30", "+40" for i = 0 to 3.
            succession.get(i).setText("+" + (i + 1) * 10);
            succession.get(i).setTextSize(20.0F);
            succession.get(i).setBorder(3, Color.parseColor("#CFCFCF"));
            // A non-numeric signDay throws NumberFormatException, which the response handler
            // catches to show the empty view. With signDay "2", circles 0 and 1 get the theme
            // color and white text, while circles 2 and 3 stay grey.
            if (i < Integer.parseInt(signDay)) {
                succession.get(i).setBgColorBegin(viewColor);
                succession.get(i).setTextColor(Color.WHITE);
            } else {
                succession.get(i).setBgColorBegin(Color.parseColor("#f3f3f3"));
                succession.get(i).setTextColor(Color.parseColor("#B0ABAC"));
            }
        }
        // Turns each rule string from resources into one inflated line with its own number,
        // appended to guizeLaout in array order.
        String[] gzs = getResources().getStringArray(R.array.guize);
        int guizeColor = Color.parseColor("#A4A4A4");
        for (i = 0; i < gzs.length; i++) {
            LinearLayout line = (LinearLayout) View.inflate(this, R.layout.statement_line, null);
            TextView xuhao = (TextView) line.findViewById(R.id.serial_number);
            TextView nr = (TextView) line.findViewById(R.id.statement_content);
            xuhao.setTextColor(guizeColor);
            nr.setTextColor(guizeColor);
            // The int addition runs before the string join, so i = 0 yields "1." rather than
            // "01.".
            xuhao.setText(i + 1 + ".");
            nr.setText(gzs[i]);
            guizeLaout.addView(line);
        }
    }

    private void setSignDayText() {
        // The prefix "已经连续签到" is six characters, so the span from 6 to 6 + signDay.length() colors
        // only the day count. For signDay "12" that covers characters 6 and 7.
        String signCount = "已经连续签到" + signDay + "天";
        SpannableStringBuilder ssb = new SpannableStringBuilder(signCount);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(AppUtils.getViewColor(this)); // 设置文本颜色
        // 设置颜色
        ssb.setSpan(foregroundColorSpan, 6, signDay.length() + 6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sign_count.setText(ssb);
    }

    /**
     * 签到
     */
    private void fechsign() {
        // Volley delivers the POST body from getParams below, and it calls back on the main
        // thread, so the listeners can touch views directly.
        String strURL = AppUtils.getURL(context);
        StringRequest request = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug("签到返回值：" + response);
                        try {
                            Gson gson = new Gson();
                            json = gson.fromJson(response, SignJson.class);
                            // Gson returns null for an empty body, and the resulting
                            // NullPointerException is caught below, which shows the empty view.
                            if (json.isSuccess()) {
                                signDay = json.getDate();
                                point = json.getPoint();
                                setUp();
                            } else {
                                AppUtils.showToastMessage(context, json.getMessage());
                                isHaveData(false);
                            }
                            // Runs for accepted and rejected replies alike, after the screen has
                            // been filled or hidden.
                            handleJsonCode(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isHaveData(false);
                        }
                        // Sits outside the try so the loading indicator is dismissed whether
                        // parsing succeeds, is rejected or throws.
                        hideLoading();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // json is only set by a parsed response and is cleared on reload, so a network
                // error after a reload shows the empty view again.
                if (json == null) {//当json不为空的时候 说明联网是没问题的，有可能是服务器出错
                    isHaveData(false);
                }
                hideLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Starts from the app-wide default parameters and only adds the action that
                // selects the sign-in operation.
                Map<String, String> params = AppUtils.getDefaultParams(context);
                params.put("action", "doSign");
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Every queued request with this tag is cancelled before the new one is added, so a quick
        // reload leaves only the latest request to deliver a response. Other screens using the
        // same tag are cancelled too.
        request.setTag("COMMON_URLfunc");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLfunc");
        MyApplication.getHttpQueues().add(request);
    }

    /**
     * Gson target for the sign-in reply: date carries the streak count used as signDay, and point
     * is shown as the points earned. Both are kept as strings.
     */
    public class SignJson extends DefaultJson {
        private String point;
        private String date;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
