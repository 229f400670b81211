package com.ralteto.flygaokao.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralteto.flygaokao.AppUtils;

/**
 * Builds the page views of the ad carousels.
 */
public class ViewFactory {

    /** A full-size ImageView that loads the image at url (an absolute address). */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, imageView, AppUtils.getImageLoaderOptions());
        return imageView;
    }
}
