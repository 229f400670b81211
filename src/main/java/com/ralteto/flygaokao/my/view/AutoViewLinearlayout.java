/*
 * Shows a rotating ad banner built from exam ad beans. It follows the same pattern as the score
 * carousel, but the pager is a view that an ActionActivity helper inflates into this layout. Setup
 * only runs when the constructor gets a non-empty list; the pager height is then half the screen
 * width, and setViewSize can change that ratio later. initialize copies each ad with a full image
 * URL and builds its pages, padded for cycling when there are two or more ads. A tap maps back to
 * the ad, and BaseGoActivity navigates using its app module, link title, parameter and extend.
 */
package com.ralteto.flygaokao.my.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.utils.ViewFactory;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.AutoViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播控件
 */
public class AutoViewLinearlayout extends LinearLayout {
    private Context context;
    private int widthPixels;
    private BaseActivity activity;
    /**
     * Stays null unless the list constructor ran with at least one ad.
     */
    private AutoViewPager autoViewPager;
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
    /**
     * Copies with resolved image URLs; click positions index into this list.
     */
    private List<ExamAdBean> listRealAD = new ArrayList<ExamAdBean>();
    private List<ImageView> views = new ArrayList<ImageView>();

    /**
     * Used when inflated from XML. None of the carousel setup runs on this path, so the pager and
     * width stay unset.
     */
    public AutoViewLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoViewLinearlayout(Context context, int widthPixels, BaseActivity activity, List<ExamAdBean> listDataAD) {
        super(context);
        // With an empty list the view is built but nothing is inflated, and every field keeps its
        // default.
        if(listDataAD.size() >= 1)
        {
            this.context = context;
            this.widthPixels = widthPixels;
            this.activity = activity;
            this.listDataAD = listDataAD;
            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        // The helper inflates autoview_layout into this view, and the pager is found through it.
        ActionActivity actionActivity = new ActionActivity(context, R.layout.autoview_layout,this);
        autoViewPager = (AutoViewPager) actionActivity.findViewById(R.id.fragment_auto_viewpager);
        // The pager is given the hosting activity before any data is loaded.
        autoViewPager.setActivity(activity);
        if(listDataAD.size() > 0)
        {
            // Example: widthPixels 1080 gives a height of 540.
            int height = (int) (widthPixels * 0.5);
            autoViewPager.getLayoutParams().height = height;
        }
        initialize(listDataAD);
    }

    /**
     * Size is a ratio of the screen width: 0.4 with 1080 gives 432. It only applies when the list
     * is non-empty, which is the same case in which the pager was created.
     */
    public void setViewSize(float size)
    {
        if(listDataAD.size() > 0)
            autoViewPager.getLayoutParams().height = (int)(widthPixels * size);
    }

    @SuppressLint("NewApi")
    public void initialize(List<ExamAdBean> listDataAD) {
        if (listDataAD.size() >= 1) {
            this.listDataAD = listDataAD;
            listRealAD.clear();
            views.clear();
            // Each ad is copied into a new bean, and its image becomes a full URL. adContent is
            // not copied; it is replaced by a label with the index, such as "图片-->0".
            for (int i = 0; i < listDataAD.size(); i++) {
                ExamAdBean info = new ExamAdBean();
                String strImage = listDataAD.get(i).getAdImage();
                LogUtils.logDebug("strImage = " + strImage);
                info.setAdImage(AppUtils.InitUrlNoParm(strImage, context));
                info.setAdContent("图片-->" + i);
                info.setItemType(listDataAD.get(i).getItemType());
                info.setAdID(listDataAD.get(i).getAdID());
                info.setAdVersionNumber(listDataAD.get(i).getAdVersionNumber());
                info.setAppModule(listDataAD.get(i).getAppModule());
                info.setAppParameter(listDataAD.get(i).getAppParameter());
                info.setAppExtend(listDataAD.get(i).getAppExtend());
                info.setLinkAddress(listDataAD.get(i).getLinkAddress());
                info.setLinkTitle(listDataAD.get(i).getLinkTitle());
                info.setMd5(listDataAD.get(i).getMd5());
                listRealAD.add(info);
            }

            // Example: ads A and B give the pages [B, A, B, A], so the carousel can wrap in either
            // direction.
            if (listRealAD.size() > 1) {
                views.add(ViewFactory.getImageView(context, listRealAD.get(listRealAD.size() - 1).getAdImage()));
                for (int i = 0; i < listRealAD.size(); i++) {
                    views.add(ViewFactory.getImageView(context, listRealAD.get(i).getAdImage()));
                }
                views.add(ViewFactory.getImageView(context, listRealAD.get(0).getAdImage()));

                autoViewPager.setCycle(true);//在加载数据前设置是否循环
                autoViewPager.setData(views, listRealAD, mAdAutoViewListener);
                autoViewPager.setWheel(true);

                autoViewPager.setTime(4000);//设置轮播时间
                autoViewPager.setIndicatorCenter();//设置指示器居中
                // 设置轮播动画执行时间
                autoViewPager.setmViewPagerDuration(300);

            } else {
                // This branch only runs for exactly one ad: a single still page with the indicator
                // hidden.
                for (int i = 0; i < listRealAD.size(); i++) {
                    views.add(ViewFactory.getImageView(context, listRealAD.get(i).getAdImage()));
                }

                autoViewPager.setCycle(false);//在加载数据前设置是否循环
                autoViewPager.setData(views, listRealAD, mAdAutoViewListener);
                autoViewPager.setWheel(false);
                autoViewPager.hideIndicator();
            }
        }
    }

    //轮播控件的监听事件
    private AutoViewPager.ImageCycleViewListener mAdAutoViewListener = new AutoViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // Cycle mode puts a padding page first, so page 1 maps to ad 0. A position at or past
            // the ad count, such as the trailing copy, is ignored.
            if (autoViewPager.isCycle()) {
                position = position - 1;
            }
            if (position < listRealAD.size()) {
                // The app module chooses the destination, and the link title is passed as the
                // title argument.
                BaseGoActivity.getInstance().gotoActivity(listRealAD.get(position).getAppModule(),
                        listRealAD.get(position).getLinkTitle(),
                        listRealAD.get(position).getAppParameter(),
                        listRealAD.get(position).getAppExtend(),
                        context);
            }
        }
    };
}
