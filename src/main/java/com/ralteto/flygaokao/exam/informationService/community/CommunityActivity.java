/*
 * Shows a community section as a row of tab buttons above a ViewPager whose pages are embedded
 * CommunityItemActivity instances. onCreate sets up a LocalActivityManager, then getCircleList
 * posts a getCoterieList request through the shared Volley queue. On success, the returned tags
 * fill tagEntities. initGroup builds one RadioButton per tag with IDs counting up from _id, and
 * iniVariable starts one child activity per tag under the IDs "View0", "View1" and so on, passing
 * their views to the pager. Tabs and pages stay linked: a page change clicks the matching button,
 * and a checked button moves the pager, slides the underline and has that page reload its first
 * page.
 */
package com.ralteto.flygaokao.exam.informationService.community;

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

/**
 * 类名称：圈子页面(二级页面)
 */
public class CommunityActivity extends SecondActivity implements View.OnClickListener {
    private CustomTitleBarBackControl customTitleBarBackControl;

    private ImageView more_COMM;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout titleLayout;
    private LinearLayout layout;
    private ImageView mImageView;
    private ViewPager mViewPager;
    private ArrayList<View> mViews;
    /**
     * Hosts the per-tag CommunityItemActivity instances; each is looked up by "View" + index,
     * which must match the IDs used in iniVariable.
     */
    LocalActivityManager manager = null;
    private RadioGroup myRadioGroup;
    /**
     * Start x of the underline slide animation; it begins at 0, the left edge of the first button.
     */
    private float mCurrentCheckedRadioLeft;//当前RadioBtn的左坐标
    /**
     * Base RadioButton ID: button i gets _id + i, so a tag index is the checked ID minus _id.
     * Example: with 1000, the button with ID 1002 selects page 2.
     */
    private int _id = 1000;
    private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();
    private final String GET_CoterieList = "getCoterieList";
    /**
     * Index of the selected tag; stays 1000 until the list loads, then becomes 0 and follows every
     * tab change.
     */
    private int pagePosition = 1000;//当前所在的位置
    /**
     * Item ID of the selected tag; empty until the list loads, then follows the checked tab.
     */
    private String circleID = "";//圈子类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.community_layout);
        super.onCreate(savedInstanceState);
        manager = new LocalActivityManager(this, true);
        // The manager receives the create event before any child activity is started in
        // iniVariable.
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        initView();
        // The tab row and pager are built only when this request's response arrives; until then
        // there are no pages.
        getCircleList();
    }

    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default community string.
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.community);
        }
        // 新建一个二级标题栏
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.community_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        more_COMM = (ImageView) findViewById(R.id.more_COMM);
        more_COMM.setOnClickListener(this);
    }

    /**
     * 获取圈子列表
     */
    private void getCircleList() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any exception while parsing or building the tabs, including a null parse
                        // result, is caught and only printed, leaving the screen without tabs.
                        try {
                            LogUtils.logDebug("圈子列表" + response);
                            Gson gson = new Gson();
                            InformationTagJson json = gson.fromJson(response, InformationTagJson.class);
                            //成功
                            if (json.isSuccess()) {
                                // The list is replaced rather than appended, so tags from an
                                // earlier load are dropped.
                                tagEntities.clear();
                                tagEntities.addAll(json.getData());
                                // initGroup calls iniVariable, so once it returns the pager has
                                // its adapter and one page per tag.
                                initGroup();
                                mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                                mViewPager.setCurrentItem(0);
                                //赋圈子类型
                                if (tagEntities.size()>0){
                                    circleID = tagEntities.get(0).getItemID();
                                }

                                // The first tab was checked before the change listener was
                                // attached, so page 0 is loaded directly here instead of through
                                // the listener.
                                pagePosition = 0;
                                //执行加载圈子数据
                                CommunityItemActivity activity = ((CommunityItemActivity) (manager.getActivity("View" + 0)));
                                activity.getCoterieSecondList(false);
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(CommunityActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(CommunityActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body: the default parameters plus the
                // action.
                Map<String, String> map = AppUtils.getDefaultParams(CommunityActivity.this);
                map.put("action", GET_CoterieList);

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // The tag lets cancelAll drop a pending list request before this one is queued, and lets
        // onDestroy cancel it.
        stringRequest.setTag(GET_CoterieList);
        //超时
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        MyApplication.getHttpQueues().cancelAll(GET_CoterieList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from building tabs on a destroyed activity.
        MyApplication.getHttpQueues().cancelAll(GET_CoterieList);
    }

    /**
     * Each button is a quarter of the screen width, so four tabs fit before the row scrolls.
     * Example: on a 1080-pixel-wide screen, each button and the underline are 270 pixels wide.
     * Button 0 starts checked and colored, and the underline is sized to match it.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_COMM);
        layout = (LinearLayout) findViewById(R.id.layout_COMM);
        mImageView = (ImageView) findViewById(R.id.img_COMM);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_COMM);
        mViewPager = (ViewPager) findViewById(R.id.pager_COMM);

        //单选按钮focus
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < tagEntities.size(); i++) {
            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton radio = new RadioButton(this);
            // A transparent button drawable hides the radio circle, so only the text shows.
            radio.setButtonDrawable(android.R.color.transparent);
            // 设置Layout
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(metric.widthPixels/4, LinearLayout.LayoutParams.WRAP_CONTENT, 17f);
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            // 设置Id 必填项
            radio.setId(_id + i);
            radio.setTextSize(14);
            // 设置显示内容
            radio.setText(tagEntity.getTitle() + "");
            if (i == 0) {
                // 设置初始选中项
                radio.setTextColor(AppUtils.getViewColor(this));
            } else
                radio.setTextColor(Color.parseColor("#696969"));
            // 与该RadioButton关联的标签数据
            radio.setTag(tagEntity);
            if (i == 0) {
                radio.setChecked(true);
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels/4, 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(this));
            }
            myRadioGroup.addView(radio);
        }

        // Pages are created after all buttons exist and before the listener is attached, so
        // checking button 0 above does not trigger a page load.
        iniVariable();
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // Converts the button ID back to a tag index; e.g. 1003 − 1000 = 3.
                pagePosition = radioButtonId - _id;
                RadioButton rb = (RadioButton) CommunityActivity.this.findViewById(radioButtonId);
                // Every button is reset to grey before the checked one is colored.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rbOther = (RadioButton) group.getChildAt(i);
                    rbOther.setTextColor(Color.parseColor("#696969"));
                }
                rb.setTextColor(AppUtils.getViewColor(CommunityActivity.this));

                AnimationSet animationSet = new AnimationSet(true);
                // Slides the underline from the previous button's left edge to the new one;
                // fill-after keeps it at the end position, because the view's own layout position
                // does not change.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // Moves the pager to match the tab. When a swipe started this, the pager is
                // already on that page, and the page listener's performClick led here.
                mViewPager.setCurrentItem(radioButtonId - _id);
                ((CommunityItemActivity) (manager.getActivity("View" + pagePosition))).getCoterieSecondList(false);
                //赋圈子类型
                circleID = tagEntities.get(pagePosition).getItemID();
                // Saved after the animation is built, so the next slide starts from this button.
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the tab row so the checked button sits R.dimen.rdo2 to the right of the
                // row's visible left edge.
                mHorizontalScrollView.smoothScrollTo(
                        (int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

                // The underline takes the checked button's width.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
            }
        });

    }

    // 下方显示内容
    private View getView(String id, Intent intent) {
        // Starts the child activity under id, or reuses it if already running, and returns its
        // window's decor view to serve as a pager page.
        return manager.startActivity(id, intent).getDecorView();
    }

    // 为ViewPager绑定内容
    private void iniVariable() {
        // Each page gets its index, the tag's param, title and description, and an image URL built
        // by AppUtils.InitUrlNoParm.
        mViews = new ArrayList<View>();
        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent = new Intent(this, CommunityItemActivity.class);
            intent.putExtra("id", i);
            intent.putExtra("param", tagEntities.get(i).getParam());
            intent.putExtra("COMMTITLE", tagEntities.get(i).getTitle());
            intent.putExtra("COMMCONTENT", tagEntities.get(i).getDescription());
            intent.putExtra("COMMIMG", AppUtils.InitUrlNoParm(tagEntities.get(i).getImage(), context));
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_COMM:
                // The more icon currently only shows a toast.
                ToastMessage.getInstance().showToast(this, "你点了我");
                break;
        }
    }

    /**
     * Serves the prebuilt child decor views by position; pages are only added to and removed from
     * the pager, never recreated.
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * 获得当前界面数
         */
        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This works because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }


        /**
         * 销毁position位置的界面
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

        }


        /**
         * 初始化position位置的界面
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }


        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so nothing is passed to restoreState.
            return null;
        }

    }

    /**
     * Keeps the tabs in step with swipes: selecting a page clicks the button with ID _id +
     * position, which runs the tab listener.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            RadioButton radioButton = (RadioButton) CommunityActivity.this.findViewById(_id + position);
            radioButton.performClick();
        }
    }

}
