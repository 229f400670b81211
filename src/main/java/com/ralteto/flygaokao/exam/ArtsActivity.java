/*
 * Lets the user pick a year and an admission batch for the art query, then opens ArtsDetails with
 * them. Tapping either picker posts a request for its options and shows a ChooseShowDialog with
 * the results. The dialog reports the choice back through handler, which stores the option's id in
 * year or pici and shows its value in the matching text view. The query button checks both text
 * views for an empty or placeholder value before starting ArtsDetails with both ids and display
 * values.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.my.json.ClassJson;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArtsActivity extends BaseActivity {
    private LinearLayout mActChooseYear;
    private LinearLayout mActChoosePiCi;
    private Button mactselect_Btn;
    private TextView mareaYear_text;
    private TextView mareaPiCi_text;
    /**
     * Year options from the last getYear reply, replaced rather than merged on each reply.
     */
    private List<ClassEntity> entities =new ArrayList<ClassEntity>();
    /**
     * Batch options from the last batch reply, also replaced on each reply.
     */
    private List<ScienceEntity> scienceEntities =new ArrayList<ScienceEntity>();
    private ChooseShowDialog dialog;
    /**
     * Hold the ids of the chosen year and batch while the text views show their display values;
     * both stay empty until the handler receives a choice.
     */
    private String year="";
    private String pici="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs.
        setContentView(R.layout.activity_acts);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mareaYear_text = (TextView) findViewById(R.id.areaYear_text);
        mareaPiCi_text = (TextView) findViewById(R.id.areaPiCi_text);
        mActChooseYear = (LinearLayout) findViewById(R.id.ActChooseYear);
        mActChooseYear.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {//选择年份
                fechClass();
            }
        });
        mActChoosePiCi = (LinearLayout) findViewById(R.id.ActChoosePiCi);
        mActChoosePiCi.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {//选择批次
                // Batch options come from the getGaoKaoChaXunPiCi action, and the dialog is given
                // the same CHOOSEPICI constant the handler checks for batch choices.
                fechBatch("getGaoKaoChaXunPiCi", ChooseShowDialog.CHOOSEPICI);
            }
        });
        mactselect_Btn = (Button) findViewById(R.id.actselect_Btn);
        mactselect_Btn.setBackgroundResource(AppUtils.getViewColorResources());
        mactselect_Btn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {//查询
                // A field counts as unset if it is empty or still shows the placeholder; year is
                // checked first, so only one toast shows at a time.
                if (mareaYear_text.getText().toString().equals("") || mareaYear_text.getText().toString().equals("-- 请选择 --")){
                    ToastMessage.getInstance().showToast(ArtsActivity.this, "请选择年度");
                }else if (mareaPiCi_text.getText().toString().equals("") || mareaPiCi_text.getText().toString().equals("-- 请选择 --")){
                    ToastMessage.getInstance().showToast(ArtsActivity.this, "请选择批次");
                }else {
                    Intent intent = new Intent();
                    // The title is passed through from the microMSG extra this screen was started
                    // with.
                    intent.putExtra("title", getIntent().getStringExtra("microMSG"));
                    intent.putExtra("year",year);
                    intent.putExtra("yearvalue",mareaYear_text.getText().toString());
                    intent.putExtra("piCi",pici);
                    intent.putExtra("piCivalue",mareaPiCi_text.getText().toString());
                    intent.setClass(ArtsActivity.this, ArtsDetails.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the year list: a non-empty reply opens the year dialog, and a bad reply or a network
     * error shows the network error toast.
     */
    private void fechClass(){//获取年度
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    ClassJson json = gson.fromJson(response, ClassJson.class);
                    if (json.isSuccess()) {
                        entities=json.getData();
                        // An empty year list opens no dialog and shows no message.
                        if (entities.size()>0){
                            dialog=new ChooseShowDialog(ArtsActivity.this,entities, ChooseShowDialog.CHOOSEYEAR,handler);
                            dialog.show();
                        }
                    } else {
                        AppUtils.showToastMessage(ArtsActivity.this, json.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastMessage.getInstance().showToast(ArtsActivity.this, getString(R.string.network_error_toast));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ArtsActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ArtsActivity.this);
                map.put("action", "getYear");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // Year and batch requests use separate tags, so cancelling a pending year request never
        // drops a batch request.
        stringRequest.setTag("COMMON_URLchoseclass");
        // 从请求队列当中取消掉
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        // 从新加入请求队列当中进行请求
        MyApplication.getHttpQueues().add(stringRequest);

    }
    /**
     * Fetches options for the given action and opens a dialog of the given type with them; unlike
     * the year fetch, the dialog opens even when the list is empty.
     */
    private void fechBatch(final String action, final int type){//获取批次
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    ScienceJson json = gson.fromJson(response, ScienceJson.class);
                    if (json.isSuccess()) {
                        scienceEntities = json.getData();

                        dialog=new ChooseShowDialog(ArtsActivity.this,scienceEntities,handler,type);
                            dialog.show();

                    } else {
                        AppUtils.showToastMessage(ArtsActivity.this, json.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastMessage.getInstance().showToast(ArtsActivity.this, getString(R.string.network_error_toast));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ArtsActivity.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ArtsActivity.this);
                map.put("action", action);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("COMMON_URLchosescience");
        // 从请求队列当中取消掉
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        // 从新加入请求队列当中进行请求
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 返回选择结果
     */
    private Handler handler = new Handler() {
        // Each choice carries a Bundle in obj with the chosen option's id and display value, and
        // msg.what selects whether it fills the year or the batch.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = new Bundle();
            // Only CHOOSEYEAR and CHOOSEPICI messages are read; any other what value changes
            // nothing.
            if (msg.what==ChooseShowDialog.CHOOSEYEAR){//年度
                bundle = (Bundle) msg.obj;
                year=bundle.getString("id");
                mareaYear_text.setText(bundle.getString("value"));
            }
            if (msg.what==ChooseShowDialog.CHOOSEPICI){//批次
                bundle = (Bundle) msg.obj;
                pici=bundle.getString("id");
                mareaPiCi_text.setText(bundle.getString("value"));
            }
            super.handleMessage(msg);
        }
    };
}
