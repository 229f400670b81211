/*
 * Holds one optional listener that subclasses such as EaseEmojiconMenu call when the user picks an
 * emoji or the delete key; this class draws nothing itself.
 */
package com.ralteto.flygaokao.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.easeui.domain.EaseEmojicon;

/**
 * An emoji panel; it reports picked emojis and the delete key to its listener.
 */
public class EaseEmojiconMenuBase extends LinearLayout {
    /**
     * Null until set, so subclasses must check it before calling.
     */
    protected EaseEmojiconMenuListener listener;

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);

        void onDeleteImageClicked();
    }

    public EaseEmojiconMenuBase(Context context) {
        super(context);
    }

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; with null, EaseEmojiconMenu stops reporting taps.
     */
    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }
}
