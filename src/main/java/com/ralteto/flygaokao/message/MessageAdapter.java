/*
 * Shows each MessageBean as one message_item row with two TextViews, recycling rows through a
 * ViewHolder kept in the view's tag. Because the adapter holds the caller's list, changes to that
 * list appear only after the caller calls notifyDataSetChanged.
 */
package com.ralteto.flygaokao.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.bean.MessageBean;

import java.util.ArrayList;

/**
 * Pushed text messages: content and send time. The list is kept by reference.
 */
public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageBean> data;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, ArrayList<MessageBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the row's root from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.message_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag, which skips the findViewById
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean bean = data.get(position);
        holder.content.setText(bean.getSMSContent());
        holder.time.setText(bean.getSendDateTime());
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView time;
    }
}
