/*
 * Builds the built-in emoji table once, when the class loads, from a fixed array of drawable ids.
 * Each entry pairs a picture with its bracketed text code.
 */
package com.ralteto.flygaokao.easeui.model;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.easeui.domain.EaseEmojicon;

/**
 * The built-in emojis: pictures ee_1 to ee_35, written "[ee_1]" to "[ee_35]" in text.
 */
public class EaseDefaultEmojiconDatas {
    private static final int[] ICONS = {
            R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5,
            R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
            R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15,
            R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
            R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25,
            R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
            R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35};
    /**
     * Static fields are initialised in source order, so ICONS must stay above this line; otherwise
     * createData would see a null array.
     */
    private static final EaseEmojicon[] DATA = createData();

    private static EaseEmojicon[] createData() {
        EaseEmojicon[] data = new EaseEmojicon[ICONS.length];
        for (int i = 0; i < ICONS.length; i++) {
            // i + 1 makes the codes start at 1: index 0 gives "[ee_1]", and index 34 gives
            // "[ee_35]".
            data[i] = new EaseEmojicon(ICONS[i], "[ee_" + (i + 1) + "]");
        }
        return data;
    }

    public static EaseEmojicon[] getData() {
        // Returns the one shared array, so writing into it changes the emojis for every caller.
        return DATA;
    }
}
