/*
 * Builds a tabbed screen of art-exam document categories. On create it starts a
 * LocalActivityManager, then posts a getDocumentCategory request whose reply fills entities. From
 * that list, initGroup builds one RadioButton tab per category, with ids counting up from _id, and
 * iniVariable starts one embedded FillOutActivity per category whose decor view becomes a
 * ViewPager page. Tab checks and page swipes drive each other: a swipe clicks the matching tab,
 * and the checked-change listener moves the indicator bar, scrolls the strip, switches the page
 * and asks that page's activity to fetch its data.
 */
package com.ralteto.flygaokao.exam;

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
import com.ralteto.flygaokao.exam.entity.ArtinformnationEntity;
import com.ralteto.flygaokao.exam.entity.VolunteerEntity;
import com.ralteto.flygaokao.json.ArtinformationJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArtinformationActivity extends SecondActivity {
    private CustomTitleBarBackControl titleBarBackControl;
    private LinearLayout titleLayout;
    private LinearLayout layout;
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager mViewPager;
    private ArrayList<View> mViews;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    /**
     * Hosts the embedded FillOutActivity pages, each registered under the id "View" plus its
     * index, which is how the tab listener and the load callback find the page to refresh.
     */
    private LocalActivityManager manager;
    private RadioGroup myRadioGroup;
    /**
     * Holds 1000 until the first category list arrives, then the index of the selected tab,
     * computed as checked id minus _id.
     */
    private int pagePosition = 1000;//当前页的位置
    /**
     * Tab i gets id _id + i, so a checked id maps back to its index by subtracting _id; for
     * example id 1002 is tab 2.
     */
    private int _id = 1000;//RadioButton_ID[防止储存Id重复,从1000开始]

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteerschool);
        // The true flag runs the manager in single mode, and dispatching the saved state lets the
        // hosted activities be restored with it.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        hostPages(manager);
        initView();
        // The manager is created before the request is sent, because the response handler starts
        // the page activities through it.
        getTitleInfo();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.VolunteerSchool_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.ArtInfor));
        titleBarBackControl.setOnTitleBarBackListenClick(this);
    }

    private final String GET_DocumentCategory = "getDocumentCategory";
    private List<ArtinformnationEntity> entities = new ArrayList<ArtinformnationEntity>();

    /**
     * Posts the category request: a successful reply replaces entities and builds tabs and pages,
     * an unsuccessful one shows the server message, a network error shows a toast, and parse
     * errors are only printed.
     */
    private void getTitleInfo() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug(response);
                    Gson gson = new Gson();
                    ArtinformationJson json = gson.fromJson(response, ArtinformationJson.class);
                    if (json.isSuccess()) {
                        entities.clear();
                        entities.addAll(json.getData());
                        // initGroup looks up mViewPager and starts the page activities, so it must
                        // run before the listener is set and before page View0 is fetched below.
                        initGroup();

                        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                        mViewPager.setCurrentItem(0);
                        // Tab 0 was checked while the tabs were built, before the listener was
                        // attached, so the first page's data is requested here directly.
                        pagePosition = 0;
                        ((FillOutActivity) manager.getActivity("View" + 0)).fechData(false);
                    } else {
                        AppUtils.showToastMessage(ArtinformationActivity.this, json.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(ArtinformationActivity.this, "网络异常");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The shared default parameters are extended with the action and the artexam group
                // name.
                Map<String, String> map = AppUtils.getDefaultParams(ArtinformationActivity.this);
                map.put("action", GET_DocumentCategory);
                map.put("physicsName", "artexam");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // Cancelling by tag before adding means a repeated call drops any pending category
        // request, so only the newest reply is handled.
        stringRequest.setTag("COMMON_URLadmission");
        // 从请求队列当中取消掉
        MyApplication.getHttpQueues().cancelAll("COMMON_URLadmission");
        // 从新加入请求队列当中进行请求
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Builds the horizontal tab strip from entities and then the pages; entities must already be
     * filled.
     */
    private void initGroup() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        titleLayout = (LinearLayout) findViewById(R.id.VolunteerSchooltitle_lay);
        layout = (LinearLayout) findViewById(R.id.VolunteerSchoollay);
        mImageView = (ImageView) findViewById(R.id.VolunteerSchoolimg1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.VolunteerSchool_horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.VolunteerSchoolpager);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        layout.addView(myRadioGroup);

        for (int i = 0; i < entities.size(); i++) {
            final VolunteerEntity entity = entities.get(i);
            final RadioButton radio = new RadioButton(this);
            // The transparent drawable hides the radio circle, so only the title text shows.
            radio.setButtonDrawable(android.R.color.transparent);

            // Each tab is a quarter of the screen width, so on a 1080-pixel screen a tab is 270
            // pixels and a fifth category makes the strip scroll.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(metric.widthPixels / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
            radio.setLayoutParams(layoutParams);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 25, 20, 25);
            radio.setId(_id + i);
            radio.setText("" + entity.getTitle());

            if (i == 0) {
                radio.setTextColor(AppUtils.getViewColor(this));
            } else {
                radio.setTextColor(Color.parseColor("#696969"));
            }
            radio.setTag(entity);
            if (i == 0) {
                radio.setChecked(true);
                // The indicator starts as wide as the first title plus the 20-pixel left and right
                // padding, and 4 pixels high; a 120-pixel title gives a 160-pixel bar.
                int itemWidth = (int) radio.getPaint().measureText("" + entity.getTitle());
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth + radio
                        .getPaddingLeft() + radio.getPaddingRight(), 4));
                mImageView.setBackgroundColor(AppUtils.getViewColor(this));
            }
            myRadioGroup.addView(radio);
        }

        // Pages are created after the tabs and before the listener is attached, so checking tab 0
        // above started no page change.
        iniVariable();
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read back from the group; subtracting _id gives the index used
                // for both the pager page and the hosted activity id.
                int radioButtonId = group.getCheckedRadioButtonId();
                pagePosition = radioButtonId - _id;
                //将当前选中的RadioButton赋给rb
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                //遍历RadioGroup里所有的RadioButton
                for (int i = 0; i < group.getChildCount(); i++) {
                    //每次遍历都获取一个RadioButton
                    RadioButton rbOther = (RadioButton) group.getChildAt(i);
                    // Every tab is reset to grey first, then only the checked one gets the theme
                    // colour.
                    rbOther.setTextColor(Color.parseColor("#696969"));
                }
                rb.setTextColor(AppUtils.getViewColor(ArtinformationActivity.this));
                //设置动画
                AnimationSet animationSet = new AnimationSet(true);
                // The bar slides from the previously checked tab's left edge to the new one, and
                // fill-after keeps it at the new offset once the 300 ms run ends.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb
                        .getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                mViewPager.setCurrentItem(radioButtonId - _id);
                ((FillOutActivity) manager.getActivity("View" + pagePosition)).fechData(false);
                // Stored after the animation is built, so the next switch animates from this tab's
                // left edge.
                mCurrentCheckedRadioLeft = rb.getLeft();
                // Scrolls the strip so the checked tab sits offset from the left by the rdo2
                // dimension.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen
                        .rdo2), 0);
                // From the first switch on, the bar is as wide as the whole tab, not just its
                // text.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
            }
        });
    }

    /**
     * Starts one FillOutActivity per category with its index, param and title as extras and keeps
     * each decor view as a page, then attaches the adapter so the pager sees the full list.
     */
    private void iniVariable() {
        mViews = new ArrayList<View>();
        for (int i = 0; i < entities.size(); i++) {
            Intent intent = new Intent(this, FillOutActivity.class);
            intent.putExtra("id", i);
            intent.putExtra("param", entities.get(i).getParam());
            intent.putExtra("COMMTITLE", entities.get(i).getTitle());
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    private View getView(String id, Intent intent) {
        // The manager's startActivity returns the hosted activity's window, and its decor view is
        // the page shown in the pager.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Serves the prebuilt views in mViews without inflating anything, so getCount equals the
     * number of categories.
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Removing a page only detaches it from the pager; the view stays in mViews and is added
         * back by instantiateItem.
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

        /**
         * Each page's view is also its key object, so an identity comparison is enough.
         */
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
        public void startUpdate(View container) {
        }
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * A swipe clicks the tab with id _id + position, so the checked-change listener runs and
         * keeps the strip, bar and page data in step with the swipe.
         */
        @Override
        public void onPageSelected(int position) {
            RadioButton radioButton = (RadioButton) findViewById(_id + position);
            radioButton.performClick();
        }
    }
}
