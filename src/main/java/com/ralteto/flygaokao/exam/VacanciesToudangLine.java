/*
 * Lets the user pick a year, kelei, pici and xingzhi from lists the server supplies, and type a
 * school name, then opens VacanciesTouDangDetails with those values as extras. Each picker row
 * posts a Volley request with its own action value. A successful reply is parsed with Gson into a
 * list, which is passed to a ChooseShowDialog along with a type code and the shared handler. The
 * handler takes messages whose what is one of those type codes and whose obj is a Bundle, fills
 * the matching TextView and stores the chosen id. The select button reads the stored ids only when
 * it is tapped, so any filter never picked is sent as an empty string.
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

/**
 * Shares state among the request callbacks, the handler and the select button: the last fetched
 * lists, the open dialog and the four chosen ids.
 */
public class VacanciesToudangLine extends BaseActivity {

    /**
     * Each successful getYear reply replaces this list. scienceEntities is shared by the kelei,
     * pici and xingzhi replies, so whichever reply arrived last owns it.
     */
    private List<ClassEntity> entities=new ArrayList<ClassEntity>();
    private List<ScienceEntity> scienceEntities=new ArrayList<ScienceEntity>();
    private TextView mshowVacanTouDangYear;//年份
    private TextView mShowVacanKelei;//科类
    private TextView mShowVacanPici;//批次
    private TextView mShowVacanXingzhi;//性质
    private EditText mShowVacanSchool;//学校名字
    private Button mVacanselect_Btn;//选择按钮
    private LinearLayout mVcacnChooseYear;
    private LinearLayout mVacanChooseScienceclass;

    private LinearLayout mChooseVacanPici;
    private LinearLayout mChooseVacanXingZhi;


