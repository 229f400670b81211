/*
 * Shows a dialog-style activity that displays advertisements received as a serialized ExamAdBean
 * list. initView measures the screen, reads the list and, when it is non-empty, puts an
 * AutoViewLinearlayout carousel in place of the container's children. initViewpager holds a
 * separate ViewPager path: it inflates one page per ad, adds colored indicator dots and keeps them
 * in step with the selected page. MyAdapter serves those prebuilt pages, and the close image
 * finishes the activity.
 */
package com.ralteto.flygaokao.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.ExamAdDb;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementDialog extends SecondActivity implements View.OnClickListener {
    private String strPhysicsName = "chengjiTC";
    private ImageView mFinish_Image;
    private LinearLayout mhightscoreID_viewPagerLayout;
    private ViewPager AdViewPager;
    List<View> mViews ;
    LinearLayout vernier_group;
    int screenWidth;
    int screenHeight;
    private ExamAdDb adCtr;
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
    AutoViewLinearlayout autoViewLinearlayout;
    int width = 0;
    private boolean isOnPreDraw = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpagerdialog);
        initView();


    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size in pixels. screenWidth also sets the pager height in initViewpager.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtils.logDebug(screenWidth+"高度"+screenHeight);
        mhightscoreID_viewPagerLayout =(LinearLayout) findViewById(R.id.ID_viewPagerLayout);
        mFinish_Image = (ImageView) findViewById(R.id.Finish_Image1);
        mFinish_Image.setOnClickListener(this);

        // The ads arrive serialized under "entity". The size check below needs a non-null list.
        listDataAD = (List<ExamAdBean>) getIntent().getExtras().getSerializable("entity");
        if (listDataAD.size() >0) {
            // During onCreate the container has not been measured, so its declared layout-params
            // width is the value available here.
            autoViewLinearlayout = new AutoViewLinearlayout(this, mhightscoreID_viewPagerLayout.getLayoutParams().width, this, listDataAD);
            // Clearing the container first leaves the carousel as its only child.
            mhightscoreID_viewPagerLayout.removeAllViews();
            mhightscoreID_viewPagerLayout.addView(autoViewLinearlayout);
            autoViewLinearlayout.setViewSize((float)(1.5));
        }


    }
    /**viewpager加载适配器*/
    private void initViewpager(){
        // Builds one page per ad from R.layout.item. A page whose resolved URL is empty keeps the
        // layout's own image.
        mViews = new ArrayList<View>();
        View view = null;
        for (int i = 0; i < listDataAD.size(); i++) {
            view = View.inflate(this, R.layout.item, null);
            LinearLayout layout = (LinearLayout) view;
            ImageView imageView = (ImageView)layout.findViewById(R.id.iamgetext);
            String strImg = AppUtils.InitUrlNoParm(listDataAD.get(i).getAdImage(),context);
            if(!(TextUtils.isEmpty(strImg))){
                ImageLoader.getInstance().displayImage(strImg,imageView,getImageLoaderOptions());
            }

            mViews.add(view);
        }
        MyAdapter mAdapter = new MyAdapter(mViews);
        AdViewPager.setAdapter(mAdapter);
        // Pager height is 1.5 times the screen width; for example, a 720 px wide screen gives 1080
        // px.
        AdViewPager.getLayoutParams().height = (int) (screenWidth * 1.5);
        // Dots are 20x20 px with a 10 px right margin. They are added only when there are at least
        // two pages, and the first dot starts red for the initially shown page.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20,20);
        layoutParams.rightMargin = 10;
        if(mViews.size() > 1){
            for (int i = 0; i < mViews.size(); i++) {
                View viewv = new View(this);
                viewv.setLayoutParams(layoutParams);
                if(i == 0){
                    viewv.setBackgroundColor(Color.RED);
                }else{
                    viewv.setBackgroundColor(Color.parseColor("#dddddd"));
                }
                vernier_group.addView(viewv);
            }

        }

        AdViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                //设置选中页的图标坐标为实心点
                if(mViews.size()>0){
                    // Every dot is reset to grey before the selected one is painted red, which
                    // leaves the current page's dot as the only red one.
                    for (int i = 0; i < mViews.size(); i++) {
                        vernier_group.getChildAt(i).setBackgroundColor(Color.parseColor("#dddddd"));
                    }
                    vernier_group.getChildAt(arg0).setBackgroundColor(Color.RED);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * The default options use R.drawable.nodata as the placeholder.
     */
    public static DisplayImageOptions getImageLoaderOptions() {
        return getImageLoaderOptions(R.drawable.nodata);
    }

    public static DisplayImageOptions getImageLoaderOptions(int drawableID) {
        // One drawable covers loading, an empty URI and failure. Images are cached in memory and
        // on disk, EXIF orientation is applied, and RGB_565 stores 2 bytes per pixel instead of 4.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableID)
                .showImageForEmptyUri(drawableID)
                .showImageOnFail(drawableID).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // 适配器
    class MyAdapter extends PagerAdapter{

        /**
         * Holds the page views built once in initViewpager; the adapter creates no views of its
         * own.
         */
        List<View> views;

        public MyAdapter(List<View> views) {
            this.views = views;
        }
        // 销毁指定的view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so instantiateItem can
            // add it again later.
            container.removeView(views.get(position));
        }

        // 实例化指定的view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The object returned is the view itself, which is why isViewFromObject can compare by
            // identity.
            container.addView(views.get(position));
            View view = views.get(position);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The navigation target comes from the first entry of listDataAD, whichever
                    // page was tapped.
                    BaseGoActivity.getInstance().gotoActivity(listDataAD.get(0).getAppModule(), listDataAD.get(0).getLinkTitle(),listDataAD.get(0).getAppParameter(), listDataAD.get(0).getAppExtend(), AdvertisementDialog.this);

                }
            });
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
    /**
     * 触发事件
     */
    @Override
    public void onClick(View view) {
        // Only the close image is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.Finish_Image1:
                finish();
                break;
        }
    }
}
