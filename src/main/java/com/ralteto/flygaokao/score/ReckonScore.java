/*
 * Shows a screen where the user enters a predicted undergraduate score and a vocational score,
 * picks a category with radio buttons, and saves them to the server. On the first resume,
 * getMyScore posts action "getMyScore" and fills the fields, the radio selection, the notice text
 * and the AppConfig score globals from the reply. The confirm button checks the input and asks for
 * confirmation in a CustomDialog. On OK, doMyScore posts the values; on success it copies them
 * into AppConfig and closes the screen. Both requests carry a tag, and any pending request with
 * the same tag is cancelled before a new one is queued.
 */
package com.ralteto.flygaokao.score;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.MyScoreJson;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

/**
 * 预测分
 */

public class ReckonScore extends SecondActivity {
    private CustomTitleBarBackControl mTitleBar;

    private EditText performance;
    private EditText special_performance;
    private TextView performance_notify;
    private RadioGroup group;
    /**
     * Makes the initial fetch happen only on the first onResume, not each time the user comes back
     * to this screen.
     */
    private boolean isFirst = true;
    /**
     * True when no doMyScore request is in flight; it is cleared when a request is queued and set
     * again in both the success and the error callback.
     */
    private boolean isClick = true;
    /**
     * Text of the checked radio button, read on each confirm click; doMyScore maps it to the
     * server's category code.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reckon_score_activity);
        initView();
        setUpView();

    }

    private void initView() {
        mTitleBar = (CustomTitleBarBackControl) findViewById(R.id.mTitleBar);
        performance_notify = (TextView) findViewById(R.id.performance_notify);
        performance = (EditText) findViewById(R.id.performance);
        special_performance = (EditText) findViewById(R.id.special_performance);
        group = (RadioGroup) findViewById(R.id.radiogroup);
        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setBackgroundResource(AppUtils.getViewColorResources());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These write the fields declared further down, so the dialog's OK handler later
                // sends the values read on this click.
                score = performance.getText().toString();
                specialScore = special_performance.getText().toString();
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                // no radio button checked yet
                type = radioButton != null ? radioButton.getText().toString() : null;
                // Checks run in a fixed order (undergraduate, vocational, type), and only the
                // first failure is shown; only an empty string counts as missing, so whitespace
                // passes.
                if (score.equals("")) {
                    ToastMessage.getInstance().showToast(getApplicationContext(), "请填写本科成绩");
                } else if (specialScore.equals("")) {
                    ToastMessage.getInstance().showToast(getApplicationContext(), "请填写专科成绩");
                } else {
                    if (type != null && !type.equals("")) {
                        // Nothing is sent until the user confirms; the cancel handler below is
                        // empty, so cancelling leaves the inputs as they are.
                        final CustomDialog customDialog = new CustomDialog(ReckonScore.this, "", "确定修改您的预测分吗？", "", "");
                        customDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {

                            @Override
                            public void onCustomDialogOKClick() {
                                doMyScore(score, specialScore, type);
                            }

                            @Override
                            public void onCustomDialogCancelClick() {

                            }
                        });
                        customDialog.show();
                    } else {
                        ToastMessage.getInstance().showToast(getApplicationContext(), "请选择类型");
                    }
                }
            }
        });

    }

    private void setUpView() {
        // The title comes from the starting intent's "title" extra and goes to the title bar as
        // given.
        String title = getIntent().getStringExtra("title");
        mTitleBar.setTitleBackTextViewText(title);
        mTitleBar.setOnTitleBarBackListenClick(this);


    }

    @Override
    protected void onResume() {
        if (isFirst) {
            // The progress dialog opened here is closed by getMyScore's success or error callback.
            showCustomProgrssDialog("努力加载中...");
            getMyScore();
            // The flag is cleared right after the request is queued, so a failed load is not
            // retried on a later resume.
            isFirst = false;
        }
        super.onResume();
        // The page-start call is paired with the page-end call in onPause under the same page
        // name, so the statistics can time the visit.
        StatService.onPageStart(this, "预测分");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "预测分");
    }


    /**
     * Last values read from the two inputs on a confirm click; they start empty until the first
     * click.
     */
    String score = "";
    String specialScore = "";

