/*
 * Collects a predicted score or provincial rank plus a subject, then passes them to
 * SimulationProvidedDetailedActivity once the user confirms in a MoNiDialog. On every resume,
 * getMyScore posts to the app URL. On a successful reply it refills the score field, the subject
 * buttons and cpStr, which onClick later reads when it builds the intent. Tapping the score field
 * or its row, or changing the subject, opens the predicted-score screen through gotoActivity.
 * Requests go through the shared Volley queue and are tagged with their action name, so an earlier
 * pending request of the same kind is cancelled before a new one is added.
 */
package com.ralteto.flygaokao.exam.simulationProvided;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.MyScoreJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MoNiDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

/**
 * Screen where the user enters a predicted score or rank and a subject before starting a simulated
 * application. The saved score is restored from the server each time the screen shows.
 */
public class SimulationProvidedActivity extends SecondActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup simulationProvided_subjects;
    private RadioGroup simulationProvided_statistics;
    private Button simulationProvided_BTN;
    private RadioButton simulationProvided_subjects_1;
    private RadioButton simulationProvided_subjects_2;
    private RadioButton simulationProvided_statistics_1;
    private RadioButton simulationProvided_statistics_2;
    private EditText simulationProvided_score;
    private LinearLayout simulationProvided_line;
    private Context context;
    private CustomTitleBarBackControl titleBarBackControl;
    private Button simulationProvided_BTN1;
    private String cpStr="";//模拟填报文本
    private boolean isFirst = true;//是否第一次进来

    /**
     * Serves both as the action parameter posted by getMoNiTianBaoNotice and as that request's
     * Volley tag, so cancelAll with it drops only earlier notice requests.
     */
    private static final String GET_MoNiTianBaoNotice = "getMoNiTianBaoNotice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.simulationprovided_layout);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "模拟填报分数");
        // The score is fetched on every resume, so a score saved on the predicted-score screen
        // shows on return; the loading view shows on the first resume only.
        if (isFirst) {
            dialogCount = 1;
            startLoading();
            isFirst = false;
        }
        getMyScore();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "模拟填报分数");
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.simulationProvided_titleBar);
        titleBarBackControl.setTitleBackTextViewText("模拟填报");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        simulationProvided_score = (EditText) findViewById(R.id.simulationProvided_score);
        simulationProvided_score.setOnClickListener(this);
        simulationProvided_statistics = (RadioGroup) findViewById(R.id.simulationProvided_statistics);
        simulationProvided_statistics.setOnCheckedChangeListener(this);
        simulationProvided_line = (LinearLayout) findViewById(R.id.simulationProvided_line);
        simulationProvided_line.setOnClickListener(this);

        simulationProvided_subjects = (RadioGroup) findViewById(R.id.simulationProvided_subjects);
        simulationProvided_subjects.setOnCheckedChangeListener(this);

        simulationProvided_statistics_1 = (RadioButton) findViewById(R.id.simulationProvided_statistics_1);
        simulationProvided_statistics_2 = (RadioButton) findViewById(R.id.simulationProvided_statistics_2);

        simulationProvided_subjects_1 = (RadioButton) findViewById(R.id.simulationProvided_subjects_1);
        simulationProvided_subjects_2 = (RadioButton) findViewById(R.id.simulationProvided_subjects_2);

        simulationProvided_BTN = (Button) findViewById(R.id.simulationProvided_BTN);
        simulationProvided_BTN.setBackgroundResource(AppUtils.getViewColorResources());
        simulationProvided_BTN.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Dispatches on the group, not the button, so any change in the subject group opens the
        // predicted-score screen, whether the user made it or setChecked did; this is why
        // getMyScore detaches the listener while it refills the subject.
        switch (group.getId()) {
            case R.id.simulationProvided_subjects:
                gotoActivity("470", "预测分", "", "");
                break;
            case R.id.simulationProvided_statistics:
                // Only the hint changes and typed text stays, so a number typed while in score
                // mode is sent as a rank if the user switches before confirming, because the type
                // extra is read at OK time.
                if (checkedId == R.id.simulationProvided_statistics_1) {
                    simulationProvided_score.setHint("请输入考试成绩");
                } else if (checkedId == R.id.simulationProvided_statistics_2) {
                    simulationProvided_score.setHint("请输入本省排名");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below runs only when the inherited click() returns true.
        if (super.click()) {
            switch (v.getId()) {
                case R.id.simulationProvided_line:
                    gotoActivity("470", "预测分", "", "");
                    break;
                case R.id.simulationProvided_score:
                    gotoActivity("470", "预测分", "", "");
                    break;
                case R.id.simulationProvided_BTN:
                    // Only emptiness is checked; the text is passed on unparsed, so any non-empty
                    // content starts the confirm dialog.
                    if (TextUtils.isEmpty(simulationProvided_score.getText().toString())) {
                        ToastMessage.getInstance().showToast(SimulationProvidedActivity.this, "请填写预测分再开始模拟填报");
                    } else {
                        final MoNiDialog dialog = new MoNiDialog(SimulationProvidedActivity.this, "");
                        dialog.setOnMoNiClickListener(new MoNiDialog.OnDialogClickListener() {
                            @Override
                            public void onCustomDialogOKClick() {
                                Intent intent = new Intent(SimulationProvidedActivity.this, SimulationProvidedDetailedActivity.class);
                                // If neither subject button is checked, no keLei extra is added at
                                // all.
                                if (simulationProvided_subjects_1.isChecked()) {
                                    intent.putExtra("keLei", "1");
                                } else if (simulationProvided_subjects_2.isChecked()) {
                                    intent.putExtra("keLei", "2");
                                }
                                // cpStr is still the empty string unless a successful getMyScore
                                // reply with a code other than "0" has set it.
                                intent.putExtra("mntbText", cpStr);
                                // With neither radio checked this falls through to "2", the score
                                // type.
                                intent.putExtra("type", simulationProvided_statistics_2.isChecked() ? "1" : "2");//2表示用户分数，1表示排名
                                intent.putExtra("text", simulationProvided_score.getText().toString());
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取模拟填报对话框信息
     */
    private void getMoNiTianBaoNotice() {
        // Posts the same subject, type and text values that onClick puts into the intent, built
        // from the current radio and field state when Volley calls getParams.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logDebug("获取模拟填报对话框信息"+response);
                try {
                    Gson gson = new Gson();
                    DefaultJson json = gson.fromJson(response, DefaultJson.class);
                    // The server message is shown whether or not the call succeeded; failures are
                    // then also passed to handleJsonCode2.
                    AppUtils.showToastMessage(SimulationProvidedActivity.this,json.getMessage());
                    if (!json.isSuccess()) {
                        handleJsonCode2(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the progress dialog is dismissed whenever a
                // response arrives, parsed or not.
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String strError = getResources().getString(R.string.network_error_toast);
                ToastMessage.getInstance().showToast(SimulationProvidedActivity.this, strError);
                hideCustomProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(SimulationProvidedActivity.this);
                map.put("action", GET_MoNiTianBaoNotice);
                if (simulationProvided_subjects_1.isChecked()) {
                    map.put("keLei", "1");
                } else if (simulationProvided_subjects_2.isChecked()) {
                    map.put("keLei", "2");
                }
                // Uses the same mapping as the intent (first statistics radio gives "2", second
                // gives "1"), except that with neither checked no type key is sent, while the
                // intent defaults to "2".
                if (simulationProvided_statistics_1.isChecked()){
                    map.put("type",2+"");
                }else if (simulationProvided_statistics_2.isChecked()){
                    map.put("type",1+"");
                }
                map.put("text",simulationProvided_score.getText().toString());
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Volley delivers no response for a cancelled request, so only the newest notice reply
        // reaches onResponse.
        stringRequest.setTag(GET_MoNiTianBaoNotice);
        MyApplication.getHttpQueues().cancelAll(GET_MoNiTianBaoNotice);  //取消之前的同名HTTP请求
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获取我的分数
     */
    private void getMyScore() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取我的分数=" + response);
                    Gson gson = new Gson();
                    MyScoreJson json = gson.fromJson(response, MyScoreJson.class);
                    // A success whose code is "0" leaves the score field, subject buttons and
                    // cpStr unchanged; any other code copies the saved values in.
                    if (json.isSuccess()) {
                        if (!"0".equals(json.getCode())) {
                            // Only the score text and subject are restored here; the score/rank
                            // radio group keeps whatever it already had.
                            simulationProvided_score.setText(json.getMyScore());
                            //回填科类时暂时移除监听，避免触发跳转
                            simulationProvided_subjects.setOnCheckedChangeListener(null);
                            // If the saved subject is null, neither button is checked. The loading
                            // views are hidden after the try.
                            if ("1".equals(json.getMyKelei())) {
                                ((RadioButton) simulationProvided_subjects.getChildAt(0)).setChecked(true);
                            } else if ("2".equals(json.getMyKelei())) {
                                ((RadioButton) simulationProvided_subjects.getChildAt(1)).setChecked(true);
                            }
                            // Reattached straight after the refill so later subject changes by the
                            // user again open the predicted-score screen.
                            simulationProvided_subjects.setOnCheckedChangeListener(SimulationProvidedActivity.this);
                            cpStr=json.getMntbText();
                        }
                    }else {
                        handleJsonCode(json);
                    }
                    // Shown for success and failure alike, after handleJsonCode in the failure
                    // case.
                    AppUtils.showToastMessage(context, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a parse exception too, so the first-resume loading view is hidden
                // once any reply arrives; the error listener below hides it on network failure.
                hideLoading();
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                hideLoading();
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No screen state is posted; the request carries only the default parameters and
                // the action name.
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getMyScore");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Together with the cancelAll below, this means a quick second resume drops the earlier
        // pending request, so only the newest reply refills the fields.
        stringRequest.setTag("getMyScore");
        MyApplication.getHttpQueues().cancelAll("getMyScore");  //取消之前的同名HTTP请求
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
