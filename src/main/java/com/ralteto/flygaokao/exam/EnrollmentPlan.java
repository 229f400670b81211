/*
 * Collects the filters for an enrollment-plan search and opens EncollmentPlanDetail with them.
 * Each of the four picker rows fetches its choices from the server and shows them in a
 * ChooseShowDialog. The pick comes back through handler as a Message whose what names the row, and
 * handler stores the chosen id in year, kelei, pici or xingzhi and shows its label. The query
 * button checks only that a year was picked, then passes the four ids plus the two free-text
 * fields as Intent extras.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.my.json.ClassJson;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 招生计划查询输入条件
 */
public class EnrollmentPlan extends SecondActivity {
    private LinearLayout mChooseEnroYear,mChooseEnroclass,mEnroChooseBatch,mEnroChooseXingzhi;
    private CustomTitleBarBackControl titleBarBackControl;
    private EditText mEditEnroSchool,mEditEnrrol;
    private TextView mshowEnroYear,mShowEnroKelei,mShowEnroPici,mShowEnroXingzhi;

    private ChooseShowDialog dialog;
    private List<ClassEntity> entities=new ArrayList<>();
    private List<ScienceEntity> scienceEntities=new ArrayList<>();
    private Button mEnroselect_Btn;
    /**
     * Chosen ids, empty until a pick arrives through handler; only year is required before
     * querying, so the other three can be sent as empty strings.
     */
    private String year="";
    private String kelei="";
    private String pici="";
    private String xingzhi="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_enrollmentplan);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.Enrollment_titleBar);
        titleBarBackControl.setTitleBackTextViewText("招生计划查询");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        //选择年度
        mChooseEnroYear = (LinearLayout)findViewById(R.id.ChooseEnroYear);
        mshowEnroYear = (TextView)findViewById(R.id.showEnroYear);
        // Year options come from fechClass, which uses a different reply type and request tag than
        // the other three pickers.
        mChooseEnroYear.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechClass();
            }
        });
        //选择科类
        mChooseEnroclass = (LinearLayout)findViewById(R.id.ChooseEnroclass);
        mShowEnroKelei = (TextView)findViewById(R.id.ShowEnroKelei);
        mChooseEnroclass.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechScience();
            }
        });
        //选择批次
        mEnroChooseBatch = (LinearLayout)findViewById(R.id.EnroChooseBatch);
        mShowEnroPici = (TextView)findViewById(R.id.ShowEnroPici);
        mEnroChooseBatch.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // Batch and nature both go through fechBatch and differ only in the server action
                // and the dialog type, which also becomes the what of the message handler
                // receives.
                fechBatch("getGaoKaoChaXunPiCi",ChooseShowDialog.CHOOSEPICI);
            }
        });
        //选择性质
        mEnroChooseXingzhi = (LinearLayout)findViewById(R.id.EnroChooseXingzhi);
        mShowEnroXingzhi = (TextView)findViewById(R.id.ShowEnroXingzhi);
        mEnroChooseXingzhi.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechBatch("getGaoKaoChaXunXingZhi",ChooseShowDialog.CHOOSEXINGZHI);
            }
        });

        mEditEnroSchool = (EditText)findViewById(R.id.EditEnroSchool);
        mEditEnrrol = (EditText)findViewById(R.id.EditEnrrol);
        mEnroselect_Btn = (Button)findViewById(R.id.Enroselect_Btn);
        mEnroselect_Btn.setBackgroundResource(AppUtils.getViewColorResources());
        mEnroselect_Btn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // Only year is checked; the school and major fields are read at click time and may
                // be empty.
                if(year.equals("")){
                    ToastMessage.getInstance().showToast(EnrollmentPlan.this,"请选择年度");
                }else {
                    // These extra keys must match the getStringExtra keys the detail screen reads;
                    // school and enrrol feed its yuanxiaoText and zhuanyeText parameters.
                    Intent intent = new Intent();
                    intent.putExtra("true", "1");
                    intent.putExtra("year", year);
                    intent.putExtra("kelei", kelei);
                    intent.putExtra("pici", pici);
                    intent.putExtra("xingzhi", xingzhi);
                    intent.putExtra("school", mEditEnroSchool.getText().toString());
                    intent.putExtra("enrrol", mEditEnrrol.getText().toString());
                    intent.setClass(EnrollmentPlan.this, EncollmentPlanDetail.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Fetches the options for the given action and shows them in a dialog whose type decides which
     * handler branch gets the pick. It shares its tag with fechScience, so starting either cancels
     * a pending request from the other: tapping batch and then category quickly shows only the
     * category dialog.
     */
    private void fechBatch(final String action, final int type) {
        String strURL =AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    Gson gson = new Gson();
                    ScienceJson json = gson.fromJson(response, ScienceJson.class);
                    if(json.isSuccess()==true){
                        //成功
                        scienceEntities = json.getData();
                        dialog = new ChooseShowDialog(EnrollmentPlan.this,scienceEntities,handler,type);
                        dialog.show();
                    }else {
                        // On a failed reply the last opened dialog, if any, is closed; the server
                        // message is shown in either case.
                        handleJsonCode(json);
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                    AppUtils.showToastMessage(EnrollmentPlan.this,json.getMessage());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(EnrollmentPlan.this, getString(R.string.network_error_toast));
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = AppUtils.getDefaultParams(EnrollmentPlan.this);
                map.put("action",action);
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLchosescience");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Same flow as fechBatch, with the action and dialog type fixed to the category picker.
     */
    private void fechScience() {
        String strURL =AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    Gson gson = new Gson();
                    ScienceJson json = gson.fromJson(response, ScienceJson.class);
                    if(json.isSuccess()==true){
                        //成功
                        scienceEntities = json.getData();
                        dialog = new ChooseShowDialog(EnrollmentPlan.this,scienceEntities,handler,ChooseShowDialog.CHOOSEKELEI);
                        dialog.show();
                    }else {
                        handleJsonCode(json);
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                    AppUtils.showToastMessage(EnrollmentPlan.this,json.getMessage());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(EnrollmentPlan.this, getString(R.string.network_error_toast));
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = AppUtils.getDefaultParams(EnrollmentPlan.this);
                map.put("action","getGaoKaoChaXunKeLei");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLchosescience");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        MyApplication.getHttpQueues().add(stringRequest);

    }
    /**
     * Loads the year options and passes ClassEntity items to ChooseShowDialog through a separate
     * constructor. Its own tag means a pending year request neither cancels nor is cancelled by
     * the other pickers' requests.
     */
    private void fechClass() {
        String strURL =AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    Gson gson = new Gson();
                    ClassJson json = gson.fromJson(response, ClassJson.class);
                    if(json.isSuccess()==true){
                        //成功
                        entities = json.getData();
                        // An empty year list opens no dialog, so year keeps its previous value and
                        // the query button still rejects an empty year.
                        if(entities.size()>0){
                            dialog = new ChooseShowDialog(EnrollmentPlan.this,entities,ChooseShowDialog.CHOOSEYEAR,handler);
                            dialog.show();
                        }
                    }else {
                        handleJsonCode(json);
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                    AppUtils.showToastMessage(EnrollmentPlan.this,json.getMessage());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(EnrollmentPlan.this, getString(R.string.network_error_toast));
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = AppUtils.getDefaultParams(EnrollmentPlan.this);
                map.put("action","getYear");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    /**
     * Created with the activity on the main thread, so the no-argument Handler delivers the
     * dialog's messages on the main looper. Each branch reads a Bundle from msg.obj with a label
     * under value, shown in the row, and an id under id, kept for the query. Example: a year
     * message sets mshowEnroYear to the label and year to its id, which then lets the query button
     * proceed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle ;
            if(msg.what == ChooseShowDialog.CHOOSEYEAR){
                bundle = new Bundle();
                bundle = (Bundle)msg.obj;
                // Prefixing with an empty string turns a missing label into the text null instead
                // of passing null to setText.
                mshowEnroYear.setText(""+bundle.getString("value"));
                year = bundle.getString("id");
            }
            if(msg.what == ChooseShowDialog.CHOOSEKELEI){
                bundle = new Bundle();
                bundle = (Bundle)msg.obj;
                mShowEnroKelei.setText(""+bundle.getString("value"));
                kelei = bundle.getString("id");
            }
            if(msg.what == ChooseShowDialog.CHOOSEPICI){
                bundle = new Bundle();
                bundle = (Bundle)msg.obj;
                mShowEnroPici.setText(""+bundle.getString("value"));
                pici = bundle.getString("id");
            }
            if(msg.what == ChooseShowDialog.CHOOSEXINGZHI){
                bundle = new Bundle();
                bundle = (Bundle)msg.obj;
                mShowEnroXingzhi.setText(""+bundle.getString("value"));
                xingzhi = bundle.getString("id");
            }
            super.handleMessage(msg);
        }
    };

}
