/*
 * Shows expert-advice categories fetched from the server as a row of scrollable tabs over a
 * ViewPager, with one page per category. Each page is the window of an embedded
 * ExpertAdviceItemActivity, started through a LocalActivityManager under the id "View" plus its
 * index. That id is also how the current page's activity is found to load its list. Tabs and pages
 * stay in step both ways: checking a tab moves the pager and the indicator bar, and selecting a
 * page clicks the matching tab. The categories are requested once, on the first onResume.
 */
package com.ralteto.flygaokao.exam.informationService.expertAdvice;

import com.ralteto.flygaokao.AppConfig;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专家咨询
 */
public class ExpertAdviceActivity extends SecondActivity implements View.OnClickListener {
	//标题控件
	public CustomTitleBarBackControl customTitleBarBackControl;
	//滑动标题布局---包括滑动条与标题
	private LinearLayout layout,titleLayout;
	//滑动条
	private ImageView mImageView;
	//单选按钮组
	private RadioGroup myRadioGroup;
	//自定义搜索控件
	private CustomSearch expertAdvice_customSearch;
	//滚动标题的布局
	private HorizontalScrollView mHorizontalScrollView;
	//更多按钮
	private ImageView more_EA;
	//专家咨询各分类页面装入的ViewPager
	private ViewPager mViewPager;
	//activity
	LocalActivityManager manager = null;
	//单选按钮id
	private int _id = 1000;
	//ViewPager的页面集合
	private ArrayList<View> mViews;
	//单选按钮切换后，滚动条所到的位置
	private float mCurrentCheckedRadioLeft;
	//当前View的位置
	private int pagePosition=0;
	//tag标签集合
	private List<InformationEntity> tagEntities = new ArrayList<InformationEntity>();
	//专家咨询分类
	private final String ZJZXCategory="getZhuanJiaZiXunCategory";
	
