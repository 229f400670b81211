/*
 * Adapts a list of BoshuopoinEntity to rows, one per item in list order, and recycled rows reuse a
 * ViewHolder.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.BoshuopoinEntity;

import java.util.List;

/**
 * Doctoral/master programme rows: school and major. The list is kept by reference.
 */
public class BoshuopointDetailAdapter extends BaseAdapter {
    /**
     * Read on every call, so the caller must call notifyDataSetChanged after changing it.
     */
    private List<BoshuopoinEntity> list;
    private LayoutInflater inflater;

    public BoshuopointDetailAdapter(List<BoshuopoinEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its two TextViews are looked up once; recycled rows get them
        // back from the tag.
        if (contentview == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root layout attributes of the item XML are not
            // applied.
            contentview = inflater.inflate(R.layout.boshuopo_item, null);
            holder.mschool = (TextView) contentview.findViewById(R.id.boshuo_school);
            holder.mmajor = (TextView) contentview.findViewById(R.id.boshuo_major);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        // The position indexes straight into list; getXxmc fills the school text and getZymc the
        // major text.
        BoshuopoinEntity entity = list.get(position);
        holder.mschool.setText(entity.getXxmc());
        holder.mmajor.setText(entity.getZymc());
        return contentview;
    }

    class ViewHolder {
        TextView mschool;
        TextView mmajor;
    }
}
