/*
 * Shows the extended profile of one university. On the first onResume it posts a details request,
 * keeps the returned records in entities and reads only the first one. It then builds a scrollable
 * strip of 13 fixed section tabs over a ViewPager, one page per tab. Each page is the window of an
 * embedded UniversityDetailsItemActivity, started through a LocalActivityManager and given that
 * section's text. Tab and page stay in step because tab i has id _id + i. The header, favourite
 * toggle and bottom consult buttons are filled from the same first record.
 */
package com.ralteto.flygaokao.exam.chooseUniversity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.BoshuopointDetailsActivity;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.UniversityEnrollPlanActivity;
import com.ralteto.flygaokao.exam.UniversityLuquQingkuangActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.UniversityDetailsEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.UniversityDetailJson;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.TransparentTitleBarBackControl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 大学介绍更多
 */
public class UniversityDetailsMoreActivity extends SecondActivity implements View.OnClickListener,TransparentTitleBarBackControl.OnTitleBarBackListenClick {

    /**
     * The title bar sends its back clicks to this activity as listener; bindData later puts the
     * university name on it.
     */
    private TransparentTitleBarBackControl customTitleBarBackControl;

    /**
     * Replaced in onCreate by the "entity" extra. Its getParam() supplies the request parameters
     * only when the "param" extra is empty.
     */
    private InformationEntity entity = new InformationEntity();
    private TextView universityDetails_universityName;

    /**
     * Used both as the action value posted to the server and as the Volley tag, so that a new
     * details request cancels any pending one.
     */
    private final String GET_UniversityDetail = "getUniversityDetail";
    /**
     * Empty until the details request succeeds, and only index 0 is ever read. The click handlers
     * check the size first, because a tap can arrive before the response.
     */
    private List<UniversityDetailsEntity> entities = new ArrayList<UniversityDetailsEntity>();
    private LinearLayout universityDetails_tag1;
    private TextView universityDetails_SC;
    private TextView universityDetails_DB;
    private TextView universityDetails_LQ;
    private TextView universityDetails_ZS;
    private TextView universityDetails_BSD;
    private ImageView universityDetails_IMG;
    private TextView universityConsulting_map;
    private TextView universityConsulting_call;
    private TextView universityConsulting_consulting;
    private TextView universityConsulting_sign;
    private TextView university_more;

    LocalActivityManager manager=null;
    private ViewPager mViewPager;
    private ArrayList<View> mViews;
    /**
     * Set to the index of the checked tab each time the selection changes; 1000 until then.
     */
    private int pagePosition=1000;
    private LayoutInflater inflater;
    /**
     * Base id for the tab buttons. Tab i gets id _id + i, so the index is recovered as id - _id.
     * For example, tab 3 has id 1003 and 1003 - 1000 gives page 3.
     */
    private int _id=1000;
    /**
     * Filled by data() with 13 titles. Their order must match the branch order in iniVariable,
     * which picks each page's text by the same index.
     */
    private List<InformationTagEntity> tagEntities= new ArrayList<InformationTagEntity>();
    private RadioGroup myRadioGroup;
    /**
     * Left edge of the last checked tab. The underline's slide animation starts here, and it is 0
     * at first, which matches the first tab at the left of the strip.
     */
    private float mCurrentCheckedRadioLeft;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout titleLayout;
    private LinearLayout layout;
    private ImageView mImageView;

