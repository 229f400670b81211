/*
 * Shows daily-one-point categories as a row of tabs above a ViewPager whose pages are embedded
 * EverydayPennyItemActivity instances. On the first resume a POST fetches the categories. On
 * success it fills tagEntitys, copies their values into titleList, builds one radio tab and one
 * hosted page per entry, and tells page 0 to load its listing by category key. Tab taps and page
 * swipes drive each other through the checked-change and page-selected listeners, which share
 * pagePosition, so each switch reloads the current page. A side menu returns an entry that moves
 * the pager to the matching category; a separate request pair checks a subscription flag and can
 * subscribe through a confirm dialog.
 */
package com.ralteto.flygaokao.lectureroom;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.EverydayPennyEntity;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.CourseClassifyJson;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.ClassifyTitleEntity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.YiDongDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能: 每天一分
 */
public class EverydayPennyActivity extends SecondActivity implements View.OnClickListener {

    private Context context;
    private ViewPager mViewPager;
    private LocalActivityManager manager;
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private RadioGroup myRadioGroup;
    private ArrayList<View> mViews;
    private int pagePosition;
    private ImageView mImageView;
    private LinearLayout layout, titleLayout;
    private int layout_right_width;
    private int metricWidth;

    private List<ClassifyTitleEntity> titleList = new ArrayList<ClassifyTitleEntity>();
    /**
     * Base id for the category radio buttons: tab i gets id _id + i (1000, 1001, ...), so
     * subtracting _id from a checked id gives the pager index and adding it to a page index finds
     * the tab.
     */
    private int _id = 1000;

    private LinearLayout load_group;
    private ImageView loading_img;
    private TextView loading_t;

    /**
     * Each action name is sent as the "action" POST parameter and also used as the Volley tag, so
     * cancelAll with the same string drops any pending request of that kind before a new one is
     * queued.
     */
    private final String GET_EachDayOnePointCategory = "getEachDayOnePointCategory";
    private final String GET_IsCmcc = "getIsCmcc";
    private final String DO_Subscribe = "doSubscribe";
    /**
     * Shared between getIsCmcc, which creates and shows it, and doSubscribe, which dismisses it
     * when the subscribe call ends.
     */
    private YiDongDialog dialog;

    /**
     * Category list from the server; tab i, page "View" + i and titleList entry i all refer to
     * tagEntitys entry i.
     */
    private List<ScienceEntity> tagEntitys = new ArrayList<ScienceEntity>();
    private boolean showRight = false;

    /**
     * Makes onResume fetch the categories only once, so coming back from the side menu or another
     * screen does not rebuild the tabs.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.everyday_penny_main_activity);
        super.onCreate(savedInstanceState);

        context = this;
        // The second argument puts the manager in single mode, so only one hosted page activity is
        // resumed at a time; dispatchCreate must run before any page activity is started through
        // this manager.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);

        initView();
    }

    /**
     * Binds the title bar, back and menu buttons and the loading views; the tab row and pager are
     * bound later in initGroup, once the category data has arrived.
     */
    private void initView() {
        String title = getIntent().getStringExtra("title");
        FrameLayout TitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
        TitleBackLayout.setBackgroundColor(AppUtils.getViewColor(this));
        CustomButton leftback = (CustomButton) findViewById(R.id.title_back_BTN_left);
        leftback.setOnClickListener(this);
        CustomButton rightmenu = (CustomButton) findViewById(R.id.title_back_BTN_right);
        rightmenu.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.titleText);
        // Uses the caller's "title" extra when present, otherwise the default label.
        titleText.setText(title == null ? "每天一分" : title);

        ImageView mMenu = new ImageView(getApplicationContext());
        mMenu.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mMenu.setBackgroundResource(R.drawable.every_penny_menu);
        layout_right_width = (metricWidth * 4) / 5;

