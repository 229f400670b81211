/*
 * Wraps the text in a SpannableString and, for each emoji in the default set, covers every
 * occurrence of its code with a bottom-aligned ImageSpan holding a square picture scaled to screen
 * density.
 */
package com.ralteto.flygaokao.easeui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ralteto.flygaokao.easeui.domain.EaseEmojicon;
import com.ralteto.flygaokao.easeui.model.EaseDefaultEmojiconDatas;

/**
 * Turns emoji codes in text into their pictures, 20dp square.
 */
public class EaseSmileUtils {

    /** text with every emoji code shown as its picture; null gives an empty text. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String s = spannable.toString();
        // 20dp in pixels, truncated to an int; at a density of 1.5 this is 30px.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            String code = emojicon.getEmojiText();
            // Searches the plain copy s, which is never modified, so spans already set cannot
            // shift the offsets; a code found inside an earlier match still gets its own span.
            int start = s.indexOf(code);
            while (start >= 0) {
                // Each match gets its own Drawable, given the same bounds before its span is
                // attached.
                Drawable drawable = context.getResources().getDrawable(emojicon.getIcon());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        start, start + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resumes after the end of the match, so overlapping repeats of one code are not
                // spanned twice.
                start = s.indexOf(code, start + code.length());
            }
        }
        return spannable;
    }
}
