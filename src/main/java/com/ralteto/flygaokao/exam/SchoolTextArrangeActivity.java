/*
 * Lets the user set up a search for art-exam arrangements and opens the result screen with it.
 * Tapping the 科类 row posts a request through the app's shared Volley queue. A successful reply
 * fills scienceEntities and opens a ChooseShowDialog, which reports the pick back through handler,
 * where the label and kelei are set. The place and time rows only show toasts. The button passes
 * kelei and the typed school to SchoolTextArrangeDetailActivity, so a 科类 is sent only if handler
 * has set kelei before the button is pressed.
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
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 校考安排
 */
public class SchoolTextArrangeActivity extends SecondActivity {

    private CustomTitleBarBackControl SchoolTestArrange_titleBar;
    private LinearLayout mChooseSchoolTestType;
    private TextView mshowSchoolTestType;
    /**
     * Each successful 科类 reply replaces this list rather than adding to it, and the dialog is
     * built over the current list.
     */
    private List<ScienceEntity> scienceEntities=new ArrayList<ScienceEntity>();
    private ChooseShowDialog dialog;
    private LinearLayout mChooseTestPlace;
    private TextView mShowTestPlace;
    private LinearLayout mChooseSelectTime;
    private TextView mShowSelectTime;
    private EditText mEditArrangeSchool;
    private Button mSchoolTestArrange_Btn;
    /**
     * Key of the chosen 科类, set only by handler; it stays "" until a choice is made, and "" is
     * then what the Intent carries.
     */
    private String kelei="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs, and initView comes last because
        // every lookup in it needs this layout's views.
        setContentView(R.layout.activity_schooltextarrange);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        SchoolTestArrange_titleBar= (CustomTitleBarBackControl) this.findViewById(R.id.SchoolTestArrange_titleBar);
        SchoolTestArrange_titleBar.setTitleBackTextViewText("艺考安排");
        SchoolTestArrange_titleBar.setOnTitleBarBackListenClick(this);

        mChooseSchoolTestType= (LinearLayout) this.findViewById(R.id.ChooseArtType);
        mshowSchoolTestType= (TextView) this.findViewById(R.id.showArtType);
        mChooseSchoolTestType.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                    // Each tap fetches the 科类 list again; nothing is cached between taps.
                    fechScience();
            }
        });

        mChooseTestPlace= (LinearLayout) this.findViewById(R.id.ChooseTestPlace);
        mShowTestPlace= (TextView) this.findViewById(R.id.ShowTestPlace);
        mChooseTestPlace.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // This row only shows a toast, and no code here writes mShowTestPlace, so its text
                // in the empty check below comes from the layout.
                ToastMessage.getInstance().showToast(SchoolTextArrangeActivity.this,"考点");
            }
        });

        mChooseSelectTime= (LinearLayout) this.findViewById(R.id.ChooseSelectTime);
        mShowSelectTime= (TextView) this.findViewById(R.id.ShowSelectTime);
        mChooseSelectTime.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                ToastMessage.getInstance().showToast(SchoolTextArrangeActivity.this,"时间");
            }
        });

        mEditArrangeSchool= (EditText) this.findViewById(R.id.EditArrangeSchool);
        mSchoolTestArrange_Btn= (Button) this.findViewById(R.id.SchoolTestArrange_Btn);
        mSchoolTestArrange_Btn.setBackgroundResource(AppUtils.getViewColorResources());
        mSchoolTestArrange_Btn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                // Navigation is blocked only when all four fields are empty; the Intent carries
                // the chosen 科类 (its key) and the typed school.
                if(mshowSchoolTestType.getText().toString().equals("")&&mShowTestPlace.getText().toString().equals("")&&mShowSelectTime.getText().toString().equals("")&&mEditArrangeSchool.getText().toString().equals("")){
                    ToastMessage.getInstance().showToast(SchoolTextArrangeActivity.this,getString(R.string.PleaseChooseType));
                }else{
                    // Example: with no 科类 picked and a school name typed, the extras are kelei ""
                    // and school set to that typed name.
                    startActivity(new Intent(SchoolTextArrangeActivity.this,SchoolTextArrangeDetailActivity.class).putExtra("kelei",kelei).putExtra("school",mEditArrangeSchool.getText().toString()));
                }
            }
        });
    }

    //显示所选的艺术科类
    private Handler handler=new Handler(){
        // Only messages tagged CHOOSEKELEI, the code handed to the dialog below, update the label
        // with the chosen value, and keep its key, from the dialog's Bundle.
        public void handleMessage(android.os.Message msg) {
            if(msg.what==ChooseShowDialog.CHOOSEKELEI){
                mshowSchoolTestType.setText(((Bundle) msg.obj).getString("value"));
                kelei=((Bundle) msg.obj).getString("id");
            }
            // The base Handler's handleMessage is still called for every message, whether or not
            // it carries the tag.
            super.handleMessage(msg);
        };
    };


    private void fechScience() {

        // The endpoint comes from AppUtils; the server action is chosen by the action parameter in
        // getParams, not by the URL.
        String getsurl = AppUtils.getURL(this.context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body makes Gson return null and a malformed one makes it throw;
                        // both end in the catch, so no dialog opens and a toast is shown.
                        try {
                            Gson gson=new Gson();
                            ScienceJson scienceJson=gson.fromJson(response,ScienceJson.class);
                            // When isSuccess is false, nothing happens: no dialog opens and no
                            // toast is shown.
                            if(scienceJson.isSuccess()){
                                scienceEntities=scienceJson.getData();
                                // The dialog gets handler and CHOOSEKELEI, the tag handler checks
                                // for, so the user's pick is reported back there.
                                dialog=new ChooseShowDialog(SchoolTextArrangeActivity.this,scienceEntities,handler,ChooseShowDialog.CHOOSEKELEI);
                                dialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(SchoolTextArrangeActivity.this, "网络异常");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                /*　在这里适宜显示一个无网络连接或连接超时的提醒。*/
                LogUtils.logError("" + error);
                // This is the same toast as a parse failure, so both cases look the same to the
                // user.
                ToastMessage.getInstance().showToast(SchoolTextArrangeActivity.this, "网络异常");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body; the shared default params are
                // extended with the action that asks for the 科类 list.
                Map<String, String> params = AppUtils.getDefaultParams(SchoolTextArrangeActivity.this);
                params.put("action", "getGaoKaoChaXunKeLei");
                AppUtils.printUrlWithParams(params, context);

                return params;
            }
        };
        stringRequest.setTag("COMMON_URL"+"chosescience");
        // Cancelling by tag before adding drops any 科类 request still pending, so quick repeated
        // taps don't each open a dialog; the new request is added afterwards, so the cancel does
        // not affect it.
        MyApplication.getHttpQueues().cancelAll("COMMON_URL"+"chosescience");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