    WindowManager wm ;
    DisplayMetrics metric;
    UserCtr userCtr;
    /**
     * The "param" extra. When it is non-empty it takes precedence over entity.getParam() in the
     * request parameters.
     */
    private String param="";
    /**
     * Guards the details load so it runs on the first onResume only, not on every return from the
     * screens opened by the buttons.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.uninew_versitydetails_layout);
        super.onCreate(savedInstanceState);
        // The screen metrics drive two sizes: the background image height is half the screen
        // width, and each tab is a quarter of the usable strip width.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // singleMode true keeps only one embedded activity resumed at a time. dispatchCreate
        // forwards the saved state, and the manager must exist before iniVariable starts the page
        // activities through it.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        // The launching intent is expected to carry extras. Both the entity and the param string
        // are read from them before any request is built.
        Bundle bundle=getIntent().getExtras();
        entity = (InformationEntity) bundle.getSerializable("entity");
        param = bundle.getString("param");
        inflater = LayoutInflater.from(this); // 加载器
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "院校介绍更多");
        // Recreated on every resume, so the login check in onClick reflects the user's state after
        // coming back from the login screen.
        userCtr = new UserCtr(this);
        if (isFirst) {
            isFirst = false;
            dialogCount = 1;
            startLoading();
            getUniversityDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "院校介绍更多");
    }

    /**
     * 初始化数据
     */
    private ImageView universityDetails_back;
    /**
     * data() runs first so the tab titles exist before initGroup builds the strip after the
     * response. On a 1080 px wide screen the background image gets height 540. The four consult
     * buttons start unclickable; bindData enables them only when the university has consulting
     * open.
     */
    private void initView(){
        data();
        customTitleBarBackControl = (TransparentTitleBarBackControl) findViewById(R.id.universityDetails_titleBar);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        universityDetails_back = (ImageView) findViewById(R.id.universityDetails_back);
        universityDetails_back.getLayoutParams().height = (int) (metric.widthPixels*0.5);
        universityDetails_IMG = (ImageView) findViewById(R.id.universityDetails_IMG);
        universityDetails_universityName = (TextView) findViewById(R.id.universityDetails_universityName);
        universityDetails_SC = (TextView) findViewById(R.id.universityDetails_SC);
        universityDetails_SC.setOnClickListener(this);
        universityDetails_DB = (TextView) findViewById(R.id.universityDetails_DB);
        universityDetails_DB.setOnClickListener(this);
        universityDetails_LQ = (TextView) findViewById(R.id.universityDetails_LQ);
        universityDetails_LQ.setOnClickListener(this);
        universityDetails_ZS = (TextView) findViewById(R.id.universityDetails_ZS);
        universityDetails_ZS.setOnClickListener(this);
        universityDetails_BSD = (TextView) findViewById(R.id.universityDetails_BSD);
        universityDetails_BSD.setOnClickListener(this);
        universityDetails_tag1 = (LinearLayout) findViewById(R.id.universityDetails_tag1);
        universityConsulting_map = (TextView) findViewById(R.id.universityConsulting_map);
        universityConsulting_map.setOnClickListener(this);
        universityConsulting_map.setClickable(false);
        universityConsulting_call = (TextView) findViewById(R.id.universityConsulting_call);
        universityConsulting_call.setOnClickListener(this);
        universityConsulting_call.setClickable(false);
        universityConsulting_consulting = (TextView) findViewById(R.id.universityConsulting_consulting);
        universityConsulting_consulting.setOnClickListener(this);
        universityConsulting_consulting.setClickable(false);
        universityConsulting_sign = (TextView) findViewById(R.id.universityConsulting_sign);
        universityConsulting_sign.setOnClickListener(this);
        universityConsulting_sign.setClickable(false);
    }

