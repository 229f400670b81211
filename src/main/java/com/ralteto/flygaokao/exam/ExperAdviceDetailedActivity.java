/*
 * Shows one expert's profile screen, built from an InformationEntity passed in the intent under
 * "entity". onCreate prepares two fixed tabs (intro and reviews) and posts a getZhuanJiaDetail
 * request. Its success handler fills entites, builds a RadioGroup tab bar and a ViewPager whose
 * pages are embedded activities started through a LocalActivityManager, and binds the header from
 * entites.get(0). The tab bar and the pager drive each other through the checked-change listener
 * and onPageSelected. The follow button, chat button and booking button each act only after that
 * data has arrived, and isShouCang mirrors the follow button's label between requests.
 */
package com.ralteto.flygaokao.exam;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.FirstEvent;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsItemActivity;
import com.ralteto.flygaokao.exam.entity.AppointmentEntity;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.ExpertAdviceDetailedJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.score.quickTopUp.QuickTopUpActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.ExpertactivationDialog;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.TransparentTitleBarBackControl;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the follow, chat and booking buttons, and as the back
 * listener of the transparent title bar.
 */
public class ExperAdviceDetailedActivity extends SecondActivity implements View.OnClickListener, TransparentTitleBarBackControl.OnTitleBarBackListenClick {


    //导航信息
    private TextView consultation_tv, evaluate_tv;//咨询 评价
    //用户需要知道的信息
    private TextView expert_name, mfollow_tv;
    private LinearLayout mexpertAdvice_item_linear;
    private CircleImageView mexpertAdviceDetailed_HeadImg;//专家头像
    private RatingBar expertad_ratingbar;//星级
    private ImageView mExperDetails_bg;
    //填写地址
    private TextView mexpertdetails_address;
    private ImageView mexpertdetails_addressbg;
    private LinearLayout mlinear;
    private Button mRecharge_Btn_exper, mOnline_expert, mofLine_expert;
    private TransparentTitleBarBackControl titleBarBackControl;
    //顶部的线性布局
    private LinearLayout titleLayout;
    //后面的显示信息的线性布局
    private LinearLayout layout;
    //图片导航
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager mViewPager;
    private RadioGroup myRadioGroup;
    //定义图片左边的距离
    private float mCurrentCheckedRadioLeft;
    private LayoutInflater inflater;
    //加载的进度条
    Dialog progressDialog;
    private boolean isFirst = true;
    /**
     * Replaced in onCreate by the intent extra; getParam() supplies extra request parameters and
     * the review page query, and getItemID() is sent as the expert's accountID.
     */
    private InformationEntity entity = new InformationEntity(); //接收的实体
    /**
     * Filled from the detail response; only element 0 is ever read, and every button checks this
     * list is non-empty before acting.
     */
    private List<ExpertAdviceDetailedEntity> entites = new ArrayList<ExpertAdviceDetailedEntity>();
    /**
     * Each action name doubles as the Volley request tag, so cancelAll on it drops a still-pending
     * request of the same kind before the new one is queued.
     */
    private final String GET_ZhuanJiaDetail = "getZhuanJiaDetail";
    private final String DO_ZhuanJiaShouCang = "doZhuanJiaShouCang";
    /**
     * Tab definitions; the size of this list sets both how many radio buttons are built and how
     * many pager pages are started.
     */
    private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();
    /**
     * Hosts the embedded tab activities whose decor views become the ViewPager pages; it is
     * created with single mode set to true.
     */
    LocalActivityManager manager = null;

    // 设置当前第几页
    private int pagePosition = 1000;

    /**
     * Base id for the tab radio buttons: tab i gets id _id + i, so a page index is the checked id
     * minus _id, e.g. the reviews tab has id 1001 and maps to page 1.
     */
    private int _id = 1000;

    /**
     * Sent as favoriteType: 1 asks the server to follow, 0 to unfollow; it changes only in
     * bindData and after a successful toggle response.
     */
    private int isShouCang = 1;//专家关注状态 1点击关注  0点击取消关注

