/*
 * Shows a list of FileEntity items as ViewPager pages, each built from the file_manager_item
 * layout. A page's content is set only after its MImageView reports a measured size. Type 1 loads
 * an image through Universal Image Loader; types 2 and 3 show a play icon that starts
 * PlayVideoActivity with the path as "url". Each page view is added to the container and also used
 * as its key. Because getItemPosition returns POSITION_NONE, every page is rebuilt after a data
 * change.
 */
package com.ralteto.flygaokao.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.MImageView;
import com.ralteto.flygaokao.view.PlayVideoActivity;
import com.ralteto.flygaokao.view.RoundProgressBar;
import com.ralteto.flygaokao.view.entity.FileEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FileManagerPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<FileEntity> entities;
    private Point mPoint = new Point(0, 0);

    public FileManagerPagerAdapter(Context context,
                                   ArrayList<FileEntity> entities, ViewPager gallery) {
        this.context = context;
        // The list is kept by reference, so getCount and the callbacks see the caller's later
        // changes.
        this.entities = entities;
    }

    public int getCount() {
        return entities.size();
    }

    public Point getmPoint() {
        return mPoint;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ActionActivity manager = new ActionActivity(context,
                R.layout.file_manager_item, null);
        View convertView = manager.getView();
        final MImageView mImageView = (MImageView) manager.findViewById(R.id.gallery_item_iv);
        final RoundProgressBar mGalleryItemPB = (RoundProgressBar) manager.findViewById(R.id.galleryItemPB);
        final ImageView playIV = (ImageView) manager.findViewById(R.id.playIV);

        // Read once when the page is built; the play-button listeners launch with this value.
        final String path = this.entities.get(position).getPath();

        // Nothing is loaded until the image view reports its size through this callback. The
        // entry's type is read at that point, not when the page is built.
        mImageView
                .setOnMeasureListener(new MImageView.OnMeasureListener() {
                    @Override
                    public void onMeasureSize(int w, int h) {

                        // 1: image, 2 and 3: playable media
                        switch (entities.get(position).getType()) {
                            // Types other than 1, 2 and 3 change nothing, so the play icon and
                            // progress bar stay as the layout sets them.
                            case 1:
                                playIV.setVisibility(View.GONE);
                                loadingImage(position, mImageView, mGalleryItemPB);
                                break;
                            case 2: {
                                playIV.setVisibility(View.VISIBLE);
                                mGalleryItemPB.setVisibility(View.GONE);
                                playIV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, PlayVideoActivity.class);
                                        intent.putExtra("url", path);
                                        context.startActivity(intent);
                                    }
                                });
                            }
                            break;
                            // Same handling as type 2: the progress bar is hidden and the play
                            // icon opens the player with the entry's path.
                            case 3: {
                                playIV.setVisibility(View.VISIBLE);
                                mGalleryItemPB.setVisibility(View.GONE);
                                playIV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, PlayVideoActivity.class);
                                        intent.putExtra("url", path);
                                        context.startActivity(intent);
                                    }
                                });
                            }
                            break;
                        }
                    }
                });
        // The returned view serves as the page key that isViewFromObject and destroyItem receive.
        container.addView(convertView);
        return convertView;
    }

    private void loadingImage(int position, MImageView mImageView, RoundProgressBar mGalleryItemPB) {
        if (entities.get(position).getPath().contains("http://")
                || entities.get(position).getPath().contains("https://")) {
            ImageLoader.getInstance().displayImage(entities.get(position).getPath(),
                    mImageView, AppUtils.getImageLoaderOptions());
            mGalleryItemPB.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + entities.get(position).getPath(), mImageView,
                    AppUtils.getImageLoaderOptions());
            mGalleryItemPB.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager drop and recreate every page on notifyDataSetChanged, so edits to
        // entities always show.
        return POSITION_NONE;
    }

}
