/*
 * Collects search filters for earlier years' majors: a school text, a major text, a category (科类)
 * and a batch (批次). It then starts OverYearMajorDetailsActivity with them. Category and batch each
 * come from a list fetched from the server. A click posts the matching action, and a successful
 * response opens a ChooseShowDialog with the list, the handler and a choice code. The selection
 * returns to the handler as a Message, which sets the shown label and stores the chosen id. The
 * search button refuses to proceed until both ids are non-empty.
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

public class OverYearMajorActivity extends SecondActivity {
	private EditText mEditUniverSchool,mmajor;
	private TextView mShowVoerYearKelei,mShowOverYearPici;
	private LinearLayout mOverYearChooseEnroclass,mOverYearChooseBatch;
	private Button mOverYearSchoolSelect;
	private CustomTitleBarBackControl titleBarBackControl;
	private List<ClassEntity> entities = new ArrayList<ClassEntity>();
	private List<ScienceEntity> scienceEntities = new ArrayList<ScienceEntity>();
	private ChooseShowDialog dialog;
	/**
	 * Hold the ids of the chosen category and batch; an empty string means nothing has been chosen
	 * yet, and the search button checks for exactly that.
	 */
	private String kelei = "",pici="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_overyear);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) this
				.findViewById(R.id.OverYear_titleBar);
		titleBarBackControl.setTitleBackTextViewText(getString(R.string.OverYear));
		titleBarBackControl.setOnTitleBarBackListenClick(this);

		mEditUniverSchool = (EditText) findViewById(R.id.EditUniverSchool);
		mmajor= (EditText) findViewById(R.id.major);
		mOverYearChooseEnroclass = (LinearLayout) findViewById(R.id.OverYearChooseEnroclass);
		mShowVoerYearKelei = (TextView) findViewById(R.id.ShowVoerYearKelei);
        mOverYearChooseEnroclass.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				fechScience();
			}
		});
		mOverYearChooseBatch = (LinearLayout) findViewById(R.id.OverYearChooseBatch);
		mShowOverYearPici = (TextView) findViewById(R.id.ShowOverYearPici);
		mOverYearChooseBatch.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
                // Batch goes through the generic fetcher with its action name, and CHOOSEPICI is
                // the code the dialog reports back as msg.what.
                fechBatch("getGaoKaoChaXunPiCi",ChooseShowDialog.CHOOSEPICI);
			}
		});
		mOverYearSchoolSelect = (Button) findViewById(R.id.OverYearSchoolSelect);
		mOverYearSchoolSelect
				.setBackgroundResource(AppUtils.getViewColorResources());
		mOverYearSchoolSelect.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				Intent intent = new Intent();
				// Category is checked before batch, so with neither chosen only the category
				// prompt appears.
				if(kelei.equals("")){
					ToastMessage.getInstance().showToast(OverYearMajorActivity.this,"请选择科类");
				}else if(pici.equals("")){
					ToastMessage.getInstance().showToast(OverYearMajorActivity.this,"请选择批次");
				}else{
				// Both the displayed texts and the ids are passed on; the school text goes under
				// the key "type".
				intent.putExtra("UniverKelei", mShowVoerYearKelei.getText().toString());
				intent.putExtra("UniverPici", mShowOverYearPici.getText().toString());
				intent.putExtra("type",mEditUniverSchool.getText().toString());
				intent.putExtra("major",mmajor.getText().toString());
				intent.putExtra("kelei",kelei);
				intent.putExtra("pici",pici);
				intent.setClass(OverYearMajorActivity.this,
						OverYearMajorDetailsActivity.class);
				startActivity(intent);
				}
				 
			}
		});
	}
	
	
	/**
	 * Receives the dialog's choice: msg.obj must be a Bundle holding "value", the text to show,
	 * and "id", the id to keep. msg.what tells which label the choice belongs to.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Two separate checks, so a message whose what matches neither code changes nothing.
			if(msg.what == ChooseShowDialog.CHOOSEKELEI){
				Bundle bundle = new Bundle();
				bundle = (Bundle) msg.obj;
				mShowVoerYearKelei.setText(bundle.getString("value"));
				kelei = bundle.getString("id");
			}
			if(msg.what == ChooseShowDialog.CHOOSEPICI){
				Bundle bundle = new Bundle();
				bundle = (Bundle) msg.obj;
				mShowOverYearPici.setText(bundle.getString("value"));
				pici = bundle.getString("id");
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Same flow as fechBatch, but with a fixed category action and CHOOSEKELEI as the code
	 * returned to the handler.
	 */
	private void fechScience(){
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ScienceJson json = gson.fromJson(response,ScienceJson.class);

							if (json.isSuccess()) {
								// Each successful response replaces the stored list and opens a
								// new dialog. A failed response shows no dialog and no message.
								scienceEntities = json.getData();
								dialog = new ChooseShowDialog(OverYearMajorActivity.this,scienceEntities,handler,ChooseShowDialog.CHOOSEKELEI);
								dialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(OverYearMajorActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = AppUtils.getDefaultParams(OverYearMajorActivity.this);
				map.put("action", "getGaoKaoChaXunKeLei");
				AppUtils.printUrlWithParams(map, OverYearMajorActivity.this.context);
				return map;
			}

		};
		// The category and batch requests share this tag, so opening one chooser cancels a pending
		// request for the other. Example: tapping category and then batch quickly shows only the
		// batch dialog.
		stringRequest.setTag("COMMON_URLchosescience");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * action picks which server list to load, and type is handed to the dialog, which echoes it
	 * back to the handler as msg.what to pick the label and id to set.
	 */
	private void fechBatch(final String action,final int type){
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ScienceJson json = gson.fromJson(response,ScienceJson.class);
							if (json.isSuccess()) {
								scienceEntities = json.getData();
								dialog = new ChooseShowDialog(OverYearMajorActivity.this,scienceEntities,handler,type);
								dialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(OverYearMajorActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = AppUtils.getDefaultParams(OverYearMajorActivity.this);
				map.put("action", action);
				AppUtils.printUrlWithParams(map, OverYearMajorActivity.this.context);
				return map;
			}

		};
		// Same tag as the category request, so only the most recent chooser request stays in the
		// queue.
		stringRequest.setTag("COMMON_URLchosescience");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
		MyApplication.getHttpQueues().add(stringRequest);
	}
}
