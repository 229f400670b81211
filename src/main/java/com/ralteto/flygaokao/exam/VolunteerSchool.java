/*
 * Builds a tabbed screen from the categories the server returns for action getDocumentCategory:
 * each category gets a RadioButton in a horizontally scrolling strip and a FillOutActivity hosted
 * by a LocalActivityManager, whose window view becomes one ViewPager page. Tabs and pages stay in
 * step: checking a tab moves the pager, slides the underline image and asks that page's activity
 * to fetch its data, while swiping a page clicks the matching tab. Tabs and pages are only built
 * once the category response arrives, and both map to indices through _id.
 */
package com.ralteto.flygaokao.exam;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.ralteto.flygaokao.exam.entity.VolunteerEntity;
import com.ralteto.flygaokao.json.VolunteerJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VolunteerSchool extends SecondActivity {

	private ViewPager mViewPager;
	private RadioGroup myRadioGroup;
	private ImageView mImageView;// 移动的图片
	private CustomTitleBarBackControl titleBarBackControl;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout layout, titleLayout;

	/**
	 * Base for tab view ids: tab i gets id _id + i, so id 1002 maps back to page 2 and to the
	 * hosted activity "View2".
	 */
	private int _id = 1000;
	private String circleID = "";

	/**
	 * Start x of the next underline slide; each tab change animates from here to the new tab's
	 * left edge and then stores that edge.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private LocalActivityManager manager;

	private ArrayList<View> mViews;

	/**
	 * Index of the selected page; set to 0 once the categories load.
	 */
	private int pagePosition = 1000;

	// 标题栏
	private final String GET_DocumentCategory = "getDocumentCategory";
	private List<VolunteerEntity> entities = new ArrayList<VolunteerEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_volunteerschool);
		super.onCreate(savedInstanceState);
		// The manager is created and given the saved state before any page activity is started
		// through it in iniVariable.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		initView();
		getTitleInfo();
	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.VolunteerSchool_titleBar);
		titleBarBackControl.setTitleBackTextViewText(getString(R.string.VolunteerSchool));
		titleBarBackControl.setOnTitleBarBackListenClick(this);
	}

	private void initGroup() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleLayout = (LinearLayout) this.findViewById(R.id.VolunteerSchooltitle_lay);
		layout = (LinearLayout) this.findViewById(R.id.VolunteerSchoollay);
		mImageView = (ImageView) this.findViewById(R.id.VolunteerSchoolimg1);
		mHorizontalScrollView = (HorizontalScrollView) this.findViewById(R.id.VolunteerSchool_horizontalScrollView);
		mViewPager = (ViewPager) this.findViewById(R.id.VolunteerSchoolpager);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);
		for (int i = 0; i < entities.size(); i++) {
			VolunteerEntity entity = entities.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			// Each tab is a quarter of the screen wide, e.g. 270 px on a 1080 px display, so about
			// four fit across.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metric.widthPixels / 4,
					LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
			radio.setLayoutParams(params);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 25, 20, 25);
			radio.setId(_id + i);
			radio.setText("" + entity.getTitle());
			// The first tab starts checked and coloured; the rest start grey.
			if (i == 0) {
				radio.setTextColor(AppUtils.getViewColor(this));
			} else {
				radio.setTextColor(Color.parseColor("#696969"));
			}
			radio.setTag(entity);
			if (i == 0) {
				radio.setChecked(true);
				// 获取该RadioButton上文字的长度
				int itemWidth = (int) radio.getPaint().measureText("" + entity.getTitle());
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(radio.getPaddingLeft() + itemWidth
						+ radio.getPaddingRight(), 4));
				mImageView.setBackgroundColor(AppUtils.getViewColor(this));
			}
			myRadioGroup.addView(radio);
		}
		// Pages are built after the tabs from the same entities list, so tab i and page i refer to
		// the same category.
		iniVariable();
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(final RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// Recovers the page index from the view id, e.g. 1003 - 1000 = 3.
				pagePosition = radioButtonId - _id;
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				// Every tab is reset to grey before the checked one is coloured, so only one tab
				// is highlighted.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rbOther = (RadioButton) group.getChildAt(i);
					rbOther.setTextColor(Color.parseColor("#696969"));
				}
				rb.setTextColor(AppUtils.getViewColor(VolunteerSchool.this));

				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation;
				translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				// setFillAfter keeps the underline where the slide ends instead of snapping back
				// to its layout position.
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				mViewPager.setCurrentItem(radioButtonId - _id);
				((FillOutActivity) manager.getActivity("View" + pagePosition)).fechData(false);
				mCurrentCheckedRadioLeft = rb.getLeft();
				// Scrolls the strip so the checked tab sits the rdo2 dimension to the right of the
				// strip's visible left edge.
				mHorizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
			}
		});
	}

	/**
	 * 获取标题
	 */
	private void getTitleInfo() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			public void onResponse(String response) {
				try {
					LogUtils.logDebug(response);
					Gson gson = new Gson();
					VolunteerJson json = gson.fromJson(response, VolunteerJson.class);
					// A failed result builds nothing and shows no message, so the strip stays
					// empty.
					if (json.isSuccess()) {
						entities.clear();
						entities.addAll(json.getData());
						initGroup();
						// The page listener is attached after initGroup has set the adapter, and
						// page 0's data is fetched directly here rather than through a tab change.
						mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
						mViewPager.setCurrentItem(0);
						pagePosition = 0;
						((FillOutActivity) manager.getActivity("View0")).fechData(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(VolunteerSchool.this, "网络异常");
			}
		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(VolunteerSchool.this);
				map.put("action", GET_DocumentCategory);
				map.put("physicsName", "zyxt");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URLadmission");
		// Any earlier request with this tag still queued is cancelled, so only the newest response
		// builds the tabs.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLadmission");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			// Swiping clicks the tab with the same index, which runs the tab listener; its
			// setCurrentItem then targets the page already showing, so the round trip stops there.
			RadioButton radioButton = (RadioButton) findViewById(_id + position);
			radioButton.performClick();
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < entities.size(); i++) {
			// Each page's activity receives its index, the category's param and its title as
			// extras.
			Intent intent = new Intent(this, FillOutActivity.class);
			intent.putExtra("id", i);
			intent.putExtra("param", entities.get(i).getParam());
			intent.putExtra("COMMTITLE", entities.get(i).getTitle());
			mViews.add(getView("View" + i, intent));
		}
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * Pages are the prebuilt views in mViews: adding and removing only attach and detach them, so
	 * a hosted activity's view is reused rather than rebuilt, and no pager state is saved.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	private View getView(String id, Intent intent) {
		// Starts the activity under the given id in the local manager and returns its window's
		// top-level view for use as a page.
		return manager.startActivity(id, intent).getDecorView();
	}
}
