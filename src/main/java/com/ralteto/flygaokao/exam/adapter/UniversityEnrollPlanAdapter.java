/*
 * Fills the rows of the enrollment plan table, one per EncollmentPlanDetailEntity, with six text
 * columns taken from ND, ZYDH, PCMC, KSKLMC, ZYDHMC and COUNT. getView inflates unizhao_plan_item
 * and looks up its six TextViews only when no recycled view is given, and caches them in a
 * ViewHolder tag. Otherwise it reads that holder back. In both cases it then overwrites all six
 * texts, so no value from a row's previous position remains.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.EncollmentPlanDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 高校招生 -》 招生计划Adapter
 */
public class UniversityEnrollPlanAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list. getCount and getView read
     * that list directly on every call.
     */
    private List<EncollmentPlanDetailEntity> list = new ArrayList<EncollmentPlanDetailEntity>();
    private LayoutInflater inflater;

    public UniversityEnrollPlanAdapter(Context context, List<EncollmentPlanDetailEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        ViewHolder holder;
        // The entity is fetched before any view work, so a position outside the list throws from
        // List.get.
        EncollmentPlanDetailEntity entity = list.get(position);
        if (contentview == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the attributes on the layout's root element are not
            // resolved against a parent, and the list view supplies the row's layout params.
            contentview = inflater.inflate(R.layout.unizhao_plan_item, null);
            // The ids map in order to the holder fields: theOne_year to mone, theTwo_code to mtwo,
            // theThree_pici to mthree, theFour_kelei to mfour, theFive_zhuanyemc to mfive, and
            // six_count to msix.
            holder.mone = (TextView) contentview.findViewById(R.id.theOne_year);
            holder.mtwo = (TextView) contentview.findViewById(R.id.theTwo_code);
            holder.mthree = (TextView) contentview.findViewById(R.id.theThree_pici);
            holder.mfour = (TextView) contentview.findViewById(R.id.theFour_kelei);
            holder.mfive = (TextView) contentview.findViewById(R.id.theFive_zhuanyemc);
            holder.msix = (TextView) contentview.findViewById(R.id.six_count);

            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        // All six fields are set on every bind, whether the row is new or recycled.
        holder.mone.setText(entity.getND());
        holder.mtwo.setText(entity.getZYDH());
        holder.mthree.setText(entity.getPCMC());
        holder.mfour.setText(entity.getKSKLMC());
        holder.mfive.setText(entity.getZYDHMC());
        holder.msix.setText(entity.getCOUNT());

        return contentview;
    }

    /**
     * Holds the six column views so that a recycled row skips the six lookups.
     */
    class ViewHolder {
        TextView mone;
        TextView mtwo;
        TextView mthree;
        TextView mfour;
        TextView mfive;
        TextView msix;
    }
}
