/*
 * Shows two tabs, saved universities and followed experts, each backed by a child activity run
 * through a LocalActivityManager whose decor view becomes a ViewPager page. A RadioGroup built
 * from tagEntities mirrors the pager: tab button ids are _id plus the page index. Checking a tab
 * recolours the tabs, slides the indicator bar, switches the page and reloads that child's list. A
 * page swipe clicks the matching tab, so swipes and taps share one listener. pagePosition holds
 * the shown index and is read by onResume and by the add button, which opens the add screen for
 * the current tab.
 */
package com.ralteto.flygaokao.my.myShouCang;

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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.util.ArrayList;
import java.util.List;

//我收藏的页面
public class MyShouCangActivity extends SecondActivity {
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout layout;
	private RadioGroup myRadioGroup;// 选项卡按钮组
	private ImageView mImageView;// 移动的图片

	/**
	 * Left edge of the last checked tab in pixels; each tab change animates the indicator from
	 * here to the new tab, then stores the new left so the next animation starts where this one
	 * ended.
	 */
	private float mCurrentCheckedRadioLeft;// 当前RadioButton左侧距离
	private ViewPager mViewPager;// 内容
	private ArrayList<View> mViews;// 用于切换的View列表

	private CustomTitleBarBackControl customTitleBarBackControl;// 标题
	/**
	 * Starts and owns the two child activities; they are looked up by the ids View0 and View1
	 * given in iniVariable, and both onResume and the tab listener cast the result by index.
	 */
	LocalActivityManager manager = null;
	private LinearLayout titleLayout;
	/**
	 * Base id for the tab buttons: tab i gets 1000 + i, so subtracting it from a checked id gives
	 * the page index, e.g. 1001 - 1000 = 1.
	 */
	private int _id = 1000;
	private List<InformationEntity> tagEntities = new ArrayList<InformationEntity>();
	/**
	 * Index of the visible page; set to 0 in initView and updated on each tab check; it picks the
	 * child to reload and the screen the add button opens.
	 */
	private int pagePosition;// 当前页面标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myshoucang_layout);
		super.onCreate(savedInstanceState);
		// Created and given dispatchCreate before initView, because initView starts the child
		// activities through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		initView();

	}

	/**
	 * Limits the load in onResume to the first resume; later resumes leave the current lists as
	 * they are.
	 */
	private boolean isFirst = true;// 解决控件重复加载问题
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			dialogCount = 1;
			startLoading();
			// Reloads the child for the visible page using the saved filter lists from AppConfig;
			// the cast relies on View0 being MyShouCangItem1Activity and View1
			// MyShouCangItem2Activity, as started in iniVariable.
			if (pagePosition == 0) {
				((MyShouCangItem1Activity) manager.getActivity("View"
						+ pagePosition)).getUniversityList(false,
						AppUtils.listToString(AppConfig.checkedRegionList),
						AppUtils.listToString(AppConfig.checkedTypeList),
						AppUtils.listToString(AppConfig.checkedNatureList),
						AppUtils.listToString(AppConfig.checkedPubliceList));
			} else if (pagePosition == 1) {
				((MyShouCangItem2Activity) manager.getActivity("View"
						+ pagePosition)).getZhuanJiaList(false);
			}
			finishLoading();
			isFirst = false;
		}

	}

	/**
	 * Serves the views prebuilt in mViews; each page's key object is the view itself, which is why
	 * isViewFromObject compares by identity and destroyItem only detaches the view while the list
	 * keeps it for reuse.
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

		// 很重要。这是初始化
		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mViews.get(position));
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
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	private void initView() {
		// 添加到列表------》大学
		InformationEntity yuanxiaoEntity = new InformationEntity();
		yuanxiaoEntity.setTitle("收藏的院校");
		// 添加到列表------》专家
		InformationEntity zhuanjiaEntity = new InformationEntity();
		zhuanjiaEntity.setTitle("关注的专家");
		// 添加到选项卡列表里
		tagEntities.add(0, yuanxiaoEntity);
		tagEntities.add(1, zhuanjiaEntity);
		
		// A missing or empty title extra falls back to the myShouCang string.
		String strTitle = getIntent().getStringExtra("title");
		if (strTitle == null || strTitle.length() == 0) {
			strTitle = getResources().getString(R.string.myShouCang);
		}
		// 标题
		customTitleBarBackControl = (CustomTitleBarBackControl) this
				.findViewById(R.id.myShouCang_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl
				.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		
		// 添加
		Button add = (Button)getLayoutInflater().inflate(R.layout.right_btn, null);
		add.setText("添加");
		// Opens the add screen for the visible tab: pagePosition 0 goes to university choice, 1 to
		// expert advice, and any other value does nothing.
		add.setOnClickListener(new NoRepeatClickListener() {
			
			@Override
			public void noRepeatClick(View v) {
				if (pagePosition == 0) {
					Intent intent = new Intent(MyShouCangActivity.this, ChooseUniversityActivity.class);
					startActivity(intent);
				}else if(pagePosition == 1){
					Intent intent = new Intent(MyShouCangActivity.this, ExpertAdviceActivity.class);
					startActivity(intent);
				}
				
			}
		});
		customTitleBarBackControl.addRightGroupView(add);
		
		// 动态添加按钮
		initGroup();
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		mViewPager.setCurrentItem(0);
		// Set directly because the first tab was checked before the RadioGroup listener existed,
		// so no callback set it.
		pagePosition = 0;
	}

	private void initGroup() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout_MSC);
		layout = (LinearLayout) findViewById(R.id.layout_MSC);
		mImageView = (ImageView) findViewById(R.id.img_MSC);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_MSC);
		mViewPager = (ViewPager) findViewById(R.id.pager_MSC);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL); // 水平显示
		layout.addView(myRadioGroup);
		// 根据选项卡内容添加按钮栏
		for (int i = 0; i < tagEntities.size(); i++) {
			final InformationEntity entity = tagEntities.get(i);
			RadioButton radio = new RadioButton(this);
			// Hides the radio circle so each button shows only its text.
			radio.setButtonDrawable(android.R.color.transparent);// 隐藏圆点
			// Each tab takes half the screen width, e.g. 540 px of a 1080 px screen, so the two
			// tabs fill the row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					metric.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, 17);
			radio.setLayoutParams(lp);
			radio.setGravity(Gravity.CENTER);// 位置居中
			radio.setPadding(20, 25, 20, 25);
			radio.setId(_id + i);
			radio.setTextSize(14);

			radio.setText("" + entity.getTitle());
			if (i == 0) {
				radio.setTextColor(AppUtils.getViewColor(MyShouCangActivity.this));
			} else {
				radio.setTextColor(Color.parseColor("#696969"));
			}

			radio.setTag(entity);

			if (i == 0) {// 设置第一个为默认选中
				radio.setChecked(true);
				// The indicator bar starts 4 px high and as wide as one tab, under the first tab.
				LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
						metric.widthPixels / 2, 4);
				mImageView.setLayoutParams(margin);
				mImageView.setBackgroundColor(AppUtils
						.getViewColor(MyShouCangActivity.this));
			}
			myRadioGroup.addView(radio);
		}

		// Builds the pages after the tabs exist; the listener is attached only afterwards, so the
		// initial check of the first tab triggers no reload.
		iniVariable();

		// 为RadioGroup添加事件
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the id from the group, so the index follows whichever button is now
				// checked; e.g. id 1001 gives pagePosition 1.
				int radioButtonId = group.getCheckedRadioButtonId();
				// 记录当前页为标示，刷新时显示用
				pagePosition = radioButtonId - _id;
				
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// 把全部的RadioButton文字变成灰色
				for (int i = 0; i < group.getChildCount(); i++) {

					RadioButton rbOther = (RadioButton) group.getChildAt(i);

					rbOther.setTextColor(Color.parseColor("#696969"));

				}
				// 设置当前选项卡颜色

				rb.setTextColor(AppUtils.getViewColor(MyShouCangActivity.this));

				// Slides the indicator horizontally from the previous tab's left edge to this
				// tab's left over 300 ms; fillAfter keeps it drawn at the end position, since the
				// animation does not move the view's layout. Example: from tab 0 at left 0 to tab
				// 1 at left 540 it moves from 0 to 540.
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation;

				translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);

				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				// Keeps the pager in step with tab taps; when a swipe led here through
				// onPageSelected, the pager is already on this index.
				mViewPager.setCurrentItem(radioButtonId - _id);
				// 刷新当前页数据
				if (pagePosition == 0) {
					((MyShouCangItem1Activity) manager.getActivity("View"
							+ pagePosition)).getUniversityList(false, "", "", "", "");
				} else if (pagePosition == 1) {
					((MyShouCangItem2Activity) manager.getActivity("View"
							+ pagePosition)).getZhuanJiaList(false);
				}
				
				// Stored only after the animation is built, so the animation still starts from the
				// old edge.
				mCurrentCheckedRadioLeft = rb.getLeft();
				// Scrolls the strip so the chosen tab's left edge sits the rdo2 dimension to the
				// right of the visible left edge.
				mHorizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft
								- (int) getResources().getDimension(
										R.dimen.rdo2), 0);

				// Resizes the bar to this tab's measured width and keeps the 4 px height.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						rb.getRight() - rb.getLeft(), 4);
				mImageView.setLayoutParams(lp);

			}
		});

	}

	/**
	 * Starts the child activity under id through manager and returns its window's decor view for
	 * use as a pager page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	private void iniVariable() {
		mViews = new ArrayList<View>();

		for (int i = 0; i < tagEntities.size(); i++) {
			Intent intent = null;
			if (i == 0) {
				intent = new Intent(MyShouCangActivity.this,
						MyShouCangItem1Activity.class);
			} else if (i == 1) {
				intent = new Intent(MyShouCangActivity.this,
						MyShouCangItem2Activity.class);
			} 
			// The child receives its tab index as the id extra.
			intent.putExtra("id", i);
			mViews.add(getView("View" + i, intent));
		}
		// Set only after mViews is full, since getCount reads its size.
		mViewPager.setAdapter(new MyPagerAdapter());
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

			// 获取当前被挑中的RadioButton
			RadioButton radioButton = (RadioButton) findViewById(_id + position);

			// performClick on a RadioButton checks it, which fires the RadioGroup listener, so a
			// swipe gets the same recolour, indicator move and reload as a tap; checking an
			// already checked button fires no change.
			radioButton.performClick();// 模拟用户点击事件
		}
	}
}
