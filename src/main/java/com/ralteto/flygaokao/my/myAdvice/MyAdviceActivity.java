/*
 * Builds a tabbed screen of consultation categories. It posts one request for the category list,
 * then creates one radio-button tab and one embedded MyAdviceItemActivity page for each category.
 * Each page activity runs inside a LocalActivityManager, and its decor view is shown in a
 * ViewPager, so the list index, the radio id minus _id and the activity id "View" + index all name
 * the same category. Tapping a tab and swiping to a page both reach the RadioGroup's
 * checked-change listener, which moves the cursor, switches the pager and asks that page's
 * activity to reload its list. The tabs, pages and mViewPager exist only after a successful
 * category response.
 */
package com.ralteto.flygaokao.my.myAdvice;

import com.ralteto.flygaokao.AppConfig;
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
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.InformationTagJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAdviceActivity extends SecondActivity {
    private LinearLayout layout;
    LocalActivityManager manager = null;
    private HorizontalScrollView mHorizontalScrollView;//上面的水平滚动容器
    private ImageView mImageView;//底部游标
    private RadioGroup myRadioGroup;
    /**
     * Base id for the tab buttons: button i gets id _id + i, for example 1000, 1001 and 1002 for
     * three tabs, so subtracting _id from a checked id gives the page index.
     */
    private int _id = 1000;
    private ViewPager mViewPager;
    private ArrayList<View> mViews;
    /**
     * Starts at _id, is set to 0 once the categories load, and afterwards holds the index of the
     * selected page.
     */
    private int pagePosition = _id;
    /**
     * Start point of the cursor's next slide animation; the checked-change listener updates it
     * only after it starts the animation.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private CustomTitleBarBackControl customTitleBarBackControl;
    private LinearLayout titleLayout;
    /**
     * Filled from the category response; its order sets both the tab order and the page order.
     */
    private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myadvice_layout);
        super.onCreate(savedInstanceState);
        manager = new LocalActivityManager(this, true);
        // Gives the manager the saved state and must run before iniVariable starts any child
        // activity through it.
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        initView();
        getZhuanJiaZiXunCategory();
    }

    private void initView() {
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myAdvice_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText("我的咨询");
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
    }

    /**
     * 获取分类
     */
    private final String ZJZXCategory = "getZhuanJiaZiXunCategory";

    /**
     * Posts the category request with the shared default params plus the action name, then builds
     * the tabs and pages from the reply.
     */
    private void getZhuanJiaZiXunCategory() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            LogUtils.logDebug("专家咨询=" + response);
                            Gson gson = new Gson();
                            InformationTagJson json = gson.fromJson(response,
                                    InformationTagJson.class);
                            // On an unsuccessful reply nothing is built, so the screen keeps no
                            // tabs and no pages.
                            if (json.isSuccess()) {
                                tagEntities.clear();
                                tagEntities.addAll(json.getData());
                                initGroup();

                                // The page listener is attached only here because mViewPager is
                                // first assigned inside initGroup.
                                mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                                mViewPager.setCurrentItem(0);
                                pagePosition = 0;
                                ((MyAdviceItemActivity) manager.getActivity("View0")).getZhuanJiaList(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; the categories are not requested again, so
                // the screen stays empty.
                ToastMessage
                        .getInstance()
                        .showToast(
                                MyAdviceActivity.this,
                                getResources().getString(
                                        R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(MyAdviceActivity.this);
                params.put("action", ZJZXCategory);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag(ZJZXCategory);
        // With a backoff multiplier of 1.0, Volley's DefaultRetryPolicy doubles the timeout on
        // each retry.
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // Drops any queued category request with the same tag, so only the newest reply builds the
        // tabs.
        MyApplication.getHttpQueues().cancelAll(ZJZXCategory);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Builds the tab row and its cursor from tagEntities, then creates the pages. It must run
     * after tagEntities is filled, because it makes one tab and one page per entry.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_MA);
        layout = (LinearLayout) findViewById(R.id.layout_MA);
        mImageView = (ImageView) findViewById(R.id.img_MA);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_MA);//上面的水平滚动容器
        mViewPager = (ViewPager) findViewById(R.id.pager_MA);//下面ViewPager
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < tagEntities.size(); i++) {
            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            // Each tab is half the screen wide, so two tabs fill the row and any more scroll
            // sideways; on a 1080-pixel screen every tab is 540 pixels wide.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    metric.widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            radio.setLayoutParams(layoutParams);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            radio.setId(_id + i);
            radio.setTextSize(14);
            radio.setText(tagEntity.getTitle() + "");
            if (i == 0)
                radio.setTextColor(AppUtils.getViewColor(MyAdviceActivity.this));
            else
                radio.setTextColor(Color.parseColor("#696969"));
            // Keeps the category entity on its button.
            radio.setTag(tagEntity);
            // The first tab is checked before the checked-change listener is attached, so no
            // change event fires for it, and the category callback loads page 0 on its own.
            if (i == 0) {
                radio.setChecked(true);

                // The cursor starts at the first tab's width, 4 pixels tall, in the app's view
                // colour.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        metric.widthPixels / 2, 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(MyAdviceActivity.this));
            }

            myRadioGroup.addView(radio);
        }
        // Pages are created after all buttons are added, so page i lines up with the button whose
        // id is _id + i.
        iniVariable();
        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int mRadioCount = group.getChildCount();
                        int radioButtonId = group.getCheckedRadioButtonId();
                        // The checked button is looked up by id; its id minus _id picks the page
                        // to show.
                        RadioButton rb = (RadioButton) findViewById(radioButtonId);

                        for (int i = 0; i < mRadioCount; i++) {
                            RadioButton raBtn = (RadioButton) group.getChildAt(i);

                            // Every tab is reset to grey before the checked one is coloured, so
                            // exactly one tab shows the highlight colour.
                            raBtn.setTextColor(Color.parseColor("#696969"));//全部设置成未选中
                        }
                        rb.setTextColor(AppUtils.getViewColor(MyAdviceActivity.this));
                        //游标移动到选中项
                        AnimationSet animationSet = new AnimationSet(true);
                        // Slides the cursor from the last recorded left edge to the new tab's left
                        // edge; switching from tab 0 at 0 to tab 2 at 1080 animates from 0 to
                        // 1080.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setFillBefore(true);
                        // Fill-after keeps the cursor drawn at the end position, since only the
                        // animation, not the layout, moves it.
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);
                        // After the animation starts, the listener switches the pager, reloads
                        // that page's list and then stores the new left edge; storing the edge any
                        // earlier would make the next slide start from the wrong place.
                        mImageView.startAnimation(animationSet);
                        //ViewPager滚动
                        mViewPager.setCurrentItem(radioButtonId - _id);
                        //刷新当前页的列表
                        pagePosition = radioButtonId - _id;
                        ((MyAdviceItemActivity) manager.getActivity("View" + pagePosition)).getZhuanJiaList(false);
                        //记录当前的最左
                        mCurrentCheckedRadioLeft = rb.getLeft();
                        //滚动到选中项
                        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                        // The cursor is resized to the checked button's actual width, which can
                        // differ from the half-screen width it started with.
                        mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(),4));
                    }
                });
    }

    /**
     * Starts or looks up the child activity under the given id and returns its window's decor
     * view, so it can be placed inside the pager.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Creates one embedded MyAdviceItemActivity for each category, under the ids "View0", "View1"
     * and so on that the tab listener later looks up.
     */
    private void iniVariable() {
        //将每个分类的View添加到集合中；
        mViews = new ArrayList<View>();
        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent1 = new Intent(MyAdviceActivity.this, MyAdviceItemActivity.class);
            intent1.putExtra("id", i);
            // The category's item id becomes the fieldID the page sends with its list request.
            intent1.putExtra("fieldID", tagEntities.get(i).getItemID());
            mViews.add(getView("View" + i, intent1));
        }
        //给ViewPager设置适配器
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    //第一步：定义MyPagerOnPageChangeListener继承OnPageChangeListener
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // A swipe is turned into a tab click, so tab colour, cursor, scroll position and the
            // list reload all follow the same path as a tap.
            RadioButton radioButton = (RadioButton) findViewById(_id
                    + position);
            radioButton.performClick();
        }
    }

    //第二步：自定义PagerAdapter 实现 View viewPager 左右滚动时的切换效果
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Pages come from the fixed mViews list built in iniVariable, one per category.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved.
            return null;
        }


        @Override
        public void startUpdate(View container) {
        }

        /**
         * The views are built once in iniVariable; this adds the stored view to the pager instead
         * of inflating a new one.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position); // 返回该View
        }



        /**
         * Removes the view from the pager only; it stays in mViews and is added again when its
         * page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object obj) {
            ((ViewPager) container).removeView(mViews.get(position));
        }


        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader arg1) {
        }

    }
}
