/*
 * Builds a tabbed news screen whose tabs are downloaded from the server. On the first resume,
 * getDocumentCategory posts a request, stores the returned tags in tagEntities, and calls
 * initGroup. initGroup builds one radio-button tab per tag, and iniVariable builds one ViewPager
 * page per tag. Each page is the window of a CollegeInformationItenmActivity, started through the
 * LocalActivityManager under the id "View" plus its index. The tabs and the pager keep each other
 * in sync. A checked tab moves the pager, slides the indicator and asks that page's activity to
 * load its list. A swiped page clicks the matching tab, which sends control back through the same
 * path.
 */
package com.ralteto.flygaokao.exam.CollegeInformation;

import android.app.Dialog;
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
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.InformationTagJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollegeInformationActivity extends SecondActivity {

    /**
     * Title bar; its text comes from the "title" extra, or the default string when that extra is
     * absent or empty.
     */
    private CustomTitleBarBackControl customTitleBarBackControl;//标题栏

    private LinearLayout layout;
    private ImageView more_CI;
    /**
     * The coloured indicator bar under the checked tab; it is 4 px tall and as wide as that tab.
     */
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager mViewPager;//页卡内容
    private RadioGroup myRadioGroup;
    /**
     * Left edge of the last checked tab, used as the start of the next indicator slide and for the
     * scroll offset.
     */
    private float mCurrentCheckedRadioLeft;//当前的位置   
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<View> mViews;
    Dialog progressDialog;
    private LinearLayout titleLayout;
    /**
     * Hosts one child activity per tab; the string ids given to it must match the "View" plus
     * index lookups used later.
     */
    LocalActivityManager manager = null;
    /**
     * Base for the tab view ids: tab i gets id 1000 + i, so subtracting _id turns a checked id
     * back into a page index.
     */
    private int _id = 1000;
    private List<InformationTagEntity> tagEntities = new ArrayList<>();
    /**
     * Index of the page whose list was last requested; it is reset to 0 when tags load and set
     * from the checked tab afterwards.
     */
    private int pagePosition = 1000;
    /**
     * Limits the category fetch to the first onResume, so coming back to this screen does not
     * rebuild the tabs.
     */
    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collegeinformation_layout);
        super.onCreate(savedInstanceState);
        manager = new LocalActivityManager(this, true);
        // The manager must receive dispatchCreate before any child activity is started, and
        // children start in iniVariable.
        manager.dispatchCreate(savedInstanceState);//必须增加这句
        hostPages(manager);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            dialogCount = 1;
            getDocumentCategory();
        }
    }

    /**
     * Only creates the loading dialog and the title bar; the tab strip and pager are built later
     * in initGroup, once the tags have arrived.
     */
    private void initView() {
        progressDialog = Util.createLoadingDialog(CollegeInformationActivity.this, "请稍等...", true, 0);
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.collegeInformation);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.collegeInformation_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
    }

    /**
     * 获取目录
     */
    private void getDocumentCategory() {
        // A reload shows a fresh loading dialog and then runs this same method again.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = Util.createLoadingDialog(CollegeInformationActivity.this, "请稍等...", true, 0);
                progressDialog.show();
                getDocumentCategory();
            }
        });
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("高考资讯=" + response);
                            Gson gson = new Gson();
                            InformationTagJson json = gson.fromJson(response,InformationTagJson.class);
                            // On success the tag list is replaced, not appended to, before the
                            // tabs and pages are built from it.
                            if (json.isSuccess()) {
                                tagEntities.clear();
                                tagEntities.addAll(json.getData());
                                initGroup();
                                mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                                mViewPager.setCurrentItem(0);
                                // The first tab is checked before the checked-change listener is
                                // attached, so its callback never runs and page 0's list must be
                                // requested here, when there is a page 0.
                                pagePosition = 0;
                                if (tagEntities.size() > 0)
                                    ((CollegeInformationItenmActivity) manager.getActivity("View" + pagePosition)).getDocumenList(false);
                            } else
                                handleJsonCode(json);
                            // The server message is shown on success and on failure alike;
                            // afterwards the empty state depends only on whether any tags are
                            // held.
                            AppUtils.showToastMessage(CollegeInformationActivity.this, json.getMessage());
                            isHaveData(tagEntities.size() > 0);
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so it also runs when parsing throws.
                        hideLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        progressDialog.dismiss();
                        // On a network error, tags from an earlier successful load still count as
                        // data.
                        isHaveData(tagEntities.size() > 0);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CollegeInformationActivity.this);
                map.put("action", "getDocumentCategory");
                map.put("physicsName", "news");
                AppUtils.printUrlWithParams(map, context);
                return map;

            }
        };
        stringRequest.setTag("getDocumentCategory");
        // Cancelling by tag before adding keeps only the newest category request in flight.
        MyApplication.getHttpQueues().cancelAll("getDocumentCategory");
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Each call adds a new RadioGroup to the strip layout. The checked-change listener is attached
     * only after the first tab is checked, which is why the caller loads page 0 itself.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_CI);
        layout = (LinearLayout) findViewById(R.id.layout_CI);
        mImageView = (ImageView) findViewById(R.id.img_CI);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_CI);
        mViewPager = (ViewPager) findViewById(R.id.pager_CI);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);

        for (int i = 0; i < tagEntities.size(); i++) {
            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            // Each tab is a quarter of the screen width, so four tabs fit and any more scroll; for
            // example, a 1080 px wide screen gives 270 px tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(metric.widthPixels / 4, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            radio.setLayoutParams(layoutParams);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            radio.setId(_id + i);
            radio.setText(tagEntity.getTitle()+"");
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(CollegeInformationActivity.this));
            } else {
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(tagEntity);

            if (i == 0) {
                radio.setChecked(true);
                // The indicator starts under the first tab with that tab's width, a quarter of the
                // screen.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels / 4, 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(CollegeInformationActivity.this));
            }
            myRadioGroup.addView(radio);
        }
        // Pages must exist before any tab switch, because the listener below looks up the page
        // activity by index.
        iniVariable();
        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group,
                                                 final int checkedId) {
                        int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton)findViewById(radioButtonId);
                        // For example, the third tab has id 1002, which gives page 2 and the child
                        // activity "View2".
                        pagePosition = radioButtonId - _id;

                        // All tabs are reset to grey before the checked one is recoloured, so only
                        // one tab is highlighted.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            RadioButton rbOther = (RadioButton) group.getChildAt(i);
                            rbOther.setTextColor(Color.parseColor("#696969"));
                        }
                        rb.setTextColor(AppUtils.getViewColor(CollegeInformationActivity.this));
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation;
                        translateAnimation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setFillBefore(true);
                        // FillAfter keeps the indicator at the animation's end position until the
                        // next slide starts from mCurrentCheckedRadioLeft.
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);

                        mImageView.startAnimation(animationSet);
                        // Moving the pager fires onPageSelected, which clicks this same tab; a
                        // radio button that is already checked does not toggle, so this does not
                        // loop.
                        mViewPager.setCurrentItem(radioButtonId - _id);
                        ((CollegeInformationItenmActivity) manager.getActivity("View"+pagePosition)).getDocumenList(false);
                        // Stored only after the animation is built, because the animation needs
                        // the previous left edge as its start.
                        mCurrentCheckedRadioLeft = rb.getLeft();
                        // Scrolls the strip so the checked tab sits one rdo2 dimension in from the
                        // left edge.
                        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                        // Resizes the indicator to the width of the checked tab.
                        mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
                    }
                });
    }

    /**
     * 把Activity装换成View
     */
    private View getView(String id, Intent intent) {
        // Starts, or with the same id reuses, the hosted activity and returns its window's decor
        // view as a page.
        return manager.startActivity(id, intent).getDecorView();
    }

    private void iniVariable() {

        mViews = new ArrayList<View>();
        // Page i receives its index, the tag title as "CI" and the tag's param; its manager id
        // "View" plus i is the key the tab listener uses.
        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent = new Intent(CollegeInformationActivity.this, CollegeInformationItenmActivity.class);
            intent.putExtra("id", i);
            intent.putExtra("CI", tagEntities.get(i).getTitle());
            intent.putExtra("param", tagEntities.get(i).getParam());
            mViews.add(getView("View" + i, intent));
        }
        myPagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(myPagerAdapter);
    }

    /**
     * Serves the prebuilt page views by index; nothing is inflated here, and a page's view is
     * added and removed again as the pager needs it.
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
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so nothing is restored either.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Swiping to page n clicks tab _id + n, so the tab listener moves the indicator and loads
         * that page's list; for example, page 1 clicks the tab with id 1001.
         */
        public void onPageSelected(int arg0) {
            RadioButton radioButton = (RadioButton) findViewById(_id + arg0);
            radioButton.performClick();
        }

    }
}
