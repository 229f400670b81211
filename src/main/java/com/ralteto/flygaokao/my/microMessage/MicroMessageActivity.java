/*
 * Shows message categories as a row of scrollable tabs above a ViewPager, with each page hosting
 * an embedded MicroItemOneActivity. On first resume it fetches the category list with Volley. A
 * successful reply refills tagEntities; initGroup then builds one radio button per category, and
 * iniVariable starts one hosted activity per category through the LocalActivityManager created in
 * onCreate, keyed "View"+index. Tab taps and page swipes both end in the radio group's
 * checked-change listener, which moves the indicator, syncs the pager and tells the selected page
 * to load its messages. Radio ids, page indexes and activity keys stay aligned through the base
 * _id.
 */
package com.ralteto.flygaokao.my.microMessage;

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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroMessageActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;

    /**
     * Owns the hosted page activities; it is created and sent dispatchCreate in onCreate, and
     * pages are later reached through it by the key "View"+index.
     */
    LocalActivityManager manager = null;
    private ViewPager mViewPager;

    /**
     * Root views of the hosted activities, one per category in tab order; the pager adapter only
     * attaches and detaches these fixed views.
     */
    private ArrayList<View> mViews;
    private RadioGroup myRadioGroup;
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Left edge in pixels of the last checked tab, used as the start point of the next indicator
     * slide; it starts at 0.
     */
    private float mCurrentCheckedRadioLeft;

    private LinearLayout layout, titleLayout;
    // Base id of the tab radio buttons; tab i has id _id + i
    private int _id = 1000;

    /**
     * Index of the page last told to load; it holds 1000 until the first category reply is
     * handled.
     */
    private int pagePosition = 1000;

    /**
     * Categories from the last successful reply; their order sets tab order, page order, radio ids
     * and activity keys.
     */
    private List<InformationEntity> tagEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.micromessage_layout);
        super.onCreate(savedInstanceState);

        // The true argument selects single mode, in which the manager keeps only one hosted
        // activity resumed at a time.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);

        initView();
    }

    protected void onResume() {
        super.onResume();
        // The category request runs only on the first resume; coming back to the screen keeps the
        // existing tabs and pages.
        if(isFirst){
            dialogCount=1;
            startLoading();
            getMicroMessageCategory();
            isFirst=false;

        }
    }

    private boolean isFirst = true;

    private void initView() {
        // A missing or empty "title" extra falls back to the system message string.
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.systemMessage);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.microMessage_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
    }

    private final String GET_MicroMessageCategory="getMicroMessageCategory";
    /**
     * Posts the category request; Volley delivers replies on the main thread, so the listener
     * below may build views directly.
     */
    private void getMicroMessageCategory() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取微消息分类="+response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson
                                    .fromJson(response,
                                            ExamNewsJson.class);
                            if (json.isSuccess()) {
                                tagEntities.clear();
                                tagEntities.addAll(json.getData());

                                // initGroup has to run before the listener is set, because it is
                                // what looks up mViewPager; before that the field is null.
                                initGroup();

                                mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                                mViewPager.setCurrentItem(0);

                                // Only the first page is told to load here. If the reply has no
                                // categories, no "View0" activity exists, and the exception from
                                // calling it lands in the catch below: the toast is skipped, but
                                // hideLoading still runs.
                                pagePosition = 0;
                                ((MicroItemOneActivity) manager.getActivity("View"
                                        + 0)).getMicroMessage(false);
                            } else {
                                handleJsonCode(json);
                            }
                            // The server's message is shown for both success and failure replies.
                            AppUtils.showToastMessage(MicroMessageActivity.this,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(
                        MicroMessageActivity.this,
                        getResources().getString(
                                R.string.network_error_toast));
                hideLoading();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils
                        .getDefaultParams(MicroMessageActivity.this);
                map.put("action", GET_MicroMessageCategory);
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // Cancelling by the same tag before adding drops any earlier category request still
        // pending, so only the newest reply is handled.
        stringRequest.setTag(GET_MicroMessageCategory);
        MyApplication.getHttpQueues().cancelAll(GET_MicroMessageCategory);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Builds the tab row from tagEntities and then the pages; each run adds a new RadioGroup to
     * the layout.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        titleLayout = (LinearLayout) findViewById(R.id.title_lay);

        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);

        layout.addView(myRadioGroup);
