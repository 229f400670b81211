/*
 * Shows a list of admission results fetched from the server, plus a delayed promotional dialog.
 * onCreate sends the ad request and builds the views. The first onResume shows a loading state and
 * requests the admission list. Every onResume rebuilds the share popup, whose link depends on
 * whether the stored user has a student ID. When the ad request returns at least one item, a
 * runnable is posted to show the first ad three seconds later, and onPause removes that pending
 * runnable.
 */
package com.ralteto.flygaokao.my;

import com.ralteto.flygaokao.AppConfig;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.HighExamEnrollJson;
import com.ralteto.flygaokao.my.Adapter.HightScoreAdapter2;
import com.ralteto.flygaokao.my.Entity.HightExamEnrollEntity;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HighExamEnrollDialog;
import com.ralteto.flygaokao.view.SharePopuwindow;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高考录取
 *
 */
public class HighExamEnrollActivity extends SecondActivity {

	/**
	 * Makes onResume fetch the admission list only once per activity instance, not on every return
	 * to the screen.
	 */
	private boolean isFirst = true;
	/**
	 * Last successful server list; replaced on each successful response.
	 */
	private List<HightExamEnrollEntity> entity;

	private HightScoreAdapter2 adapter;
	private ListView mshow;

	private CustomTitleBarBackControl titleBarBackControl;
	private ImageButton imageButton;
	private ImageView mHigheNodata_image;