	/**
	 * Makes onResume fetch the categories only once; returning to the screen later keeps the tabs
	 * and pages already built.
	 */
	private boolean isFirst=true;
	/**
	 * Title of the category to open first, from the "string" extra; when it is empty, or matches
	 * no category on the first load, the first tab is used.
	 */
	private String categoryTitle="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.expertadvice_layout);
		super.onCreate(savedInstanceState);
		//创建LocalActivityManager
		manager = new LocalActivityManager(this, true);
		// Single mode lets only one embedded activity be resumed at a time, and dispatchCreate
		// hands over the saved state before any page activity is started.
		manager.dispatchCreate(savedInstanceState);
		hostPages(manager);
		// 初始化控件
		initView();
		//获取传过来的Intent
		Intent intent=getIntent();
		// Read here, before the first onResume sends the category request, so the response can
		// match it against the category titles.
		categoryTitle=intent.getStringExtra("string");
	}

	@Override
	protected void onResume() {
		super.onResume();
		//当前界面第一次加载 开始进度条
		if(isFirst){
			dialogCount = 1;
			startLoading();
			getZhuanJiaZiXunCategory();
			isFirst=false;
		}
		
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		String strTitle = getIntent().getStringExtra("title");
		if (strTitle == null || strTitle.length() == 0) {
			strTitle = getResources().getString(R.string.expertAdvice);
		}
		// 初始化Title
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.expertAdvice_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		// 初始化自定义搜索控件
		expertAdvice_customSearch = (CustomSearch) findViewById(R.id.expertAdvice_customSearch);
		// Tapping the search control only shows its text in a toast; no search request is made
		// here.
		expertAdvice_customSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastMessage.getInstance().showToast(ExpertAdviceActivity.this, expertAdvice_customSearch.getSearchText());
			}
		});
		
		more_EA=(ImageView)findViewById(R.id.more_EA);
		more_EA.setOnClickListener(this);

	}

	/**
	 * 获取专家咨询分类
	 * 
	 */
	private void getZhuanJiaZiXunCategory() {
		String strURL = AppUtils.getURL(context);
		StringRequest postRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						ExamNewsJson info;
						try {
							LogUtils.logDebug("专家咨询分类="+ arg0);
							// 开始解析
							Gson gson = new Gson();
							info = gson.fromJson(arg0, ExamNewsJson.class);
							if (info.isSuccess()) {
								
								tagEntities.clear();
								tagEntities.addAll(info.getData());
								if(!TextUtils.isEmpty(categoryTitle)){
									// The loop does not stop at a match, so with duplicate titles
									// the last one wins. With no match pagePosition keeps its
									// earlier value, which is 0 on the first load.
									for(int i=0;i<tagEntities.size();i++){
										if(tagEntities.get(i).getTitle().equals(categoryTitle)){
											pagePosition=i;
										}
									}
								}else{
									pagePosition=0;
								}
								//初始化专家咨询下部分
								initGroup();
								//页面滑动事件
								mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
								// For a position other than 0 this fires onPageSelected, which
								// clicks the matching tab to recolour it and move the indicator;
								// at 0 the pager and the first tab already agree. The page's
								// embedded activity is then told to load its list.
								mViewPager.setCurrentItem(pagePosition);
								((ExpertAdviceItemActivity)manager.getActivity("View"+pagePosition)).getZhuanJiaList(false);
							} else {
								handleJsonCode(info);
							}
							// 取得提示 Toast
							AppUtils.showToastMessage(ExpertAdviceActivity.this,
									info.getMessage());
						} catch (Exception e) {
							// Parse errors are only logged; hideLoading below runs in every case.
							e.printStackTrace();
						}
						hideLoading();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(final VolleyError sError) {
						// Toast
						ToastMessage.getInstance().showToast(
								ExpertAdviceActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						hideLoading();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = AppUtils
						.getDefaultParams(ExpertAdviceActivity.this);
				params.put("action", ZJZXCategory);
				// 打印 URL
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		// tag
		postRequest.setTag(ZJZXCategory);
		// 重连机制
		postRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
		// 取消以前的网络请求
		MyApplication.getHttpQueues().cancelAll(ZJZXCategory);
		// 加入网络请求队列
		MyApplication.getHttpQueues().add(postRequest);
	}

	/**
	 * 初始化分类标签与对应页面
	 */
	private void initGroup() {
		//获取手机分辨率
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		// Tab width comes from the screen width: each tab and the first indicator get a third of
		// it. For example, 1080 px gives 360 px tabs, so three tabs fit before the row scrolls.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		titleLayout=(LinearLayout)findViewById(R.id.title_layout_EA);
		layout = (LinearLayout) findViewById(R.id.layout_EA);

		mImageView = (ImageView) findViewById(R.id.img_EA);
		//滚动标题的布局
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_EA);
		//ViewPager
		mViewPager = (ViewPager) findViewById(R.id.pager_EA);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);

		layout.addView(myRadioGroup);
		//按照tag的内容填充单选按钮，设置滚动条的颜色
		for (int i = 0; i < tagEntities.size(); i++) {
			InformationEntity tagEntity=tagEntities.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					mDisplayMetrics.widthPixels / (3), LinearLayout.LayoutParams.WRAP_CONTENT,
					17f);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 25, 20, 25);
			// Tab ids are _id plus the index (1000, 1001, ...). The listeners turn a checked id
			// back into a page index, e.g. id 1002 is page 2, whose activity is "View2".
			radio.setId(_id + i);
			radio.setTextSize(14);
			
			radio.setText(""+tagEntity.getTitle());

			// Only the first tab starts checked and coloured, whatever pagePosition is; the later
			// setCurrentItem moves the selection.
			if (i == 0) {
				radio.setTextColor(AppUtils.getViewColor(this));
			}else{
				radio.setTextColor(Color.parseColor("#696969"));
			}
			radio.setTag(tagEntity);
			if (i == 0) {
				radio.setChecked(true);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(mDisplayMetrics.widthPixels / 3, 4));
				mImageView.setBackgroundColor(AppUtils.getViewColor(this));
			}

			myRadioGroup.addView(radio);
		}
		// Pages are built after all tabs exist, and the checked-change listener is added after
		// that, so checking the first tab above loads no page.
		iniVariable();
		
		myRadioGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				pagePosition=radioButtonId - _id;
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// Every tab is reset to grey, then only the checked one gets the theme colour.
				for(int i = 0; i < group.getChildCount(); i++) {  
                    RadioButton rbOther = (RadioButton)group.getChildAt(i);
					rbOther.setTextColor(Color.parseColor("#696969"));
			     }  
				rb.setTextColor(AppUtils.getViewColor(ExpertAdviceActivity.this));
				

				// The indicator slides from the last checked tab's left edge to the new one's, and
				// fillAfter keeps it there. mCurrentCheckedRadioLeft is updated only afterwards,
				// so the next slide starts from here.
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);//开始横条图片的动画切换 
				
				//切换页面 
				mViewPager
				.setCurrentItem(radioButtonId - _id);
				((ExpertAdviceItemActivity)manager.getActivity("View"+pagePosition)).getZhuanJiaList(false);
				// When a swipe led here, setCurrentItem gets the page already shown, but that
				// page's activity is still sent getZhuanJiaList(false).
				mCurrentCheckedRadioLeft = rb.getLeft();//更新当前横条距离左边的距离 
				// Scrolls the tab row so the checked tab sits the rdo2 dimension in from the left
				// edge.
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft-(int) getResources().getDimension(R.dimen.rdo2), 0);
				
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()-rb.getLeft(), 4));
			}
		});
	}
	

	/**
	 * Starts the embedded activity under the given id and returns its window's decor view, which
	 * becomes a pager page.
	 */
	private View getView(String id, Intent intent){
		return  manager.startActivity(id, intent).getDecorView();
	}
	
	/**
	 * 初始化变量
	 */
	private void iniVariable(){
		mViews = new ArrayList<View>();
		for (int i = 0; i < tagEntities.size(); i++) {
			// Each page activity gets its index as "id" and its category's item ID as "fieldID".
			// The "View" + i id must match the lookups in the response and tab listeners.
			Intent intent = new Intent(this, ExpertAdviceItemActivity.class);
			//传入页面位置与分类ID
			intent.putExtra("id", i);
			intent.putExtra("fieldID", tagEntities.get(i).getItemID());
			mViews.add(getView("View" + i, intent));
		}
		// The adapter is set only once mViews is complete, since it reads that list for its count
		// and pages.
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.more_EA:
			ToastMessage.getInstance().showToast(this, "你点了我");
			break;
			default:
				break;
		}

	}
	/**
	 * Serves the prebuilt page views. instantiateItem adds the view at an index and returns it as
	 * its key, isViewFromObject compares by identity, destroyItem removes it again, and no state
	 * is saved.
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
		public boolean isViewFromObject(View v, Object obj) {

			return v == obj;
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
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Clicking the tab with the matching id sends a swipe through the tab listener;
			// clicking a tab that is already checked changes nothing.
			RadioButton rd = (RadioButton) findViewById(_id + arg0);
			rd.performClick();
		}

	}
	
	
}
