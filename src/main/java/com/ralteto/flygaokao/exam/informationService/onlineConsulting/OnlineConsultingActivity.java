/*
 * Builds a tabbed consulting screen where each entry in tagEntities gets one RadioButton in a
 * horizontally scrolling strip and one page in a ViewPager. Each page is the window of an
 * OnlineConsultingItemActivity that runs inside this activity through a LocalActivityManager.
 * Tapping a tab runs the RadioGroup checked-change listener, which recolors the tabs, slides the
 * indicator image, scrolls the strip and moves the pager. Swiping the pager clicks the matching
 * radio button, so both paths end in that same listener. Button ids are _id plus the list index,
 * and that is the only link between a tab and its page.
 */
package com.ralteto.flygaokao.exam.informationService.onlineConsulting;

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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;

public class OnlineConsultingActivity extends SecondActivity implements View.OnClickListener {

    private CustomTitleBarBackControl customTitleBarBackControl;
    private CustomSearch onlineConsulting_customSearch;//搜索文本框

    private ImageView more_OC;

    // 切换图片
    private ImageView mImageView;
    // RadioGroup
    private RadioGroup myRadioGroup;
    // 左右滚动的View与Pager
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager mViewPager;
    // 列表数组
    private ArrayList<View> mViews;
    // 当前选中的Radio的左边位置
    private float mCurrentCheckedRadioLeft;
    private LinearLayout titleLayout;
    //存放RadioGroup模块
    private LinearLayout layout;

    /**
     * Must be created and dispatched before iniVariable, because every page view comes from a
     * child activity that this manager starts.
     */
    LocalActivityManager manager = null;

    /**
     * Base for the radio button ids: tab i gets id 1000 + i, so the tab with id 1003 maps to pager
     * position 3.
     */
    private int _id = 1000;

