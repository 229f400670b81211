/*
 * Builds a search form for admission plans: four picker rows (year, subject category, batch,
 * school type), a school-name field, and a button that opens SelectResultActivity with the chosen
 * values. Each picker row posts a Volley request whose action names the list to fetch. On success
 * it opens a ChooseShowDialog over the returned items. The dialog is given handler, which writes
 * the chosen label into the row's TextView and the item's id into year, kelei, pici or xingzhi,
 * and the submit click reads those fields. An ad banner is fetched once in onCreate and placed in
 * a layout container.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.my.json.ClassJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnderplanActivity extends BaseActivity {

	String Pici;
	String School;
	String XingZhi;
	/**
	 * Year code sent as the "year" extra. It starts as the year TextView's text, becomes the
	 * chosen id once a pick arrives, and the submit click requires it to be non-empty.
	 */
	String year;

	/**
	 * Holds the most recently opened picker. The failure branches dismiss it when a later request
	 * fails, so only the last dialog is tracked.
	 */
	private ChooseShowDialog dialog;

	private LinearLayout mChooseYearUnder;
	private TextView mShowUnder_text;

	private LinearLayout mChooseTypeUnder;
	private TextView mShowTypeUnder;

	private LinearLayout mChoosePiCiUnder;
	private TextView mshowPiciUnder;

	private LinearLayout mChooseXingZhiUnder;
	private TextView mShowXingZhiUnder;

	private EditText mEditUnderSchool;
	private Button mUnderselect_Btn;
	/**
	 * Year items are ClassEntity and use a different ChooseShowDialog constructor. The other three
	 * pickers share ScienceEntity lists, which each successful response replaces.
	 */
	private List<ClassEntity> entities = new ArrayList<ClassEntity>();
	private List<ScienceEntity> scienceEntities = new ArrayList<ScienceEntity>();

	private String yaer = "";
	/**
	 * Ids chosen through the dialogs. These, not the label texts, go into the extras whose keys
	 * lack the "text" suffix.
	 */
	private String kelei = "";
	private String pici = "";
	private String xingzhi = "";

	/**
	 * Filled in initView before fechDataAd is called, so widthPixels is set when the banner is
	 * built.
	 */
	private DisplayMetrics metric;
	AutoViewLinearlayout autoViewLinearlayout;
	/**
	 * Ad items accumulate through addAll. Only the request started in onCreate fills this list.
	 */
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	private LinearLayout mhightscoreID_viewPagerLayout;
	/**
	 * Used both as the physicsName request parameter and as the ad request's queue tag.
	 */
	private String strPhysicsName = "queeBanner";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_underplan);
		super.onCreate(savedInstanceState);
		initView();
		// initView runs first because the ad callback needs metric and the banner container that
		// it sets up.
		fechDataAd();
	}

	private void initView() {
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		mChooseYearUnder = (LinearLayout) findViewById(R.id.ChooseYearUnder);
		mShowUnder_text = (TextView) findViewById(R.id.ShowUnder_text);
		// Until a year is picked, year holds whatever text the layout gives this view, and that is
		// what the submit check tests.
		year = mShowUnder_text.getText().toString();
		mChooseYearUnder.setOnClickListener(new NoRepeatClickListener() {

			@Override
			public void noRepeatClick(View v) {
				fechClass();
			}
		});

		mhightscoreID_viewPagerLayout = (LinearLayout) findViewById(R.id.underplan_viewPagerLayout);
		mChooseTypeUnder = (LinearLayout) findViewById(R.id.ChooseTypeUnder);
		mShowTypeUnder = (TextView) findViewById(R.id.ShowTypeUnder);
		// kelei likewise starts as the label text, whereas pici and xingzhi stay empty until a
		// pick arrives through handler.
		kelei = mShowTypeUnder.getText().toString();
		mChooseTypeUnder.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				fechScience();
			}
		});

		mChoosePiCiUnder = (LinearLayout) findViewById(R.id.ChoosePiCiUnder);
		mshowPiciUnder = (TextView) findViewById(R.id.showPiciUnder);
		Pici = mshowPiciUnder.getText().toString();
		mChoosePiCiUnder.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				// Batch and school type share fechBatch. The action string selects the list, and
				// the constant tells handler which row to update.
				fechBatch("getGaoKaoChaXunPiCi", ChooseShowDialog.CHOOSEPICI);
			}
		});

		mChooseXingZhiUnder = (LinearLayout) findViewById(R.id.ChooseXingZhiUnder);
		mShowXingZhiUnder = (TextView) findViewById(R.id.ShowXingZhiUnder);
		XingZhi = mShowXingZhiUnder.getText().toString();
		mChooseXingZhiUnder.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				fechBatch("getGaoKaoChaXunXingZhi", ChooseShowDialog.CHOOSEXINGZHI);
			}
		});

		mEditUnderSchool = (EditText) findViewById(R.id.EditUnderSchool);
		School = mEditUnderSchool.getText().toString();
		mUnderselect_Btn = (Button) findViewById(R.id.Underselect_Btn);
		mUnderselect_Btn.setBackgroundResource(AppUtils.getViewColorResources());
		mUnderselect_Btn.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				// Only year is required. For example, if the year label is empty and nothing was
				// picked, year is "" and a toast asks for a year instead of starting the search.
				if (!TextUtils.isEmpty(year)){
					Intent intent = new Intent();
					// Each choice is sent twice: the id under its key and the visible label under
					// the same key plus "text". queryText is the raw school-name input and may be
					// empty.
					intent.putExtra("year", year);
					intent.putExtra("yeartext", mShowUnder_text.getText().toString());
					intent.putExtra("kelei", kelei);
					intent.putExtra("keleitext", mShowTypeUnder.getText().toString());
					intent.putExtra("Pici", pici);
					intent.putExtra("Picitext", mshowPiciUnder.getText().toString());
					intent.putExtra("XingZhi", xingzhi);
					intent.putExtra("XingZhitext", mShowXingZhiUnder.getText().toString());
					intent.putExtra("queryText", mEditUnderSchool.getText().toString());
					intent.setClass(UnderplanActivity.this, SelectResultActivity.class);
					startActivity(intent);
				}else {
					ToastMessage.getInstance().showToast(UnderplanActivity.this,
							"请选择年度");
				}
			}
		});
	}

	// Receives the selection made in ChooseShowDialog
	private Handler handler = new Handler() {

		// Each branch matches one picker constant. The Bundle in msg.obj carries "value" for
		// display and "id" for the stored code that the submit click sends.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == ChooseShowDialog.CHOOSEYEAR) {
				Bundle bundle = new Bundle();
				bundle = (Bundle) msg.obj;
				mShowUnder_text.setText("" + bundle.getString("value"));
				year = bundle.getString("id");
			}

			if (msg.what == ChooseShowDialog.CHOOSEKELEI) {
				Bundle bundle = new Bundle();
				bundle = (Bundle) msg.obj;
				mShowTypeUnder.setText("" + bundle.getString("value"));
				kelei = bundle.getString("id");
			}
			if (msg.what == ChooseShowDialog.CHOOSEPICI) {
				Bundle bundle = new Bundle();
				bundle = (Bundle) msg.obj;
				mshowPiciUnder.setText("" + bundle.getString("value"));
				pici = bundle.getString("id");
			}
			if (msg.what == ChooseShowDialog.CHOOSEXINGZHI) {
				Bundle bundle = new Bundle();
				bundle = (Bundle) msg.obj;
				mShowXingZhiUnder.setText("" + bundle.getString("value"));
				xingzhi = bundle.getString("id");
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Posts the given action with the default params. On success it shows a picker over the
	 * returned items, passing type so that handler knows which row to fill. Failure codes go to
	 * handleJsonCode.
	 */
	private void fechBatch(final String action, final int type)
	{
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ScienceJson json = gson.fromJson(response,
									ScienceJson.class);
							// After either branch, success included, the server message is
							// toasted. A parse error is caught and only printed, so neither a
							// dialog nor a toast appears.
							if (json.isSuccess()) {
								scienceEntities = json.getData();
								dialog = new ChooseShowDialog(
										UnderplanActivity.this, scienceEntities,
										handler, type);
								dialog.show();
							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(UnderplanActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								UnderplanActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(UnderplanActivity.this);
				map.put("action", action);
				AppUtils.printUrlWithParams(map,
						UnderplanActivity.this.context);
				return map;
			}

		};
		// Shares its tag with fechScience, so cancelAll drops any pending category, batch or type
		// request. Only the newest of these picker requests can deliver a response.
		stringRequest.setTag("COMMON_URLchosescience");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Same flow as fechBatch, with the action fixed to the subject-category list and CHOOSEKELEI
	 * as the dialog type.
	 */
	private void fechScience() {
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ScienceJson json = gson.fromJson(response,
									ScienceJson.class);
							if (json.isSuccess()) {
								// An empty list still opens the dialog here, unlike the year
								// picker.
								scienceEntities = json.getData();
								dialog = new ChooseShowDialog(
										UnderplanActivity.this, scienceEntities,
										handler, ChooseShowDialog.CHOOSEKELEI);
								dialog.show();
							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(UnderplanActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								UnderplanActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(UnderplanActivity.this);
				map.put("action", "getGaoKaoChaXunKeLei");
				AppUtils.printUrlWithParams(map,
						UnderplanActivity.this.context);
				return map;
			}

		};
		stringRequest.setTag("COMMON_URLchosescience");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Fetches the year list. It opens the dialog only when the list has at least one item. Its own
	 * tag means it does not cancel a pending category, batch or type request, and a second year
	 * tap cancels the first.
	 */
	private void fechClass() {
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ClassJson json = gson.fromJson(response,
									ClassJson.class);
							if (json.isSuccess()) {
								entities = json.getData();
								// On success with zero years, nothing opens, but the server
								// message is still toasted below.
								if (entities.size() > 0) {
									dialog = new ChooseShowDialog(
											UnderplanActivity.this, entities,
											ChooseShowDialog.CHOOSEYEAR,
											handler);
									dialog.show();
								}

							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(UnderplanActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								UnderplanActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(UnderplanActivity.this);
				map.put("action", "getYear");
				AppUtils.printUrlWithParams(map,
						UnderplanActivity.this.context);
				return map;
			}

		};
		stringRequest.setTag("COMMON_URLchoseclass");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseclass");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Requests the ads for strPhysicsName. When any arrive, it replaces the banner container's
	 * content with an AutoViewLinearlayout built at full screen width from metric.
	 */
	private void fechDataAd()
	{
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							GetHomeADJson json = gson.fromJson(response,
									GetHomeADJson.class);
							if (json.isSuccess()) {
								// addAll appends instead of replacing, so a repeated successful
								// call would show earlier ads again along with the new ones.
								listDataAD.addAll(json.getData());
								if (listDataAD.size() > 0) {
									autoViewLinearlayout = new AutoViewLinearlayout(
											UnderplanActivity.this, metric.widthPixels,
											UnderplanActivity.this,listDataAD);
									// Clearing first keeps a single banner view in the container.
									mhightscoreID_viewPagerLayout.removeAllViews();
									mhightscoreID_viewPagerLayout.addView(autoViewLinearlayout);
									autoViewLinearlayout.setViewSize(0.33F);
								}
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(UnderplanActivity.this,
									json.getMessage());
						} catch (Exception e) {
							LogUtils.logDebug("错误日志"+e.toString());
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								UnderplanActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(UnderplanActivity.this);
				map.put("action", "getAD");
				map.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(map,
						UnderplanActivity.this.context);
				return map;
			}

		};
		// Tagging by strPhysicsName lets cancelAll drop an earlier pending ad request before this
		// one is queued.
		stringRequest.setTag(strPhysicsName);
		MyApplication.getHttpQueues().cancelAll(strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);

	}

	/**
	 * Fails only when all five inputs are empty. For example, a chosen year alone is enough to
	 * pass. On failure it also shows a toast asking for a type.
	 */
	private boolean isInputValid() {
		boolean isInputValid = true;
		if (mShowUnder_text.getText().toString().equals("")
				&& mShowTypeUnder.getText().toString().equals("")
				&& mshowPiciUnder.getText().toString().equals("")
				&& mShowXingZhiUnder.getText().toString().equals("")
				&& mEditUnderSchool.getText().toString().equals("")) {
			isInputValid = false;

			ToastMessage.getInstance().showToast(this, "请选择类型");
		} else {
			isInputValid = true;
		}
		return isInputValid;
	}
}
