/*
 * Builds its whole UI in code: a seven-column GridView fed from the shown list, and a horizontal
 * tab bar that init fills. init copies the groups and adds one tab per group; tapping a tab calls
 * selectGroup, which refills shown, marks that tab selected and refreshes the grid. Grid taps go
 * to the listener inherited from EaseEmojiconMenuBase, either as an emoji or as a delete. Until
 * init runs, the grid holds only the delete cell.
 */
package com.ralteto.flygaokao.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.easeui.domain.EaseEmojicon;
import com.ralteto.flygaokao.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel: a grid of the selected group's emojis ending with a delete key, above a tab bar with
 * one icon per group.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    /**
     * Grid width in cells; with seven columns, a group of 20 emojis plus the delete cell fills
     * exactly three rows.
     */
    private static final int COLUMNS = 7;
    private final List<EaseEmojiconGroupEntity> groups = new ArrayList<EaseEmojiconGroupEntity>();
    /**
     * Emojis of the selected group only; the adapter, the click listener and selectGroup all read
     * or refill this one list.
     */
    private final List<EaseEmojicon> shown = new ArrayList<EaseEmojicon>();
    private GridView grid;
    private LinearLayout tabBar;
    private BaseAdapter gridAdapter;
    /**
     * 40dp in pixels, shared by grid cells and tabs; at density 2 it is 80px, with 10px of padding
     * on each side (one eighth).
     */
    private int cellSize;

    public EaseEmojiconMenu(Context context) {
        super(context);
        build(context);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        cellSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        gridAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One more cell than there are emojis, because the last position is always the
                // delete key, even when the list is empty.
                return shown.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete position has no emoji, so it maps to null.
                return position < shown.size() ? shown.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so size, padding and image are set again on every
                // bind and no stale icon survives.
                ImageView cell = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                cell.setPadding(cellSize / 8, cellSize / 8, cellSize / 8, cellSize / 8);
                cell.setImageResource(position < shown.size() ? shown.get(position).getIcon() : R.drawable.ease_delete_expression);
                return cell;
            }
        };
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before setEmojiconMenuListener is called are dropped.
                if (listener == null) {
                    return;
                }
                // Positions below shown.size() are emojis; the one position left over is delete.
                if (position < shown.size()) {
                    listener.onExpressionClicked(shown.get(position));
                } else {
                    listener.onDeleteImageClicked();
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the groups, the first one selected. */
    public void init(List<EaseEmojiconGroupEntity> groupList) {
        // Copies the caller's groups, so later changes to groupList do not reach the menu; the
        // tabs are rebuilt from scratch on each call.
        groups.clear();
        groups.addAll(groupList);
        tabBar.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            // A final copy for the click handler, so each tab selects its own index.
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(groups.get(i).getIcon());
            tab.setPadding(cellSize / 8, cellSize / 8, cellSize / 8, cellSize / 8);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGroup(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(cellSize, cellSize));
        }
        // With an empty groupList, index 0 is out of range and the grid shows only the delete key.
        selectGroup(0);
    }

    private void selectGroup(int index) {
        shown.clear();
        // An index past the end, or a group with no list, leaves the grid empty apart from delete.
        if (index < groups.size() && groups.get(index).getEmojiconList() != null) {
            shown.addAll(groups.get(index).getEmojiconList());
        }
        // Only the tab at index is marked selected, so a drawable with a selected state can
        // highlight it.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void setTabBarVisibility(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
