/*
 * Fills a LinearLayout with coloured tag TextViews, one per InformationTagEntity title, wrapping
 * onto new horizontal rows when a tag no longer fits the container's inner width. The constructor
 * builds once at once and registers a pre-draw listener that rebuilds one more time, guarded by
 * isOnPreDraw, when the layout has a measured width. Each build clears the container, measures
 * every title with a Paint sized like the tag layout's text, and adds it to the current row or to
 * a new one. Backgrounds cycle through six colours by position.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签 彩色显示
 */
public class TagColorsTextView {
    private Context context;
    private List<InformationTagEntity> entities = new ArrayList<InformationTagEntity>();
    private int containerWidth;
    private LinearLayout tagLinearLayout;
    private LayoutInflater inflater;
    /**
     * Set false after the first pre-draw rebuild; the listener stays registered but does nothing
     * on later passes.
     */
    private boolean isOnPreDraw = true;
    /**
     * Right margin between tags in pixels, also subtracted from the remaining width after each
     * tag; lineMargins below is the top gap of every row after the first.
     */
    final int itemMargins = 5;
    final int lineMargins = 6;

    public TagColorsTextView(Context context,
                             LinearLayout tagLinearLayout, List<InformationTagEntity> entities) {
        this.context = context;
        this.tagLinearLayout = tagLinearLayout;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        ViewTreeObserver vto = tagLinearLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isOnPreDraw) {
                    getrecommend(entities, tagLinearLayout);
                    isOnPreDraw = false;
                }
                return true;
            }

        });
        // This first build can run before layout, when the measured width may be 0: remainWidth
        // then starts at 0, no tag passes the fit test, and each tag gets a row of its own until
        // the pre-draw rebuild redoes it with the real width.
        getrecommend(entities, tagLinearLayout);
    }

    private void getrecommend(List<InformationTagEntity> entities,
                              ViewGroup viewGroup) {
        // Clearing first makes a rebuild replace the rows of an earlier build rather than append
        // to them.
        viewGroup.removeAllViews();
        containerWidth = viewGroup.getMeasuredWidth()
                - viewGroup.getPaddingRight() - viewGroup.getPaddingLeft();

        Paint paint = new Paint();
        // Inflated only to read the tag layout's padding and text size; it is never added to the
        // container.
        final TextView textView = (TextView) inflater.inflate(
                R.layout.tagtextview, null);
        // itemPadding is the left plus right compound padding, added to each measured title so the
        // fit test uses the tag's full width.
        final int itemPadding = textView.getCompoundPaddingLeft()
                + textView.getCompoundPaddingRight();
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        lp1.setMargins(0, 0, itemMargins, 0);

        paint.setTextSize(textView.getTextSize());
        LinearLayout line = new LinearLayout(context);
        LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(nlp);
        line.setOrientation(LinearLayout.HORIZONTAL);
        viewGroup.addView(line);
        // One params object shared by every row after the first, giving each a lineMargins top
        // gap; the first row uses nlp and has none.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        lp.setMargins(0, lineMargins, 0, 0);
        int remainWidth = containerWidth; // 一行剩余的宽度
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                try {
                    String text = entities.get(i).getTitle();
                    float itemWidth = paint.measureText(text) + itemPadding;
                    // Strictly greater: with containerWidth 300 and itemWidth 100, the first tag
                    // leaves (int)(200 + 0.5) - 5 = 195, the second leaves 90, and a third 100
                    // wide starts a new row and leaves 195 there.
                    if (remainWidth > itemWidth) {
                        addItemView(inflater, line, lp1, entities.get(i), i);
                        remainWidth = (int) ((remainWidth - itemWidth) + 0.5f)
                                - itemMargins;
                        // 判断一行剩余的宽度能不能在排个
                    } else {
                        // On a row with no children the child lookup returns null and the
                        // resulting exception is swallowed inside resetTextViewMarginsRight.
                        resetTextViewMarginsRight(line);
                        // 一行宽度放不下了，重置最后一个textView
                        line = new LinearLayout(context);
                        line.setLayoutParams(lp);
                        line.setOrientation(LinearLayout.HORIZONTAL);
                        addItemView(inflater, line, lp1, entities.get(i), i);
                        viewGroup.addView(line);
                        remainWidth = containerWidth;
                        remainWidth = (int) ((remainWidth - itemWidth) + 0.5f)
                                - itemMargins;
                        // 判断一行剩余的宽度能不能在排个
                    }

                } catch (Exception e) {
                    // A failure on one tag, for example while reading or measuring its title, is
                    // logged and only that tag is skipped.
                    Log.w("TagColorsTextView", "tag " + i + " not shown", e);
                }
            }
        }
        // Trims the last row too, since the loop only trims a row when it moves on from it.
        resetTextViewMarginsRight(line);
    }

    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        TextView lastTextView = (TextView) viewGroup.getChildAt(viewGroup
                .getChildCount() - 1);
        try {
            // Plain WRAP_CONTENT params in both directions drop lp1's itemMargins right margin and
            // its FILL_PARENT height from the row's last tag.
            LinearLayout.LayoutParams marginsLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lastTextView.setLayoutParams(marginsLayoutParams);
        } catch (Exception e) {

        }
    }

    private void addItemView(LayoutInflater inflater, ViewGroup viewGroup,
                             ViewGroup.LayoutParams layoutParams, InformationTagEntity entity, int i) {
        TextView tvItem = (TextView) inflater.inflate(R.layout.tagtextview,
                null);
        tvItem.setTextColor(Color.WHITE);
        tvItem.setText(entity.getTitle());
        // Colour follows position, not content: (i + 1) % 6 is 1 for i = 0 (yellow) up to 0 for i
        // = 5 (black), so i = 7 gives 2 and is blue again.
        if (((i + 1) % 6) == 1) {
            tvItem.setBackgroundResource(R.drawable.skin_yellow);
        } else if (((i + 1) % 6) == 2) {
            tvItem.setBackgroundResource(R.drawable.skin_blue);
        } else if (((i + 1) % 6) == 3) {
            tvItem.setBackgroundResource(R.drawable.skin_red);
        } else if (((i + 1) % 6) == 4) {
            tvItem.setBackgroundResource(R.drawable.skin_pink);
        } else if (((i + 1) % 6) == 5) {
            tvItem.setBackgroundResource(R.drawable.skin_green);
        } else if (((i + 1) % 6) == 0) {
            tvItem.setBackgroundResource(R.drawable.skin_black);
        }
        viewGroup.addView(tvItem, layoutParams);
    }
}
