/*
 * Shows a list of InformationEntity titles, one TextView per row. Each new row view comes from an
 * ActionActivity built on R.layout.textview, and getView reuses recycled rows by keeping their
 * TextView in the view tag.
 */
package com.ralteto.flygaokao.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;

import java.util.List;

/**
 * One text row per entity, showing its title.
 */
public class ActivityDialogAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<InformationEntity> entities;

    public ActivityDialogAdapter(Activity activity, List<InformationEntity> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for positions in
        // that case.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            ActionActivity action = new ActionActivity(activity, R.layout.textview, null);
            textView = (TextView) action.findViewById(R.id.text_item);
            convertView = action.getView();
            // Storing the TextView as the tag lets recycled rows skip findViewById when they are
            // reused.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(entities.get(position).getTitle());
        return convertView;
    }
}
