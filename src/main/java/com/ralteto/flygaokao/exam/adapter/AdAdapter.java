/*
 * Shows a list of ad images as ViewPager pages. The constructor builds one ImageView per ad up
 * front and starts loading each image into it, so paging only attaches and detaches these prebuilt
 * views. The page count is fixed at the list size when the adapter is built.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public  class  AdAdapter extends PagerAdapter{
    private List<ExamAdBean> entity= new ArrayList<ExamAdBean>();
    private List<ImageView> view= new ArrayList<ImageView>();
    private Context mcontext;
    private ImageLoader imageLoader;
    private int mCount;
    /**
     * Each image URL is the server prefix from AppUtils.getIp followed by the ad's image path, and
     * img_loading is shown while the image loads.
     */
    public AdAdapter(Context context, List<ExamAdBean> entity) {
        this.mcontext=context;
        imageLoader = ImageLoader.getInstance();
        this. entity=entity;
       mCount=entity.size();
        for(int i=0;i<entity.size();i++){
            ImageView img=new ImageView(mcontext);
            final ExamAdBean item=entity.get(i%entity.size());
            imageLoader.displayImage(AppUtils.getIp(mcontext) +item.getAdImage(),img, AppUtils.getImageLoaderOptions(R.drawable.img_loading));
            view.add(img);
        }

    }
    @Override
    public int getCount() {
        return mCount;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
       // The prebuilt view is both attached and returned as the page key, and isViewFromObject
       // matches that key by identity.
       container.addView(view.get(position%entity.size()));
       return  view.get(position%entity.size());
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView( view.get(position));
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
}
