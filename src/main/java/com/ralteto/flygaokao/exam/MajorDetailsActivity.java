/*
 * Shows the fields of one detail record fetched from the server. initView binds twelve text views
 * and then posts getBoShuoDianZhuanYeList, with the intent's "param" string merged into the
 * default parameters. A successful response replaces the entities list, and setText copies fields
 * of its first entry into the views. A non-success response changes nothing on screen, while a
 * network error shows a toast.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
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
import com.ralteto.flygaokao.exam.entity.MajorDatailsEntity;
import com.ralteto.flygaokao.json.MajorDetailsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MajorDetailsActivity extends SecondActivity {
 
	private String parmer;
	private CustomTitleBarBackControl titleBarBackControl;
	private TextView mMajorSchooCode;
	private TextView mMajorSchoolName;
	private TextView mMajorTypeName;
	private TextView mMajorOneName;
	private TextView mMajorName;
	private TextView mMajorshouType;
	private TextView mMajorProvieceName;
	private TextView mMajorbuName;
	private TextView mMajorxingName;
	private TextView mMajorjiName;
	private TextView mMajorisnine;
	private TextView mMajorjsTwo;
	
	
	
	/**
	 * Cleared and refilled on each successful response; setText reads only index 0.
	 */
	private List<MajorDatailsEntity> entities = new ArrayList<MajorDatailsEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_majordetails);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		 parmer = getIntent().getStringExtra("param");
		 titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Majordetails_titleBar);
		 titleBarBackControl.setTitleBackTextViewText("专业详细");
		 titleBarBackControl.setOnTitleBarBackListenClick(this);
		 
		 mMajorSchooCode = (TextView) findViewById(R.id.MajorSchooCode);
		 mMajorSchoolName = (TextView) findViewById(R.id.MajorSchoolName);
		 mMajorTypeName = (TextView) findViewById(R.id.MajorTypeName);
		 mMajorOneName = (TextView) findViewById(R.id.MajorOneName);
		 mMajorName = (TextView) findViewById(R.id.MajorName);
		 mMajorshouType = (TextView) findViewById(R.id.MajorshouType);
		 mMajorProvieceName = (TextView) findViewById(R.id.MajorProvieceName);
		 mMajorbuName = (TextView) findViewById(R.id.MajorbuName);
		 mMajorxingName = (TextView) findViewById(R.id.MajorxingName);
		 mMajorjiName = (TextView) findViewById(R.id.MajorjiName);
		 mMajorisnine = (TextView) findViewById(R.id.Majorisnine);
		 mMajorjsTwo = (TextView) findViewById(R.id.MajorjsTwo);
		 
		 // The request is started at the end of initView, after every view field is assigned,
		 // because setText writes into all of them.
		 fechDetails();
	     
		
		
	}
	
	
	/**
	 * 获取专业详情
	 */
	private void  fechDetails(){
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug(response);
					Gson gson = new Gson();
				MajorDetailsJson json = gson.fromJson(response,MajorDetailsJson.class);
					// A non-success response leaves the views as they were and shows no message.
					if (json.isSuccess()) {
						
					// Clearing first ensures index 0 belongs to this response and not to an
					// earlier one.
					entities.clear();
					entities.addAll(json.getData());
					// An empty data list makes get(0) in setText throw; the surrounding catch
					// prints the error and the views stay blank.
					setText();
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError paramVolleyError) {
				ToastMessage.getInstance().showToast(MajorDetailsActivity.this,"网络异常");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(MajorDetailsActivity.this);
				map.put("action", "getBoShuoDianZhuanYeList");
				// The intent's param string is merged into the request map by AppUtils.addParams.
				AppUtils.addParams(map, parmer);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URL" + "boshopodetails");
		// Cancelling by tag first drops any still-pending detail request before the new one is
		// queued.
		MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "boshopodetails");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	private void setText(){
		// Each view receives one raw field of the first entry; the getIs985 and getIs211 values
		// are also shown exactly as returned, without conversion.
		mMajorSchooCode.setText(entities.get(0).getXxdm());
		mMajorSchoolName.setText(entities.get(0).getXxmc());
		mMajorTypeName.setText(entities.get(0).getMlmc());
		mMajorOneName.setText(entities.get(0).getYjxkmc());
		mMajorName.setText(entities.get(0).getZymc());
		mMajorshouType.setText(entities.get(0).getSqlbmc());
		mMajorProvieceName.setText(entities.get(0).getSsmc());
		mMajorbuName.setText(entities.get(0).getZgbmmc());
		mMajorxingName.setText(entities.get(0).getXzlbmc());
		mMajorjiName.setText(entities.get(0).getDwjbmc());
		mMajorisnine.setText(entities.get(0).getIs985());
		mMajorjsTwo.setText(entities.get(0).getIs211());
	}

}
