/*
 * Builds a five-tab screen. A fixed list of titles becomes RadioButtons in a horizontally
 * scrolling strip, and a ViewPager shows one page per title. Each page is the decor view of a
 * child activity started through a LocalActivityManager. Tabs and pages drive each other: checking
 * a radio recolors the tabs, slides and resizes the underline, scrolls the strip and moves the
 * pager, while selecting a page clicks the radio whose id is the page index plus _id. The manager
 * must exist before initView, and getTitleInfo must fill titleList before initGroup and
 * iniVariable read it.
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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.my.Entity.MicroMessageEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分数线界面
 */
public class FractionallineActivity extends SecondActivity {

	/**
	 * The order of this list sets the tab order, the radio ids and the page indexes.
	 */
	private List<MicroMessageEntity> titleList = new ArrayList<MicroMessageEntity>();

	private ImageView mImageView;// 横线

	private HorizontalScrollView mHorizontalScrollView;// 水平滚动条
	private RadioGroup myRadioGroup;// RadioGroup

	private LinearLayout layout;// 包含滚动的布局
	private LinearLayout titleLayout;

	/**
	 * Start x of the next underline slide. It begins at 0, which matches the first tab, and is
	 * updated after each selection.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private ViewPager mViewPager;// 滑动的图层

	private CustomTitleBarBackControl titleBarBackControl;

	private ArrayList<View> mViews;

	private LocalActivityManager manager = null;

	/**
	 * Offset for radio ids: radio i gets id i + 1000. Both listeners convert between page index
	 * and view id by adding or subtracting this value.
	 */
	private int _id = 1000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fractionalline);

		super.onCreate(savedInstanceState);

		// The flag puts the manager in single mode, so only one hosted activity is resumed at a
		// time. dispatchCreate hands the saved state to the activities it hosts.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);

		initView();
	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Fractiona_titleBar);
		titleBarBackControl.setTitleBackTextViewText(getString(R.string.Fractionalline));
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		getTitleInfo();
		initGroup();
		// 为ViewPager设置监听器
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

		iniVariable();
		// initGroup already checked the first radio, so this only keeps the pager on the first
		// page.
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Titles are added at indexes 0 to 4. Each string must match one compared in iniVariable, or
	 * that tab gets no page and later tabs point at the wrong page.
	 */
	private void getTitleInfo(){
		MicroMessageEntity eM1 = new MicroMessageEntity();
		eM1.setTitle("批次控制线");
		titleList.add(0, eM1);
		MicroMessageEntity eM2 = new MicroMessageEntity();
		eM2.setTitle("院校投档线");
		titleList.add(1, eM2);
		MicroMessageEntity eM3 = new MicroMessageEntity();
		eM3.setTitle("缺额征集志愿投档线");
		titleList.add(2, eM3);
		MicroMessageEntity eM4 = new MicroMessageEntity();
		eM4.setTitle("体育类");
		titleList.add(3, eM4);
		MicroMessageEntity eM5 = new MicroMessageEntity();
		eM5.setTitle("艺术类");
		titleList.add(4, eM5);
	}

	// 初始化标题
	private void initGroup() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		layout = (LinearLayout) findViewById(R.id.lay);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// 动态生成RadioGroup
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		layout.addView(myRadioGroup);

		for (int i = 0; i < titleList.size(); i++) {
			MicroMessageEntity entity = titleList.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 25, 20, 25);
			// Ids run 1000 to 1004 for the five titles, so findViewById(position + _id) can locate
			// a tab from a page index.
			radio.setId(i + _id);
			radio.setText("" + entity.getTitle());
			if (i == 0)
				radio.setTextColor(AppUtils.getViewColor(this));
			else
				radio.setTextColor(Color.parseColor("#696969"));
			radio.setTag(entity);
			if (i == 0) {
				// This check happens before the change listener is registered, so the first tab
				// starts selected without an animation or a page change.
				radio.setChecked(true);
				// 让mImageView的长度和第一个RadioButton一样长(文字宽度加左右Padding)
				int ivWidth = (int) radio.getPaint().measureText("" + titleList.get(i).getTitle());
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(radio.getPaddingLeft() + ivWidth + radio.getPaddingRight(), 4));
				mImageView.setBackgroundColor(AppUtils.getViewColor(this));
			}

			myRadioGroup.addView(radio);// 往RadioGroup里面加元素
		}

		// 给RadioGroup中的RadioButton设置点击监听器
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取被选中的RadioButton
				int radioButtonId = group.getCheckedRadioButtonId();
				// The checked id is looked up on the whole activity. This works because each radio
				// id is unique in this layout.
				RadioButton rb = (RadioButton) FractionallineActivity.this.findViewById(radioButtonId);

				// 所有的RadioButton颜色都设置为灰色，选中的为主题色
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rbb = (RadioButton) group.getChildAt(i);
					rbb.setTextColor(Color.parseColor("#696969"));
				}
				rb.setTextColor(AppUtils.getViewColor(FractionallineActivity.this));

				// 选中后的mImageView
				AnimationSet animationSet = new AnimationSet(true);
				// Slides from the previous tab's left edge to the new one. fillAfter keeps the
				// underline drawn at the destination, because only the animation offset moves it,
				// not its layout position.
				TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0, 0);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);

				// 选中后的mViewPager，不要忘记哦
				mViewPager.setCurrentItem((radioButtonId - _id));

				// 记录当前选中的RadioButton距离左侧的距离
				mCurrentCheckedRadioLeft = rb.getLeft();
				// 让选中后的RadioButton在一个合适的位置
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) FractionallineActivity.this.getResources().getDimension(R.dimen.rdo2), 0);

				// 手动设置imageView的长度
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
			}
		});
	}

	// 通过LocalActivityManager启动Activity拿到view
	private View getView(String id, Intent intent) {
		// Starts the activity under this id (or reuses the one already running under it) and
		// returns its window's top view for use as a page.
		return manager.startActivity(id, intent).getDecorView();
	}

	private void iniVariable() {
		mViews = new ArrayList<View>();
		for (int i = 0; i < titleList.size(); i++) {
			// The title text alone picks the page's activity. Both "体育类" and "艺术类" use
			// ArtsActivity and differ only by the extras "id" (the index) and "microMSG" (the
			// title).
			if("批次控制线".equals(titleList.get(i).getTitle())){
				Intent intent1 = new Intent(this, BatchcontrolActivity.class);
				intent1.putExtra("id", i);
				intent1.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent1));
			}else if("院校投档线".equals(titleList.get(i).getTitle())){
				Intent intent1 = new Intent(this, ToudanginstitutionsActivity.class);
				intent1.putExtra("id", i);
				intent1.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent1));
			}else if("缺额征集志愿投档线".equals(titleList.get(i).getTitle())){
				Intent intent1 = new Intent(this, VacanciesToudangLine.class);
				intent1.putExtra("id", i);
				intent1.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent1));
			}else if("体育类".equals(titleList.get(i).getTitle())){
				Intent intent1 = new Intent(this, ArtsActivity.class);
				intent1.putExtra("id", i);
				intent1.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent1));

			}
			else if("艺术类".equals(titleList.get(i).getTitle())){
				Intent intent1 = new Intent(this, ArtsActivity.class);
				intent1.putExtra("id", i);
				intent1.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
				mViews.add(getView("View" + i, intent1));
			}

		}
		// 适配器设置
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * Pages are the views built ahead of time in mViews. instantiateItem attaches a page,
	 * destroyItem detaches it, and a page is matched to its key by identity.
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
			// No adapter state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	// 实现OnPageChangeListener监听器
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Swiping clicks the matching radio, which fires onCheckedChanged. That call sets the
			// pager to the same position it already shows.
			RadioButton radioButton = (RadioButton) findViewById(position + _id);
			radioButton.performClick();
		}

	}

}
