/*
 * Lets the user choose two universities and request a comparison of them. Tapping either slot
 * opens CollegesUniversitiesQueryActivity with extra "int" set to 1 or 2. The chosen names and ids
 * are read from fields on AppConfig, which this class only reads. Compare needs both ids; it shows
 * a progress dialog and posts the getCompareUniversity action. On success the returned entities go
 * to CollegesContrastResultActivity under "entity".
 */
package com.ralteto.flygaokao.exam;

import android.annotation.TargetApi;
import android.os.Build;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.CollegesContrastResultEntity;
import com.ralteto.flygaokao.json.CollegesContrastResultJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollegesUniversitiesContrastActivity extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl customTitleBarBackControl;
    private TextView collegeOneBTN, collegeTwoBTN;
    private Button compareBTN;
    /**
     * Serves both as the request's action parameter and as its tag in the request queue.
     */
    private final String GET_CompareUniversity = "getCompareUniversity";
    /**
     * Cleared and refilled from each successful response before it is passed on.
     */
    private List<CollegesContrastResultEntity> entities = new ArrayList<CollegesContrastResultEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collegesuniversitiescontrast_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();

        // Runs each time the screen returns from the query screen, so a newly chosen name replaces
        // the placeholder text and background. An empty name leaves the slot as it was.
        if (!TextUtils.isEmpty(AppConfig.collegeonsOne)) {
            collegeOneBTN.setText(AppConfig.collegeonsOne);
            collegeOneBTN.setBackground(getResources().getDrawable(R.drawable.bg_edittext4));
        }
        if (!TextUtils.isEmpty(AppConfig.collegeonsTwo)) {
            collegeTwoBTN.setText(AppConfig.collegeonsTwo);
            collegeTwoBTN.setBackground(getResources().getDrawable(R.drawable.bg_edittext4));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.collegescontrast_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.CollegesUniversitiesContrast));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        collegeOneBTN = (TextView) findViewById(R.id.collegeone);
        collegeOneBTN.setOnClickListener(this);
        collegeTwoBTN = (TextView) findViewById(R.id.collegetwo);
        collegeTwoBTN.setOnClickListener(this);
        compareBTN = (Button) findViewById(R.id.compare);
        compareBTN.setOnClickListener(this);
        compareBTN.setBackgroundResource(AppUtils.getViewColorResources());

        // Same display rule as onResume, applied as the views are first set up.
        if (!TextUtils.isEmpty(AppConfig.collegeonsOne)) {
            collegeOneBTN.setText(AppConfig.collegeonsOne);
            collegeOneBTN.setBackground(getResources().getDrawable(R.drawable.bg_edittext4));
        }
        if (!TextUtils.isEmpty(AppConfig.collegeonsTwo)) {
            collegeTwoBTN.setText(AppConfig.collegeonsTwo);
            collegeTwoBTN.setBackground(getResources().getDrawable(R.drawable.bg_edittext4));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collegeone:
                Intent intent = new Intent(this, CollegesUniversitiesQueryActivity.class);
                intent.putExtra("int", 1);
                startActivity(intent);
                break;
            case R.id.collegetwo:
                Intent intent1 = new Intent(this, CollegesUniversitiesQueryActivity.class);
                intent1.putExtra("int", 2);
                startActivity(intent1);
                break;
            case R.id.compare:
                // Only the ids are checked, not the displayed names. Slot one is reported first
                // when both are missing.
                if (TextUtils.isEmpty(AppConfig.collegeonsCodeOne)) {
                    ToastMessage.getInstance().showToast(this, "请选择院校一");
                } else if (TextUtils.isEmpty(AppConfig.collegeonsCodeTwo)) {
                    ToastMessage.getInstance().showToast(this, "请选择院校二");
                } else {
                    // The dialog is hidden on both the response path and the error path of the
                    // request.
                    showCustomProgrssDialog("正在努力加载...");
                    getCompareUniversity();
                }
                break;
        }
    }

    private void getCompareUniversity() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("大学对比=" + response);
                    Gson gson = new Gson();
                    CollegesContrastResultJson collegesContrastResultJson = gson.fromJson(response, CollegesContrastResultJson.class);
                    if (collegesContrastResultJson.isSuccess()) {
                        // Clearing first keeps entities from an earlier comparison out of the new
                        // result.
                        entities.clear();
                        entities.addAll(collegesContrastResultJson.getData());
                        Intent intent = new Intent(CollegesUniversitiesContrastActivity.this, CollegesContrastResultActivity.class);
                        // The list is passed as a Serializable extra. The result screen reads it
                        // back under the same key and casts it.
                        intent.putExtra("entity", (Serializable) entities);
                        startActivity(intent);
                    } else {
                        ToastMessage.getInstance().showToast(CollegesUniversitiesContrastActivity.this, collegesContrastResultJson.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the dialog closes even when parsing throws.
                hideCustomProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(CollegesUniversitiesContrastActivity.this, getResources().getString(R.string.network_error_toast));
                hideCustomProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CollegesUniversitiesContrastActivity.this);
                params.put("action", GET_CompareUniversity);
                // The two ids come from AppConfig when getParams runs, not when the request is
                // built.
                params.put("universityID1", AppConfig.collegeonsCodeOne);
                params.put("universityID2", AppConfig.collegeonsCodeTwo);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };

        stringRequest.setTag(GET_CompareUniversity);
        // Cancelling all requests with this tag before queuing leaves only the newest comparison
        // pending.
        MyApplication.getHttpQueues().cancelAll(GET_CompareUniversity);
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