    /**
     * Sends the prediction only when isClick is true; while a submission is pending, further calls
     * return without sending anything.
     */
    public void doMyScore(final String score, final String specialScore, final String keLei) {
        if (!isClick) {
            isClick = false;
        } else {
            isClick = false;
            String strURL = AppUtils.getURL(context);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Set before parsing so that submission is allowed again even if
                            // parsing throws below.
                            isClick = true;
                            try {
                                LogUtils.logDebug("提交预测分数" + response);
                                Gson gson = new Gson();
                                DefaultJson json = gson.fromJson(response, DefaultJson.class);
                                if (json.isSuccess()) {
                                    AppConfig.MyScore = score;
                                    AppConfig.MyScore2 = specialScore;
                                    AppConfig.MyKeleiText = keLei;
                                    // The category text maps to a code: "文科" gives "1" and "理科"
                                    // gives "2"; any other text leaves AppConfig.MyKelei unchanged
                                    // while MyKeleiText still takes the new text.
                                    if (keLei.equals("文科")) {
                                        AppConfig.MyKelei = "1";
                                    } else if (keLei.equals("理科")) {
                                        AppConfig.MyKelei = "2";
                                    }
                                    ToastMessage.getInstance().showToast(getApplicationContext(), "您预测的高考成绩已保存");
                                    // finish() does not stop this callback, so the server message
                                    // below is still shown after a successful save.
                                    finish();
                                } else {
                                    handleJsonCode(json);
                                }
                                AppUtils.showToastMessage(ReckonScore.this, json.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    isClick = true;
                    ToastMessage.getInstance().showToast(ReckonScore.this, getResources().getString(R.string.network_error_toast));
                }
            }) {
                //重写该函数是为了投递参数
                @Override
                protected Map<String, String> getParams() {
                    // The request starts from the app's default parameters and adds the action
                    // name and the two scores; "keLei" is sent only for the two known category
                    // texts and is left out for any other text.
                    Map<String, String> map = AppUtils.getDefaultParams(ReckonScore.this);
                    map.put("action", "doMyScore");
                    map.put("score", score);
                    map.put("score2", specialScore);
                    if (keLei.equals("文科")) {
                        map.put("keLei", "1");
                    } else if (keLei.equals("理科")) {
                        map.put("keLei", "2");
                    }
                    AppUtils.printUrlWithParams(map, ReckonScore.this.context);
                    return map;
                }
            };
            stringRequest.setTag("doMyScore");
            // Any queued doMyScore request is dropped before the new one is added, so only the
            // latest submission can reach the server.
            MyApplication.getHttpQueues().cancelAll("doMyScore");
            MyApplication.getHttpQueues().add(stringRequest);
        }
    }


    private void getMyScore() {

        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取我的分数=" + response);
                            Gson gson = new Gson();
                            MyScoreJson json = gson.fromJson(response, MyScoreJson.class);
                            if (json.isSuccess()) {
                                // A successful reply fills both inputs and the AppConfig score
                                // globals, so the form shows the values already stored on the
                                // server.
                                performance.setText(json.getMyScore());
                                special_performance.setText(json.getMyScore2());
                                AppConfig.MyScore = json.getMyScore();
                                AppConfig.MyScore2 = json.getMyScore2();
                                // Code "1" checks the group's child at index 1 and "2" the child
                                // at index 2; any other code leaves the selection as it was, and a
                                // null code throws and ends up in the catch below.
                                if (json.getMyKelei().equals("1")) {
                                    ((RadioButton) group.getChildAt(1)).setChecked(true);
                                } else if (json.getMyKelei().equals("2")) {
                                    ((RadioButton) group.getChildAt(2)).setChecked(true);
                                }
                                performance_notify.setText(json.getNotify());
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(ReckonScore.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These calls come after the try/catch, so the progress dialog closes even
                        // when the reply cannot be parsed.
                        hideLoading();
                        hideCustomProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures also close the loading state; since isFirst is already false,
                // the fields stay empty until the screen is opened again.
                ToastMessage.getInstance().showToast(ReckonScore.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
                hideCustomProgressDialog();
            }
        }) {
            //重写该函数是为了投递参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ReckonScore.this);
                map.put("action", "getMyScore");
                AppUtils.printUrlWithParams(map, ReckonScore.this.context);
                return map;
            }
        };
        stringRequest.setTag("getMyScore");
        // A pending fetch with the same tag is cancelled first, so only one getMyScore reply
        // updates the form.
        MyApplication.getHttpQueues().cancelAll("getMyScore");
        MyApplication.getHttpQueues().add(stringRequest);

    }


}
