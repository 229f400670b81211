/*
 * Builds a horizontally scrolling tab strip whose tabs come from a category list fetched over the
 * network, and hosts one embedded detail activity per category, showing only the checked tab's
 * page. On the first againAccess call, getDocumentCategory posts the request; a successful reply
 * fills tagEntities, and initGroup creates the radio buttons, starts the embedded pages through
 * the LocalActivityManager and posts message 0 to the handler. The handler turns a message number
 * into a checked radio button, wrapping past the last tab to the first. The check listener then
 * swaps the page in contentView, slides the underline image and scrolls the strip. Radio IDs (_id
 * plus index), the mViews index and the embedded activity ID "View" plus index must stay aligned.
 */
package com.ralteto.flygaokao.exam;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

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
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.InformationTagJson;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缺额公告
 */

public class VacanciesNoticeOptionActivity extends BaseActivity implements OnClickListener {
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout tag_layout, titleLayout;
	private LocalActivityManager manager = null;
	private ImageView mImageView, right_next;
	private FrameLayout contentView;
	/**
	 * Base for radio button IDs: the tab at index i gets ID _id + i, so the check listener
	 * recovers the index by subtracting it.
	 */
	private int _id = 1000;
	private RadioGroup myRadioGroup;
	/**
	 * Left edge of the previously checked tab, used as the start X of the underline slide and
	 * updated after each selection; it starts at 0.
	 */
	private float mCurrentCheckedRadioLeft;
	private List<InformationTagEntity> tagEntities = new ArrayList<>();
	/**
	 * Decor views of the embedded detail activities, one per tag in tagEntities order; null until
	 * the categories have loaded.
	 */
	private ArrayList<View> mViews;
	private int pagePosition = 0;
	/**
	 * Guards againAccess so the category request is sent only on the first call.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vacancies_notice_option);
		super.onCreate(savedInstanceState);
		// The LocalActivityManager hosts the embedded detail activities; dispatchCreate hands it
		// the saved state so they can be restored with this activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		this.initView();
	}

	@Override
	public void againAccess() {
		super.againAccess();
		if (isFirst) {
			startLoading();
			this.getDocumentCategory();
			isFirst = false;
		}
	}

	private void initView() {
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.vacancies_scroll);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		tag_layout = (LinearLayout) findViewById(R.id.layout_tag);
		mImageView = (ImageView) findViewById(R.id.img_tag);
		right_next = (ImageView) findViewById(R.id.right_next);
		contentView = (FrameLayout) findViewById(R.id.content_view);
		right_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_next:
			// Asks the handler to check the next tab; when the current tab is the last, the
			// handler wraps the index back to 0.
			handler.sendEmptyMessage(pagePosition + 1);
			break;
		default:
			break;
		}
	}

	private void initGroup() {
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		tag_layout.addView(myRadioGroup);
		for (int i = 0; i < tagEntities.size(); i++) {
			InformationTagEntity tagEntity = tagEntities.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17f);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 25, 20, 25);
			// The ID is offset by _id so the listener can map a checked ID back to its tab index
			// and page.
			radio.setId(_id + i);
			radio.setText(tagEntity.getTitle() + "");
			// Only the first tab starts in the highlight color, because message 0 checks it at the
			// end of setup.
			if (i == 0) {
				radio.setTextColor(AppUtils.getViewColor(this));
			} else {
				radio.setTextColor(Color.parseColor("#696969"));
			}
			myRadioGroup.addView(radio);
			radio.setTag(tagEntity);
		}

		// Pages are created after all radios exist and before the listener is set, so mViews is
		// already filled when the first check fires.
		this.iniVariable();

		myRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						// Example: with _id 1000, checking the button with ID 1002 gives
						// pagePosition 2, the third tab and page.
						pagePosition = radioButtonId - _id;
						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton rbOther = (RadioButton) group.getChildAt(i);
							rbOther.setTextColor(VacanciesNoticeOptionActivity.this.getResources().getColor(R.color.grayColor));
						}
						rb.setTextColor(AppUtils.getViewColor(VacanciesNoticeOptionActivity.this));
						AnimationSet animationSet = new AnimationSet(true);
						TranslateAnimation translateAnimation;
						// Slides the underline from the previous tab's left edge to this tab's
						// left edge; on the first check it starts from 0.
						translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
						animationSet.addAnimation(translateAnimation);
						animationSet.setFillBefore(true);
						animationSet.setFillAfter(true);
						animationSet.setDuration(300);
						mImageView.startAnimation(animationSet);
						// Only one page is attached at a time; the other embedded activities stay
						// in the manager but are detached from the layout.
						contentView.removeAllViews();
						contentView.addView(mViews.get(pagePosition));
						((BaseActivity) manager.getActivity("View" + pagePosition)).againAccess();
						// Stored after the animation starts, so the next slide begins at this tab.
						mCurrentCheckedRadioLeft = rb.getLeft();
						// Scrolls the strip so the checked tab sits the rdo2 dimension in from the
						// left edge, keeping it in view.
						mHorizontalScrollView.smoothScrollTo(
								(int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
						// The underline takes the checked tab's width and a height of 2 pixels.
						mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 2));
					}
				});
		// Checks the first tab through the handler, which fires the listener and shows page 0.
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pagePosition = msg.what;
			// the tabs may not be loaded yet when the next arrow is tapped
			if (mViews != null && mViews.size() > 0) {
				// Example: with 4 tabs and tab 3 checked, the arrow sends 4, which equals the size
				// and wraps to 0.
				pagePosition = mViews.size() == pagePosition ? 0 : pagePosition;
				((RadioButton) myRadioGroup.getChildAt(pagePosition)).setChecked(true);
			}
		}
	};

	private View getView(String id, Intent intent) {
		// Starts the embedded activity under the given ID and returns its window's decor view, so
		// it can be placed in contentView.
		return manager.startActivity(id, intent).getDecorView();
	}

	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < tagEntities.size(); i++) {
			Intent intent = new Intent(this, VacanciesNoticeDetailActivity.class);
			// Each page receives its tab index, title and request parameter as extras.
			intent.putExtra("id", i);
			intent.putExtra("microMSG", (Serializable) tagEntities.get(i).getTitle());
			intent.putExtra("param", tagEntities.get(i).getParam());
			mViews.add(getView("View" + i, intent));
		}

	}
	
	/**
	 * 获取缺额公告分类
	 */
	private void getDocumentCategory() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("缺额分类="+response);
					Gson gson = new Gson();
					InformationTagJson informationJs = gson.fromJson(response, InformationTagJson.class);
					if (informationJs.isSuccess()) {
						// The list is replaced, not appended to, before the tabs are built.
						tagEntities.clear();
						tagEntities.addAll(informationJs.getData());
						initGroup();
						pagePosition = 0;
					} else {
						//如果出错就根据不同错误进行页面处理
						handleJsonCode(informationJs);
					}
					// The server message is shown for both success and failure replies.
					AppUtils.showToastMessage(VacanciesNoticeOptionActivity.this,informationJs.getMessage());//提示信息
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Loading is hidden whether parsing succeeded or threw.
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(VacanciesNoticeOptionActivity.this,
						getResources().getString(R.string.network_error_toast));
				hideLoading();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(VacanciesNoticeOptionActivity.this);
				map.put("action", "getDocumentCategory");//操作
				map.put("physicsName", "notice");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getDocumentCategory");
		// Cancels any earlier pending category request with the same tag, so only the newest reply
		// is handled.
		MyApplication.getHttpQueues().cancelAll("getDocumentCategory");
		MyApplication.getHttpQueues().add(stringRequest);
	}
}