    /**
     * 获取大学详情
     */
    private void getUniversityDetail() {
        // Posts the details action to the shared URL. On success it appends the records, builds
        // tabs and pages, attaches the page listener, selects page 0, then binds the header.
        // finishLoading sits after the try/catch, so a parse exception still closes the loading
        // indicator. The error listener closes it too.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    LogUtils.logDebug("大学详细=" + result);
                    Gson gson = new Gson();
                    UniversityDetailJson json = gson.fromJson(result, UniversityDetailJson.class);
                    AppUtils.showToastMessage(UniversityDetailsMoreActivity.this, json.getMessage());
                    if (json.isSuccess()) {
                        entities.addAll(json.getData());
                        // initGroup creates the pager adapter through iniVariable, so it must run
                        // before the listener is attached and before setCurrentItem is called.
                        initGroup();
                        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                        mViewPager.setCurrentItem(0);
                        bindData();
                    } else {
                      // A reply that is not a success leaves entities empty. The tabs and header
                      // stay unbuilt, and the button guards then skip their actions.
                      handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishLoading();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(UniversityDetailsMoreActivity.this, getResources().getString(R.string.network_error_toast));
                finishLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Starts from the app's default parameters. Either the raw param string or the
                // entity's parameters are merged in, never both.
                Map<String, String> map = AppUtils.getDefaultParams(UniversityDetailsMoreActivity.this);
                map.put("action", GET_UniversityDetail);
                if (!TextUtils.isEmpty(param)) {
                    AppUtils.addParams(map, param);
                } else if (entity != null) {
                    AppUtils.addParams(map, entity.getParam());
                }
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Cancelling by the tag just set before adding means at most one details request stays
        // queued.
        stringRequest.setTag(GET_UniversityDetail);
        MyApplication.getHttpQueues().cancelAll(GET_UniversityDetail);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Does nothing when no record was loaded. Everything shown comes from the first record,
        // and an empty logo or background URL falls back to the same local placeholder image.
        if (entities.size() >= 1) {
            customTitleBarBackControl.setTitleBackTextViewText(entities.get(0).getUniversityName());
            //主页上面图片
            if (!TextUtils.isEmpty(entities.get(0).getUniversityLOGO())) {
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getUniversityLOGO(), context), universityDetails_IMG, AppUtils.getImageLoaderOptions());
            } else {
                universityDetails_IMG.setImageResource(R.drawable.jz2);
            }
            //顶部背景图
            if (!TextUtils.isEmpty(entities.get(0).getBackImage())) {
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entities.get(0).getBackImage(), context), universityDetails_back, AppUtils.getImageLoaderOptions());
            } else {
                universityDetails_back.setImageResource(R.drawable.jz2);
            }
            //加入收藏
            if ("1".equals(entities.get(0).getIsFavourite())) {
                universityDetails_SC.setText("取消收藏");
                isShouCang = 0;
            } else {
                universityDetails_SC.setText("加入收藏");
                isShouCang = 1;
            }

            universityDetails_universityName.setText(entities.get(0).getUniversityName()); //主标题
            // Old tag labels are cleared so a second bind does not duplicate them. Each label gets
            // a 10 px right margin and a 40 px bottom margin.
            universityDetails_tag1.removeAllViews();
            for (int i = 0; i < entities.get(0).getItemData().size(); i++) {
                TextView textView = (TextView) inflater.inflate(R.layout.tagtextview, null);
                LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_txt.setMargins(0, 0, 10, 40);
                textView.setLayoutParams(layoutParams_txt);
                textView.setText(entities.get(0).getItemData().get(i).getTitle());
                universityDetails_tag1.addView(textView);
            }

            //底部按钮
            if ("1".equals(entities.get(0).getIsOpenConsult())) {
                Drawable drawable1 = getResources().getDrawable(R.drawable.ditu);
                Drawable drawable2 = getResources().getDrawable(R.drawable.dxzixun);
                Drawable drawable3 = getResources().getDrawable(R.drawable.bohao);
                Drawable drawable4 = getResources().getDrawable(R.drawable.baoming);

                // setCompoundDrawables draws only drawables that have bounds, so each icon is
                // first sized to its minimum width and height.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

                universityConsulting_map.setCompoundDrawables(null, drawable1, null, null);
                universityConsulting_map.setClickable(true);
                universityConsulting_consulting.setCompoundDrawables(null, drawable2, null, null);
                universityConsulting_consulting.setClickable(true);
                universityConsulting_call.setCompoundDrawables(null, drawable3, null, null);
                universityConsulting_call.setClickable(true);
                universityConsulting_sign.setCompoundDrawables(null, drawable4, null, null);
                universityConsulting_sign.setClickable(true);
            } else {
                Drawable drawable1 = getResources().getDrawable(R.drawable.ditu_hui);
                Drawable drawable2 = getResources().getDrawable(R.drawable.dxzixun_hui);
                Drawable drawable3 = getResources().getDrawable(R.drawable.bohao_hui);
                Drawable drawable4 = getResources().getDrawable(R.drawable.baoming_hui);

                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

                universityConsulting_map.setCompoundDrawables(null, drawable1, null, null);
                universityConsulting_map.setClickable(false);
                universityConsulting_consulting.setCompoundDrawables(null, drawable2, null, null);
                universityConsulting_consulting.setClickable(false);
                universityConsulting_call.setCompoundDrawables(null, drawable3, null, null);
                universityConsulting_call.setClickable(false);
                universityConsulting_sign.setCompoundDrawables(null, drawable4, null, null);
                universityConsulting_sign.setClickable(false);
            }

        }
    }

    /**
     * 初始化标签栏和分页
     */
    private void initGroup() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_UD);
        layout = (LinearLayout) findViewById(R.id.layout_UD);
        mImageView = (ImageView) findViewById(R.id.img_UD);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_UD);
        mViewPager = (ViewPager) findViewById(R.id.pager_UD);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);

        //标签按钮及第一个标签的下划线
        for (int i = 0; i < tagEntities.size(); i++) {
            final InformationTagEntity tagEntity = tagEntities.get(i);
            final RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((metric.widthPixels - (mHorizontalScrollView.getPaddingLeft() + mHorizontalScrollView.getPaddingRight())) / 4, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 10, 20, 10);
            radio.setId(_id + i);
            radio.setTextSize(13.0f);
            radio.setText(tagEntity.getTitle() + "");
            // The first tab starts in the app's highlight colour and the rest in grey, matching
            // the colours the change listener sets later.
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(UniversityDetailsMoreActivity.this)); //特殊设置
            } else {
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(tagEntity);
            if (i == 0) {
                // The first tab is checked before the change listener exists, so no animation or
                // page change fires. The 4 px underline is sized to one tab width in the highlight
                // colour.
                radio.setChecked(true);
                int textWidth = (int) radio.getPaint().measureText(tagEntity.getTitle() + "");
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(((metric.widthPixels - (mHorizontalScrollView.getPaddingLeft() + mHorizontalScrollView.getPaddingRight())) / 4), 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(UniversityDetailsMoreActivity.this)); //特殊设置
            }
            myRadioGroup.addView(radio);
        }
        // Pages and adapter are set up here, before the listener that calls
        // mViewPager.setCurrentItem is attached.
        iniVariable();
        //给上面绑定点击事件
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id into a page index, recolours every tab grey, then the
                // chosen one in the highlight colour.
                int radioButtonId = group.getCheckedRadioButtonId();
                pagePosition = radioButtonId - _id;
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                for (int childIndex = 0; childIndex < group.getChildCount(); childIndex++) {
                    RadioButton rbOther = (RadioButton) group.getChildAt(childIndex);
                    rbOther.setTextColor( Color.parseColor("#696969"));
                }
                rb.setTextColor(AppUtils.getViewColor(UniversityDetailsMoreActivity.this));
                // The underline slides from the old tab's left edge to the new one over 300 ms.
                // fillAfter keeps it at the end position, since the view's own position is not
                // moved.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);

                mImageView.startAnimation(animationSet);

                // A swipe reaches here through onPageSelected's performClick. setCurrentItem then
                // targets the page that is already current, so the two listeners do not loop.
                mViewPager.setCurrentItem(radioButtonId - _id);
                mCurrentCheckedRadioLeft = rb.getLeft();

                // Scrolls the strip so the chosen tab sits the rdo2 dimension in from the left,
                // then resizes the underline to that tab's measured width. For example, a tab
                // whose left edge is 520 scrolls the strip to 520 minus that dimension.
                mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2), 0);
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()-rb.getLeft(), 4)); //特殊设置

            }
        });

    }

    //获取当前的View
    private View getView(String id, Intent intent) {
        // Starts, or with the same id reuses, the embedded activity and returns its window's decor
        // view for use as a pager page. The ids "View0".."View12" keep each section a separate
        // activity.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Builds one page per tab. Each page's intent carries "id" as the index string and "string" as
     * the matching text of the first record. For example, index 4 (历史沿革) gets the university
     * history. A new tab needs both a title in data() and a branch here, or its page gets no text.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();

        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent1 = new Intent(this, UniversityDetailsItemActivity.class);
            intent1.putExtra("id",i+"");
            if (i==0){
                intent1.putExtra("string",entities.get(0).getUniversityIntro());
            }else if (i==1){
                intent1.putExtra("string",entities.get(0).getUniversityEnvironment());
            }else if (i==2){
                intent1.putExtra("string",entities.get(0).getCourseSetting());
            }else if (i==3){
                intent1.putExtra("string",entities.get(0).getUniversityTeacher());
            }else if (i==4){
                intent1.putExtra("string",entities.get(0).getUniversityHistory());
            }else if (i==5){
                intent1.putExtra("string",entities.get(0).getMainSubject());
            }else if (i==6){
                intent1.putExtra("string",entities.get(0).getChargeStandard());
            }else if (i==7){
                intent1.putExtra("string",entities.get(0).getScholarship());
            }else if (i==8){
                intent1.putExtra("string",entities.get(0).getUniversityFoodAndTraffic());
            }else if (i==9){
                intent1.putExtra("string",entities.get(0).getEmployment());
            }else if (i==10){
                intent1.putExtra("string",entities.get(0).getStundentInfoInSchool());
            }else if (i==11){
                intent1.putExtra("string",entities.get(0).getDepartmentSetting());
            }else if (i==12){
                intent1.putExtra("string",entities.get(0).getAboutYIKAO());
            }
            mViews.add(getView("View" + i, intent1));
        }

        mViewPager.setAdapter(new MyPagerAdapter());

    }

    /**
     * The pager shows the prebuilt views in mViews. instantiateItem adds the stored view and
     * returns it as the item key, so isViewFromObject is an identity check. destroyItem only
     * detaches it, so a revisited page keeps its state. saveState returns null, so the pager keeps
     * no adapter state.
     */
    private class MyPagerAdapter extends PagerAdapter {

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

        @Override
        public Object instantiateItem(View arg0, int arg1) {

            ((ViewPager) arg0).addView((mViews.get(arg1)));
            return mViews.get(arg1);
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

            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }


    /**
     * Only page selection is handled; the scroll callbacks do nothing.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // Maps the new page index back to its tab id. Clicking that tab checks it, which moves
            // the underline and recolours the tabs just as a tap would.
            RadioButton radioButton = (RadioButton) findViewById(_id+arg0);
            radioButton.performClick();
        }

    }


    /**
     * Every action runs only when super.click() returns true. Favourite needs a logged-in user,
     * otherwise it opens the login screen. The other actions need loaded details.
     */
    @Override
    public void onClick(View view) {
        if (super.click()) {
            switch (view.getId()) {

                case R.id.universityDetails_SC: //收藏
                    if (userCtr.isLogin()){
                        // This guard also protects doYuanXiaoShouCang, whose parameters read
                        // entities.get(0) when the request is built.
                        if (entities.size() >= 1) {
                            doYuanXiaoShouCang();
                        }
                    }else{
                        BaseGoActivity.getInstance().gotoLogin(this);
                    }
                    break;
                case R.id.universityDetails_DB: //对比
                    Intent intent = new Intent(this, CollegesUniversitiesContrastActivity.class);
                    // The compare screen reads the school from static AppConfig fields, not intent
                    // extras. The values come from the loaded details.
                    if (entities.isEmpty()) {
                        break;
                    }
                    AppConfig.collegeonsOne = entities.get(0).getUniversityName();
                    AppConfig.collegeonsCodeOne = entities.get(0).getUniversityID();
                    startActivity(intent);
                    break;
                case R.id.universityDetails_LQ: //录取

                    // Skipped until a record with a non-empty name has loaded. The admission
                    // screen receives the ID, the name, type "Univer" and "true" set to "0".
                    if (entities.size() > 0 && !"".equals(entities.get(0).getUniversityName())) {
                        Intent intentcl = new Intent();
                        intentcl.putExtra("universityID", entities.get(0).getUniversityID());
                        intentcl.putExtra("true", "0");
                        intentcl.putExtra("type", "Univer");
                        intentcl.putExtra("Name", entities.get(0).getUniversityName());
                        intentcl.setClass(this, UniversityLuquQingkuangActivity.class);
                        startActivity(intentcl);
                    }
                    break;
                case R.id.universityDetails_ZS:
                    if (entities.size() > 0 && !"".equals(entities.get(0).getUniversityName())) {
                        Intent intentcl = new Intent();
                        // The enrolment plan screen gets the university ID under "school". The
                        // doctoral/master screen below puts the name, not the ID, under the same
                        // key.
                        intentcl.putExtra("school", entities.get(0).getUniversityID());
                        intentcl.putExtra("true", "0");
                        intentcl.setClass(this, UniversityEnrollPlanActivity.class);
                        startActivity(intentcl);
                    }
                    break;
                case R.id.universityDetails_BSD:	//博硕点
                    if(entities.size() > 0 && !"".equals(entities.get(0).getUniversityName())) {
                        Intent intentcl = new Intent();
                        intentcl.putExtra("school", entities.get(0).getUniversityName());
                        intentcl.putExtra("true", "0");
                        intentcl.setClass(this, BoshuopointDetailsActivity.class);
                        startActivity(intentcl);
                    }

                    break;

            }
        }
    }

    /**
     * 收藏或者取消院校
     */
    private static final String DO_YuanXiaoShouCang = "doYuanXiaoShouCang";
    /**
     * Posts one add-or-remove request for the first record's university. On success the label and
     * isShouCang flip together, and only when they still agree; a mismatched pair is left as is.
     * On a failure reply or network error nothing changes, so another tap sends the same
     * favoriteType again. A successful toggle also sets AppConfig.isPopUpClick to true.
     */
    private void doYuanXiaoShouCang() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    LogUtils.logDebug("收藏或取消学校=" + result);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(result, ExamNewsJson.class);
                    AppUtils.showToastMessage(UniversityDetailsMoreActivity.this, json.getMessage());
                    if (json.isSuccess()) {
                        if ("加入收藏".equals(universityDetails_SC.getText()) && isShouCang == 1) {
                            universityDetails_SC.setText("取消收藏");
                            isShouCang = 0;
                        } else if ("取消收藏".equals(universityDetails_SC.getText()) && isShouCang == 0) {
                            universityDetails_SC.setText("加入收藏");
                            isShouCang = 1;
                        }
                        AppConfig.isPopUpClick = true;
                    } else {
                         handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage.getInstance().showToast(UniversityDetailsMoreActivity.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(UniversityDetailsMoreActivity.this);
                map.put("action", DO_YuanXiaoShouCang);
                // The ID comes from the loaded details. favoriteType carries isShouCang: 1 adds the
                // favourite, 0 removes it.
                map.put("universityID", entities.get(0).getUniversityID());
                map.put("favoriteType", isShouCang + "");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(DO_YuanXiaoShouCang);
        // Cancelling by tag first keeps only the latest queued toggle when the button is tapped
        // repeatedly.
        MyApplication.getHttpQueues().cancelAll(DO_YuanXiaoShouCang);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Direction of the next favourite request, sent as favoriteType. It starts at 1 and is set
     * from the server's isFavourite value in bindData.
     */
    private int isShouCang =1; //1可以收藏 0取消收藏


    /**
     * Appends the 13 fixed section titles in display order. It runs once from initView; a second
     * call would append a duplicate set and double the tabs.
     */
    private void data() {
        InformationTagEntity entity1 = new InformationTagEntity();
        entity1.setTitle("学校介绍");
        InformationTagEntity entity2 = new InformationTagEntity();
        entity2.setTitle("校园环境");
        InformationTagEntity entity3 = new InformationTagEntity();
        entity3.setTitle("课程设置");
        InformationTagEntity entity4 = new InformationTagEntity();
        entity4.setTitle("师资力量");
        InformationTagEntity entity5 = new InformationTagEntity();
        entity5.setTitle("历史沿革");
        InformationTagEntity entity6 = new InformationTagEntity();
        entity6.setTitle("重点学科");
        InformationTagEntity entity7 = new InformationTagEntity();
        entity7.setTitle("收费标准");
        InformationTagEntity entity8 = new InformationTagEntity();
        entity8.setTitle("奖励资助");

        InformationTagEntity entity9 = new InformationTagEntity();
        entity9.setTitle("食宿交通");
        InformationTagEntity entity10 = new InformationTagEntity();
        entity10.setTitle("就业情况");
        InformationTagEntity entity11 = new InformationTagEntity();
        entity11.setTitle("在校生信息");
        InformationTagEntity entity12 = new InformationTagEntity();
        entity12.setTitle("院系设置");
        InformationTagEntity entity13 = new InformationTagEntity();
        entity13.setTitle("艺考录取");

        tagEntities.add(0, entity1);
        tagEntities.add(1, entity2);
        tagEntities.add(2, entity3);
        tagEntities.add(3, entity4);
        tagEntities.add(4, entity5);
        tagEntities.add(5, entity6);
        tagEntities.add(6, entity7);
        tagEntities.add(7, entity8);
        tagEntities.add(8, entity9);
        tagEntities.add(9, entity10);
        tagEntities.add(10, entity11);
        tagEntities.add(11, entity12);
        tagEntities.add(12, entity13);
    }

}