    /**
     * List order sets both the tab order and the page order, and its size sets how many of each
     * get built.
     */
    private List<InformationTagEntity> tagEntities = new ArrayList<InformationTagEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.onlineconsulting_layout);
        super.onCreate(savedInstanceState);

        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);

        initView();
    }

    private void initView() {
        InformationTagEntity admissionEntity = new InformationTagEntity();
        admissionEntity.setTitle("招生考试");
        InformationTagEntity essayEntity = new InformationTagEntity();
        essayEntity.setTitle("艺考问题");

        InformationTagEntity independentEntity = new InformationTagEntity();
        independentEntity.setTitle("自主招生");
        InformationTagEntity reformEntity = new InformationTagEntity();
        reformEntity.setTitle("高考改革");
        InformationTagEntity appNameEntity = new InformationTagEntity();
        appNameEntity.setTitle(getResources().getString(R.string.app_name));

        // Inserting at indices 0 to 4 into an empty list is the same as appending, so this order
        // is the on-screen order.
        tagEntities.add(0,admissionEntity);
        tagEntities.add(1,essayEntity);
        tagEntities.add(2,independentEntity);
        tagEntities.add(3,reformEntity);
        tagEntities.add(4,appNameEntity);

        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.onlineConsulting_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.onlineConsulting));
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);


        final Button button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
        button.setText("提问");
        button.setOnClickListener(btnOnClick);
        customTitleBarBackControl.addRightGroupView(button);

        onlineConsulting_customSearch = (CustomSearch) findViewById(R.id.onlineConsulting_customSearch);
        // A tap on the search view only shows its current text as a toast.
        onlineConsulting_customSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastMessage.getInstance().showToast(
                        OnlineConsultingActivity.this,
                        onlineConsulting_customSearch.getSearchText());
            }
        });

        // initGroup must run first because it looks up mViewPager, which the next line uses.
        initGroup();
        // mViewPager滚动监听事件
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        iniVariable();
        // This is safe only after iniVariable has installed the adapter.
        mViewPager.setCurrentItem(0);

        more_OC = (ImageView)findViewById(R.id.more_OC);
        more_OC.setOnClickListener(this);

    }

    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Every tab is a quarter of the screen width, so four tabs fill the screen and the fifth
        // is reached by scrolling. On a 1080 px screen each tab is 270 px and the strip is 1350 px
        // wide.
        int width = metric.widthPixels; // 屏幕宽度（像素）
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_OC);
        layout = (LinearLayout) findViewById(R.id.layout_OC);
        mImageView = (ImageView) findViewById(R.id.img_OC);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_OC);
        mViewPager = (ViewPager) findViewById(R.id.pager_OC);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < tagEntities.size(); i++) {
            InformationTagEntity tagEntity = tagEntities.get(i);
            RadioButton rb = new RadioButton(this);
            rb.setButtonDrawable(android.R.color.transparent);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
            rb.setLayoutParams(l);
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(20, 25, 20, 25);
            rb.setId(_id + i);
            rb.setText(tagEntity.getTitle() + "");
            // Tab 0 starts highlighted and checked, and the indicator is sized to one tab width by
            // 4 px high.
            if (i == 0)
                rb.setTextColor(AppUtils.getViewColor(this));
            else
                rb.setTextColor(Color.parseColor("#696969"));

            rb.setTag(tagEntity);

            if (i == 0) {
                // This is checked before the listener is attached below, so no animation or page
                // change fires during setup.
                rb.setChecked(true);
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        width / 4, 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(this));
            }

            myRadioGroup.addView(rb);

        }
        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Reads the checked id from the group instead of the checkedId argument,
                        // and gets the button by id from the activity's view tree.
                        int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(radioButtonId);
                        // Every tab is first reset to gray, so only the newly checked tab keeps
                        // the highlight color.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            RadioButton rbOther = (RadioButton) group
                                    .getChildAt(i);
                            rbOther.setTextColor(Color.parseColor("#696969"));
                        }
                        rb.setTextColor(AppUtils.getViewColor(OnlineConsultingActivity.this));
                        AnimationSet animationSet = new AnimationSet(true);
                        // The translation is relative to the indicator's own layout position,
                        // which never moves. It animates from the previous offset to the new tab's
                        // left edge, and fillAfter holds it there. For example, going from tab 0
                        // to tab 2 with 270 px tabs moves it from 0 to 540.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setFillBefore(true);
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);
                        mImageView.startAnimation(animationSet);
                        // Id minus _id gives the page index. This can trigger onPageSelected,
                        // which clicks the same button again. That button is already checked, so
                        // its state does not change and the listener does not run a second time.
                        mViewPager.setCurrentItem(radioButtonId - _id);
                        mCurrentCheckedRadioLeft = rb.getLeft();

                        // Scrolls the strip so the checked tab sits one rdo2 dimension in from the
                        // left edge. smoothScrollTo clamps a negative target to 0.
                        mHorizontalScrollView.smoothScrollTo(
                                (int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                        // Resizes the indicator to the checked button's actual laid-out width.
                        mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()-rb.getLeft(),4));
                    }
                });
    }

    private class MyPagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Converts the page position back to a tab id. performClick checks that tab, which
            // routes a swipe through the same checked-change listener as a tap.
            RadioButton newcheckRadioButton = (RadioButton) findViewById(_id + position);
            newcheckRadioButton.performClick();
        }
    }

    /**
     * Starts the child activity under the given id and returns its decor view, which is embedded
     * as a pager page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    private void iniVariable() {
        // 装载资源mViews
        mViews = new ArrayList<View>();

        for (int i = 0; i < tagEntities.size(); i++) {
            Intent intent = new Intent(this,
                    OnlineConsultingItemActivity.class);
            // The child page receives its index as "id" and the tag title as "CI".
            intent.putExtra("id", i);
            intent.putExtra("CI", tagEntities.get(i).getTitle());
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Pages are built ahead of time in mViews. instantiateItem attaches the stored view and
     * returns it as the page key, and isViewFromObject compares by identity. destroyItem only
     * detaches the view, so it stays in mViews for reuse.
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
            // Returning null means the pager saves no adapter state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Only the more_OC id has an action. Any other view routed here, such as the title bar
     * registered in initView, falls through the switch without doing anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.more_OC:
                ToastMessage.getInstance().showToast(this,"你点了我");
                break;
        }
    }

    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
}
