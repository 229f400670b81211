/*
 * Shows the introduction to one assessment and loads that assessment's questions in the
 * background. The entity from the intent supplies the title, the HTML description, the banner
 * image and the parameters for the server. The questions come from the preference
 * "TestSubject"+type when it holds non-empty text. Otherwise they come from a getQuizQuestionList
 * POST, whose raw response is then saved under that key for later visits. The start button hands
 * the loaded questions, the type and the entity's param to ProfessionalSubjectActivity and closes
 * this screen.
 */
package com.ralteto.flygaokao.exam.professionalAssessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.SharedpreferencesUtils;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfessionalTestActivity extends SecondActivity implements View.OnClickListener{

	private CustomTitleBarBackControl customTitleBarBackControl;
	private TextView myTest,startTest,testInstructions;
	private ImageView test_img;
	/**
	 * The 1-based category position sent by ProfessionalAssessmentActivity. It defaults to 3 when
	 * missing.
	 */
	private int type;//判断是哪个测评类型
	private InformationEntity entity = new InformationEntity();
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.professionaltestactivity_layout);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		type = getIntent().getIntExtra("professionaltest", 3);
		// The "entity" extra must be present: initView reads its title, description and image
		// right away.
		entity = (InformationEntity) bundle.getSerializable("entity");
		initView();
		// The dialog is shown before loading starts. Each load path hides it once data or a
		// response arrives.
		dialogCount = 1;
		showCustomProgrssDialog("努力加载中...");
		InitNativeTestSubject();
	}
	
	private void initView(){
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.professionalTest_titleBar);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        testInstructions = (TextView) findViewById(R.id.testInstructions);
        customTitleBarBackControl.setTitleBackTextViewText(entity.getTitle());
        // The description is rendered as HTML, so tags in the server text are applied instead of
        // shown.
        testInstructions.setText(Html.fromHtml(entity.getDescription()));
        test_img = (ImageView) findViewById(R.id.test_img);
		// Banner height is 52% of the screen width, e.g. 1080 px gives (int) 561.6 = 561 px.
		test_img.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.52);
        if (!TextUtils.isEmpty(entity.getImage())) {
			String url = AppUtils.InitUrlNoParm(entity.getImage(), context);
			ImageLoader.getInstance().displayImage(url, test_img,AppUtils.getImageLoaderOptions());
		}
        
		myTest = (TextView) findViewById(R.id.myTest);
		myTest.setBackgroundResource(AppUtils.getViewColorResources());
		myTest.setOnClickListener(this);
		startTest = (TextView) findViewById(R.id.startTest);
		startTest.setBackgroundResource(AppUtils.getViewColorResources());
		startTest.setOnClickListener(this);
		
	}
	

	
	private static final  String GET_QuizQuestionList = "getQuizQuestionList";
	
	private void getQuizQuestionList(){
		String strURL = AppUtils.getURL(context);
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.logDebug("测评分类" + response);
						try {
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
							// A successful response fills the question list without touching any
							// view. It only becomes visible once the start button passes it on.
							if (json.isSuccess()) {
								entities.clear();
								entities.addAll(json.getData());
								// Caches the raw response per type, e.g. type 1 under
								// "TestSubject1". The next visit to the same category then loads
								// from the cache. Only successful responses are stored.
								SharedpreferencesUtils.setParamString(ProfessionalTestActivity.this,"TestSubject"+type, response);
							} else {
								handleJsonCode(json);
							}

						} catch (Exception e) {
							e.printStackTrace();
							// A parse error is reported with the same network-error toast as a
							// failed request.
							ToastMessage.getInstance().showToast(ProfessionalTestActivity.this, getResources().getString(R.string.network_error_toast));
						}
						hideCustomProgressDialog();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						String strError = getResources().getString(R.string.network_error_toast);
						ToastMessage.getInstance().showToast(ProfessionalTestActivity.this, strError);
						hideCustomProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(ProfessionalTestActivity.this);
				map.put("action", "getQuizQuestionList");
				// Merges the entity's own parameter string into the form, so each category asks
				// for its own questions.
				AppUtils.addParams(map,entity.getParam());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_QuizQuestionList);
		// Cancelling by tag first keeps at most one question request from this screen in the
		// queue.
		MyApplication.getHttpQueues().cancelAll(GET_QuizQuestionList);
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	private void InitNativeTestSubject(){
		try {
			// While the type's key holds non-empty text, no request is made and the stored
			// questions are used as they are.
			if (SharedpreferencesUtils.isContains(this, "TestSubject"+type)) {
				String response = SharedpreferencesUtils.getParam(this, "TestSubject"+type);
				if (!"".equals(response)) {
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
					if (json.isSuccess()) {
						entities.clear();
						entities.addAll(json.getData());
						hideCustomProgressDialog();
					} else {
						handleJsonCode(json);
					}
				}else {
					getQuizQuestionList();
				}
			} else {
				getQuizQuestionList();
			}
		} catch (Exception e) {
			LogUtils.logDebug("" + e);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.startTest://开始测试
			Intent intent  = new Intent(this,ProfessionalSubjectActivity.class);
			intent.putExtra("professionaltest", getIntent().getIntExtra("professionaltest", 3));
			// entities is always the ArrayList created with the field and is only cleared and
			// refilled, so the cast to Serializable holds. If the button is tapped before loading
			// finishes, an empty list is sent. ProfessionalSubjectActivity then skips its progress
			// setup.
			intent.putExtra("entity", (Serializable)entities);
			// The entity's param is forwarded as "string" so later screens can pass it back when a
			// test is retaken.
			intent.putExtra("string", entity.getParam());
			startActivity(intent);
			finish();
			break;
		}
	}
}
