/*
 * Draws the image drawable clipped to a circle inside the padding. onDraw renders the drawable
 * once into a bitmap of the content size with centre-crop scaling and keeps that bitmap until the
 * drawable object or the content size changes. It then fills the shape through a clamped
 * BitmapShader, and drawShape decides that shape and can be overridden.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image centre-cropped into a circle.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Together with cachedBitmap, these record the drawable and content size the cached bitmap was
     * rendered for; a new drawable instance or a resize forces a re-render.
     */
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // There is nothing to draw without an image or when padding leaves no room, and a bitmap
        // of zero or negative size cannot be created.
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        if (drawable != cachedDrawable || cachedBitmap == null
                || cachedBitmap.getWidth() != w || cachedBitmap.getHeight() != h) {
            cachedBitmap = cropToBitmap(drawable, w, h);
            cachedDrawable = drawable;
        }
        paint.setShader(new BitmapShader(cachedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        // The shader's bitmap starts at (0,0), so the origin moves to the content corner to line
        // the image up with the padded area; save and restore keep the shift out of later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawShape(canvas, paint, w, h);
        canvas.restore();
    }

    /** Fills the shape with the shader-backed paint; the canvas origin is the content corner. */
    protected void drawShape(Canvas canvas, Paint paint, int w, int h) {
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }

    private static Bitmap cropToBitmap(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a plain colour, is stretched over the whole
        // bitmap.
        if (iw <= 0 || ih <= 0) {
            drawable.setBounds(0, 0, w, h);
        } else {
            // Centre-crop takes the larger scale so the image covers both sides and splits the
            // overflow evenly. For a 100x100 view and a 200x100 image, the scale is max(0.5, 1) =
            // 1, so the bounds are (-50, 0, 150, 100).
            float scale = Math.max((float) w / iw, (float) h / ih);
            int sw = Math.round(iw * scale);
            int sh = Math.round(ih * scale);
            drawable.setBounds((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
        }
        drawable.draw(canvas);
        return bitmap;
    }
}