        load_group = (LinearLayout) findViewById(R.id.loading_ground);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        loading_t = (TextView) findViewById(R.id.loading_text2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            getEachDayOnePointCategory();
            isFirst = false;
        }
    }

    /**
     * 获取是否移动订阅
     */
    private void getIsCmcc() {
        // Shows a loading dialog, then POSTs the getIsCmcc action. If the reply succeeds with
        // isCmcc "0", a confirm dialog offers to subscribe: OK calls doSubscribe and Cancel closes
        // this screen. The server message is shown as a toast after any reply that parses; a
        // network error closes the screen.
        final Dialog loadDialog = Util.createLoadingDialog(this, "请稍后...", false, 0);
        loadDialog.show();
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadDialog.dismiss();
                        try {
                            LogUtils.logDebug("是否已经移动订阅=" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            if (json.isSuccess()) {
                                // Any isCmcc value other than "0" leaves the screen open with no
                                // dialog.
                                if ("0".equals(json.getIsCmcc())) {//需要订阅
                                    dialog = new YiDongDialog(context, "", json.getLine1(), json.getLine2(), "");
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setOnDialogClickListener(new YiDongDialog.OnDialogClickListener() {
                                        @Override
                                        public void onCustomDialogOKClick() {
                                            doSubscribe();
                                        }

                                        @Override
                                        public void onCustomDialogCancelClick() {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                handleJsonCode(json);
                            }
                            // Runs for both the success and the failure branch, so the server's
                            // message is always shown once the reply is parsed.
                            AppUtils.showToastMessage(EverydayPennyActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadDialog.dismiss();
                        ToastMessage.getInstance().showToast(EverydayPennyActivity.this, getResources().getString(R.string.network_error_toast));
                        finish();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(EverydayPennyActivity.this);
                map.put("action", GET_IsCmcc);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_IsCmcc);
        // Cancelling by tag before adding keeps at most one getIsCmcc request in the shared queue.
        MyApplication.getHttpQueues().cancelAll(GET_IsCmcc);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Sends the doSubscribe action. Whatever the outcome (success, server error or network error),
     * it then dismisses the confirm dialog from getIsCmcc and finishes the activity, so it must
     * only be called while that dialog exists.
     */
    private void doSubscribe() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("申请移动订阅=" + response);
                            Gson gson = new Gson();
                            DefaultJson json = gson.fromJson(response, DefaultJson.class);
                            if (!json.isSuccess()) {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(EverydayPennyActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try so the dialog still closes and the screen still
                        // finishes when parsing throws.
                        dialog.dismiss();// 关闭提示框
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastMessage.getInstance().showToast(EverydayPennyActivity.this, getResources().getString(R.string.network_error_toast));
                        dialog.dismiss();// 关闭提示框
                        finish();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(EverydayPennyActivity.this);
                map.put("action", DO_Subscribe);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(DO_Subscribe);
        MyApplication.getHttpQueues().cancelAll(DO_Subscribe);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 获取每日一分分类
     */
    private void getEachDayOnePointCategory() {
        // Loads the category list once. On success it rebuilds tagEntitys, then runs getTitleInfo,
        // initGroup and the pager setup in that order. On either outcome it leaves the loading
        // area either showing the empty image or hidden.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("获取每日一分分类=" + response);
                            Gson gson = new Gson();
                            CourseClassifyJson json = gson.fromJson(response, CourseClassifyJson.class);
                            if (json.isSuccess()) {
                                tagEntitys.clear();
                                tagEntitys.addAll(json.getData());

                                // getTitleInfo must run before initGroup, because initGroup
                                // creates one tab and one page per titleList entry.
                                getTitleInfo();
                                initGroup();
                                // mViewPager is only assigned inside initGroup, so the listener
                                // can be attached only after that call.
                                mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                                mViewPager.setCurrentItem(0);
                                // setCurrentItem(0) on a fresh pager selects nothing new, so
                                // pagePosition is set here directly before page 0 is told to load
                                // its listing for the first category key.
                                pagePosition = 0;

                                ((EverydayPennyItemActivity) manager.getActivity("View" + pagePosition)).getEverydayPennyListing(
                                        tagEntitys.get(pagePosition).getKey());
                            } else {
                                handleJsonCode(json);
                            }
                            AppUtils.showToastMessage(EverydayPennyActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty category list, whether from a failed parse or no data, swaps
                        // the spinner for the empty-state image and hides its text; otherwise the
                        // whole loading group is hidden.
                        if (tagEntitys.size() == 0) {
                            loading_img.setImageResource(R.drawable.null1);
                            loading_t.setVisibility(View.GONE);
                        } else {
                            load_group.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastMessage.getInstance().showToast(EverydayPennyActivity.this, getResources().getString(R.string.network_error_toast));

                        if (tagEntitys.size() == 0) {
                            loading_img.setImageResource(R.drawable.null1);
                            loading_t.setVisibility(View.GONE);
                        } else {
                            load_group.setVisibility(View.GONE);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(EverydayPennyActivity.this);
                map.put("action", GET_EachDayOnePointCategory);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_EachDayOnePointCategory);
        MyApplication.getHttpQueues().cancelAll(GET_EachDayOnePointCategory);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Copies each category's display value into titleList at the same index, so titleList and
     * tagEntitys stay parallel.
     */
    private void getTitleInfo() {
        for (int i = 0; i < tagEntitys.size(); i++) {
            ClassifyTitleEntity entity = new ClassifyTitleEntity();
            entity.setTitle(tagEntitys.get(i).getValue());
            titleList.add(i, entity);
        }
    }

    /**
     * Builds the tab strip. One transparent-button RadioButton per title is added to a new
     * horizontal RadioGroup, the 3-pixel indicator under the first tab is sized, and then the
     * pages are created through iniVariable.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width is read here, so metricWidth is zero before the first successful category
        // load.
        metricWidth = metric.widthPixels;

        titleLayout = (LinearLayout) findViewById(R.id.title_lay);
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        myRadioGroup.setBackgroundColor(Color.WHITE);
        layout.addView(myRadioGroup);

        for (int i = 0; i < titleList.size(); i++) {
            ClassifyTitleEntity entity = titleList.get(i);
            RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            // Each tab is screen width divided by min(count, 4). For example, with 1080 px and 6
            // categories each tab is 270 px, and with 3 categories 360 px.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    metricWidth / (tagEntitys.size() <= 4 ? tagEntitys.size() : 4), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);

            radio.setId(_id + i);
            radio.setText(entity.getTitle() + "");
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(getApplicationContext()));
            } else {
                radio.setTextColor(Color.parseColor("#000000"));
            }
            radio.setTag(entity);
            if (i == 0) {
                // Checking tab 0 before the listener is attached keeps this initial check from
                // moving the indicator or loading a page.
                radio.setChecked(true);
                LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(
                        metricWidth / (tagEntitys.size() <= 4 ? tagEntitys.size() : 4), 3);
                mImageView.setLayoutParams(mImageParams);
                mImageView.setBackgroundColor(AppUtils.getViewColor(getApplicationContext()));
            }
            myRadioGroup.addView(radio);
        }
        iniVariable();// 初始变量数据

        // Fires on both paths. When the user taps a tab, setCurrentItem here changes the page, and
        // onPageSelected updates pagePosition before the listing call below. When the user swipes,
        // onPageSelected sets pagePosition first and clicks the tab, which checks it and lands
        // here, where setCurrentItem is a no-op.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                // Resets every tab to black before coloring only the checked one, so exactly one
                // tab shows the theme color.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rbOther = (RadioButton) group.getChildAt(i);
                    rbOther.setTextColor(Color.parseColor("#000000"));
                }
                rb.setTextColor(AppUtils.getViewColor(EverydayPennyActivity.this));
                /** 将滚动距离左距离设置为当前所选中RadioButton自身的坐标 **/
                AnimationSet animationSet = new AnimationSet(true);
                // Slides the indicator from the previous tab's left edge to this tab's; fillAfter
                // keeps it at the end position after the 300 ms animation.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // Converts the button id back to a page index, e.g. id 1002 selects page 2.
                mViewPager.setCurrentItem(radioButtonId - _id);

                ((EverydayPennyItemActivity) manager.getActivity("View" + pagePosition)).getEverydayPennyListing(
                        tagEntitys.get(pagePosition).getKey());

                // Stored after the animation starts, so the next switch animates from this tab's
                // position.
                mCurrentCheckedRadioLeft = rb.getLeft();
            }
        });
    }

    /**
     * Starts one hosted EverydayPennyItemActivity per title under the key "View" + i, passing i as
     * the "id" extra. Each decor view becomes a pager page, and the same keys are used later with
     * manager.getActivity.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();
        for (int i = 0; i < titleList.size(); i++) {
            Intent intent = new Intent(this, EverydayPennyItemActivity.class);
            intent.putExtra("id", i);
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Keeps pagePosition in step with the visible page and mirrors swipes onto the tab strip by
     * clicking the matching radio button.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            pagePosition = position;// 获取当前的页卡索引
            RadioButton radioButton = ((RadioButton) findViewById(_id + position));
            // Clicking an already-checked RadioButton does not change the check, so this does not
            // loop back when the change came from a tab tap.
            radioButton.performClick();// 模拟点击事件
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Serves the prebuilt decor views from mViews: pages are attached and detached as the pager
     * needs them, never recreated, so each hosted activity keeps its state.
     */
    private class MyPagerAdapter extends PagerAdapter {
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(View v, int position, Object obj) {
            ((ViewPager) v).removeView(mViews.get(position));
        }

        public void finishUpdate(View arg0) {
        }

        public int getCount() {
            return mViews.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison matches a page to its view.
            return arg0 == arg1;
        }
    }

    /**
     * Starts, or re-attaches to, the embedded activity registered under id and returns its
     * window's decor view for use as a page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_BTN_left:
                finish();
                break;
            // Shows the overlay view touming while the side menu is open and launches the menu for
            // result with request code 1 and a custom slide transition; onActivityResult hides the
            // overlay again.
            case R.id.title_back_BTN_right:
                findViewById(R.id.touming).setVisibility(View.VISIBLE);

                Intent intent = new Intent(this, EverydayPennyRightMenuActivity.class);
                startActivityForResult(intent, 1);

                overridePendingTransition(R.anim.everyday_penny_inright, R.anim.everyday_penny_outleft);
                break;
            default:
                break;
        }
    }

    /**
     * For the side menu (request 1), hides the overlay and, when a result came back, finds the tab
     * whose title equals the chosen entry's type name. It switches the pager there and asks that
     * page to load the entry by item id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                findViewById(R.id.touming).setVisibility(View.GONE);
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    bundle.getString("position");
                    EverydayPennyEntity entity = (EverydayPennyEntity) bundle.getSerializable("entity");

                    for (int i = 0; i < titleList.size(); i++) {
                        // Matching is by exact title text, so an entry whose type name matches no
                        // loaded category leaves the pager where it is.
                        if (entity.getTypeName().equals(titleList.get(i).getTitle())) {
                            pagePosition = i;
                            mViewPager.setCurrentItem(pagePosition);

                            ((EverydayPennyItemActivity) manager.getActivity("View" + pagePosition)).getEverydayPenny(
                                    false, entity.getItemID());
                            // Returning here skips the super call below; only results that find no
                            // match, or other request codes, reach super.onActivityResult.
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
