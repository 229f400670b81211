/*
 * GridView that, after the normal measure pass, resizes itself to the height of every row its
 * adapter needs instead of scrolling. The total height is the first child's height times the row
 * count.
 */
package com.ralteto.flygaokao.active.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度按全部行数展开的GridView.
 */
public class ExactlyGridView extends GridView {

    public ExactlyGridView(Context context) {
        super(context);
    }

    public ExactlyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExactlyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // With no items or no children yet, the size from super.onMeasure stays as it is.
        if (count == 0 || getChildCount() == 0) {
            return;
        }

        int column = getNumColumns();// 获取列数
        View cell = getChildAt(0);// 获取其中一个单元格

        // Ceiling division, so a partial last row still counts: 10 items in 3 columns give 3
        // remainder 1, which is 4 rows.
        int row = count % column == 0 ? (count / column) : (count / column + 1);// 获取行数
        // Every row is taken to be as tall as the first cell, and the width comes from the last
        // layout rather than from widthMeasureSpec.
        setMeasuredDimension(getWidth(), cell.getHeight() * row);
    }
}
