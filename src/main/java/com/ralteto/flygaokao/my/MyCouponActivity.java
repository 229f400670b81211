/*
 * Shows the user's coupons in three tabs, unused, used and expired, as a row of radio buttons
 * above a ViewPager. Each page is the decor view of a MyCouponContentActivity run inside a
 * LocalActivityManager. getTitleInfo must fill titleList first, because initGroup builds one radio
 * per title and then calls iniVariable to start one content activity per title under the key
 * "View" plus its index. Swiping to a page clicks the matching radio. Checking a radio moves the
 * underline indicator, switches the pager and makes that page's activity reload its first page.
 * Radio ids are _id plus the tab index, which is how both directions map back to a position.
 */
package com.ralteto.flygaokao.my;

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

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.my.Entity.MicroMessageEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends SecondActivity{
    private CustomTitleBarBackControl titleBarBackControl;
    private ImageView mImageView;
    /**
     * Left edge of the checked radio, in pixels. It starts at 0 for tab 0, and the indicator
     * animation starts from this value.
     */
    private float mCurrentCheckedRadioLeft;
    /**
     * Width given to each tab: screen width divided by the number of titles.
     */
    private int mCurrentCheckedRadioWidth;
    private ArrayList<View> mViews;
    private List<MicroMessageEntity> titleList = new ArrayList<>();
    /**
     * Base for radio ids: tab i gets id _id + i, so subtracting _id gives the index back (id 1002
     * gives tab 2).
     */
    private int _id = 1000;
    /**
     * Index of the selected tab, taken from the checked radio's id. It also builds the
     * "View"+index key used to find that page's activity.
     */
    private int pagePosition = 1000;

    private RadioGroup myRadioGroup;
    private LinearLayout layout;
    private ViewPager mViewPager;
    /**
     * Runs the embedded page activities. It is created in onCreate before initView, because
     * getView and the fetch calls both look pages up through it.
     */
    private LocalActivityManager manager = null;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout titleLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycoupon);
        super.onCreate(savedInstanceState);

        manager = new LocalActivityManager(this, true);
        // Saved state is dispatched to the manager before any page activity is started in it.
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);

        initView();
    }

    private void initView(){
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myCoupon_titleBar);
        titleBarBackControl.setTitleBackTextViewText("我的优惠券");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        getTitleInfo();

        initGroup();

        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        // The first radio was checked in initGroup before the checked-change listener was
        // attached, so no listener ran for it. Page 0 is loaded here directly. The cast assumes
        // iniVariable has already started "View0".
        mViewPager.setCurrentItem(0);
        MyCouponContentActivity myCouponContentActivity = (MyCouponContentActivity)manager.getActivity("View0");
        myCouponContentActivity.fechData(false);
    }

    /**
     * 获取标题
     */
    private void getTitleInfo(){
        // Tab order is fixed here. A title's index becomes its radio id and page key, and its
        // title id is passed to the page as "microMSG", which the page sends as the request type.
        MicroMessageEntity entity = new MicroMessageEntity();
        entity.setTitle("未使用");
        entity.setTitleId("0");
        titleList.add(0,entity);
        MicroMessageEntity entity1 = new MicroMessageEntity();
        entity1.setTitle("已使用");
        entity1.setTitleId("1");
        titleList.add(1,entity1);
        MicroMessageEntity entity2 = new MicroMessageEntity();
        entity2.setTitle("已过期");
        entity2.setTitleId("2");
        titleList.add(2,entity2);
    }

    private void initGroup(){
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        titleLayout = (LinearLayout)findViewById(R.id.myCoupontitle_lay);
        layout = (LinearLayout)findViewById(R.id.myCouponlay);
        mImageView = (ImageView)findViewById(R.id.myCouponimg1);
        mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.myCouponhorizontalScrollView);
        mViewPager = (ViewPager)findViewById(R.id.myCouponpager);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);

        // Example: on a screen 1080 pixels wide with three titles, each tab is 360 px. An empty
        // titleList would divide by zero here.
        mCurrentCheckedRadioWidth = metric.widthPixels / titleList.size();

        for (int i = 0 ; i < titleList.size() ; i++){
            RadioButton radio = new RadioButton(this);
            MicroMessageEntity entity = titleList.get(i);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCurrentCheckedRadioWidth, LinearLayout.LayoutParams.WRAP_CONTENT,17);
            radio.setLayoutParams(layoutParams);
            // A transparent button drawable hides the radio circle, so each tab shows only its
            // text.
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20,25,20,25);

            radio.setId(_id + i);
            radio.setText(entity.getTitle() + "");
            // Only the first tab starts in the highlight colour; the others start grey.
            if (i == 0){
                radio.setTextColor(AppUtils.getViewColor(MyCouponActivity.this));
            }else{
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(entity);

            if (i == 0){
                radio.setChecked(true);
                // The initial indicator is four fifths of a tab wide and centred by a left margin
                // of one tenth of a tab. With 360 px tabs it is 288 px wide, starts at 36 px and
                // is 3 px tall.
                LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(4*mCurrentCheckedRadioWidth/5, 3);
                mImageParams.setMargins(mCurrentCheckedRadioWidth/10, 0, 0, 0);
                mImageView.setLayoutParams(mImageParams);
                mImageView.setBackgroundColor(AppUtils.getViewColor(MyCouponActivity.this));
            }
            myRadioGroup.addView(radio);
        }
        // Pages are built after all radios exist, so onPageSelected can always find radio _id +
        // position.
        iniVariable();

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // 获取到当前被选中的RadioButton的id
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) MyCouponActivity.this.findViewById(radioButtonId);
                // Tab index from the checked id, for example 1001 - 1000 = 1.
                pagePosition = radioButtonId -_id;
                // Every radio is reset to grey, and then only the checked one gets the highlight
                // colour.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    // 获取RadioGroup中的子RadioButton
                    final RadioButton rbOther = (RadioButton) radioGroup.getChildAt(j);
                    rbOther.setTextColor(Color.parseColor("#696969"));
                }
                rb.setTextColor(AppUtils.getViewColor(MyCouponActivity.this));
                /** 活动了滑动的距离，执行滑动的动画 */
                AnimationSet animationSet = new AnimationSet(true);
                // Slides the indicator from the previous tab's left edge to the new one.
                // Fill-after holds it at the end position, because the animation does not move the
                // view's layout.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // If the change came from a tap, this moves the pager. onPageSelected then clicks
                // the radio that is already checked, which does not change the check, so this
                // listener is not entered again.
                mViewPager.setCurrentItem((radioButtonId - _id));
                // Each tab switch shows the loading state and has that page's activity fetch page
                // 1 again, discarding what it had loaded.
                startLoading();
                MyCouponContentActivity myCouponContentActivity = (MyCouponContentActivity)manager.getActivity("View"+pagePosition);
                myCouponContentActivity.fechData(false);

                // Stored so the next switch animates from this tab's position.
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the tab row so the selected tab sits the rdo2 dimension in from the left
                // edge.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

                // Swaps the indicator's parameters for the tab's measured width and a 4 px height,
                // with no left margin.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
            }
        });
    }

    /**
     * Starts one MyCouponContentActivity per title under key "View"+i, passing i as "id" and the
     * title id as "microMSG". Each activity's decor view becomes page i. The adapter is set only
     * after mViews is complete, because getCount reads its size.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();
        for (int i = 0; i < titleList.size(); i++) {
            Intent intent = new Intent(this, MyCouponContentActivity.class);
            intent.putExtra("id",i);
            intent.putExtra("microMSG",titleList.get(i).getTitleId());
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    private View getView(String id, Intent intent) {
        // The window of the started activity supplies the view that the pager shows for that page.
        return manager.startActivity(id, intent).getDecorView();
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors a swipe onto the tab row by clicking radio _id + position. When the tab
            // changes, this runs the checked-change listener and its reload.
            RadioButton radioButton = (RadioButton) MyCouponActivity.this.findViewById(_id
                    + position);
            radioButton.performClick();
        }
    }

    /**
     * Pages come from the prebuilt mViews list and are only added to and removed from the pager,
     * never recreated. Each view also serves as its own key object.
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
            // A page matches its key only when it is the same view instance that instantiateItem
            // returned.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState gets nothing back.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

}
