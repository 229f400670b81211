package com.ralteto.flygaokao.imageselector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads pictures for cropping (the crop itself is done in PhotoLook).
 */
public class ClipPictureActivity {

    /**
     * Decodes the file at path, sampled and scaled down to fit within w x h.
     * Throws IllegalArgumentException when the file is not a picture.
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        int sample = 1;
        while (w > 0 && h > 0 && (width / (sample * 2) >= w || height / (sample * 2) >= h)) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        if (w > 0 && h > 0 && scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
