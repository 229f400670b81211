/*
 * Collects a school, one typed value and two radio choices, then posts them as a doZhiYuanFenXi
 * request and opens VolunteerAnalysisReportActivity with four parts of a successful reply. The
 * school is picked in ChooseSchool, started for a result; onActivityResult shows its name and
 * keeps its id in schoolId, which the request later sends. The score-type radio group changes the
 * input hint, and both radio groups are read again when Volley builds the request body. A progress
 * dialog is shown before sending and hidden in both the success and the error listener.
 */
package com.ralteto.flygaokao.exam.IntelligentAnalysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.VolunteerAnalysisReportJson;
import com.ralteto.flygaokao.my.ChooseSchool;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

public class IntelligentAnalysisActivity extends SecondActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private CustomTitleBarBackControl titleBarBackControl;
    private TextView school_name;
    private EditText score;
    private RadioGroup score_statistics;
    private RadioGroup choose_subjects;
    private Button oneKey_analysis;
    /**
     * Request code 123, matched in onActivityResult to recognise the reply from ChooseSchool.
     */
    private static final int REQUEST = 100 + 23; //@记录 选择学校
    private RadioButton score_statistics_1;
    private RadioButton score_statistics_2;
    private RadioButton score_statistics_3;
    private RadioButton choose_subjects_1;
    private RadioButton choose_subjects_2;
    /**
     * Starts empty, so the analysis is refused until a school has been chosen.
     */
    private String schoolId = "";
    private final String DO_ZhiYuanFenXi = "doZhiYuanFenXi";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.intelligentanalysis_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.intelligentAnalysis_titleBar);
        titleBarBackControl.setTitleBackTextViewText("智能分析");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        school_name = (TextView) findViewById(R.id.school_name);
        school_name.setOnClickListener(this);
        score = (EditText) findViewById(R.id.score);
        score_statistics = (RadioGroup) findViewById(R.id.score_statistics);
        score_statistics.setOnCheckedChangeListener(this);
        choose_subjects = (RadioGroup) findViewById(R.id.choose_subjects);
        choose_subjects.setOnCheckedChangeListener(this);
        score_statistics_1 = (RadioButton) findViewById(R.id.score_statistics_1);
        score_statistics_2 = (RadioButton) findViewById(R.id.score_statistics_2);
        score_statistics_3 = (RadioButton) findViewById(R.id.score_statistics_3);
        choose_subjects_1 = (RadioButton) findViewById(R.id.choose_subjects_1);
        choose_subjects_2 = (RadioButton) findViewById(R.id.choose_subjects_2);
        oneKey_analysis = (Button) findViewById(R.id.oneKey_analysis);
        oneKey_analysis.setBackgroundResource(AppUtils.getViewColorResources());
        oneKey_analysis.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST:
                // Reads the extras only when ChooseSchool reports its RESULT code; the keys
                // "schoolName" and "SchoolId" are case-sensitive and have to be the ones
                // ChooseSchool puts.
                if (resultCode == ChooseSchool.RESULT) {
                    school_name.setText(data.getStringExtra("schoolName")); // 学校名
                    schoolId = data.getStringExtra("SchoolId");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions run only when super.click() returns true.
        if (super.click()) {
            switch (v.getId()) {
                case R.id.school_name:    //选择学校
                    Intent intent = new Intent();
                    intent.setClass(IntelligentAnalysisActivity.this, ChooseSchool.class);
                    startActivityForResult(intent, REQUEST);
                    break;

                case R.id.oneKey_analysis:
                    doZhiYuanFenXi();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // choose_subjects also reports here but has no case, so only the score-type group changes
        // anything: the hint asks for a school rank, a score or a province rank.
        switch (group.getId()) {
            case R.id.score_statistics:
                if (checkedId == R.id.score_statistics_1) {
                    score.setHint("请输入本校排名");
                } else if (checkedId == R.id.score_statistics_2) {
                    score.setHint("请输入分数");

                } else if (checkedId == R.id.score_statistics_3) {
                    score.setHint("请输入本省排名");

                }
                break;
        }
    }

    private void doZhiYuanFenXi() {
        // Checks run in order, school first, so with both missing only the school toast appears;
        // the typed text is checked only for being empty, not for being a number.
        if (TextUtils.isEmpty(schoolId.toString())) {
            ToastMessage.getInstance().showToast(this, "请选择学校");
        } else if (TextUtils.isEmpty(score.getText().toString())) {
            ToastMessage.getInstance().showToast(this, "请输入要分析的内容");
        } else {
            showCustomProgrssDialog("正在分析，请稍后...");
            String strURL = AppUtils.getURL(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    LogUtils.logDebug("智能分析志愿" + s);
                    try {
                        Gson gson = new Gson();
                        VolunteerAnalysisReportJson json = gson.fromJson(s, VolunteerAnalysisReportJson.class);
                        // The server message is toasted before the success check, so it shows in
                        // both cases.
                        AppUtils.showToastMessage(IntelligentAnalysisActivity.this, json.getMessage());
                        if (json.isSuccess()) {
                            // The four parts go under the keys entity1 to entity4, which the
                            // report screen has to read with the same names.
                            Intent intent = new Intent(IntelligentAnalysisActivity.this, VolunteerAnalysisReportActivity.class);
                            intent.putExtra("entity1", json.getBase());
                            intent.putExtra("entity2", json.getBatch());
                            intent.putExtra("entity3", json.getKaoShengQuXiang());
                            intent.putExtra("entity4", json.getLuQuQingKuang());
                            startActivity(intent);
                        } else {
                            handleJsonCode2(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed is reported with the same network error
                        // text as a failed request.
                        ToastMessage.getInstance().showToast(IntelligentAnalysisActivity.this, getResources().getString(R.string.network_error_toast));
                    }
                    // Reached after success, failure and a parse error alike, so this listener
                    // hides the dialog on each of those paths.
                    hideCustomProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String strError = getResources().getString(R.string.network_error_toast);
                    ToastMessage.getInstance().showToast(IntelligentAnalysisActivity.this, strError);
                    hideCustomProgressDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = AppUtils.getDefaultParams(IntelligentAnalysisActivity.this);
                    map.put("action", "doZhiYuanFenXi");
                    map.put("schoolID", schoolId);
                    // If no subject button is checked, keLei is left out of the map rather than
                    // sent empty.
                    if (choose_subjects_1.isChecked()) {
                        map.put("keLei", "1");
                    } else if (choose_subjects_2.isChecked()) {
                        map.put("keLei", "2");
                    }
                    // type follows the hint set in onCheckedChanged: 1 with the school-rank hint,
                    // 2 with the score hint, 3 with the province-rank hint; with none checked it
                    // is left out.
                    if (score_statistics_1.isChecked()) {
                        map.put("type", "1");
                    } else if (score_statistics_2.isChecked()) {
                        map.put("type", "2");
                    } else if (score_statistics_3.isChecked()) {
                        map.put("type", "3");
                    }
                    // Read when Volley builds the body, not at the moment the button was pressed.
                    map.put("text", score.getText().toString());
                    AppUtils.printUrlWithParams(map, context);
                    return map;
                }
            };
            stringRequest.setTag(DO_ZhiYuanFenXi);
            // A pending analysis request with the same tag is cancelled, so pressing the button
            // again while waiting sends only the newest inputs.
            MyApplication.getHttpQueues().cancelAll(DO_ZhiYuanFenXi);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
            MyApplication.getHttpQueues().add(stringRequest);
        }
    }
}
