/*
 * Shows two topic lists as swipeable pages under a row of tab buttons with a sliding underline.
 * Each page is the window decor view of a child activity started through a LocalActivityManager
 * under the key "View" plus its index. Tapping a tab moves the pager, and swiping the pager clicks
 * the matching tab, so both routes go through the radio group's change listener. That listener
 * recolours the tabs, slides the underline, scrolls the tab strip and calls againAccess on the
 * child for the chosen page, and onResume does the same for the current page.
 */
package com.ralteto.flygaokao.goToCollege;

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
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.my.Entity.MicroMessageEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoToCollegeActivity extends SecondActivity{
    private RadioGroup myRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageView;
    /**
     * Tab titles in display order. An entry's index is both its tab's position and its page's
     * position.
     */
    private List<MicroMessageEntity> titleList = new ArrayList<MicroMessageEntity>();
    /**
     * Left edge of the last selected tab, used as the start point of the next underline slide.
     */
    private float mCurrentCheckedRadioLeft;
    private ViewPager mViewPager;
    private LinearLayout layout;
    private LinearLayout titleLayout;
    private ArrayList<View> mViews;
    private LocalActivityManager manager;
    /**
     * Base for the tab button ids: tab i gets id _id + i, so the second tab is 1001 and 1001 -
     * 1000 gives page 1 back.
     */
    private int _id = 1000;
    /**
     * Index of the visible page, used to build the child activity key such as "View1".
     */
    private int pagePosition = 0;

    CustomTitleBarBackControl titleBarBackControl;
    UserCtr userCtr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gotocollege);
        super.onCreate(savedInstanceState);
        // Single mode keeps only one hosted child activity in the resumed state at a time.
        manager = new LocalActivityManager(this, true);
        // Passes the saved state to the manager so it can restore its child activities. It must
        // run before any child is started in iniVariable.
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        userCtr = new UserCtr(this);

        // Looks up the child activity started for the visible page under the same key used in
        // iniVariable, and calls againAccess on it each time this screen resumes.
        BaseActivity activity = (BaseActivity) manager.getActivity("View" + pagePosition);
        activity.againAccess();

    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.gotoCollege_titleBar);
        titleBarBackControl.setTitleBackFind(true,"搜索话题");
        titleBarBackControl.setTitleBackFindClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GoToCollegeActivity.this,GoToCollageSearchActivity.class));
            }
        });

        TextView textView = new TextView(this);
        textView.setText("发话题");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // userCtr is created in onResume, so it is set before any tap can arrive. Users
                // who are not logged in are sent through gotoActivity with "001" instead of the
                // post screen.
                if (userCtr.isLogin()) {
                    Intent intent = new Intent(GoToCollegeActivity.this, CommunityPostActivity.class);
                    intent.putExtra("string", "");
                    startActivity(intent);
                }else {
                    gotoActivity("001","","","");
                }
            }
        });
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        titleBarBackControl.addRightGroupView(textView);

        // The order matters: titles must exist before initGroup builds one tab per title, and
        // initGroup assigns mViewPager before the listener is attached and iniVariable sets the
        // adapter.
        getTitleInfo();
        initGroup();
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        iniVariable();
        mViewPager.setCurrentItem(0);

    }

    /**
     * Fixed two-tab setup. iniVariable matches these exact strings to choose each page's activity,
     * so the two places must change together.
     */
    private void getTitleInfo() {
        MicroMessageEntity entity = new MicroMessageEntity();
        entity.setTitle("全部话题");
        titleList.add(0, entity);
        MicroMessageEntity entity1 = new MicroMessageEntity();
        entity1.setTitle("同校话题");
        titleList.add(1, entity1);

    }

    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        titleLayout = (LinearLayout) findViewById(R.id.gotoCollege_lay);
        layout = (LinearLayout) findViewById(R.id.gotoCollegelay);
        mImageView = (ImageView) findViewById(R.id.gotoCollegeimg1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.gotoCollegeScrollView);
        mViewPager = (ViewPager) findViewById(R.id.gotoCollegepager);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            MicroMessageEntity entity2 = titleList.get(i);
            final RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);

            // Each tab takes half the screen width so the two tabs span it; on a 1080 px wide
            // screen each tab is 540 px.
            LinearLayout.LayoutParams ly_params = new LinearLayout.LayoutParams(metric.widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT,17.0F);
            radio.setLayoutParams(ly_params);

            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25 , 20, 25);
            radio.setId(_id + i);
            radio.setText(entity2.getTitle() + "");
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(GoToCollegeActivity.this));
            } else {
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(entity2);
            // The first tab starts checked with a half-width underline. This happens before the
            // change listener is attached, so it neither animates nor calls againAccess.
            if (i == 0) {
                radio.setChecked(true);
                radio.setChecked(true);
// 设置ImageView的宽高
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels / 2, 2));
                mImageView.setBackgroundColor(AppUtils.getViewColor(GoToCollegeActivity.this));
            }
            myRadioGroup.addView(radio);
        }



        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
