/*
 * Fills rows of the generic table_title layout from SchoolTouDangEntity items, one row per entity.
 * Each row's five cells take code, school name, tou dang line, lowest ranking and remark. getCount
 * follows the list size, and getView recycles rows through a ViewHolder kept in the view tag.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.SchoolTouDangEntity;

import java.util.List;

public class TouDangDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolTouDangEntity> list;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference and must be non-null, since getCount calls size on it.
     */
    public TouDangDetailsAdapter(Context context, List<SchoolTouDangEntity> list) {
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
        // Indexes the list directly, so the position must lie below getCount.
        SchoolTouDangEntity entity = list.get(position);
        ViewHolder holder;
        if (contentview == null) {
            holder = new ViewHolder();
            // table_title's cells theOne to theFive are reused as data cells, filled left to right
            // in the order the holder fields are assigned.
            contentview = inflater.inflate(R.layout.table_title, null);
            holder.mSchoolCode = (TextView) contentview.findViewById(R.id.theOne);
            holder.mSchoolName = (TextView) contentview.findViewById(R.id.theTwo);
            holder.mTouDangLine = (TextView) contentview.findViewById(R.id.theThree);
            holder.mLowestranking = (TextView) contentview.findViewById(R.id.theFour);
            holder.mRemarks = (TextView) contentview.findViewById(R.id.theFive);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        // All five cells are rewritten on every bind, so a recycled row never shows an earlier
        // entity's values.
        holder.mSchoolCode.setText(entity.getCode());
        holder.mSchoolName.setText(entity.getYuanXiaoMingCheng());
        holder.mTouDangLine.setText(entity.getTouDangXian());
        holder.mLowestranking.setText(entity.getZuiDiPaiMing());
        holder.mRemarks.setText(entity.getBeiZhu());
        return contentview;
    }

    /**
     * Holds the five cell views found once per inflated row.
     */
    class ViewHolder {
        TextView mSchoolCode;
        TextView mSchoolName;
        TextView mTouDangLine;
        TextView mLowestranking;
        TextView mRemarks;
    }
}
