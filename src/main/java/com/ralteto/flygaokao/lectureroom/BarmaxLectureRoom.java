/*
 * Hosts a two-tab lecture room where each tab is a LectureRoomItemActivity embedded through a
 * LocalActivityManager, and its decor view is a ViewPager page. A row of radio buttons, created in
 * code, acts as the tab strip, and an image under it slides to the checked tab. Swiping a page
 * clicks the matching radio button. The radio group's check handler then recolours the tabs,
 * animates the indicator, switches the page and makes that page's activity load its video list,
 * using the tab title and the matching physics name. The first tab's list is loaded directly at
 * the end of onCreate.
 */
package com.ralteto.flygaokao.lectureroom;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomSearch;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;

public class BarmaxLectureRoom extends SecondActivity implements OnClickListener {
    public CustomTitleBarBackControl customTitleBarBackControl;

    private CustomSearch expertAdvice_customSearch;
    private ImageView more_EA;
    private ViewPager mViewPager;

    // 选项卡所属的布局
    private RadioGroup myRadioGroup;

    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    // 水平滚动的条目布局
    private LinearLayout layout;
    // 滚动的条目标签
    String[] tagTitles = {"百所名校", "百位名师"};
    String[] physicsNames = {"baisuomingxiao", "baiweimingshi"};
    // 顶部的控制布局
    private LinearLayout titleLayout;
    // 默认选中第几页
    private int pagePosition = 0;
    // 当前选中RadioButton的左边距
    private float mCurrentCheckedRadioLeft;
    // RadioList的每个RadioButton的宽度
    private int mCurrentCheckedRadioWidth;

    private ArrayList<View> mViews;
    /**
     * Base id for the radio buttons: tab i gets id 1000 + i, so subtracting _id from a checked id
     * gives the page index.
     */
    private int _id = 1000;

