package com.ralteto.flygaokao.imageselector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads grid thumbnails off the main thread and keeps recent ones in memory. The callback gets the
 * image path as its first param, so the caller can check the cell still shows that image.
 */
public class BitmapCache {
    private static final int THUMB_SIZE = 256;
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallBack {
        void doImageLoad(ImageView iv, Bitmap bitmap, Object... params);
    }

    private static Bitmap load(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return ClipPictureActivity.convertToBitmap(path, THUMB_SIZE, THUMB_SIZE);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the thumbnail when there is one, else the picture itself scaled down. */
    public void dispBitmap(final ImageView iv, final String path, final String thumbPath, final ImageCallBack callback) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            callback.doImageLoad(iv, cached, path);
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(thumbPath);
                if (bitmap == null) {
                    bitmap = load(path);
                }
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.doImageLoad(iv, result, path);
                    }
                });
            }
        });
    }
}
