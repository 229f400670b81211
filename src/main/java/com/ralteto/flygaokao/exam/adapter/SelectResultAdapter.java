/*
 * Lists SelectResultEntity rows in the selectresult_item layout, showing school code, name, plan,
 * category and batch. A tap on a row reports that row's code, name and param to an optional
 * OnclickListen callback. getView builds or recycles the row, takes the ViewHolder from the view
 * tag, binds the texts and attaches a listener. That listener reads the callback field only when
 * the row is clicked.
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

public class SelectResultAdapter extends BaseAdapter {
    private List<SelectResultEntity> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until setOnclick is called; while null, row taps do nothing.
     */
    OnclickListen onclickListen;

    /**
     * The list is kept by reference; getCount and getView index it directly, so it must not be
     * null.
     */
    public SelectResultAdapter(Context context, List<SelectResultEntity> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // The entity is final because the click listener captures it.
        final SelectResultEntity entity = list.get(position);
        ViewHolder holder;
        if (contentview == null) {
            holder = new ViewHolder();
            contentview = inflater.inflate(R.layout.selectresult_item, null);
            holder.mSchoolCode = (TextView) contentview.findViewById(R.id.schoolCode);
            holder.mSchoolName = (TextView) contentview.findViewById(R.id.schoolName);
            holder.mSchoolPlan = (TextView) contentview.findViewById(R.id.schoolPlan);
            holder.mSchoolKeli = (TextView) contentview.findViewById(R.id.schoolkelei);
            holder.mSchoolPici = (TextView) contentview.findViewById(R.id.schoolpici);
            contentview.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a newly inflated row gets the
        // holder just stored on it.
        holder = (ViewHolder) contentview.getTag();
        holder.mSchoolCode.setText(entity.getYxdh());
        holder.mSchoolName.setText(entity.getYxmc());
        holder.mSchoolKeli.setText(entity.getKlmc());
        holder.mSchoolPici.setText(entity.getPcmc());
        // A qejh of exactly "0" is shown as blank, and any other value is shown as is. equals is
        // called on qejh itself, so a null qejh would throw here.
        if (!entity.getQejh().equals("0")) {
            holder.mSchoolPlan.setText(entity.getQejh());
        } else {
            holder.mSchoolPlan.setText("");
        }
        // The listener is replaced on every bind so that a recycled row reports its current
        // entity.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListen != null) {
                    onclickListen.getvalue(entity.getYxdh(), entity.getYxmc(), entity.getParam());
                }
            }
        });
        return contentview;
    }

    /**
     * Rows read the field at click time, so a callback set after rows are displayed still receives
     * their taps.
     */
    public void setOnclick(OnclickListen onclick) {
        this.onclickListen = onclick;
    }

    class ViewHolder {
        TextView mSchoolCode;
        TextView mSchoolName;
        TextView mSchoolPlan;
        TextView mSchoolKeli;
        TextView mSchoolPici;
    }

    /**
     * Receives the tapped row's yxdh, yxmc and param values, in that order.
     */
    public interface OnclickListen {
        void getvalue(String yxdh, String yxmc, String param);
    }

}
