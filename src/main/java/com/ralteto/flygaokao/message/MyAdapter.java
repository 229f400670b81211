/*
 * Backs a list of seven fixed menu rows, each drawn from the same index of a title array and an
 * icon array. getView reuses recycled row views through a ViewHolder kept in the view's tag. It
 * then sets the title, a left icon and the divider's visibility for that position.
 */
package com.ralteto.flygaokao.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.MyEntity;

import java.util.List;

public class MyAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Row i uses names[i] and icons[i], so the two arrays must stay the same length and in the
     * same order.
     */
    private String[] names = {"我的资料", "我的成绩", "我的热点", "我的提问", "我的收藏", "设置", "设置1"};
    private int[] icons = {R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo};
    private List<MyEntity> entities;
    private Context context;

    public MyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public MyAdapter(Context context, List<MyEntity> entities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // The count comes from names alone. If icons held fewer entries, getView would throw
        // ArrayIndexOutOfBoundsException at the first missing index.
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows have no item object or stable id, so callers of getItem get null and every
        // getItemId is 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.my_itemlayout, null);
            viewHolder.mtitle = (TextView) contentView.findViewById(R.id.mtitle);
            viewHolder.mline = contentView.findViewById(R.id.item_line);
            // The holder is stored on the view so that a recycled view skips the findViewById
            // lookups.
            contentView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // Only rows after the first set the divider visible; row 0 hides it, so a recycled view
        // does not carry a visible divider over.
        if (position != 0) {
            viewHolder.mline.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mline.setVisibility(View.GONE);
        }

        viewHolder.mtitle.setText(names[position]);
        // Only the left slot gets a drawable; the zeros leave top, right and bottom empty, sized
        // to the icon's own bounds.
        viewHolder.mtitle.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);

        return contentView;
    }

    class ViewHolder {
        private ImageView mphoto;
        private TextView mtitle;
        private View mline;
    }
}
