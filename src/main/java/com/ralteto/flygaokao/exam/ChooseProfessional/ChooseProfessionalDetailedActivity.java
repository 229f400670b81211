/*
 * Shows the detail page for one academic major that arrives in the launching intent as the
 * "entity" extra. The header is filled from that entity, and a Volley POST then fetches the full
 * details. On success, five tabs are built as radio buttons above a ViewPager. Each page is the
 * window of a ChooseProfessionalDetailedItemActivity started through a LocalActivityManager and
 * handed one text field of the first returned detail record. Tab checks and page swipes drive each
 * other: checking a tab slides the indicator and turns the pager, and selecting a page clicks the
 * matching tab.
 */
package com.ralteto.flygaokao.exam.ChooseProfessional;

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
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.ProfessionalDetailedEntity;
import com.ralteto.flygaokao.json.ProfessionalDetailedJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专业详情页
 */
public class ChooseProfessionalDetailedActivity extends SecondActivity implements
        View.OnClickListener {
    /**
     * 标题控件
     */
    private CustomTitleBarBackControl customTitleBarBackControl;
    /**
     * Request_Tag
     */
    private final String GET_SpecialityDetail = "getSpecialityDetail";
    /**
     * 专业名称控件
     */
    private TextView professionalName;
    /**
     * 专业标签布局
     */
    private LinearLayout professional_item_tag;
    /**
     * 加入收藏，加到对比布局
     */
    private TextView ChooseProfessionalDetailed_SC, ChooseProfessionalDetailed_DB;
    /**
     * 更多
     */
    private ImageView more_CPD;
    /**
     * 详细记录的专业数据
     */
    private InformationEntity entity;
    /**
     * 滑动标签
     */
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Indicator bar under the checked tab; it is slid by a translate animation and resized to the
     * checked tab's width.
     */
    private ImageView mImageView;

    private LinearLayout titleLayout, layout;// 标题布局
    private RadioGroup myRadioGroup;
    private ArrayList<View> mViews;// 每个标题的内容

    private ViewPager mViewPager;// 左右滚动
    LocalActivityManager manager = null;// 管理
    /**
     * Left x of the tab that was checked last, used as the start point of the next indicator
     * animation.
     */
    private float mCurrentCheckedRadioLeft;// 当前check的位置

    /**
     * Base view id for the tab radio buttons: tab i gets id 1000 + i, and subtracting this base
     * gives back the page index.
     */
    private int _id = 1000;
    /**
     * Tab titles, filled by data() in initView before any tab is built.
     */
    private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();
    /**
     * Detail records from the server; only the first record's fields are shown.
     */
    private List<ProfessionalDetailedEntity> entities = new ArrayList<ProfessionalDetailedEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chooseprofessionaldetailed_layout);
        super.onCreate(savedInstanceState);
        // The LocalActivityManager hosts the child page activities whose decor views become pager
        // pages, so it must exist before iniVariable calls getView.
        manager = new LocalActivityManager(ChooseProfessionalDetailedActivity.this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        // The entity must be read before initView, which reads its title, code and tags, and
        // before getSpecialityDetail, which sends its parameters.
        entity = (InformationEntity) this.getIntent().getSerializableExtra("entity");
        initView();
        getSpecialityDetail();
    }

    /**
     * 初始化布局
     */
    private void initView() {

        data();

        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.chooseProfessionalDetailed_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(entity.getTitle());
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        professionalName = (TextView) findViewById(R.id.nameProfessional);
        professionalName.setText(entity.getCode() + "  " + entity.getTitle());

        ChooseProfessionalDetailed_SC = (TextView) findViewById(R.id.ChooseProfessionalDetailed_SC);
        ChooseProfessionalDetailed_SC.setOnClickListener(this);

        ChooseProfessionalDetailed_DB = (TextView) findViewById(R.id.ChooseProfessionalDetailed_DB);
        ChooseProfessionalDetailed_DB.setOnClickListener(this);

        professional_item_tag = (LinearLayout) findViewById(R.id.professional_detailed_tag);
        new TagTextView(this, professional_item_tag, entity.getItemData());

        more_CPD = (ImageView) findViewById(R.id.more_CPD);
        more_CPD.setOnClickListener(this);

    }

    /**
     * 获取专业详情
     */
    private void getSpecialityDetail() {
        // Tabs and pager are built only in the success callback, so they do not exist until the
        // server has answered.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                try {
                                                                    LogUtils.logDebug("专业详细=" +
                                                                                              response);
                                                                    Gson gson = new Gson();
                                                                    ProfessionalDetailedJson json = gson
                                                                            .fromJson(response,
                                                                                      ProfessionalDetailedJson.class);
                                                                    // The server message is shown as a toast whether or
                                                                    // not the call succeeded.
                                                                    AppUtils
                                                                            .showToastMessage(ChooseProfessionalDetailedActivity.this,
                                                                                              json.getMessage());
                                                                    if (json.isSuccess()) {
                                                                        // If the returned list is empty, iniVariable's
                                                                        // get(0) throws; the catch below prints that
                                                                        // exception instead of letting it propagate.
                                                                        entities.addAll(json.getData());
                                                                        initGroup();
                                                                        // The page listener is attached only after initGroup
                                                                        // has set the adapter, so swipes always have tabs to
                                                                        // map onto.
                                                                        mViewPager
                                                                                .setOnPageChangeListener(new MyPagerOnPageChangeListener());
                                                                        mViewPager
                                                                                .setCurrentItem(0);
                                                                    }
                                                                    else {
                                                                        handleJsonCode(json);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();

                                                                }

                                                            }
                                                        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ChooseProfessionalDetailedActivity.this,
                                                     getResources().getString(R.string.network_error_toast));
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The request body is the app's default parameters plus the action name and the
                // entity's own parameters.
                Map<String, String> map = AppUtils
                        .getDefaultParams(ChooseProfessionalDetailedActivity.this);
                map.put("action", GET_SpecialityDetail);
                AppUtils.addParams(map, entity.getParam());
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_SpecialityDetail);
        // Cancelling by the same tag before queuing leaves at most one detail request of this kind
        // pending in the shared queue.
        MyApplication.getHttpQueues().cancelAll(GET_SpecialityDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 标签页
     */
    private void initGroup() {
        // Screen width in pixels sets each tab's width to a quarter of the screen, so on a 1080-px
        // display every tab is 270 px wide and the fifth tab is reached by scrolling.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_CPD);
        layout = (LinearLayout) findViewById(R.id.layout_CPD);
        mImageView = (ImageView) findViewById(R.id.img_CPD);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_CPD);

        mViewPager = (ViewPager) findViewById(R.id.pager_CPD);

        // The RadioGroup is created in code, and one transparent-button radio per tab title is
        // added to it.
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                                ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);

        layout.addView(myRadioGroup);
        for (int i = 0; i < tagEntities.size(); i++) {
            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(metric.widthPixels / 4,
                                                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                        Gravity.CENTER);
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            // Ids run 1000..1004 for the five tabs, matching page indices 0..4.
            radio.setId(_id + i);
            radio.setTextSize(14);
            radio.setText("" + tagEntity.getTitle());
            // The first tab starts checked in the selected colour, and the indicator starts at one
            // tab width and 4 px high.
            if (i == 0) {
                radio.setTextColor(Color.parseColor("#ba0814"));
            }
            else {
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(tagEntity);
            if (i == 0) {
                radio.setChecked(true);// 第一个选中
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels / 4, 4));
            }
            myRadioGroup.addView(radio);
        }
        // Pages are built after the radio buttons exist but before the change listener is
        // attached, so the initial check of tab 0 does not trigger an animation.
        iniVariable();
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The selected colour goes only to the checked tab: every child is reset to grey
                // first, then the checked one is painted red.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rbOther = (RadioButton) group.getChildAt(i);
                    rbOther.setTextColor(Color.parseColor("#696969"));
                }
                rb.setTextColor(Color.parseColor("#ba0814"));

                AnimationSet animationSet = new AnimationSet(true);
                // The slide runs from the previous tab's left edge to the new one's. Fill-after
                // keeps the bar at the end position, because the view's own layout position is
                // never moved.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // Maps the checked id back to a page, e.g. id 1003 gives page 3.
                mViewPager.setCurrentItem(radioButtonId - _id);

                // Stored only after the animation is set up, so the next slide starts from this
                // tab.
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the tab strip so the checked tab sits the rdo2 dimension in from the
                // left edge, keeping part of the previous tab visible.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
                        - (int) getResources().getDimension(R.dimen.rdo2), 0);
                // Resizes the indicator to the checked tab's actual width, 4 px high.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
            }
        });
    }

    /**
     * 通过activity获取视图
     */
    private View getView(String id, Intent intent) {
        // Starts or resumes the child activity under the given id inside the manager and returns
        // its window's root view, so that view can be placed in the pager.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * 初始化每个标签页的内容
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();
        // Tab i receives field i of the first detail record under the "string" extra: intro,
        // training target, knowledge and ability, courses, and employment direction in that order.
        // Tabs beyond index 4 would get no extra.
        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent1 = new Intent(ChooseProfessionalDetailedActivity.this,
                                        ChooseProfessionalDetailedItemActivity.class);
            intent1.putExtra("id", i);
            /**
             * 添加数据
             */
            if (i == 0) {
                intent1.putExtra("string", entities.get(0).getSpecialityIntro());
            }
            else if (i == 1) {
                intent1.putExtra("string", entities.get(0).getFosterTarget());
            }
            else if (i == 2) {
                intent1.putExtra("string", entities.get(0).getSpecialtyKnowledgeAndAbility());
            }
            else if (i == 3) {
                intent1.putExtra("string", entities.get(0).getCourseSetting());
            }
            else if (i == 4) {
                intent1.putExtra("string", entities.get(0).getEmploymentDirection());
            }
            // Each page view is created once here and reused by the adapter for as long as the
            // activity lives.
            mViews.add(getView("View" + i, intent1));

        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * 滚动view Adapter
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Pages are prebuilt views, so removing one only detaches it from the pager; it stays in
         * mViews for reuse.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViews.get(arg1));

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * The view itself is returned as the page key, which is why isViewFromObject can compare
         * by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mViews.get(arg1));
            return mViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    /**
     * ViewPager 滑动监听
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Clicking the matching tab sends a swipe through the same checked-change handler as a
         * tap, so colours, indicator and scroll stay in step with the page.
         */
        @Override
        public void onPageSelected(int arg0) {
            RadioButton radioButton = (RadioButton) findViewById(_id + arg0);
            radioButton.performClick();
        }

    }

    /**
     * All three buttons only show a placeholder toast; any other click id falls through with no
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ChooseProfessionalDetailed_SC:
                ToastMessage.getInstance().showToast(ChooseProfessionalDetailedActivity.this,
                                                     "你点加入收藏");
                break;
            case R.id.ChooseProfessionalDetailed_DB:
                ToastMessage.getInstance().showToast(ChooseProfessionalDetailedActivity.this,
                                                     "你点加入对比");
                break;
            case R.id.more_CPD:
                ToastMessage.getInstance().showToast(ChooseProfessionalDetailedActivity.this,
                                                     "你点了更多");
                break;
            default:
                break;
        }

    }

    /**
     * 标签页标题
     */
    private void data() {
        InformationTagEntity d1 = new InformationTagEntity();
        d1.setTitle("专业简介");
        InformationTagEntity d2 = new InformationTagEntity();
        d2.setTitle("培养目标");
        InformationTagEntity d3 = new InformationTagEntity();
        d3.setTitle("知识能力");
        InformationTagEntity d4 = new InformationTagEntity();
        d4.setTitle("课程设置");
        InformationTagEntity d5 = new InformationTagEntity();
        d5.setTitle("就业方向");
        tagEntities.add(0, d1);
        tagEntities.add(1, d2);
        tagEntities.add(2, d3);
        tagEntities.add(3, d4);
        tagEntities.add(4, d5);

    }

}
