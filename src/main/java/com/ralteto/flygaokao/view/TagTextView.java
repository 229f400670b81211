/*
 * Shows InformationTagEntity titles as tag TextViews in one horizontal row inside a LinearLayout,
 * stopping at the first tag that does not fit the container's inner width. It builds once in the
 * constructor and once more from a pre-draw listener, which then removes itself. Each build clears
 * the container, measures each title with a Paint matching the tag layout's text size plus its
 * horizontal padding, and adds tags while the remaining width allows.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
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

public class TagTextView {
    private Context context;
    private List<InformationTagEntity> entities = new ArrayList<InformationTagEntity>();
    private int containerWidth;
    private LinearLayout tagLinearLayout;
    private LayoutInflater inflater;
    /**
     * Guards the single pre-draw rebuild, alongside the listener's removal of itself.
     */
    private boolean isOnPreDraw = true;
    /**
     * Right margin between tags in pixels, also taken off the remaining width after each tag.
     */
    final int itemMargins = 20;
    final int lineMargins = 6;

    public TagTextView(Context context, LinearLayout tagLinearLayout,
                       List<InformationTagEntity> entities) {
        this.context = context;
        this.tagLinearLayout = tagLinearLayout;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
        init();
    }

    /**
     * The first build may see an unmeasured width of 0. The pre-draw listener rebuilds once before
     * the first draw, then removes itself.
     */
    private void init() {
        ViewTreeObserver vto = tagLinearLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isOnPreDraw) {
                    getrecommend(entities, tagLinearLayout);
                    isOnPreDraw = false;
                    tagLinearLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }

        });
        getrecommend(entities, tagLinearLayout);
    }

    private void getrecommend(List<InformationTagEntity> entities,
                              ViewGroup viewGroup) {
        // Clearing first makes the pre-draw rebuild replace the tags of the first build instead of
        // adding to them.
        viewGroup.removeAllViews();
        containerWidth = viewGroup.getMeasuredWidth()
                - viewGroup.getPaddingRight() - viewGroup.getPaddingLeft();
        // 获取标签控件的总宽度，getMeasuredWidth（）方法可以获取控件准确的宽度值
        Paint paint = new Paint();
        // 新建一个画笔，获取文字内容的总长度
        final TextView textView = (TextView) inflater.inflate(
                R.layout.tagtextview, null);
        // Padding comes from a tag inflated only for measuring and never added; adding it to each
        // title's text width makes the fit test use the tag's full width.
        final int itemPadding = textView.getCompoundPaddingLeft()
                + textView.getCompoundPaddingRight();
        // Each tag gets a fixed height of 35 pixels, a right margin of itemMargins and a bottom
        // margin of 2.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 35);
        lp1.setMargins(0, 0, itemMargins, 2);

        paint.setTextSize(textView.getTextSize());
        LinearLayout line = new LinearLayout(context);
        // 新建一个线性布局容器 放置一个textView+一个textView+一个textView
        LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(nlp);
        line.setOrientation(LinearLayout.HORIZONTAL);
        // 设置该容器为水平布局
        viewGroup.addView(line);
        // 添加一个子视图
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        lp.setMargins(0, lineMargins, 0, 0);
        int remainWidth = containerWidth; // 一行剩余的宽度
        // 逐个放置标签
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                try {
                    String text = entities.get(i).getTitle();
                    float itemWidth = paint.measureText(text) + itemPadding;
                    // With containerWidth 200 and itemWidth 80, the first tag leaves (int)(120 +
                    // 0.5) - 20 = 100, the second leaves 0, and the third ends the build whatever
                    // its width; later, shorter tags are not tried, and with an unmeasured width
                    // of 0 the first build shows no tags at all.
                    if (remainWidth > itemWidth) {
                        addItemView(inflater, line, lp1, entities.get(i));
                        remainWidth = (int) ((remainWidth - itemWidth) + 0.5f)
                                - itemMargins;
                        // 判断一行剩余的宽度能不能在排个
                    } else {
                        // 只显示一行，放不下的标签不再显示
                        return;
                    }

                } catch (Exception e) {
                    // Only the failing tag is skipped; the loop goes on with the next one.
                    Log.w("TagTextView", "tag " + i + " not shown", e);
                }
            }
        }
    }

    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        TextView lastTextView = (TextView) viewGroup.getChildAt(viewGroup
                .getChildCount() - 1);
        try {
            LinearLayout.LayoutParams marginsLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 40);
            lastTextView.setLayoutParams(marginsLayoutParams);
        } catch (Exception e) {

        }
    }

    private void addItemView(LayoutInflater inflater, ViewGroup viewGroup,
                             ViewGroup.LayoutParams layoutParams, InformationTagEntity entity) {
        TextView tvItem = (TextView) inflater.inflate(R.layout.tagtextview,
                null);
        // No colour or background is set here, so each tag looks exactly as the tagtextview layout
        // defines it.
        tvItem.setText(entity.getTitle());
        viewGroup.addView(tvItem, layoutParams);
    }
}