    private ChooseShowDialog dialog;
    /**
     * These start empty so the select button can send them before anything is chosen. The handler
     * overwrites each one with the Bundle's id, not with the label that is shown.
     */
    private String year="";
    private String kelei="";
    private String pici="";
    private String xingzhi="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vacancies);
        super.onCreate(savedInstanceState);
        // Every findViewById in initView searches the layout set above, so initView must run after
        // setContentView.
        initView();
    }
    private void initView(){
        mshowVacanTouDangYear= (TextView) findViewById(R.id.showVacanTouDangYear);
        mShowVacanKelei= (TextView) findViewById(R.id.ShowVacanKelei);
        mShowVacanPici= (TextView) findViewById(R.id.ShowVacanPici);
        mShowVacanXingzhi= (TextView) findViewById(R.id.ShowVacanXingzhi);
        mShowVacanSchool= (EditText) findViewById(R.id.ShowVacanSchool);
        mVcacnChooseYear= (LinearLayout) findViewById(R.id.VcacnChooseYear);
        //选择年份的布局
        mVcacnChooseYear.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechClass();
            }
        });
        //选择科类的布局
        mVacanChooseScienceclass= (LinearLayout) findViewById(R.id.VacanChooseScienceclass);
        mVacanChooseScienceclass.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechScience();
            }
        });
        //选择批次的布局
        mChooseVacanPici = (LinearLayout) findViewById(R.id.ChooseVacanPici);
        mChooseVacanPici.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // One method serves both pici and xingzhi. The action string chooses which list
                // the server returns, and the type code tells the dialog and the handler which
                // field is being filled.
                fechBatch("getGaoKaoChaXunPiCi",ChooseShowDialog.CHOOSEPICI);

            }
        });
        //选择性质的布局
        mChooseVacanXingZhi = (LinearLayout) findViewById(R.id.ChooseVacanXingZhi);
        mChooseVacanXingZhi.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                fechBatch("getGaoKaoChaXunXingZhi",ChooseShowDialog.CHOOSEXINGZHI);
            }
        });
        mVacanselect_Btn= (Button) findViewById(R.id.Vacanselect_Btn);
        mVacanselect_Btn.setBackgroundResource(AppUtils.getViewColorResources());
        mVacanselect_Btn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // Every extra is a String. year, keLei, piCi and xingZhi carry ids from the
                // handler, and queryText is the raw text from the box, which may be empty.
                Intent i=new Intent();
                i.putExtra("true","1");
                i.putExtra("year",year);
                i.putExtra("keLei",kelei);
                i.putExtra("piCi",pici);
                i.putExtra("xingZhi",xingzhi);
                i.putExtra("queryText",mShowVacanSchool.getText().toString());
                i.setClass(VacanciesToudangLine.this,VacanciesTouDangDetails.class);
                startActivity(i);
            }
        });
    }

    //选择年份
    private void fechClass(){
        // Posts action getYear. A successful reply with at least one entry opens the dialog with
        // CHOOSEYEAR; an empty list opens nothing, though the toast below still appears.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ClassJson json = gson.fromJson(response, ClassJson.class);
                            // A reply with isSuccess false is passed to handleJsonCode instead of
                            // opening a dialog.
                            if(json.isSuccess()){
                                entities=json.getData();
                                if (entities.size()>0){
                                    dialog=new ChooseShowDialog(VacanciesToudangLine.this,entities, ChooseShowDialog.CHOOSEYEAR,handler);
                                    dialog.show();

                                }
                            }else{
                                handleJsonCode(json);
                            }
                            // The server message is shown as a toast in both branches, including
                            // after a successful reply has opened the dialog.
                            AppUtils.showToastMessage(VacanciesToudangLine.this, json.getMessage());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; the chosen values and labels stay as they
                // were.
                ToastMessage.getInstance().showToast(VacanciesToudangLine.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(VacanciesToudangLine.this);
                map.put("action", "getYear");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // Because cancelAll runs with this same tag before add, at most one year request stays
        // queued. Tapping twice quickly cancels the first request, so only the second reply opens
        // a dialog.
        stringRequest.setTag("COMMON_URL"+"chose"+"class");
        MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "chose"+"class");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 选择批次或性质
     */
    private void fechBatch(String action , final int type){
        // Same flow as fechClass, but with the action and type chosen by the caller.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ScienceJson json = gson.fromJson(response, ScienceJson.class);
                            if(json.isSuccess()){
                                scienceEntities=json.getData();
                               // Unlike the year path there is no size check here, so the dialog
                               // is built even when the returned list is empty.
                               dialog=new ChooseShowDialog(VacanciesToudangLine.this,scienceEntities,handler,type);
                                dialog.show();
                            }else{
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(VacanciesToudangLine.this, json.getMessage());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(VacanciesToudangLine.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(VacanciesToudangLine.this);
                map.put("action",action);

                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // fechScience uses this same tag. Tapping kelei and then pici before the first reply
        // arrives cancels the kelei request, and only the pici dialog appears.
        stringRequest.setTag("COMMON_URL"+"chose"+"science");
        MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "chose"+"science");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 选择科类
     */
    private void fechScience(){
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            ScienceJson json = gson.fromJson(response, ScienceJson.class);
                            if(json.isSuccess()){
                                scienceEntities=json.getData();
                               // The type is fixed to CHOOSEKELEI, so the handler writes the
                               // choice to kelei and mShowVacanKelei.
                               dialog=new ChooseShowDialog(VacanciesToudangLine.this,scienceEntities,handler,ChooseShowDialog.CHOOSEKELEI);
                                dialog.show();
                            }else{
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(VacanciesToudangLine.this, json.getMessage());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(VacanciesToudangLine.this, getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(VacanciesToudangLine.this);
                map.put("action", "getGaoKaoChaXunKeLei");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URL"+"chose"+"science");
        MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "chose"+"science");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    /**
     * Runs on the thread that created the activity and receives the dialog's choice. Each branch
     * shows the Bundle's value string and stores its id in the matching field.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==ChooseShowDialog.CHOOSEYEAR){
                Bundle bundle = new Bundle();
                bundle=(Bundle)msg.obj;
                // String concatenation turns a missing value into the visible text null instead of
                // passing null to setText.
                mshowVacanTouDangYear.setText(""+bundle.getString("value"));
                year=bundle.getString("id");
            }
            if(msg.what==ChooseShowDialog.CHOOSEKELEI){
                Bundle bundle = new Bundle();
                bundle=(Bundle)msg.obj;
                mShowVacanKelei.setText(""+bundle.getString("value"));
                kelei=bundle.getString("id");
            }
            if(msg.what==ChooseShowDialog.CHOOSEPICI){
                Bundle bundle = new Bundle();
                bundle=(Bundle)msg.obj;
                mShowVacanPici.setText(""+bundle.getString("value"));
                pici=bundle.getString("id");
            }
            if(msg.what==ChooseShowDialog.CHOOSEXINGZHI){
                Bundle bundle = new Bundle();
                bundle=(Bundle)msg.obj;
                mShowVacanXingzhi.setText(""+bundle.getString("value"));
                xingzhi=bundle.getString("id");
            }
            super.handleMessage(msg);
        }
    };
}