for(int i=0;i<tagEntities.size();i++){
            InformationEntity entity=tagEntities.get(i);
    RadioButton radio = new RadioButton(this);
    radio.setButtonDrawable(android.R.color.transparent);
    // Each tab is a third of the screen wide, so three tabs fill the row and any more scroll; on a
    // 1080-pixel display each tab is 360 pixels.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(metric.widthPixels / 3,
            LinearLayout.LayoutParams.WRAP_CONTENT, 17);
    radio.setLayoutParams(layoutParams);
    radio.setGravity(Gravity.CENTER);

    radio.setPadding(20, 25, 20, 25);
    // Tab i gets id 1000 + i. For example, the third category gets 1002, which the listeners turn
    // back into page index 2.
    radio.setId(_id + i);
    radio.setText(""+entity.getTitle());
    // For the first tab the second setTextColor overrides the first, so it ends up in the app's
    // view color.
    if (i == 0) {
        radio.setTextColor(Color
                .parseColor("#ba0814"));
        radio.setTextColor(AppUtils.getViewColor(this));
    } else {
        radio.setTextColor(Color
                .parseColor("#696969"));
    }
    radio.setTag(entity);

    // The first tab is checked before the listener is attached, so this fires no page load; the
    // reply handler loads page 0 itself.
    if (i == 0) {
        radio.setChecked(true);
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                metric.widthPixels / 3, 3));
        mImageView.setBackgroundColor(AppUtils.getViewColor(this));
    }
    myRadioGroup.addView(radio);
}
        // Pages are built only after the tabs, and iniVariable relies on the mViewPager lookup
        // done above.
        iniVariable();

        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int radioButtonId = group
                                .getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) MicroMessageActivity.this
                                .findViewById(radioButtonId);
                        // Greys every tab, then recolors only the checked one.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            RadioButton rbOther = (RadioButton) group
                                    .getChildAt(i);

                            rbOther.setTextColor(Color
                                    .parseColor("#696969"));
                        }
                        rb.setTextColor(AppUtils.getViewColor(MicroMessageActivity.this));
                        // Slide the indicator bar from the previous tab to the checked one
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation;
                        translateAnimation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft, rb.getLeft(),
                                0f, 0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setFillBefore(true);
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);
                        mImageView.startAnimation(animationSet);
                        // After a swipe the pager already shows this page, and setting the same
                        // item does not select it again, so the swipe, click, check chain stops
                        // here.
                        mViewPager.setCurrentItem(radioButtonId
                                - _id);

                        // Each time a tab becomes checked, its page reloads its first page of
                        // messages.
                        pagePosition = radioButtonId - _id;
                        ((MicroItemOneActivity) manager.getActivity("View"
                                + pagePosition)).getMicroMessage(false);

                        // Stored after the animation is built so the next slide starts from this
                        // tab.
                        mCurrentCheckedRadioLeft = rb.getLeft();

                        // Scrolls the row so the checked tab sits the rdo2 dimension right of the
                        // visible left edge; the scroll view clamps targets below zero.
                        mHorizontalScrollView
                                .smoothScrollTo(
                                        (int) mCurrentCheckedRadioLeft
                                                - (int) getResources()
                                                .getDimension(
                                                        R.dimen.rdo2),
                                        0);
                        // Resizes the indicator to the checked tab's measured width and 4 pixels
                        // high.
                        mImageView
                                .setLayoutParams(new LinearLayout.LayoutParams(rb
                                        .getRight()
                                        - rb.getLeft(), 4));
                    }
                });

    }

    /**
     * Starts the hosted activity under this key through the manager and returns its window's root
     * view for use as a page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Starts one hosted page per category, passing its index as "id" and its entity as "entity",
     * and then gives the pager an adapter over these views.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();

        for(int i=0;i<tagEntities.size();i++) {
            Intent intent1 = new Intent(this, MicroItemOneActivity.class);
            intent1.putExtra("id", i);
            intent1.putExtra("entity",tagEntities.get(i));
            mViews.add(getView("View"+i, intent1));
        }

        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Turns a swipe into a tab click, so swipes and taps share the checked-change path.
     */
    private class MyPagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            RadioButton radioButton = (RadioButton) MicroMessageActivity.this
                    .findViewById(_id + position);
            // performClick checks the matching radio button and so fires onCheckedChanged; after a
            // tap that button is already checked, and nothing further happens.
            radioButton.performClick();
        }

    }

    /**
     * Serves the prebuilt views in mViews by position; pages are never recreated, only added to
     * and removed from the pager.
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
        public boolean isViewFromObject(View container, Object object) {
            // The page object returned by instantiateItem is the view itself, so an identity
            // comparison is enough.
            return container == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, which leaves restoreState nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

}
