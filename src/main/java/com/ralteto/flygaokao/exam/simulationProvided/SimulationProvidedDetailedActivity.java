/*
 * Shows a two-tab screen of simulated application results for an exam score or rank that arrives
 * in the launching intent. Each tab page is the window of a child activity hosted through a
 * LocalActivityManager and shown in a ViewPager. A radio-button strip with a sliding underline is
 * kept in step with the pager in both directions. On first resume, a POST request loads the saved
 * entries into the shared AppConfig.simulationEntity. The analyse button posts those entries back
 * and then reloads. The returned results are pushed into the two child pages, and the header and
 * buttons switch to their after-analysis state.
 */
package com.ralteto.flygaokao.exam.simulationProvided;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.PiCiEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.MoNiJson;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.TitleBarSimplify;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模拟填报 vp  外层 详细
 */
public class SimulationProvidedDetailedActivity extends SecondActivity {

    /**
     * Hosts the child page activities under the ids "View0" and "View1". It is created and given
     * dispatchCreate in onCreate before any page is started, and later callers look the children
     * up by those same ids.
     */
    LocalActivityManager manager = null;

    private ViewPager mViewPager;//页卡内容
    private ImageView mImageView;// 动画图片
    private RadioGroup myRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * The x position of the currently checked tab. It is the start point of the next underline
     * animation and the base for scrolling the tab strip.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private LinearLayout layout;
    private ArrayList<View> mViews;// Tab页面列表

    private LinearLayout titleLayout;//头部Layout
    /**
     * Base id for the tab radio buttons: button i gets id _id + i, so 1000 and 1001 here. The page
     * index is recovered as id minus _id.
     */
    private int _id = 1000;
    private int pagePosition = 1000;

    private List<InformationTagEntity> tagEntities = new ArrayList<>();
    private TitleBarSimplify titleBar;

    private TextView spd_kelei;
    private TextView spd_fenshuqian;
    private TextView spd_fenshu;
    private TextView spd_fenshuhou;
    private TextView moni_xiugai;
    private TextView moni_fenxi;
    private LinearLayout moni_tishi;
    private TextView spd_notice;
    private ImageView buheli_img;
    private TextView zixunTXT;

    /**
     * Filled from intent extras in onCreate. getStringExtra returns null when an extra is absent,
     * so these may be null even though they start as "".
     */
    private String keLei = "", type = "", text = "", mntbText = "";

    /**
     * isFirst makes onResume fetch only once. isGetHistory is never changed in this class, so
     * passing it loads the saved history and passing its negation loads the analysis result.
     */
    private boolean isFirst = true, isGetHistory = true;
    private LinearLayout moni_jiekoutishi;
    /**
     * Latest analysis result per batch. Index 0 feeds page View0 and index 1 feeds page View1.
     */
    private List<PiCiEntity> piCiEntities = new ArrayList<PiCiEntity>();
    private TextView mntb_TXT;

