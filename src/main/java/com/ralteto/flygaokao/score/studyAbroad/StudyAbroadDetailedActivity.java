/*
 * Shows the detail page of one agency, whose ID arrives as the "string" intent extra, with an ad
 * banner above it. onCreate binds the views, shows a progress dialog and starts two POST requests
 * on the shared Volley queue: one for the banner ads and one for the agency detail. Each callback,
 * on success or error, parses or reports and then calls hideCustomProgressDialog once. bindData
 * copies the first returned agency into the views and keeps its phone number. That number is used
 * by the call button, while the consult and sign-up buttons open dialogs holding name and number
 * fields.
 */
package com.ralteto.flygaokao.score.studyAbroad;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.json.DiscoveryADJson;
import com.ralteto.flygaokao.json.StudyAbroadJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.score.entity.StudyAbroadEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.TagColorsTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyAbroadDetailedActivity extends SecondActivity implements  OnClickListener {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private TextView studyAbroadDetailed_jieshao,studyAbroadDetailed_open;
	private LinearLayout ad_viewPagerLayout,studyAbroadDetailed_tag;
	private FrameLayout studyAbroadDetailed_map,studyAbroadDetailed_phone,studyAbroadDetailed_zixun,studyAbroadDetailed_baoming;
    private TextView studyAbroadDetailed_phone_txt,studyAbroadDetailed_txt1, studyAbroadDetailed_txt2;
    private ImageView studyAbroadDetailed_IMG;
    private WebView studyAbroadDetailed_web;
	private AutoViewLinearlayout autoViewLinearlayout;
	private DisplayMetrics metric;
	/**
	 * Serves as both the "action" value sent to the server and the Volley tag used to cancel an
	 * earlier agency-detail request.
	 */
	private static final String GET_AgencyDetail ="getAgencyDetail";
	/**
	 * Filled only from a successful agency-detail response; bindData reads just element 0.
	 */
	private List<StudyAbroadEntity> entities=new ArrayList<>();
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	/**
	 * Empty until bindData runs, so a call tapped before the detail arrives dials "tel:" with no
	 * number.
	 */
	private String telePhone = "";
	private String param="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place while
		// SecondActivity's onCreate runs.
		setContentView(R.layout.studyabroaddetailed_layout);
		super.onCreate(savedInstanceState);
		param=getIntent().getStringExtra("string");
		initView();
		// Set to 2, the number of requests started just below, each of which calls
		// hideCustomProgressDialog once when it finishes.
		dialogCount = 2;
		showCustomProgrssDialog("努力加载中...");
		getJsonDataViewPager();
		getAgencyDetail();
	}

	/**
	 * Looks up every view and wires the click listeners, so it must run before either request can
	 * call bindData or build the banner.
	 */
	private void initView() {
        String strTitle=getIntent().getStringExtra("title");
        int type=getIntent().getIntExtra("type",100);
        // A title passed by the caller wins. Otherwise type picks a default, and the fallback 100
        // matches neither branch: with no extras the title stays null.
        if (strTitle ==null || strTitle.length() ==0){
            if (type==0) {
                strTitle = "去留学";

            }
            else if (type==1){
                strTitle="找培训";
            }
        }
		// The screen metrics are kept for getJsonDataViewPager, which sizes the banner to
		// metric.widthPixels.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.studyAbroadDetailed_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		studyAbroadDetailed_jieshao = (TextView) findViewById(R.id.studyAbroadDetailed_jieshao);
		studyAbroadDetailed_open = (TextView) findViewById(R.id.studyAbroadDetailed_open);
		studyAbroadDetailed_open.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		studyAbroadDetailed_open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  // The toggle state is read back from the link's own text: 2 lines when collapsed, up
			  // to 100 when expanded. If the text matches neither label, a tap changes nothing.
			  if(studyAbroadDetailed_open.getText().toString().equals("收起详情")){
				  studyAbroadDetailed_jieshao.setMaxLines(2);
				  studyAbroadDetailed_open.setText("展开详情");
			  } else if(studyAbroadDetailed_open.getText().toString().equals("展开详情")){
				  studyAbroadDetailed_jieshao.setMaxLines(100);
				  studyAbroadDetailed_open.setText("收起详情");
			  }
			}
		});
		
		ad_viewPagerLayout = (LinearLayout) findViewById(R.id.studyAbroadDetailed_viewPagerLayout);

        studyAbroadDetailed_tag = (LinearLayout) findViewById(R.id.studyAbroadDetailed_tag);
        studyAbroadDetailed_map = (FrameLayout) findViewById(R.id.studyAbroadDetailed_map);
		studyAbroadDetailed_phone = (FrameLayout) findViewById(R.id.studyAbroadDetailed_phone);
        studyAbroadDetailed_phone_txt = (TextView) findViewById(R.id.studyAbroadDetailed_phone_txt);
		studyAbroadDetailed_zixun = (FrameLayout) findViewById(R.id.studyAbroadDetailed_zixun);
		studyAbroadDetailed_baoming = (FrameLayout) findViewById(R.id.studyAbroadDetailed_baoming);

        studyAbroadDetailed_txt1 = (TextView) findViewById(R.id.studyAbroadDetailed_txt1);
        studyAbroadDetailed_txt2 = (TextView) findViewById(R.id.studyAbroadDetailed_txt2);
        studyAbroadDetailed_IMG = (ImageView) findViewById(R.id.studyAbroadDetailed_IMG);
        studyAbroadDetailed_web= (WebView) findViewById(R.id.studyAbroadDetailed_web);


        // All four buttons share the activity's onClick, which dispatches on the view ID.
        studyAbroadDetailed_map.setOnClickListener(this);
		studyAbroadDetailed_phone.setOnClickListener(this);
		studyAbroadDetailed_zixun.setOnClickListener(this);
		studyAbroadDetailed_baoming.setOnClickListener(this);
	}

    private void bindData(){
        // An empty result list leaves every view as laid out and telePhone empty.
        if (entities.size() >=1){
            StudyAbroadEntity entity=entities.get(0);
            telePhone=entity.getTelephone();
            studyAbroadDetailed_jieshao.setText(entity.getAgencyIntro());
            studyAbroadDetailed_phone_txt.setText(entity.getTelephone());
            studyAbroadDetailed_txt1.setText(entity.getTitle());
            studyAbroadDetailed_txt2.setText(entity.getAgencyAddress());
            // The image is loaded only when the entity has a non-empty image path, which is turned
            // into a full URL by AppUtils.InitUrlNoParm.
            if (!TextUtils.isEmpty(entity.getImage()))
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(),context),studyAbroadDetailed_IMG,AppUtils.getImageLoaderOptions());
            // Built with the tag container and the entity's item data. The instance is not kept,
            // so whatever it adds to studyAbroadDetailed_tag happens in its constructor.
            new TagColorsTextView(StudyAbroadDetailedActivity.this, studyAbroadDetailed_tag, entity.getItemData());
            // The project introduction is rendered as HTML in UTF-8 with an empty base URL and
            // history URL.
            studyAbroadDetailed_web.loadDataWithBaseURL("",entity.getProjectIntroduction(),"text/html","UTF-8","");
        }

    }
	/**
	 * Requests the banner ads for this page (action "getAD", physicsName "liuxuexiangxi") and, on
	 * success, replaces the banner with a new AutoViewLinearlayout built from them.
	 */
	private void getJsonDataViewPager() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Any parse or view error is caught here so that hideCustomProgressDialog
						// below still runs.
						try {
							LogUtils.logDebug("咨询广告" + response);
							Gson gson = new Gson();
							DiscoveryADJson json = gson.fromJson(response, DiscoveryADJson.class);
							if (json.isSuccess()) {
								listDataAD.clear();
								listDataAD.addAll(json.getData());
								// With an empty ad list, the banner layout keeps whatever it
								// already held.
								if (listDataAD.size()>0) {
									autoViewLinearlayout = new AutoViewLinearlayout(StudyAbroadDetailedActivity.this, metric.widthPixels, StudyAbroadDetailedActivity.this, listDataAD);
									// Old children are removed first, so a repeated response
									// replaces the banner instead of stacking a second one.
									ad_viewPagerLayout.removeAllViews();
									ad_viewPagerLayout.addView(autoViewLinearlayout);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideCustomProgressDialog();
					}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure shows the generic error toast and still hides the dialog,
				// counting as one of the two finished requests.
				ToastMessage.getInstance().showToast(StudyAbroadDetailedActivity.this, getResources().getString(R.string.network_error_toast));
				hideCustomProgressDialog();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// The default params from AppUtils are extended with this request's action and
				// page name. They are also logged through printUrlWithParams.
				Map<String, String> params = AppUtils.getDefaultParams(StudyAbroadDetailedActivity.this);
				params.put("action", "getAD");
				params.put("physicsName", "liuxuexiangxi");
				AppUtils.printUrlWithParams(params, context);
				return params;
			}


		};
		stringRequest.setTag("COMMON_URLviewPager");
		// Cancelling by tag before adding means that at most one banner request from this tag
		// stays queued. A newer call drops an older pending one.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
		MyApplication.getHttpQueues().add(stringRequest);

	}
	/**
	 * Requests the agency's details by agencyID, taken from the "string" extra, then fills
	 * entities and calls bindData on success.
	 */
	private void getAgencyDetail() {
	    String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								LogUtils.logDebug("机构详细" + response);
								Gson gson = new Gson();
								StudyAbroadJson json = gson.fromJson(response, StudyAbroadJson.class);
								if (json.isSuccess()) {
									// Clearing first keeps entities to the latest response only,
									// so bindData never shows a stale first element.
									entities.clear();
									entities.addAll(json.getData());
									bindData();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Reached after both success and a caught exception, so the dialog is
							// hidden even when the JSON is unreadable or isSuccess is false.
							hideCustomProgressDialog();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastMessage.getInstance().showToast(StudyAbroadDetailedActivity.this, getResources().getString(R.string.network_error_toast));
					hideCustomProgressDialog();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = AppUtils.getDefaultParams(StudyAbroadDetailedActivity.this);
					params.put("action", GET_AgencyDetail);
					params.put("agencyID", param);
					AppUtils.printUrlWithParams(params, context);
					return params;
				}
			};
		stringRequest.setTag(GET_AgencyDetail);
		MyApplication.getHttpQueues().cancelAll(GET_AgencyDetail);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	@Override
	public void onClick(View v) {
        // Nothing happens unless SecondActivity's click() returns true for this tap.
        if(super.click()) {
            // The name and number fields are built before the switch so the consult and sign-up
            // dialogs share them.
            LinearLayout lLayout = new LinearLayout(this);
            lLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lLayout.setLayoutParams(lLayoutlayoutParams);
            lLayout.setBackgroundColor(Color.WHITE);
            LinearLayout hLayout = new LinearLayout(this);
            hLayout.setOrientation(LinearLayout.HORIZONTAL);
            hLayout.setBackgroundColor(Color.WHITE);
            EditText etv = new EditText(this);
            LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The one params object is shared by every field in the dialog, so each gets the same
            // margins. setMargins takes pixels: 60 left and right, 40 top and bottom.
            layoutParams_txt.setMargins(60, 40, 60, 40);
            etv.setLayoutParams(layoutParams_txt);
            etv.setHint("请输入联系人姓名");
            etv.setTextColor(Color.BLACK);
            etv.setGravity(Gravity.CENTER);
            etv.setBackgroundResource(R.drawable.bg_edittext2);
            // Names are capped at 10 characters as they are typed.
            etv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etv.setTextSize(15);
            lLayout.addView(etv);
            EditText etv1 = new EditText(this);
            etv1.setLayoutParams(layoutParams_txt);
            etv1.setHint("请输入联系人号码");
            etv1.setTextColor(Color.BLACK);
            etv1.setGravity(Gravity.CENTER);
            etv1.setBackgroundResource(R.drawable.bg_edittext2);
            // The number field is limited to 11 characters, enough for a mobile number.
            etv1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            etv1.setTextSize(15);
            lLayout.addView(etv1);
            switch (v.getId()) {
                case R.id.studyAbroadDetailed_phone:
                    // ACTION_CALL places the call directly rather than opening the dialer, and it
                    // needs the CALL_PHONE permission. The fields built above go unused on this
                    // path.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telePhone));
                    startActivity(intent);
                    break;
                case R.id.studyAbroadDetailed_zixun:

                    // The consult dialog adds a third field, capped at 100 characters as its hint
                    // states, under the name and number fields.
                    EditText etv2 = new EditText(this);
                    etv2.setLayoutParams(layoutParams_txt);
                    etv2.setHint("请留下您希望咨询的问题(100字以内)");
                    etv2.setTextColor(Color.BLACK);
                    etv2.setGravity(Gravity.CENTER);
                    etv2.setBackgroundResource(R.drawable.bg_edittext2);
                    etv2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    etv2.setTextSize(15);
                    lLayout.addView(etv2);

                    // The builder chain returns the dialog so that the positive button can be
                    // attached before show.
                    MyAlertDialog dialogName = new MyAlertDialog(StudyAbroadDetailedActivity.this).builder()
                            .setTitle("咨询").setView(lLayout)
                            .setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   
                                }
                            });

                    dialogName.setPositiveButton("提交", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          
                        }
                    });
                    dialogName.show();
                    break;
                case R.id.studyAbroadDetailed_baoming:

                    // The sign-up dialog reuses the same name and number layout, without the
                    // question field. A new layout is built on every tap, so the views are never
                    // attached to two dialogs.
                    MyAlertDialog dialogName1 = new MyAlertDialog(StudyAbroadDetailedActivity.this).builder()
                            .setTitle("预约报名").setView(lLayout)
                            .setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                
                                }
                            });

                    dialogName1.setPositiveButton("提交", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           
                        }
                    });
                    dialogName1.show();
                    break;


            }

        }
	}
}