    /**
     * Holds the embedded tab activities under the ids "View0" and "View1", which getActivity
     * lookups must match.
     */
    LocalActivityManager manager = null;
    private final String GET_VideoCategory = "getVideoCategory";
    private boolean isFirst = true;
    private String params = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.barmax_lecture_room);
        super.onCreate(savedInstanceState);
        // The manager must receive dispatchCreate before any embedded activity is started in
        // initGroup.
        manager = new LocalActivityManager(BarmaxLectureRoom.this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        initView();
        params = getIntent().getStringExtra("string");
        initGroup();

        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        // The next line loads the first tab's list explicitly once the pager is at pagePosition.
        mViewPager.setCurrentItem(pagePosition);

        ((LectureRoomItemActivity) manager.getActivity("View" + pagePosition)).getVideoListFirst(tagTitles[pagePosition], physicsNames[pagePosition]);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onPageStart(this, "百大讲堂");
        // dialogCount is set only on the first resume.
        if (isFirst) {
            dialogCount=1;
            isFirst = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "百大讲堂");
    }

    private void initView() {
        String strTitle = getIntent().getStringExtra("title");
        if (strTitle == null || strTitle.length() == 0) {
            strTitle = getResources().getString(R.string.expertAdvice);
        }
        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.expertAdvice_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText("百大讲堂");
        customTitleBarBackControl.setOnTitleBarBackListenClick(BarmaxLectureRoom.this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        expertAdvice_customSearch = (CustomSearch) findViewById(R.id.expertAdvice_customSearch);
        expertAdvice_customSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the text typed in the search box as a toast.
                ToastMessage.getInstance().showToast(BarmaxLectureRoom.this, expertAdvice_customSearch.getSearchText());

            }
        });

        more_EA = (ImageView) findViewById(R.id.more_EA);
        more_EA.setOnClickListener(this);
    }


    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout_EA);
        layout = (LinearLayout) findViewById(R.id.layout_EA);
        mImageView = (ImageView) findViewById(R.id.img_EA);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_EA);   // 水平滚动控件

        mViewPager = (ViewPager) findViewById(R.id.pager_EA);
        myRadioGroup = new RadioGroup(BarmaxLectureRoom.this);

        ViewGroup.LayoutParams laparam = new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        myRadioGroup.setLayoutParams(laparam);
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        myRadioGroup.setBackgroundColor(Color.WHITE); // 控件的背景颜色为白色
        layout.addView(myRadioGroup);

        // Splits the screen width evenly; for example, 1080 px across 2 tabs gives each tab 540
        // px.
        mCurrentCheckedRadioWidth = (metric.widthPixels) / tagTitles.length; // 注意：也可以根据实际项目中你选项卡的个数着手
        // 添加选项卡
        for (int i = 0; i < tagTitles.length; i++) {
            RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);
            // 重绘RadioButton的宽度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    mCurrentCheckedRadioWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            radio.setLayoutParams(layoutParams);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            // The id encodes the tab index, which the check handler and onPageSelected both rely
            // on.
            radio.setId(_id + i);
            radio.setTextSize(18);
            radio.setText("" + tagTitles[i]);
            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(BarmaxLectureRoom.this));
            } else {
                radio.setTextColor(Color.BLACK);
            }
            radio.setTag(tagTitles[i]);
            if (i == 0) {
                radio.setChecked(true);
                // The indicator is 4/5 of a tab wide and 2 px high, with a left margin of 1/10 of
                // a tab. For a 540 px tab, that gives 54 + 432 + 54 px, centred under the first
                // tab.
                LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(
                        mCurrentCheckedRadioWidth * 4 / 5, 2);
                mImageParams.setMargins(mCurrentCheckedRadioWidth / 10, 0, 0, 0); // 设置它们的位置
                mImageView.setLayoutParams(mImageParams);
                mImageView.setBackgroundColor(AppUtils.getViewColor(BarmaxLectureRoom.this));

            }
            // 向RadioGroup中添加RadioButton
            myRadioGroup.addView(radio);
        }
        // Pages and the adapter are built before the check listener, so switching pages in the
        // listener always has pages to show.
        iniVariable();
        // 将水平滚动控件移到对应位置
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Example: checking the second button (id 1001) gives pagePosition 1.
                int radioButtonId = group.getCheckedRadioButtonId(); // 获取checked的id
                pagePosition = radioButtonId - _id;
                RadioButton rb = (RadioButton) findViewById(radioButtonId);// 获取选中的RadioButton
                // Resets every tab to black, then colours only the checked one.
                for (int j = 0; j < group.getChildCount(); j++) {
                    RadioButton view = (RadioButton) group.getChildAt(j);
                    view.setTextColor(Color.BLACK);
                }
                rb.setTextColor(AppUtils.getViewColor(BarmaxLectureRoom.this));
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Moves the indicator from the last checked tab's left edge to the new one's, for
                // example from 0 to 540, and fillAfter keeps it there. The layout margin stays on
                // top of this, so it ends at 594 px.
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);

                // Switches to the tab's page, and the next line then asks that page's activity to
                // load its list.
                mViewPager.setCurrentItem(radioButtonId - _id);
                ((LectureRoomItemActivity) manager.getActivity("View" + pagePosition)).getVideoListFirst(tagTitles[pagePosition], physicsNames[pagePosition]);
                // Stored as the start point of the next indicator move. The strip scrolls to this
                // edge minus the rdo2 dimension.
                mCurrentCheckedRadioLeft = rb.getLeft();
                // 水平滚动距离
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
                        - (int) getResources().getDimension(R.dimen.rdo2), 0);

            }

        });
    }


    private View getView(String id, Intent intent) {
        // The embedded activity's decor view becomes the pager page for that id.
        return manager.startActivity(id, intent).getDecorView();
    }

    private void iniVariable() {
        mViews = new ArrayList<View>();

        for (int i = 0; i < tagTitles.length; i++) {
            Intent intent = new Intent(BarmaxLectureRoom.this, LectureRoomItemActivity.class);
            // The id "View" + i must match the getActivity lookups in onCreate and in the check
            // handler.
            mViews.add(getView("View" + i, intent));
        }
        // 加载每个tab的页面布局
        mViewPager.setAdapter(new MyPagerAdapter());

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // Clicking the button checks it, so a swipe runs the same recolouring, indicator move
            // and data load as a tap.
            RadioButton radioButton = (RadioButton) findViewById(_id + position);
            radioButton.performClick();
        }

    }

    /**
     * viewpager适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // Always equals the number of tab titles, because one view is built per title.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        /**
         * The pager only attaches the prebuilt view; destroyItem detaches it without destroying
         * it, so the page's activity and data survive.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));

        }

        @Override
        public void finishUpdate(View container) {
        }


        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState gets nothing to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only more_EA is handled; clicks on other views given this listener do nothing.
        switch (v.getId()) {
            case R.id.more_EA:
                ToastMessage.getInstance().showToast(BarmaxLectureRoom.this, "你点了我");
                break;
        }
    }


}