    /**
     * Used only as Volley request tags, so a new request of the same kind cancels any pending one.
     */
    private static final String GET_MoNiTianBao = "getMoNiTianBao3";
    private static final String DO_MoNiTianBao = "doMoNiTianBao3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate and before initView, whose findViewById
        // calls depend on this layout.
        setContentView(R.layout.activity_title);
        super.onCreate(savedInstanceState);
        manager = new LocalActivityManager(this, true);
        // dispatchCreate must run before iniVariable calls manager.startActivity for the pages.
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        keLei = getIntent().getStringExtra("keLei");
        type = getIntent().getStringExtra("type");
        text = getIntent().getStringExtra("text");
        mntbText = getIntent().getStringExtra("mntbText");

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "模拟填报");
        // The first resume starts the initial history load. Each later resume, for example
        // returning from another screen, tells both child pages to re-read their values; this
        // relies on "View0" and "View1" having been started in iniVariable.
        if (isFirst) {
            dialogCount = 1;
            startLoading();
            getMoNiTianBao(isGetHistory);
            isFirst = false;

        } else {
            ((SimulationProvidedDetailedItemActivity) manager.getActivity("View0")).setYXZYValue();
            ((SimulationProvidedDetailedItemActivity) manager.getActivity("View1")).setYXZYValue();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "模拟填报");
    }

    /**
     * Sets up the header, the buttons and the tab pager. The two tag entities must be added before
     * initGroup, because initGroup builds one radio button and one page per entry.
     */
    private void initView() {
        InformationTagEntity tagEntity = new InformationTagEntity();
        tagEntity.setTitle("第一批本科");
        InformationTagEntity tagEntity2 = new InformationTagEntity();
        tagEntity2.setTitle("第二批本科");
        tagEntities.add(0, tagEntity);
        tagEntities.add(1, tagEntity2);
        View view = View.inflate(this, R.layout.simulationprovideddetailed_layout, null);
        titleBar = (TitleBarSimplify) findViewById(R.id.titleBer);
        titleBar.setTitleBackTextViewText("模拟填报");
        titleBar.setOnTitleBarBackListenClick(this);
        titleBar.addView(view);
        mntb_TXT = (TextView) findViewById(R.id.mntb_TXT);
        // The mntbText extra is rendered as HTML markup rather than plain text.
        mntb_TXT.setText(Html.fromHtml(mntbText));

        spd_kelei = (TextView) findViewById(R.id.spd_kelei);
        spd_fenshuqian = (TextView) findViewById(R.id.spd_fenshuqian);
        spd_fenshuhou = (TextView) findViewById(R.id.spd_fenshuhou);
        spd_fenshu = (TextView) findViewById(R.id.spd_fenshu);
        // keLei "1" and "2" pick the subject-stream label. Any other value leaves the label as the
        // layout set it.
        if ("1".equals(keLei)) {
            spd_kelei.setText("文科");
        } else if ("2".equals(keLei)) {
            spd_kelei.setText("理科");
        }
        spd_fenshu.setText(text);

        // type "1" means text is a provincial rank and type "2" means text is a score. This choice
        // only sets the words shown around the number.
        if ("1".equals(type)) {
            spd_fenshuqian.setText("本省排名为");
            spd_fenshuhou.setText("名");
        } else if ("2".equals(type)) {
            spd_fenshuqian.setText("考试成绩为");
            spd_fenshuhou.setText("分");
        }
        moni_xiugai = (TextView) findViewById(R.id.moni_xiugai);
        moni_tishi = (LinearLayout) findViewById(R.id.moni_tishi);
        moni_jiekoutishi = (LinearLayout) findViewById(R.id.moni_jiekoutishi);
        buheli_img = (ImageView) findViewById(R.id.buheli_img);

        buheli_img.setOnClickListener(new NoRepeatClickListener() {

            @Override
            public void noRepeatClick(View v) {
                gotoActivity("214", "专家咨询", "专家咨询", "");
            }
        });

        spd_notice = (TextView) findViewById(R.id.spd_notice);
        zixunTXT = (TextView) findViewById(R.id.zixunTXT);
        // The underline flag makes the consult text look like a link. Both this text and the image
        // open the same consult screen.
        zixunTXT.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zixunTXT.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                gotoActivity("214", "专家咨询", "专家咨询", "");
            }
        });
        initGroup();
        // The listener can only be attached after initGroup, because initGroup is where mViewPager
        // is found.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        mViewPager.setCurrentItem(0);
        pagePosition = 0;

        moni_fenxi = (TextView) findViewById(R.id.moni_fenxi);
        moni_fenxi.setBackgroundColor(AppUtils.getViewColor(this));
        // The button's visible text selects its action. While it reads the analyse label it runs
        // doMoNiTianBao. After a successful analysis getMoNiTianBao relabels it, so the next click
        // opens the consult screen instead.
        moni_fenxi.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                if ("一键智能分析".equals(moni_fenxi.getText())) {


                    showCustomProgrssDialog("正在分析请稍后...");
                    doMoNiTianBao();
                } else if ("请专家分析".equals(moni_fenxi.getText())) {
                    gotoActivity("214", "专家咨询", "专家咨询", "");
                }

            }
        });

    }

    /**
     * Builds the tab strip and the indicator, then the pages through iniVariable. It finally links
     * tab checks to page changes.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_SPD);
        layout = (LinearLayout) findViewById(R.id.layout_SPD);
        mImageView = (ImageView) findViewById(R.id.img_SPD);

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_SPD);
        mViewPager = (ViewPager) findViewById(R.id.pager_SPD);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);

        for (int i = 0; i < tagEntities.size(); i++) {

            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            // Each tab is half the usable screen width, so two tabs fill the strip exactly. For
            // example, a 1080 px screen with 20 px padding on each side gives (1080 - 40) / 2 =
            // 520 px per tab. The third argument is the layout weight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((metric.widthPixels - (mHorizontalScrollView.getPaddingLeft() + mHorizontalScrollView.getPaddingRight())) / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            radio.setLayoutParams(params);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            radio.setId(_id + i);
            radio.setTextSize(14);
            radio.setText(tagEntity.getTitle() + "");
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(this));
            } else {
                radio.setTextColor(Color.parseColor("#696969"));
            }

            radio.setTag(tagEntity);
            if (i == 0) {
                radio.setChecked(true);
                // The underline starts under the first tab, with the same width as a tab and a
                // height of 4 px.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams((metric.widthPixels - (mHorizontalScrollView.getPaddingLeft() + mHorizontalScrollView.getPaddingRight())) / 2, 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(this));
            }
            myRadioGroup.addView(radio);
        }

        iniVariable();

        // Reacts to both taps and swipes, because onPageSelected calls performClick on the
        // matching button.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取被选中的RadioButton对象
                int radioButtonId = group.getCheckedRadioButtonId();
                // findViewById can find the checked button because its id was assigned from _id
                // above.
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                // Every tab is reset to grey first, so that only the checked tab keeps the
                // highlight colour.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rbOther = (RadioButton) group.getChildAt(i);
                    rbOther.setTextColor(Color.parseColor("#696969"));
                }
                rb.setTextColor(AppUtils.getViewColor(SimulationProvidedDetailedActivity.this));
                AnimationSet animationSet = new AnimationSet(true);
                // Slides the underline from the previous tab's left edge to the new tab's left
                // edge. With setFillAfter(true) it stays at the end position after the 300 ms run.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);//开始上面图片的动画切换
                //切换到所选项对应的页面
                mViewPager.setCurrentItem(radioButtonId - _id);
                //滚动时匹配
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the strip so the checked tab sits at its left edge minus the rdo2
                // dimension. mCurrentCheckedRadioLeft is updated just before this so the next
                // animation starts from this tab.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                // Matches the underline width to the checked tab's actual measured width.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
            }
        });

    }

    /**
     * 滑动页面ViewPager
     *
     * @param id
     * @param intent
     * @return
     */
    private View getView(String id, Intent intent) {
        // Starts, or resumes, the child activity under the given id and returns its decor view for
        // use as a page.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * 初始化Viewpager页面集合. 依次添加页面
     */
    private void iniVariable() {
        // Builds one page per tag. The index goes in as the "id" extra and the subject stream as
        // "keLei". The adapter is set only after every page view exists, because getCount reads
        // mViews.
        mViews = new ArrayList<View>();
        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent = new Intent(this, SimulationProvidedDetailedItemActivity.class);
            intent.putExtra("id", i);
            intent.putExtra("keLei", keLei);
            intent.putExtra("activity", this);
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * 添加Activity或View到ViewPager
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages are built once and kept in mViews. Destroying a page only detaches its view, and
         * instantiateItem attaches the same view again.
         */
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
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the pager keeps no adapter state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Tab页面切换事件
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //page 0-1位置
            RadioButton radioButton = (RadioButton) findViewById(_id + position);
            // Clicking the matching tab runs its check listener, which moves the underline and
            // scrolls the strip. Its call to setCurrentItem targets the page that is already
            // showing.
            radioButton.performClick();
        }
    }

    /**
     * 一键智能分析
     */
    private void doMoNiTianBao() {
        // Posts the current entries of the shared AppConfig.simulationEntity for analysis. On
        // success it reloads with the history flag false, so the analysed results are shown.
        showCustomProgrssDialog("正在分析，请稍后...");
        final String strURL = AppUtils.getURL(this.context);
        StringRequest request = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtils.logDebug("提交用户模拟填报的数据" + response);
                        try {
                            Gson gson = new Gson();
                            DefaultJson defaultJson = gson
                                    .fromJson(response, DefaultJson.class);
                            // The server message is shown in every case, whether the call
                            // succeeded or failed.
                            AppUtils.showToastMessage(SimulationProvidedDetailedActivity.this, defaultJson.getMessage());
                            if (defaultJson.isSuccess()) {
                                // isGetHistory is always true here, so this passes false and takes
                                // the results branch in getMoNiTianBao.
                                getMoNiTianBao(!isGetHistory);
                            } else {
                                handleJsonCode(defaultJson);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is hidden after both success and a parse exception, because
                        // this call sits outside the try block.
                        hideCustomProgressDialog();
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        String strError = getResources().getString(
                                R.string.network_error_toast);
                        ToastMessage.getInstance().showToast(
                                SimulationProvidedDetailedActivity.this, strError);
                        hideCustomProgressDialog();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils
                        .getDefaultParams(SimulationProvidedDetailedActivity.this);

                params.put("action", "doMoNiTianBao3");
                params.put("type", type);
                params.put("text", text);
                params.put("keLei", keLei);
                // Sends the batch list as a JSON string built by Gson. It is read at the moment
                // the request builds its parameters, not when doMoNiTianBao is called.
                params.put("jsonText", new Gson().toJson(AppConfig.simulationEntity.pici));

                AppUtils.printUrlWithParams(params,
                        SimulationProvidedDetailedActivity.this.context);

                return params;
            }
        };

        request.setTag(DO_MoNiTianBao);
        // Cancelling by tag before adding the new request leaves at most one analysis request in
        // the queue.
        MyApplication.getHttpQueues().cancelAll(DO_MoNiTianBao);

        // Uses the app's timeout and retry count with a backoff multiplier of 1.0, so each retry
        // keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        MyApplication.getHttpQueues().add(request);
    }

    /**
     * 获取模拟填报
     */
    private void getMoNiTianBao(final boolean isHistory) {
        // The same endpoint serves two purposes. With isHistory true it refreshes the shared
        // AppConfig entries so the pages can re-read them. With isHistory false it shows the
        // analysis result.
        final String strURL = AppUtils.getURL(this.context);
        StringRequest request = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtils.logDebug("获取用户模拟填报的数据" + response);
                        try {
                            Gson gson = new Gson();
                            MoNiJson result = gson.fromJson(response,
                                    MoNiJson.class);
                            AppUtils.showToastMessage(SimulationProvidedDetailedActivity.this, result.getMessage());
                            if (result.isSuccess()) {
                                // Result path: the data is copied into piCiEntities, and the
                                // university list of each batch goes to its page. A page keeps its
                                // previous list when the response holds fewer than two batches.
                                if (!isHistory) {
                                    piCiEntities.clear();
                                    piCiEntities.addAll(result.getData());

                                    moni_fenxi.setText("请专家分析");

                                    spd_notice.setText(result.getNotice());
                                    if (piCiEntities.size() > 0) {
                                        ((SimulationProvidedDetailedItemActivity) manager.getActivity("View0"))
                                                .setAdapterEntites(piCiEntities.get(0).getDaxue());
                                    }
                                    if (piCiEntities.size() > 1) {
                                        ((SimulationProvidedDetailedItemActivity) manager.getActivity("View1"))
                                                .setAdapterEntites(piCiEntities.get(1).getDaxue());
                                    }

                                    ((SimulationProvidedDetailedItemActivity) manager.getActivity("View0"))
                                            .setLayout1Gone();
                                    ((SimulationProvidedDetailedItemActivity) manager.getActivity("View1"))
                                            .setLayout1Gone();
                                    // In the analysed state the edit link and the hint are hidden
                                    // and the server notice area is shown.
                                    moni_xiugai.setVisibility(View.GONE);
                                    moni_tishi.setVisibility(View.GONE);
                                    moni_jiekoutishi.setVisibility(View.VISIBLE);

                                    // getIsSuccess() equal to "1" selects the first image. Any
                                    // other value, including null, selects the second.
                                    if ("1".equals(result.getIsSuccess())) {
                                        buheli_img.setImageResource(R.drawable.heli);
                                    } else {
                                        buheli_img.setImageResource(R.drawable.buheli);
                                    }
                                } else {
                                    // History path: the shared batch list is replaced in place, so
                                    // both pages see the new entries when setYXZYValue re-reads
                                    // them.
                                    AppConfig.simulationEntity.getPici().clear();
                                    AppConfig.simulationEntity.getPici().addAll(result.getData());

                                    ((SimulationProvidedDetailedItemActivity) manager.getActivity("View0")).setYXZYValue();
                                    ((SimulationProvidedDetailedItemActivity) manager.getActivity("View1")).setYXZYValue();
                                }
                            } else {
                                handleJsonCode(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both indicators are cleared after success, a server-side failure, or a
                        // parse exception. This is needed because the first load started the
                        // loading view in onResume.
                        hideCustomProgressDialog();
                        hideLoading();
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        String strError = getResources().getString(
                                R.string.network_error_toast);
                        ToastMessage.getInstance().showToast(
                                SimulationProvidedDetailedActivity.this, strError);
                        hideCustomProgressDialog();
                        hideLoading();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils
                        .getDefaultParams(SimulationProvidedDetailedActivity.this);

                params.put("action", "getMoNiTianBao3");
                // Null or empty extras are sent as empty strings, so every parameter is always
                // present.
                if (TextUtils.isEmpty(type)) {
                    params.put("type", "");
                } else {
                    params.put("type", type);
                }
                if (TextUtils.isEmpty(text)) {
                    params.put("text", "");
                } else {
                    params.put("text", text);
                }
                if (TextUtils.isEmpty(keLei)) {
                    params.put("keLei", "");
                } else {
                    params.put("keLei", keLei);
                }

                AppUtils.printUrlWithParams(params,
                        SimulationProvidedDetailedActivity.this.context);

                return params;
            }
        };

        request.setTag(GET_MoNiTianBao);
        // Cancelling any pending fetch by tag means only the latest response updates the screen.
        MyApplication.getHttpQueues().cancelAll(GET_MoNiTianBao);
        MyApplication.getHttpQueues().add(request);
    }
}