    /**
     * Page views in tab order, so index i here matches radio id _id + i and pager position i.
     */
    private ArrayList<View> mViews;
    DisplayMetrics metric;
    private List<AppointmentEntity> entities = new ArrayList<AppointmentEntity>();
    UserBean userBean;
    UserCtr userCtr;
    WindowManager wm;
    String isVip = "";
    /**
     * Ad entries from the getAD response; the image of the first one, if any, is shown by the
     * activation dialog.
     */
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
    /**
     * Ad slot name sent as physicsName and also used as that request's tag.
     */
    private String strPhysicsName = "zhuanjiazixunTC";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_experadvicedetailed);
        super.onCreate(savedInstanceState);
        userCtr = new UserCtr(this);
        // getExtras() must be non-null and the extra must be an InformationEntity, otherwise the
        // cast or call throws before any view is set up.
        entity = (InformationEntity) getIntent().getExtras().getSerializable("entity");
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        // Screen metrics feed initGroup, where each tab and the indicator are sized to a quarter
        // of the usable width.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // dispatchCreate must run on the manager before getView starts any embedded activity, so
        // it is done here ahead of the request that later builds the pages.
        manager = new LocalActivityManager(this, true);

        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        mexpertAdviceDetailed_HeadImg = (CircleImageView) findViewById(R.id.expertAdviceDetailed_HeadImg);
        expert_name = (TextView) findViewById(R.id.expertadvice_name);
        mexpertAdvice_item_linear = (LinearLayout) findViewById(R.id.expertAdvice_item_linear);
        mfollow_tv = (TextView) findViewById(R.id.follow_tv);
        evaluate_tv = (TextView) findViewById(R.id.evaluate_tv);
        consultation_tv = (TextView) findViewById(R.id.consultation_tv);
        expertad_ratingbar = (RatingBar) findViewById(R.id.expertad_ratingbar);
        mRecharge_Btn_exper = (Button) findViewById(R.id.Recharge_Btn_exper);
        // The button background follows the app's current theme colour resource.
        mRecharge_Btn_exper.setBackgroundResource(AppUtils.getViewColorResources());
        mRecharge_Btn_exper.setOnClickListener(this);
        titleBarBackControl = (TransparentTitleBarBackControl) findViewById(R.id.experadvice_titleBar);
        titleBarBackControl.setTitleBackTextViewText("");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mlinear = (LinearLayout) findViewById(R.id.linear);
        mOnline_expert = (Button) findViewById(R.id.Online_expert);
        mOnline_expert.setOnClickListener(this);
        mofLine_expert = (Button) findViewById(R.id.ofLine_expert);
        mofLine_expert.setOnClickListener(this);
        mexpertdetails_address = (TextView) findViewById(R.id.expertdetails_address);
        mexpertdetails_addressbg = (ImageView) findViewById(R.id.expertdetails_addressbg);
        mExperDetails_bg = (ImageView) findViewById(R.id.ExperDetails_bg);
        // Tabs are defined first because the detail response handler builds the tab bar and pages
        // from tagEntities; startLoading is paired with hideLoading in both response paths of the
        // request that follows.
        data();
        startLoading();
        getZhuanJiaYuYueDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause under the same page name, so each visible
        // period is counted once.
        StatService.onPageStart(this, "专家介绍");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "专家介绍");
    }

    /**
     * Posts a getAD request for the strPhysicsName slot; on success the ad list is replaced
     * wholesale, otherwise the response code is handed to handleJsonCode, and the server message
     * is toasted in both cases. Parse errors are only logged.
     */
    private void fechDataAd() {
        String strURL = AppUtils.getURL(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
                    if (json.isSuccess()) {
                        listDataAD.clear();
                        listDataAD.addAll(json.getData());
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(ExperAdviceDetailedActivity.this, json.getMessage());
                } catch (Exception e) {
                    LogUtils.logDebug("错误日志" + e.toString());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ExperAdviceDetailedActivity.this,
                        getResources().getString(R.string.network_error_toast));

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExperAdviceDetailedActivity.this);
                map.put("action", "getAD");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, ExperAdviceDetailedActivity.this);
                return map;
            }
        };
        // Tagging and then cancelling by tag keeps at most one ad request of this slot in flight.
        stringRequest.setTag(strPhysicsName);
        MyApplication.getHttpQueues().cancelAll(strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * 获取专家详细信息
     */
    private void getZhuanJiaYuYueDetail() {
        // Loads the expert's details; the response is parsed into ExpertAdviceDetailedJson and
        // drives the whole page build.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("专家详细=" + response);
                    Gson gson = new Gson();
                    ExpertAdviceDetailedJson json = gson.fromJson(response, ExpertAdviceDetailedJson.class);
                    if (json.isSuccess()) {
                        // The order matters: the data must be added before initGroup, since
                        // iniVariable reads entites.get(0) for the intro page; the listener is
                        // attached before selecting page 0, and bindData runs last. An empty data
                        // list makes get(0) throw, the catch absorbs it and the page stays
                        // unbuilt.
                        entites.addAll(json.getData());
                        initGroup();
                        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                        //设置当前页面
                        mViewPager.setCurrentItem(0);
                        bindData();
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(ExperAdviceDetailedActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the loading indicator is hidden whether parsing succeeded,
                // the server reported failure or an exception was caught.
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ExperAdviceDetailedActivity.this,
                        getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExperAdviceDetailedActivity.this);
                map.put("action", GET_ZhuanJiaDetail);
                // Without an intent entity only the default parameters and the action are sent.
                if (entity != null) {
                    AppUtils.addParams(map, entity.getParam());
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_ZhuanJiaDetail);
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * 关注和取消关注
     */
    private void doZhuanJiaShouCang() {
        // Toggles following this expert, sending the current isShouCang as favoriteType along with
        // the expert's item id.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("关注或取消专家=" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    // The server message is toasted before the result is checked, so the user sees
                    // it on success and on failure.
                    AppUtils.showToastMessage(ExperAdviceDetailedActivity.this, json.getMessage());
                    if (json.isSuccess()) {
                        // State flips only when label and flag agree. Example: label "关注" with
                        // isShouCang 1 becomes "取消关注" with isShouCang 0, so the next tap sends
                        // favoriteType 0; a FirstEvent is posted on EventBus after either flip so
                        // subscribers can refresh.
                        if ("关注".equals(mRecharge_Btn_exper.getText()) && isShouCang == 1) {
                            mRecharge_Btn_exper.setText("取消关注");
                            isShouCang = 0;
                            EventBus.getDefault().post(new FirstEvent("FirstEvent btn clicked"));
                        } else if ("取消关注".equals(mRecharge_Btn_exper.getText()) && isShouCang == 0) {
                            mRecharge_Btn_exper.setText("关注");
                            isShouCang = 1;
                            EventBus.getDefault().post(new FirstEvent("FirstEvent btn clicked"));
                        }
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ExperAdviceDetailedActivity.this,
                        getResources().getString(R.string.network_error_toast));

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExperAdviceDetailedActivity.this);
                map.put("action", DO_ZhuanJiaShouCang);
                map.put("accountID", entity.getItemID());
                map.put("favoriteType", isShouCang + "");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(DO_ZhuanJiaShouCang);
        MyApplication.getHttpQueues().cancelAll(DO_ZhuanJiaShouCang);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Fills the header from the first detail entry: portrait, name, counts, tags, address,
     * background, rating, follow state and booking state.
     */
    private void bindData() {
        // The portrait URL is built first, but the image is requested only when the raw portrait
        // path is non-empty; image loader exceptions are ignored and the view keeps its default.
        String url = AppUtils.InitUrlNoParm(entites.get(0).getExpertPortrait(), context);
        if (!TextUtils.isEmpty(entites.get(0).getExpertPortrait())) {
            try {
                ImageLoader.getInstance().displayImage(url, mexpertAdviceDetailed_HeadImg, AppUtils.getImageLoaderOptions());
            } catch (Exception ex) {
            }
        }
        expert_name.setText(entites.get(0).getExpertName());
        evaluate_tv.setText("评价：" + entites.get(0).getPjCount());
        consultation_tv.setText("咨询：" + entites.get(0).getJdCount());
        // The created TagTextView is not kept; it is handed the tag container and the entry's item
        // data.
        new TagTextView(this, mexpertAdvice_item_linear, entites.get(0).getItemData());
        mfollow_tv.setText("已预约：" + entites.get(0).getJdCount());
        // Only an exactly empty address hides the address icon; the text is set in both branches,
        // so the label always matches the server value.
        if (!"".equals(entites.get(0).getAddress())) {
            mexpertdetails_address.setText(entites.get(0).getAddress());
            mexpertdetails_addressbg.setVisibility(View.VISIBLE);
        } else {
            mexpertdetails_addressbg.setVisibility(View.GONE);
            mexpertdetails_address.setText(entites.get(0).getAddress());
        }
        // Unlike the portrait, the background check is on the built URL; when it is empty the
        // bundled default image is shown.
        String strImg = AppUtils.InitUrlNoParm(entites.get(0).getBackImage(), context);
        if (!TextUtils.isEmpty(strImg)) {
            try {
                ImageLoader.getInstance().displayImage(strImg, mExperDetails_bg, AppUtils.getImageLoaderOptions());

            } catch (Exception ex) {
            }
        } else {
            mExperDetails_bg.setImageResource(R.drawable.experadvice_defaulhead);
        }
        try {
            // The rating comes from the code string; null or non-numeric text throws, is logged
            // with the intent entity's code, and the rating falls back to 0.
            expertad_ratingbar.setRating(Float.parseFloat(entites.get(0).getCode()));
        } catch (Exception e) {
            LogUtils.logDebug(entity.getCode() + "不能强转为float");
            expertad_ratingbar.setRating(0);
        }
        // isFavorite "1" means already followed, so the button offers unfollow and isShouCang
        // becomes 0; any other value, including null, offers follow with isShouCang 1.
        if ("1".equals(entites.get(0).getIsFavorite())) {
            mRecharge_Btn_exper.setText("取消关注");
            isShouCang = 0;
        } else {
            mRecharge_Btn_exper.setText("关注");
            isShouCang = 1;
        }
        // isYuYue "1" marks the expert as already booked; the booking button's label and colours
        // change, and onClick refuses a second booking on the same flag.
        if ("1".equals(entites.get(0).getIsYuYue())) {
            mofLine_expert.setText("已预约");
            mofLine_expert.setBackgroundColor(Color.parseColor("#ff8100"));
            mofLine_expert.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mofLine_expert.setBackgroundColor(Color.parseColor("#e43c4d"));
            mofLine_expert.setText("一对一教学辅导");
            mofLine_expert.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Defines the two fixed tabs, intro at index 0 and reviews at index 1; iniVariable relies on
     * these indexes to pick each page's content. Clearing first prevents duplicate tabs if this
     * runs again.
     */
    private void data() {
        InformationTagEntity introTag = new InformationTagEntity();
        introTag.setTitle("简介");
        InformationTagEntity reviewTag = new InformationTagEntity();
        reviewTag.setTitle("评价");
        tagEntities.clear();
        tagEntities.add(0, introTag);
        tagEntities.add(1, reviewTag);
    }


    /**
     * Builds the tab bar, then the pages, then wires the checked-change listener that moves the
     * indicator, switches the pager and scrolls the bar.
     */
    private void initGroup() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_Exper);
        layout = (LinearLayout) findViewById(R.id.layout_Exper);
        mImageView = (ImageView) findViewById(R.id.img_Exper);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_Exper);
        mViewPager = (ViewPager) findViewById(R.id.pager_Exper);
        // The RadioGroup is created in code and filled with one radio per tag, so the tab count is
        // never fixed in the layout.
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(myRadioGroup);

        for (int i = 0; i < tagEntities.size(); i++) {

            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton radio;
            radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            LayoutParams params;
            // Each tab takes a quarter of the screen width minus the scroll view's side padding,
            // e.g. 1080 px wide with 20 px padding each side gives (1080 - 40) / 4 = 260 px per
            // tab.
            params = new LayoutParams(
                    (metric.widthPixels - (mHorizontalScrollView.getPaddingLeft() + mHorizontalScrollView
                            .getPaddingRight())) / 4, LayoutParams.WRAP_CONTENT, 17);
            radio.setLayoutParams(params);
            radio.setGravity(Gravity.CENTER);

            // Padding is in raw pixels, not dp, so tab height varies with screen density.
            radio.setPadding(20, 25, 20, 25);
            radio.setId(_id + i);
            radio.setTextSize(15);
            radio.setText(tagEntity.getTitle() + "");

            // Tab 0 starts checked and in the theme colour; every other tab starts grey.
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(this));
            } else {
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(tagEntity);
            if (i == 0) {
                radio.setChecked(true);
                int length = (int) radio.getPaint().measureText(
                        tagEntity.getTitle() + "");
                // The indicator bar starts under tab 0 with the same quarter width and a height of
                // 4 px.
                mImageView
                        .setLayoutParams(new LayoutParams((metric.widthPixels
                                - (mHorizontalScrollView.getPaddingLeft() + mHorizontalScrollView
                                .getPaddingRight())) / 4, 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(this));
            }
            myRadioGroup.addView(radio);
        }


        // Pages are created after the radios exist and before the listener is attached, so
        // building the tabs cannot trigger a page switch.
        iniVariable();
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Page index is derived from the checked id, e.g. id 1001 minus 1000 gives page 1.
                int radioButtonId = group.getCheckedRadioButtonId();
                pagePosition = radioButtonId - _id;
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                // All tabs are reset to grey before the checked one is recoloured, so exactly one
                // tab shows the theme colour.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rbOther = (RadioButton) group
                            .getChildAt(i);
                    rbOther.setTextColor(Color.parseColor("#696969"));// 灰色
                }
                // 设置选中项的字体颜色
                rb.setTextColor(AppUtils.getViewColor(ExperAdviceDetailedActivity.this));

                // The indicator never moves in layout; it slides by animation from the previous
                // tab's left to the new tab's left.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                // Filling before and after keeps the indicator drawn at the animation's end point;
                // without fillAfter it would snap back under the first tab.
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);

                animationSet.setDuration(300);

                // 图片滚动
                mImageView.startAnimation(animationSet);
                // viewpager的切换
                mViewPager.setCurrentItem(radioButtonId - _id);
                // Stored after the animation is started, so the next animation begins where this
                // one ends.
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the bar so the checked tab sits the rdo2 dimension in from the left
                // edge; a negative target for the first tab just clamps to 0.
                mHorizontalScrollView.smoothScrollTo(
                        (int) mCurrentCheckedRadioLeft
                                - (int) getResources().getDimension(R.dimen.rdo2),
                        0);
                // After the first switch the indicator takes the checked tab's measured width
                // instead of the initial quarter width.
                mImageView.setLayoutParams(new LayoutParams(rb.getRight() - rb.getLeft(),
                        4));
            }
        });

    }

    // 初始化View
    private void iniVariable() {
        // Creates one embedded UniversityDetailsItemActivity page per tab, each told its tab index
        // through "id".
        mViews = new ArrayList<View>();

        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent1 = new Intent(this, UniversityDetailsItemActivity.class);
            intent1.putExtra("id", i);
            if (i == 0) {
                // The intro tab receives the expert's intro text itself.
                intent1.putExtra("string", entites.get(0).getExpertIntro());
            } else if (i == 1) {
                // The reviews tab receives a page URL; the intent entity's param is appended with
                // "&" if the URL already has a query and "?" otherwise, e.g. "a?x=1" becomes
                // "a?x=1&" plus the param. It is also flagged with type 1.
                String commentUrl = AppUtils.InitUrl("/web/expertComment/default.cshtml", this);
                intent1.putExtra("string", commentUrl + (commentUrl.contains("?") ? "&" : "?") + entity.getParam());
                intent1.putExtra("type", 1);
            }
            // Activity ids "View0", "View1" identify each embedded activity within the manager.
            mViews.add(getView("View" + i, intent1));
        }
        // The adapter is set only after every page view exists, since its count is read from
        // mViews.
        mViewPager.setAdapter(new MyPagerAdapter());
    }


    @SuppressWarnings("deprecation")
    private View getView(String id, Intent intent) {
        // Starts or resumes the embedded activity under this id and uses its window's decor view
        // as the pager page.
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    public void onClick(View view) {


        // Every branch first checks that detail data has loaded; before that, taps do nothing.
        switch (view.getId()) {
            case R.id.Recharge_Btn_exper:
                if (entites.size() >= 1) {
                    doZhuanJiaShouCang();
                }

                break;
            case R.id.Online_expert:
                if (entites.size() >= 1) {
                    UserCtr userCtr = new UserCtr(this);
                    // Chat needs an app login; if the chat SDK is not logged in yet, a login is
                    // started with the user's flag before continuing.
                    if (userCtr.isLogin()) {
                        //判断聊天服务是否已登录
                        if (!EMChat.getInstance().isLoggedIn()) {
                            DemoHelper.getInstance().easeLogin(userCtr.getBean().getFlag());
                        }

                        final ExpertAdviceDetailedEntity eade = entites.get(0);
                        // Chatting with oneself is refused by comparing the expert's flag with the
                        // current chat user.
                        if (eade.getFlag().equals(EMChatManager.getInstance().getCurrentUser())) {
                            ToastMessage.getInstance().showToast(this, getResources().getString(R.string.Zx_chat_with_yourself));
                            return;
                        }

                        // When the expert is already a known conversation user, chat opens at
                        // once; otherwise selectUser fetches and stores the account first and then
                        // opens chat.
                        if (DemoHelper.getInstance().getConversationUser(eade.getFlag()) != null) {
                            goConsult(eade.getFlag(), eade.getExpertIntroduction(), eade.getAccountID(), eade.getExpertName());
                        } else {
                            selectUser(eade.getFlag(), eade.getExpertIntroduction(), eade.getAccountID(), eade.getExpertName());
                        }
                    } else {
                        // Without an app login the -200 code is handled and BaseGoActivity is
                        // asked to route with code "001".
                        handleJsonCode("-200", "");
                        BaseGoActivity.getInstance().gotoActivity("001", "", "", "", this);
                    }

                }
                break;
            case R.id.ofLine_expert:

                if (entites.size() > 0) {
                    UserCtr userctr = new UserCtr(this);
                    // Booking requires both the app login and the chat login; if only the app
                    // login exists a re-login toast is shown before the same -200 routing.
                    if (userctr.isLogin() && EMChat.getInstance().isLoggedIn()) {
                        final ExpertAdviceDetailedEntity eade = entites.get(0);
                        if (eade.getFlag().equals(EMChatManager.getInstance().getCurrentUser())) {
                            ToastMessage.getInstance().showToast(this, getResources().getString(R.string.Yy_chat_with_yourself));
                            return;
                        }
                        // A booked expert shows a toast instead of opening the order screen.
                        if ("1".equals(entites.get(0).getIsYuYue())) {
                            ToastMessage.getInstance().showToast(this, "您已经预约过了！");

                        } else {
                            // An exactly empty expert name blocks the order screen silently;
                            // entites is an ArrayList, so the Serializable cast holds and the
                            // whole list travels as "entity".
                            if (!"".equals(entites.get(0).getExpertName())) {
                                Intent intent = new Intent();
                                intent.putExtra("entity", (Serializable) entites);
                                intent.putExtra("date", "");
                                intent.putExtra("parmeid", "");
                                intent.putExtra("project", entites.get(0).getExpertName());
                                intent.putExtra("content", "");
                                intent.setClass(this, SubmitorderActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (userctr.isLogin()) {
                            ToastMessage.getInstance().showToast(this, "登陆异常重新登陆");
                        }
                        handleJsonCode("-200", "");
                        BaseGoActivity.getInstance().gotoActivity("001", "", "", "", this);
                    }
                }
                break;
        }
    }

    /**
     * Decides where a consult tap leads: no expert id goes to the expert list, an expert id
     * without a chat user id shows a configuration error toast, and otherwise ChatActivity opens.
     */
    private void goConsult(String UserId, String expertIntroduction, String expertId, String expertname) {
        if (!TextUtils.isEmpty(expertId)) {
            if (!TextUtils.isEmpty(UserId)) {
                Intent to = new Intent(this, ChatActivity.class);
                to.putExtra("userId", UserId);
                // The chat's default message is the expert introduction, or the app's default
                // expert message when the introduction is empty.
                if (TextUtils.isEmpty(expertIntroduction)) {
                    to.putExtra(AppConfig.DEFAULT_MESSAGE, getResources().getString(R.string.expert_defaultmessage));
                } else {
                    to.putExtra(AppConfig.DEFAULT_MESSAGE, expertIntroduction);
                }
                startActivity(to);
            } else {
                ToastMessage.getInstance().showToast(this, "配置异常，请联系客服");
                LogUtils.logDebug("专家id不为空但是flag为空");
            }
        } else {
            Intent intent = new Intent(this, ExpertListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 弹出专家激活对话框
     */
    private void showDilog() {
        // Shows the activation dialog with the first ad's image, or an empty image string when no
        // ad is loaded; any exception while building or showing it is swallowed.
        try {
            ExpertactivationDialog dialog;
            if (listDataAD.size() > 0) {
                dialog = new ExpertactivationDialog(this,
                        "", listDataAD.get(0).getAdImage());
            } else {
                dialog = new ExpertactivationDialog(this,
                        "", "");
            }
            // Not cancelable, so only its own buttons close it; OK opens QuickTopUpActivity
            // without dismissing, and cancel dismisses.
            dialog.setCancelable(false);
            final ExpertactivationDialog finalDialog = dialog;
            dialog.setOnDialogClickListener(new ExpertactivationDialog.OnDialogClickListener() {
                @Override
                public void onCustomDialogOKClick() {
                    Intent intent = new Intent();
                    intent.setClass(ExperAdviceDetailedActivity.this, QuickTopUpActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCustomDialogCancelClick() {
                    finalDialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {

        }
    }


    /**
     * Fetches account entries for the given flags, stores each as a conversation user, then calls
     * goConsult with the same arguments; the returned value is always false because the result
     * arrives later.
     */
    private boolean selectUser(final String flags, final String expertIntroduction, final String expertId, final String expertname) {
        //先获取账号信息并存入本地会话用户，再进入咨询
        String strUrl = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError(response);
                DemoHelper helper = DemoHelper.getInstance();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entity = array.getJSONObject(i);
                        ConversationUser user = new ConversationUser(entity);
                        helper.addConversationUser(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even when parsing fails, so goConsult still runs; only a network error
                // stops navigation, leaving just a toast.
                goConsult(flags, expertIntroduction, expertId, expertname);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(getApplicationContext(), "连接失败，请检查网络...");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the other requests, this map carries only the action and flags, without
                // the default parameters.
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "getAccountList");
                map.put("flags", flags);
                return map;
            }
        };
        stringRequest.setTag("getAccountList");
        MyApplication.getHttpQueues().cancelAll("getAccountList");
        MyApplication.getHttpQueues().add(stringRequest);
        return false;
    }


    /**
     * 获取用户信息
     */
    private void getJsonDataFromServer() {
        // Loads the signed-in user's account info; on success the first returned UserBean is kept
        // and its member flag is stored in isVip, where "1" marks an activated member.
        String strURL = AppUtils.getURL(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("获取用户信息=" + response);
                    Gson gson = new Gson();
                    LoginJson json = gson.fromJson(response, LoginJson.class);
                    if (json.isSuccess()) {
                        userBean = json.getData().get(0);
                        isVip = userBean.getIsMember();
                        if (!"1".equals(isVip)) {
                            LogUtils.logDebug("普通用户");
                        } else {
                            LogUtils.logDebug("激活用戶");
                        }
                    } else {
                        handleJsonCode(json);
                    }
                    // progressDialog is dismissed on success and on server failure inside the try,
                    // and again on network error.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ExperAdviceDetailedActivity.this,
                        getResources().getString(R.string.network_error_toast));
                progressDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ExperAdviceDetailedActivity.this);
                map.put("action", "getAccountInfo");
                AppUtils.printUrlWithParams(map, ExperAdviceDetailedActivity.this);
                return map;
            }
        };
        stringRequest.setTag("getAccountInfo");
        MyApplication.getHttpQueues().cancelAll("getAccountInfo");
        MyApplication.getHttpQueues().add(stringRequest);
    }


    /**
     * Keeps the tab bar in step with swipes: the selected position is mapped back to radio id _id
     * + position and that radio is clicked.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {

            RadioButton radioButton = (RadioButton) findViewById(_id
                    + position);
            radioButton.performClick();
        }
    }


    /**
     * Serves the pre-built mViews pages; each view is its own key, which is why isViewFromObject
     * compares identity.
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The removed view stays in mViews, so instantiateItem can add the same view back later.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        public void finishUpdate(View arg0) {

        }

        public int getCount() {
            return mViews.size();
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * Returning null saves no pager state, so the pager does not restore its position itself.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View arg0) {

        }
    }


}