	/**
	 * Filled in initView; its widthPixels is handed to the adapter when the list arrives.
	 */
	private DisplayMetrics metric;
	SharePopuwindow popuwindow;// 分享
	ImageView mIntentConsult_Image;
	UserBean userbean;
	UserCtr userctr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_highexamenroll);
		super.onCreate(savedInstanceState);
		fechDataAd();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is reread on every resume, so the share link follows the current login state.
		userctr = new UserCtr(this);
		userbean = userctr.getBean();
		StatService.onPageStart(this, "录取动态");
		if (isFirst) {
			isFirst = false;
			dialogCount = 1;
			startLoading();
			fechData();
		}
		// With no student ID the popup shares a fixed link; otherwise it shares the server address
		// plus a show page carrying the student ID as a query parameter.
		if(TextUtils.isEmpty(userbean.getStudentID())){
			popuwindow = new SharePopuwindow(this, 1,
					getResources().getString(R.string.share_name),
					getResources().getString(R.string.luqu_sharecontent),
					 "http://m.share.example",
					getResources().getString(R.string.share_LogoUrl));
		}else{
			popuwindow = new SharePopuwindow(this, 1,
					getResources().getString(R.string.share_name),
					getResources().getString(R.string.luqu_sharecontent),
					 AppUtils.getIp(context)+"/web/luqu/show.cshtml?studentID="+userbean.getStudentID(),
					getResources().getString(R.string.share_LogoUrl));
		}
		// Hides the overlay image that the share button makes visible when the popup opens.
		popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mIntentConsult_Image.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "录取动态");

		// Drops a pending ad dialog, so it is not shown after the user leaves the screen.
		handler.removeCallbacks(runnable);
	}
	private void initView() {
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.highexam_titleBar);
		titleBarBackControl.setTitleBackTextViewText("高考录取");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		// Inflated without a parent because it is attached to the title bar below.
		imageButton = (ImageButton) getLayoutInflater().inflate(
				R.layout.right_img_btn, null);
		imageButton.setImageResource(R.drawable.newsshare1);

		mHigheNodata_image = (ImageView) findViewById(R.id.HigheNodata_image);
		mshow = (ListView) findViewById(R.id.Show_enroll);
		mIntentConsult_Image = (ImageView) findViewById(R.id.highexam_Image);

		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// popuwindow is created in onResume, which has always run before the user can tap
				// this button.
				popuwindow.setAnimationStyle(R.style.sharepopu_anim);
				popuwindow.showPopupWindow(imageButton);
				mIntentConsult_Image.setVisibility(View.VISIBLE);
			}
		});
		titleBarBackControl.addRightGroupView(imageButton);
	}

	/**
	 * Used both as the physicsName parameter of the ad request and as its queue tag.
	 */
	private String strPhysicsName = "luquTC";
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	Handler handler = new Handler();
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			// Only the first ad is shown; the runnable is posted only after the list was filled
			// with at least one item.
			final HighExamEnrollDialog dialog = new HighExamEnrollDialog(HighExamEnrollActivity.this,listDataAD.get(0).getAdImage());
			dialog.setOnDialogClickListener(new HighExamEnrollDialog.OnDialogClickListener() {
				@Override
				public void onCustomDialogOKClick() {
					// OK navigates using the ad's module, title, parameter and extend fields, then
					// closes the dialog.
					BaseGoActivity.getInstance().gotoActivity(listDataAD.get(0).getAppModule(),listDataAD.get(0).getLinkTitle(),
							listDataAD.get(0).getAppParameter(),listDataAD.get(0).getAppExtend(),context);
					dialog.dismiss();
				}
				@Override
				public void onCustomDialogCancelClick() {
					dialog.dismiss();
				}
			});
			dialog.show();

		}
	};

	private void fechDataAd() {
		String strURL= AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					GetHomeADJson json = gson.fromJson(response,
							GetHomeADJson.class);

					if (json.isSuccess()) {
						// Clearing first replaces any ads from an earlier response instead of
						// appending to them.
						listDataAD.clear();
						listDataAD.addAll(json.getData());

						if(listDataAD.size()>0){
							// 3 * 1000 ms, so the dialog appears three seconds after the ad list
							// arrives.
							handler.postDelayed(runnable,3 * 1000);
						}

					} else {
						handleJsonCode(json);
					}
					// The server message is toasted on both the success and failure branches.
					AppUtils.showToastMessage(HighExamEnrollActivity.this, json.getMessage());
				}catch (Exception e) {
					LogUtils.logDebug("错误日志"+e.toString());
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(HighExamEnrollActivity.this,
						getResources()
								.getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(HighExamEnrollActivity.this);
				map.put("action", "getAD");
				map.put("physicsName", strPhysicsName);

				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(strPhysicsName);
		// Cancelling by tag before adding keeps at most one ad request from this screen in the
		// queue.
		MyApplication.getHttpQueues().cancelAll(strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private void fechData() {
		String strURL=AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							HighExamEnrollJson json = gson.fromJson(response,
									HighExamEnrollJson.class);

							if (json.isSuccess()) {
								entity = json.getData();
								// Items are copied into a List<ScoreEntity> because that is the
								// element type the adapter is given.
								List<ScoreEntity> entities = new ArrayList<ScoreEntity>();
								// Each item goes in as a ScoreEntity, the class HightExamEnrollEntity
								// extends.
								for (int i = 0; i < entity.size(); i++) {
									ScoreEntity item = entity
											.get(i);
									entities.add(item);
								}
								// A new adapter is built for each successful response, sized with
								// the screen width measured in initView.
								adapter = new HightScoreAdapter2(
										HighExamEnrollActivity.this,
										entities,HighExamEnrollActivity.this,metric.widthPixels);
								mshow.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// An empty server list shows the no-data image instead of the
								// list.
								if (entities.size() > 0) {
									mshow.setVisibility(View.VISIBLE);
									mHigheNodata_image
											.setVisibility(View.GONE);
								} else {
									mshow.setVisibility(View.GONE);
									mHigheNodata_image
											.setVisibility(View.VISIBLE);
								}
								hideLoading();
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(HighExamEnrollActivity.this,json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							hideLoading();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				ToastMessage.getInstance().showToast(HighExamEnrollActivity.this,
						getResources()
								.getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(HighExamEnrollActivity.this);
				map.put("action", "getLuqu2");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};

		// This tag string is also used by the exam score screen's request, so cancelAll with it
		// drops a pending request from either screen.
		stringRequest.setTag("COMMON_URLhightscore");
		// With a backoff multiplier of 1.0, Volley adds the full current timeout on each retry, so
		// each retry waits twice as long as the one before.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT,
				AppConfig.REQUEST_RETRIES,
				1.0f));

		// 避免重复请求
		MyApplication.getHttpQueues().cancelAll("COMMON_URLhightscore");

		MyApplication.getHttpQueues().add(stringRequest);
	}

}