// 切换布局
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // Resets every tab to grey and then highlights only the checked one, so exactly
                // one tab shows the accent colour.
                int radioButtonId = arg0.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                for (int i = 0; i < arg0.getChildCount(); i++) {
                RadioButton rb1 = (RadioButton) arg0.getChildAt(i);
                rb1.setTextColor(Color.parseColor("#696969"));
                        }
                rb.setTextColor(AppUtils.getViewColor(GoToCollegeActivity.this));
// 切换动画
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Slides the underline from the old tab's left edge to the new one, for example
                // from 0 to 540 when moving to the second tab. fillAfter keeps it at the end
                // position after the 300 ms run.
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                                                            rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true); animationSet.setFillAfter(true);
                animationSet.setDuration(300L); pagePosition = radioButtonId - _id;
                // setCurrentItem fires onPageSelected, which clicks this same tab again. A click
                // on a radio button that is already checked does not fire another change, so the
                // two listeners do not loop.
                mImageView.startAnimation(animationSet); mViewPager.setCurrentItem(pagePosition);
                mCurrentCheckedRadioLeft = rb.getLeft();
// 滚动tab，使选中的tab可见
                mHorizontalScrollView.smoothScrollTo(
                        (int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                // Sizes the underline to the selected tab's width, for tabs whose width differs
                // from the first.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams((rb.getRight() - rb.getLeft()), 2));


                BaseActivity activity = (BaseActivity) manager.getActivity("View" + pagePosition);
                activity.againAccess();
            }
        });
    }

    /**
     * Starts the child activity under the given key, or reuses the one already running there, and
     * returns its window's root view to use as a page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Builds one page per title, matching on the exact title text. Each child gets its index as
     * "id" and its title as "microMSG", and is registered as "View" + index for later lookups.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();
        for (int i = 0; i < titleList.size(); i++) {
            if ("全部话题".equals(titleList.get(i).getTitle())) {
                Intent intent = new Intent(GoToCollegeActivity.this,
                        AlltopicsActivity.class);
                intent.putExtra("id", i);
                intent.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
                mViews.add(getView("View" + i, intent));
            } else if ("同校话题".equals(titleList.get(i).getTitle())) {
                Intent intent = new Intent(GoToCollegeActivity.this,
                        SchoolmateTopicActivity.class);
                intent.putExtra("id", i);
                intent.putExtra("microMSG", (Serializable) titleList.get(i).getTitle());
                mViews.add(getView("View" + i, intent));
            }
        }
        mViewPager.setAdapter(new MyPagerAdapter());

    }

    /**
     * Serves the prebuilt page views. Each page view is also its own key object, so
     * isViewFromObject compares identities, and no state is saved or restored.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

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
            return null; }
        @Override
        public void startUpdate(View container) { }
    }

    /**
     * Keeps swipes in step with the tabs by clicking the tab whose id is _id plus the new page
     * index.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

                @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }

        @Override
        public void onPageSelected(int arg0) {
            RadioButton radioButton = (RadioButton) findViewById(_id + arg0);
            radioButton.performClick();
        }
    }

}
