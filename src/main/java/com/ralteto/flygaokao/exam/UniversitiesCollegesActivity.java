/*
 * Builds the search form for a school's past-years analysis. The user types a school, then picks a
 * subject category and a batch from lists loaded from the server. The button passes both the shown
 * labels and their ids to VolunteerAnalysisActivity. Each pick starts a POST request, and a
 * successful response opens a ChooseShowDialog that is given the shared handler. The handler uses
 * the message code to decide which label and id field to fill. The kelei and pici fields stay
 * empty strings until a pick is made, and are sent as they are.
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
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniversitiesCollegesActivity extends SecondActivity{

	private CustomTitleBarBackControl titleBarBackControl;
	private List<ClassEntity> entities = new ArrayList<ClassEntity>(); 
	/**
	 * Each successful load replaces this list rather than filling it, so a dialog always gets the
	 * list from the latest response.
	 */
	private List<ScienceEntity> scienceEntities = new ArrayList<ScienceEntity>();
	/**
	 * Only the most recent dialog is kept, because each load overwrites this reference.
	 */
	private ChooseShowDialog dialog;

    private TextView mEditUniverSchool;
    private LinearLayout mUniverChooseEnroclass;
    private TextView mShowUniverKelei;
    private LinearLayout mUniverChooseBatch;
    private TextView mShowUniverPici;
    private Button mSchoolSelect;

    /**
     * These hold the ids of the chosen category and batch. Only the handler writes them, so a
     * search sends an empty id for a list the user never picked from.
     */
    String kelei = "";
    String pici = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_universitiescolleges);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		titleBarBackControl=(CustomTitleBarBackControl) findViewById(R.id.UniverCollege_titleBar);
		titleBarBackControl.setTitleBackTextViewText("院校历年分析");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
        mEditUniverSchool = (TextView) findViewById(R.id.EditUniverSchool);
        mUniverChooseEnroclass = (LinearLayout) findViewById(R.id.UniverChooseEnroclass);
        mShowUniverKelei = (TextView) findViewById(R.id.ShowUniverKelei);
        // Each click accepted by NoRepeatClickListener sends a new request, so the category list
        // is loaded again every time the row is tapped.
        mUniverChooseEnroclass.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				fechScience();
			}
		});
        mUniverChooseBatch = (LinearLayout) findViewById(R.id.UniverChooseBatch);
        mShowUniverPici = (TextView) findViewById(R.id.ShowUniverPici);
        // The batch list uses the generic loader with the CHOOSEPICI code, so the second branch of
        // the handler stores that pick.
        mUniverChooseBatch.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				//批次
				fechBatch("getGaoKaoChaXunPiCi",ChooseShowDialog.CHOOSEPICI);
			}
		});
        mSchoolSelect = (Button) findViewById(R.id.SchoolSelect);
        mSchoolSelect.setBackgroundResource(AppUtils.getViewColorResources());
        mSchoolSelect.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				Intent intent = new Intent();
				// Each choice travels in two forms. keLei and piCi hold the label text shown on
				// screen, while UniverKelei and UniverPici hold the ids set by the handler, and
				// type holds the typed school text. For example, before any pick, keLei carries
				// the label's current text and UniverKelei is an empty string.
				intent.putExtra("true", "1");
				intent.putExtra("type", mEditUniverSchool.getText().toString());
				intent.putExtra("keLei", mShowUniverKelei.getText().toString());
				intent.putExtra("piCi", mShowUniverPici.getText().toString());
				intent.putExtra("UniverKelei", kelei);
				intent.putExtra("UniverPici", pici);
				intent.setClass(UniversitiesCollegesActivity.this, VolunteerAnalysisActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Loads the category list and shows it in a CHOOSEKELEI dialog, so the handler stores the pick
	 * in kelei. If the server reports failure, no dialog opens and nothing is shown. Parse errors
	 * show the network error toast.
	 */
	private void fechScience() { // 从服务端获取
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                	Gson gson = new Gson();
                	ScienceJson json = gson.fromJson(response, ScienceJson.class);
                	
                	if (json.isSuccess()) {
                		
                		// The list from the response is handed to the dialog together with the
                		// handler that will receive the user's choice.
                		scienceEntities = json.getData();
                		
                		dialog = new ChooseShowDialog(UniversitiesCollegesActivity.this, scienceEntities, handler, ChooseShowDialog.CHOOSEKELEI);
                        dialog.show();
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastMessage.getInstance().showToast(UniversitiesCollegesActivity.this, getString(R.string.network_error_toast));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// A transport error is logged as text before the same toast appears.
            	LogUtils.logError(error + "");
                ToastMessage.getInstance().showToast(UniversitiesCollegesActivity.this, getString(R.string.network_error_toast));
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request starts from the app's default parameters, and the action name is the
                // only value added.
                Map<String, String> map = AppUtils.getDefaultParams(UniversitiesCollegesActivity.this);

                map.put("action", "getGaoKaoChaXunKeLei");
              
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Both loaders share this tag. Starting either one cancels a pending category or batch
        // request, so only the most recent list can open a dialog.
        stringRequest.setTag("COMMON_URLchosescience");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        MyApplication.getHttpQueues().add(stringRequest);
    }
	/**
	 * The handler receives dialog picks on the main thread. msg.what is the dialog type code, and
	 * msg.obj is a Bundle holding value (the shown text) and id. The two if blocks are
	 * independent, so a message with any other code changes nothing here.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == ChooseShowDialog.CHOOSEKELEI) {

                Bundle bundle = new Bundle();

                bundle = (Bundle) msg.obj;

                // Concatenating with an empty string turns whatever object is stored under value
                // into text before it is shown.
                mShowUniverKelei.setText(bundle.get("value")+"");
                
                kelei = bundle.getString("id");

            }
            if (msg.what == ChooseShowDialog.CHOOSEPICI) {

                Bundle bundle = new Bundle();

                bundle = (Bundle) msg.obj;

                mShowUniverPici.setText(bundle.get("value")+"");
              
                pici = bundle.getString("id");

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads a list for the given action and opens a dialog of the given type, so one method can
     * serve any code the handler knows; here it is called only with CHOOSEPICI. Unlike
     * fechScience, its error path shows a fixed message and logs nothing.
     */
    private void fechBatch(final String action, final int type) { // 从服务端获取
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                	Gson gson = new Gson();
                	ScienceJson json = gson.fromJson(response, ScienceJson.class);
                	if (json.isSuccess()) {
                		
                		scienceEntities = json.getData();
                		
                		// The type is passed to the dialog and later comes back as msg.what, which
                		// decides which branch of the handler runs.
                		dialog = new ChooseShowDialog(UniversitiesCollegesActivity.this, scienceEntities, handler, type);
                        dialog.show();
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastMessage.getInstance().showToast(UniversitiesCollegesActivity.this, "网络异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(UniversitiesCollegesActivity.this, "网络异常");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(UniversitiesCollegesActivity.this);

                // The action is captured as a final parameter so that getParams, which Volley
                // calls later when building the request body, still sees it.
                map.put("action", action);
             
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("COMMON_URLchosescience");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
