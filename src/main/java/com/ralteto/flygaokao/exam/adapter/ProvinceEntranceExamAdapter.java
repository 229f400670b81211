/*
 * Shows one row per ProvinceEntity in the privinceentran_item layout, using three text columns. A
 * tap on a row opens ProvinceEntranceDetailsActivtiy for that entity. getView inflates a row or
 * reuses a recycled one through a ViewHolder in the view tag. It then binds the text and attaches
 * a click listener that builds an Intent carrying the entity's param string and starts it from the
 * stored context.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.ProvinceEntranceDetailsActivtiy;
import com.ralteto.flygaokao.exam.entity.ProvinceEntity;

import java.util.List;

/**
 * 覆盖省内所有院校适配器
 */
public class ProvinceEntranceExamAdapter extends BaseAdapter {
    private Context context;
    private List<ProvinceEntity> entities;
    private LayoutInflater inflater;

    /**
     * The context is kept because the click handler later uses it to start the details activity,
     * not only to inflate rows.
     */
    public ProvinceEntranceExamAdapter(Context context, List<ProvinceEntity> entities) {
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

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        // The entity is final because the anonymous click listener below captures it.
        final ProvinceEntity entity = entities.get(position);
        ViewHolder holder;
        if (contentview == null) {
            holder = new ViewHolder();
            contentview = inflater.inflate(R.layout.privinceentran_item, null);
            holder.mschoolCode = (TextView) contentview.findViewById(R.id.schoolCode);
            holder.mschoolName = (TextView) contentview.findViewById(R.id.schoolName);
            holder.mschoolPlan = (TextView) contentview.findViewById(R.id.schoolPlan);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        // The view ids and the data do not match one to one: schoolCode shows the title,
        // schoolName shows the zf value, and schoolPlan shows the mc value.
        holder.mschoolCode.setText(entity.getTitle());
        holder.mschoolName.setText(entity.getZf());
        holder.mschoolPlan.setText(entity.getMc());
        // A new listener is attached on every bind, so a recycled row always opens the entity at
        // its current position rather than the one it showed before.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only the param string crosses to the next screen, under the key "param".
                // Starting an activity from a non-Activity context throws unless
                // FLAG_ACTIVITY_NEW_TASK is set, so this expects an Activity context.
                intent.putExtra("param", entity.getParam());
                intent.setClass(context, ProvinceEntranceDetailsActivtiy.class);
                context.startActivity(intent);

            }
        });
        return contentview;
    }

    class ViewHolder {
        TextView mschoolCode;
        TextView mschoolName;
        TextView mschoolPlan;
    }
}
