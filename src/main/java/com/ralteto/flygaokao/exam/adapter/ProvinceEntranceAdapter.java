/*
 * Turns a list of ProvinceentranceDetailsEntity items into rows of the provincedetails_item
 * layout, with one row per item showing its title and score. getCount reports the size of the
 * list. getView fills either a recycled row or a newly inflated one, and keeps a ViewHolder in the
 * view's tag so the child lookups run once per row view.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.ProvinceentranceDetailsEntity;

import java.util.List;

/**
 * 省控省线 适配器
 */
public class ProvinceEntranceAdapter extends BaseAdapter {
    private Context context;
    private List<ProvinceentranceDetailsEntity> entities;
    private LayoutInflater inflater;

    /**
     * Stores the caller's list by reference, not as a copy. The inflater is built once from the
     * given context and reused for every row.
     */
    public ProvinceEntranceAdapter(Context context, List<ProvinceentranceDetailsEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The passed-in view is null only when the list has no row to recycle. Otherwise it is a row
     * this method built earlier, and its holder is already in the tag.
     */
    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        final ProvinceentranceDetailsEntity entity = entities.get(position);
        ViewHolder holder;
        if (contentview == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the inflater does not apply the root layout
            // parameters from the item XML to the new row.
            contentview = inflater.inflate(R.layout.provincedetails_item, null);
            holder.mtitle = (TextView) contentview.findViewById(R.id.title);
            holder.mscore = (TextView) contentview.findViewById(R.id.provincedetailsScore);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        // Both texts are set on every call because a recycled row still shows the previous item's
        // values.
        holder.mtitle.setText(entity.getTitle());
        holder.mscore.setText(entity.getScore());
        return contentview;
    }

    class ViewHolder {
        TextView mtitle;
        TextView mscore;
    }
}
