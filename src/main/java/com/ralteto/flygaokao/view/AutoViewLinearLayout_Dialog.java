/*
 * A LinearLayout that inflates the carousel layout into itself and finds the AutoViewPager_Dialog
 * fragment through the activity's FragmentManager. It then copies each ad into a fresh bean with a
 * resolved image URL and builds one ImageView per page. With more than one ad, the page list is
 * wrapped with copies of the last and first ads, and the pager cycles and auto-advances. With a
 * single ad, the pager does neither and hides its indicator. Image taps map the page position back
 * to an ad and navigate through BaseGoActivity.
 */
package com.ralteto.flygaokao.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用无限轮播viewpager
 */
public class AutoViewLinearLayout_Dialog extends LinearLayout {

	/**
	 * The fragment that hosts the pager, looked up in init. Every initialize call with data
	 * depends on it.
	 */
	private AutoViewPager_Dialog autoViewPager;

	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	private LinearLayout pagerLayout;

	// 存放带轮播图片list
	private List<ExamAdBean> listRealAD = new ArrayList<ExamAdBean>();

	/**
	 * Page views for the pager. With more than one ad, it holds two extra wrap-around copies.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();

	private Context context;
	private Activity activity;
	int widthPixels;

	public AutoViewLinearLayout_Dialog(Context context,int widthPixels ,Activity activity,List<ExamAdBean> listDataAD) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.widthPixels = widthPixels;
		this.listDataAD = listDataAD;
		init();

	}

	/**
	 * This constructor does not call init, so no layout, fragment or data is set up.
	 */
	public AutoViewLinearLayout_Dialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		// Inflating with this as the root attaches fragment_auto_viewpagerdialog to this layout,
		// and ActionActivity then searches this layout for the id.
		ActionActivity actionActivity = new ActionActivity(context,R.layout.fragment_auto_viewpagerdialog,this);
		pagerLayout = (LinearLayout)actionActivity.findViewById(R.id.fragment_auto_viewpagerdialog);

		LayoutParams mParams = new LayoutParams(
				 LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		pagerLayout.setLayoutParams(mParams);
		if(listDataAD.size() > 0){
			// Height is half the given width; for example, 720 gives 360. With no ads, the
			// MATCH_PARENT height stays.
			pagerLayout.getLayoutParams().height = widthPixels/2;

		}
		// The lookup goes through the activity's framework FragmentManager, so a fragment with
		// this id must already exist, or autoViewPager is null.
		autoViewPager = (AutoViewPager_Dialog) activity.getFragmentManager().findFragmentById(R.id.fragment_auto_viewpagerdialog);
		initialize(listDataAD);
	}



	/**
	 * 轮播图片的点击监听
	 */
	private AutoViewPager_Dialog.ImageCycleViewListener mAdAutoViewListener = new AutoViewPager_Dialog.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// 轮播条转向Detail页面，显示制定ID的内容
			if (autoViewPager.isCycle()) {
				// Pages include a leading copy of the last ad, so page 1 is ad 0. With 3 ads the
				// pages are [c, a, b, c, a]: page 3 maps to ad 2, while the trailing copy gives 4
				// and fails the size check.
				position = position - 1;
				if (position < listRealAD.size()) {
					BaseGoActivity.getInstance().gotoActivity(listRealAD.get(position).getAppModule(), listRealAD.get(position).getLinkTitle(),listRealAD.get(position).getAppParameter(), listRealAD.get(position).getAppExtend(),context);
				}
			} else {
				// Without cycling, pages map one to one onto ads.
				if (position < listRealAD.size()) {
					BaseGoActivity.getInstance().gotoActivity(listRealAD.get(position).getAppModule(), listRealAD.get(position).getLinkTitle(),listRealAD.get(position).getAppParameter(), listRealAD.get(position).getAppExtend(),context);
				}
			}

		}

	};

	/**
	 * 初始化轮播viewpager
	 *
	 * @param listDataAD
	 */
	@SuppressLint("NewApi")
	public void initialize(List<ExamAdBean> listDataAD) {
		// An empty list changes nothing, so the previous pages and fields stay.
		if (listDataAD.size() >= 1) {
			this.listDataAD = listDataAD;
			// Clearing both lists makes repeated calls rebuild the pages instead of appending to
			// them.
			listRealAD.clear();
			views.clear();
			for (int i = 0; i < listDataAD.size(); i++) {

				// Each ad is copied into a new bean whose image is resolved by
				// AppUtils.InitUrlNoParm. The caller's beans are not modified.
				ExamAdBean entry = new ExamAdBean();
				String strImage = listDataAD.get(i).getAdImage();
				LogUtils.logDebug("strImage = " + strImage);
				entry.setAdImage(AppUtils.InitUrlNoParm(strImage,context));
				entry.setAdContent("图片-->" + i);
				entry.setItemType(listDataAD.get(i).getItemType());
				entry.setAdID(listDataAD.get(i).getAdID());
				entry.setAdVersionNumber(listDataAD.get(i).getAdVersionNumber());
				entry.setAppModule(listDataAD.get(i).getAppModule());
				entry.setAppParameter(listDataAD.get(i).getAppParameter());
				entry.setAppExtend(listDataAD.get(i).getAppExtend());
				entry.setLinkAddress(listDataAD.get(i).getLinkAddress());
				entry.setLinkTitle(listDataAD.get(i).getLinkTitle());
				entry.setMd5(listDataAD.get(i).getMd5());
				listRealAD.add(entry);
			}
			// 将最后一个ImageView添加进来
			if (listRealAD.size() > 1) {
				// Pages are the last ad, then every ad in order, then the first ad, so N ads give
				// N + 2 pages. Swiping past either real end lands on a copy of the opposite end.
				views.add(ViewFactory.getImageView(context,listRealAD.get(listRealAD.size() - 1).getAdImage()));
				for (int i = 0; i < listRealAD.size(); i++) {
					views.add(ViewFactory.getImageView(context,listRealAD.get(i).getAdImage()));
				}
				// 将第一个ImageView添加进来
				views.add(ViewFactory.getImageView(context,listRealAD.get(0).getAdImage()));

				// 设置循环，在调用setData方法前调用
				autoViewPager.setCycle(true);

				// After the data is set, auto-advance is switched on with a 4 * 1000 = 4000 ms
				// interval per page and a 300 ms slide.
				autoViewPager.setData(views, listRealAD, mAdAutoViewListener);
				// 设置轮播
				autoViewPager.setWheel(true);
				// 设置延时 每个页面切换的时间
				autoViewPager.setTime(4 * 1000);
				// 设置滑动速率
				autoViewPager.setmViewPagerDuration(300);

			} else {
				// This branch means exactly one ad, which gets one page with no cycling, no
				// auto-advance and no indicator.
				for (int i = 0; i < listRealAD.size(); i++) {
					views.add(ViewFactory.getImageView(context,listRealAD.get(i).getAdImage()));
				}

				autoViewPager.setCycle(false);
				autoViewPager.setData(views, listRealAD, mAdAutoViewListener);
				// 设置轮播
				autoViewPager.setWheel(false);
				autoViewPager.hideIndicator();

			}
		}
	}

}
