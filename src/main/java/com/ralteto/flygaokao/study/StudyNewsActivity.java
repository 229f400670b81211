/*
 * Builds a tabbed screen whose tabs come from a server request: getTitleInfo posts for a category
 * list, then initGroup creates one radio button per category in a horizontal strip, and
 * iniVariable starts one embedded FillOutActivity per category through the LocalActivityManager,
 * using each started activity's decor view as a ViewPager page. Tabs and pages share one index:
 * button ids are _id plus the index, and hosted activity ids are "View" plus the index. Choosing a
 * tab moves the underline, scrolls the strip, switches the pager and asks the matching embedded
 * activity to fetch its data. Swiping the pager clicks the matching button, so both paths end in
 * the same handler.
 */
package com.ralteto.flygaokao.study;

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
import com.ralteto.flygaokao.exam.FillOutActivity;
import com.ralteto.flygaokao.exam.entity.VolunteerEntity;
import com.ralteto.flygaokao.json.VolunteerJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyNewsActivity extends SecondActivity {
	private CustomTitleBarBackControl titleBarBackControl;
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup myRadioGroup;
	private ImageView mImageView;
	/**
	 * Start X of the next underline slide: zero until the first tab change, then the left edge of
	 * the last chosen button.
	 */
	private float mCurrentCheckedRadioLeft;//当前游标距离最左边的距离
	private ViewPager mViewPager;//定义viewPager
	/**
	 * Base added to a tab index to form its radio button id, so index 2 gets id 1002, and the
	 * checked id minus this base gives the page back.
	 */
	private int _id = 1000;
	/**
	 * Holds 1000 until the first successful response sets it to 0, and then always holds the index
	 * of the selected tab.
	 */
	private int pagePosition = 1000;
	private ArrayList<View> mViews; // Tab页面列表
	private LinearLayout titleLayout;
	private LinearLayout layout;
	/**
	 * Action name sent in the request parameters to ask for the category list.
	 */
	private final String GET_DocumentCategory = "getDocumentCategory";
	/**
	 * Categories from the last successful response, in tab order; the list is cleared and refilled
	 * rather than replaced.
	 */
	private List<VolunteerEntity> entities = new ArrayList<VolunteerEntity>();
	/**
	 * Hosts the embedded FillOutActivity instances, and is looked up by "View" plus the tab index.
	 */
	private LocalActivityManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_volunteerschool);
		super.onCreate(savedInstanceState);
		// With single mode on, the manager keeps only one hosted activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// Passing the saved bundle lets the manager restore the state of its hosted activities.
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		initView();
		// Tabs and pages are built only when the category request returns, so the screen starts
		// without them.
		getTitleInfo();
	}


	private void initView() {
		titleBarBackControl=(CustomTitleBarBackControl)findViewById(R.id.VolunteerSchool_titleBar);
		titleBarBackControl.setTitleBackTextViewText(getString(R.string.studynews));
		titleBarBackControl.setOnTitleBarBackListenClick(this);
	}

	/**
	 * 获取标题数据
	 *
	 */
	private void getTitleInfo() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug(response);
							Gson gson = new Gson();
							VolunteerJson json = gson.fromJson(response, VolunteerJson.class);
							// On failure the server message is shown and no tabs are built.
							if (json.isSuccess()) {
								entities.clear();
								entities.addAll(json.getData());
								// initGroup must run first, because it looks up mViewPager and
								// gives it its adapter before the listener and current item are
								// set here.
								initGroup();
								mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
								mViewPager.setCurrentItem(0);
								// The first button is checked before the group's change listener
								// exists, so the first page's fetch is started here instead of by
								// the handler.
								pagePosition = 0;
								((FillOutActivity) manager.getActivity("View0")).fechData(false);
							} else {
								showCustomProgrssDialog(json.getMessage());
							}
						} catch (Exception e) {
							// Any exception while parsing or building the tabs is printed and
							// swallowed, leaving whatever was built up to that point.
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only shows a toast; nothing is retried.
						ToastMessage.getInstance().showToast(StudyNewsActivity.this, "网络异常");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(StudyNewsActivity.this);
				// The action and physicsName values are added on top of the app's default
				// parameters.
				map.put("action", GET_DocumentCategory);
				map.put("physicsName", "studynews");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// 设置Tag标签
		stringRequest.setTag("COMMON_URLadmission");
		// 将请求添加到队列中
		MyApplication.getHttpQueues().cancelAll("COMMON_URLadmission");
		// Earlier requests with the same tag are cancelled just above, so repeated calls leave a
		// single category request pending.
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private void initGroup() {
		DisplayMetrics metric = new DisplayMetrics();  //New一个DisplayMetrics对象
		getWindowManager().getDefaultDisplay().getMetrics(metric);//取得窗口属性
		titleLayout = (LinearLayout) findViewById(R.id.VolunteerSchooltitle_lay);
		layout = (LinearLayout) findViewById(R.id.VolunteerSchoollay);
		mImageView = (ImageView) findViewById(R.id.VolunteerSchoolimg1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.VolunteerSchool_horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.VolunteerSchoolpager);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		layout.addView(myRadioGroup);
		for (int i = 0; i < entities.size(); i++) {
			VolunteerEntity entity = entities.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			// Each tab is a quarter of the screen width, e.g. 270 px on a 1080 px wide screen, so
			// a fifth tab and any after it must be reached by scrolling the strip.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(metric.widthPixels / 4,
					ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 25, 20, 25);
			radio.setId(_id + i);
			radio.setText(entity.getTitle() + "");
			if (i == 0) {//初始化第一个radio的颜色
				radio.setTextColor(AppUtils.getViewColor(this));
			} else {
				radio.setTextColor(Color.parseColor("#696969"));
			}
			// The entity is kept on the button so that the tab carries its own category data.
			radio.setTag(entity);
			if (i == 0) {
				radio.setChecked(true);
				// The underline starts as wide as the first title's text plus the 20 px side
				// paddings, e.g. text measuring 100 px gives 140 px, and it is 4 px high.
				int itemWidth = (int) (radio.getPaint().measureText(entity.getTitle() + ""));
				mImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						(radio.getPaddingLeft() + itemWidth + radio.getPaddingRight()),
						4));
				mImageView.setBackgroundColor(AppUtils.getViewColor(this));
			}
			myRadioGroup.addView(radio);
		}
		// Pages are created after the buttons so both follow the same entity order and share
		// indexes.
		iniVariable();
		//给RadioGroup设置OnCheckedChangeListener
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// Turns the checked id back into a page index, e.g. id 1003 gives page 3.
				pagePosition = radioButtonId - _id;
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// All buttons are reset to the inactive color, and then only the checked one is
				// given the highlight color.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rbOther = (RadioButton) group.getChildAt(i);
					rbOther.setTextColor(Color.parseColor("#696969"));
				}
				rb.setTextColor(AppUtils.getViewColor(StudyNewsActivity.this));
				//新建一个动画集，动画集可以集合其它动画效果
				AnimationSet animationSet = new AnimationSet(true);
				//声明一个位移动画，从当前游标位置开始，逐渐移动到选中的RadioButton的位置
				TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
						rb.getLeft(), 0f, 0f);
				//把位移动画添加到动画集中
				animationSet.addAnimation(translateAnimation);
				//保持动画集中的效果
				animationSet.setFillBefore(true);
				// The underline keeps its layout position; the fill-after offset is what leaves it
				// under the chosen tab, so the start and end values are left edges measured from
				// the strip.
				animationSet.setFillAfter(true);
				//设置动画持续时间
				animationSet.setDuration(300);
				//调用动画集开始动画效果
				mImageView.startAnimation(animationSet);
				// When this handler is reached from a swipe, the pager is already on this page and
				// the call changes nothing.
				mViewPager.setCurrentItem(radioButtonId - _id);
				((FillOutActivity) manager.getActivity("View" + pagePosition)).fechData(false);
				mCurrentCheckedRadioLeft = rb.getLeft();//更新当前游标的位置
				// The strip scrolls to the tab's left edge minus the rdo2 dimension, so the chosen
				// tab does not sit flush against the edge.
				mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft)
								- ((int) getResources().getDimension(R.dimen.rdo2)),
						0);        //移动标题
				//将游标的宽度设置为当前RadioButton的宽度
				mImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
			}
		});
	}

	/**
	 * Starts one FillOutActivity per category, passing its index, param and title, under the local
	 * id "View" plus the index that the tab handler later uses to find it.
	 */
	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < entities.size(); i++) {
			Intent intent = new Intent(this, FillOutActivity.class);
			intent.putExtra("id", i);
			intent.putExtra("param", entities.get(i).getParam());
			intent.putExtra("COMMTITLE",entities.get(i).getTitle());
			mViews.add(getView("View" + i, intent));
		}
		mViewPager.setAdapter(new MyPagerAdapter());//设置适配器
	}

	private View getView(String id, Intent intent) {
		// The started activity's window decor view becomes the page, so the page shows that
		// activity's whole content.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Serves the prebuilt views in mViews: instantiateItem attaches an existing view and
	 * destroyItem detaches it, so pages are never recreated.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// its key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so page state is not kept by the adapter across restores.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			RadioButton radioButton = (RadioButton) findViewById(_id + position);
			// Clicking the radio button checks it, which runs the group's change handler just as a
			// tap would; if it is already checked, nothing changes and the handler does not run
			// again, which stops the handler and this listener from calling each other in a loop.
			radioButton.performClick();
		}
	}

}
