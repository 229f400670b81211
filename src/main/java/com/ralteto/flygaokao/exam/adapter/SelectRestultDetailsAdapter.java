/*
 * Adapts SelectResultEntity items to three-column rows in list order, reusing rows through a
 * ViewHolder; the list is read live on each call.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.SelectResultEntity;

import java.util.List;

/**
 * Major rows of one school's vacancy plan: code, name and vacancy count (blank when "0", which
 * means not published).
 */
public class SelectRestultDetailsAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied here, so the row count follows the caller's list.
     */
    private List<SelectResultEntity> list;
    private LayoutInflater inflater;

    public SelectRestultDetailsAdapter(List<SelectResultEntity> list, Context context) {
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
        if (contentview == null) {
            // Views are found once per inflated row and cached in the tag for recycled rows.
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout attributes of the item layout are
            // dropped.
            contentview = inflater.inflate(R.layout.selectresultdetails_item, null);
            holder.mcode = (TextView) contentview.findViewById(R.id.detailsCode);
            holder.mname = (TextView) contentview.findViewById(R.id.detailsName);
            holder.mplan = (TextView) contentview.findViewById(R.id.detailsPlan);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        SelectResultEntity entity = list.get(position);
        // getYxdh fills the code column and getYxmc the name column.
        holder.mcode.setText(entity.getYxdh());
        holder.mname.setText(entity.getYxmc());
        // Only the exact string 0 is blanked: 0 shows empty, 15 shows 15, and 00 shows 00.
        holder.mplan.setText("0".equals(entity.getQejh()) ? "" : entity.getQejh());
        return contentview;
    }

    class ViewHolder {
        TextView mcode;
        TextView mname;
        TextView mplan;
    }
}
