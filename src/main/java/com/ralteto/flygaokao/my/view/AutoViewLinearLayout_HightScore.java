/*
 * Hosts an image carousel of score entries as a LinearLayout. The carousel itself is an
 * AutoViewPagerHightScore fragment found through the activity's FragmentManager. Construction
 * inflates the layout into this view, sizes its frame from the screen width and the type, then
 * passes the list to initialize. initialize copies each entry, turns its image into a full URL,
 * and builds one image view per entry. With two or more entries it pads the pages for endless
 * cycling; with one entry it shows a single still image. A tap maps the page back to its entry,
 * and BaseGoActivity opens the screen for that entry's module.
 */
package com.ralteto.flygaokao.my.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class AutoViewLinearLayout_HightScore extends LinearLayout {
    private Context context;
    private int widthPixels;
    private Activity activity;

    private static View view;
    private AutoViewPagerHightScore autoViewPager;
    private FrameLayout frameLayout;
    /**
     * Picks the height ratio: 1 gives width/3.7 and 2 gives width/1.5. Any other value gives a
     * height of 0.
     */
    int type;

    /**
     * Holds the list as the caller supplied it; initialize replaces it whenever it gets a
     * non-empty list.
     */
    private List<ScoreEntity> listDataAD = new ArrayList<ScoreEntity>();
    /**
     * Copies of the caller's entries with resolved image URLs. The click listener indexes into
     * this list.
     */
    private List<ScoreEntity> listRealAD = new ArrayList<ScoreEntity>();
    /**
     * Carousel pages, which include two extra padding pages in cycle mode.
     */
    private List<ImageView> views = new ArrayList<ImageView>();

    public AutoViewLinearLayout_HightScore(Context context, int widthPixels, Activity activity, List<ScoreEntity> listDataAD, int type) {
        super(context);
        this.context = context;
        this.widthPixels = widthPixels;
        this.activity = activity;
        this.listDataAD = listDataAD;
        this.type = type;
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        // Inflating with this as root attaches the layout to this view. findViewById then searches
        // the inflated layout for the frame.
        frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.autoview_hightscore_layout, this)
                .findViewById(R.id.fragment_autohight_viewpager);
        if(listDataAD.size() > 0)
        {
            // Example: with widthPixels 1080, type 1 gives (int)(1080/3.7) = 291 and type 2 gives
            // 720. With an empty list the frame keeps the height from its layout.
            int height = 0;
            if (type == 1) {
                height = (int) (widthPixels / 3.7);
            }
            if (type == 2) {
                height = (int) (widthPixels / 1.5);
            }
            frameLayout.getLayoutParams().height = height;
        }
        // The inflated layout must register a fragment under this id with the activity's
        // FragmentManager. Otherwise autoViewPager is null when initialize uses it.
        autoViewPager = (AutoViewPagerHightScore) activity.getFragmentManager().findFragmentById(R.id.fragment_autohight_viewpager);
        initialize(listDataAD);
    }

    @SuppressLint("NewApi")
    public void initialize(List<ScoreEntity> listDataAD) {
        // An empty list is ignored, so the current pages and data stay as they were.
        if(listDataAD.size() >= 1)
        {
            this.listDataAD = listDataAD;
            listRealAD.clear();
            views.clear();
            // Each entry is copied into a new ScoreEntity, so the caller's objects are not
            // changed. Only the image field differs, rewritten by AppUtils.InitUrlNoParm.
            for (int i = 0; i < listDataAD.size(); i++) {
                ScoreEntity info = new ScoreEntity();
                String strImage = listDataAD.get(i).getImage();
                LogUtils.logDebug("strImage = "+strImage);
                info.setImage(AppUtils.InitUrlNoParm(strImage, context));
                info.setItemType(listDataAD.get(i).getItemType());
                info.setItemID(listDataAD.get(i).getItemID());
                info.setModule(listDataAD.get(i).getModule());
                info.setParam(listDataAD.get(i).getParam());
                info.setTitle(listDataAD.get(i).getTitle());
                info.setDetailTitle(listDataAD.get(i).getDetailTitle());
                info.setImageMD5(listDataAD.get(i).getImageMD5());
                info.setExtend(listDataAD.get(i).getExtend());
                listRealAD.add(info);
            }

            // Example: entries A, B, C give the pages [C, A, B, C, A]. Swiping past either end
            // lands on a copy that looks the same as the page it wraps to.
            if (listRealAD.size() > 1) {
                views.add(ViewFactory.getImageView(context, listRealAD.get(listRealAD.size() - 1).getImage()));
                for (int i = 0; i < listRealAD.size(); i++) {
                    views.add(ViewFactory.getImageView(context, listRealAD.get(i).getImage()));
                }
                views.add(ViewFactory.getImageView(context, listRealAD.get(0).getImage()));

                autoViewPager.setCycle(true);//在加载数据前设置是否循环
                autoViewPager.setData(views, listRealAD, mAdAutoViewListener);
                autoViewPager.setWheel(true);

                autoViewPager.setTime(4000);//设置轮播时间
                autoViewPager.setIndicatorCenter();//设置指示器居中
                // 设置轮播动画执行时间
                autoViewPager.setmViewPagerDuration(300);
            } else {
                // This branch only runs for exactly one entry. It builds one page with no padding,
                // no auto-scroll and no indicator.
                for (int i = 0; i < listRealAD.size(); i++) {
                    views.add(ViewFactory.getImageView(context, listRealAD.get(i).getImage()));
                }

                autoViewPager.setCycle(false);//在加载数据前设置是否循环
                autoViewPager.setData(views, listRealAD, mAdAutoViewListener);
                autoViewPager.setWheel(false);
                autoViewPager.hideIndicator();
            }
        }
    }

    //轮播控件的监听事件
    private AutoViewPagerHightScore.ImageCycleViewListener mAdAutoViewListener = new AutoViewPagerHightScore.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // In cycle mode page 0 is the padding copy, so pages shift by one: page 1 maps to
            // entry 0. With three entries the trailing copy at page 4 maps to 3, fails the size
            // check, and is skipped.
            if (autoViewPager.isCycle()) {
                position = position - 1;
            }
            if (position < listRealAD.size()) {
                LogUtils.logDebug("title="+listRealAD.get(position).getTitle());
                LogUtils.logDebug("detail="+listRealAD.get(position).getDetailTitle());
                // The entry's module chooses the destination, and its detail title, param and
                // extend are passed along with the context.
                BaseGoActivity.getInstance().gotoActivity(listRealAD.get(position).getModule(),
                        listRealAD.get(position).getDetailTitle(),
                        listRealAD.get(position).getParam(),
                        listRealAD.get(position).getExtend(),
                        context);
            }
        }
    };
}
