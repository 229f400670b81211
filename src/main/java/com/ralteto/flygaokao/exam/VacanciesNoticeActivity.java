/*
 * Builds a two-tab screen: a RadioGroup of tab labels in a horizontal scroll strip sits above a
 * ViewPager whose pages are the window views of child activities hosted through a
 * LocalActivityManager. Titles are put in titleList first, then turned into radio buttons with ids
 * _id plus index and into pages started under the ids "View" plus index, so one index links a tab,
 * a page and a hosted activity. Tapping a tab and swiping a page both end in the radio group's
 * check listener, which recolours the labels, slides the underline image, moves the pager and
 * calls againAccess on the matching hosted activity.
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

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.my.Entity.MicroMessageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:缺额公告
 *
 */
public class VacanciesNoticeActivity extends SecondActivity {
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private RadioGroup myRadioGroup;
	/**
	 * Base id for the generated radio buttons: the tab at index i gets id _id + i, so subtracting
	 * _id from a checked id gives the page index (1001 gives page 1).
	 */
	private int _id = 1000;
	private ViewPager mViewPager;
	private List<MicroMessageEntity> titleList = new ArrayList<>();
	private ArrayList<View> mViews;
	/**
	 * Left edge in pixels of the last selected tab, used as the start of the next underline slide;
	 * it starts at 0, which matches the first tab.
	 */
	private float mCurrentCheckedRadioLeft;
	private LocalActivityManager manager;
	private LinearLayout titleLayout;
	private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vacanciesnotice);
		super.onCreate(savedInstanceState);
		addTitleBar();
		// The manager must exist and receive the create dispatch before iniVariable starts the
		// page activities through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		initView();
	}

	private void initView() {
		setThisTitle("缺额公告");
		// getTitleInfo must run first because initGroup and iniVariable both walk titleList, and
		// initGroup must run before the listener is set because it looks up mViewPager.
		getTitleInfo();

		initGroup();// 创建RadioGroup
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		iniVariable();
		// The first tab was checked before the check listener was attached, so the listener never
		// ran for it and the first page's againAccess is called directly on the next line.
		mViewPager.setCurrentItem(0);
		((BaseActivity) manager.getActivity("View0")).againAccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme colour is read again on every resume and applied to both the tint and the
		// title bar.
		int color = AppUtils.getViewColor(this);
		setTintColor(color);
		setTitleBackgroundColor(color);
	}
	
	private void getTitleInfo() {
		MicroMessageEntity entity = new MicroMessageEntity();
		entity.setTitle("缺额查询");
		titleList.add(0, entity);
		entity = new MicroMessageEntity();
		entity.setTitle("缺额新闻");
		titleList.add(1, entity);
	}

	private void initGroup() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleLayout = (LinearLayout) findViewById(R.id.vacantitle_lay);
		layout = (LinearLayout) findViewById(R.id.vacanlay);
		mImageView = (ImageView) findViewById(R.id.vacanimg1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.vacanhorizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.vacanpager);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);
		// create radiobutton
		for (int i = 0; i < titleList.size(); i++) {
			MicroMessageEntity m = titleList.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			// Each tab is half the screen wide, so on a 1080-pixel screen the two tabs get 540
			// pixels each, and the indicator below starts at that same 540 by 2 size.
			LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(metric.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
			radio.setLayoutParams(para1);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 25, 20, 25);
			radio.setId(_id + i);
			radio.setText("" + m.getTitle());
			if (i == 0) {
				radio.setTextColor(AppUtils.getViewColor(this));
			} else {
				radio.setTextColor(Color.parseColor("#696969"));
			}
			radio.setTag(m);
			// The first tab is checked here, before the listener is attached further down, so
			// selecting it does not run the listener.
			if (i == 0) {
				radio.setChecked(true);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels / 2, 2));
				mImageView.setBackgroundColor(AppUtils.getViewColor(this));
			}
			myRadioGroup.addView(radio);
		}

		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All labels are reset to gray, and only the checked one then gets the theme
				// colour.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					radioButton.setTextColor(Color.parseColor("#696969"));
				}
				rb.setTextColor(AppUtils.getViewColor(VacanciesNoticeActivity.this));
				AnimationSet animationSet = new AnimationSet(true);
				// The slide runs from the previous tab's left edge to this one's, for example from
				// 0 to 540 when moving from the first to the second tab on a 1080-pixel screen;
				// fill after keeps the underline at the end point.
				TranslateAnimation tranAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0, 0);
				animationSet.addAnimation(tranAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				// The page index and the hosted activity id both come from the button id minus
				// _id.
				mViewPager.setCurrentItem(radioButtonId - _id);
				mCurrentCheckedRadioLeft = rb.getLeft();
				// Scrolls the strip so the chosen tab sits R.dimen.rdo2 pixels from its left edge.
				mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2)), 0);
				// Resizes the underline to the chosen tab's width.
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 2));
				((BaseActivity) manager.getActivity("View" + (radioButtonId - _id))).againAccess();
			}
		});

	}

	private View getView(String id, Intent intent) {
		// Starts or resumes the child activity under the given id and returns its window's root
		// view so it can be placed in a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < titleList.size(); i++) {
			// The page class is picked by matching the title text, and the intent passes the index
			// and the title as the extras "id" and "microMSG".
			if("缺额新闻".equals(titleList.get(i).getTitle())){
				Intent intent = new Intent(this, VacanciesNoticeOptionActivity.class);
				intent.putExtra("id", i);
				intent.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent));
			}else if("缺额查询".equals(titleList.get(i).getTitle())){
				Intent intent = new Intent(this, UnderplanActivity.class);
				intent.putExtra("id", i);
				intent.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent));
			}
		}
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * Serves the prebuilt views from mViews. Pages are added to and removed from the pager but
	 * never recreated, and each view is its own key, so isViewFromObject is an identity check.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View viewpager, int position, Object arg2) {
			((ViewPager) viewpager).removeView(mViews.get(position));
		}

		public void finishUpdate(View view) {
		}

		public int getCount() {
			return mViews.size();
		}

		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(mViews.get(position));
			return mViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable parcelable, ClassLoader classloader) {
		}

		public Parcelable saveState() {
			// No pager state is saved, and restoreState does nothing.
			return null;
		}

		public void startUpdate(View view) {
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * A swipe clicks the matching radio button, so page changes reach the same check listener
		 * as taps.
		 */
		public void onPageSelected(int arg0) {
			RadioButton radio = (RadioButton) findViewById(arg0 + _id);
			radio.performClick();
		}
	}
}
