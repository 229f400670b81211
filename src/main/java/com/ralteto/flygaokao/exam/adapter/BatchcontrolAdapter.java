/*
 * Shows one table row per BacthcontrolEntity: its title goes in the year column, then eight values
 * fill liberal-arts and science pairs for the one, two, three and specialty columns. Rows are
 * recycled through a ViewHolder kept in the view tag, and every field is rewritten on each bind.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.BacthcontrolEntity;

import java.util.List;

public class BatchcontrolAdapter extends BaseAdapter {
    private List<BacthcontrolEntity> list;
    private Context context;
    private LayoutInflater inflater;

    public BatchcontrolAdapter(Context context, List<BacthcontrolEntity> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns the position itself, boxed as an Integer, not the entity; for example,
     * getItem(3) returns 3. getItemId is 0 for all rows.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * On a null contentview, a batchcontrol_item row is inflated and its nine text views are
     * looked up once; a recycled row supplies them from its tag.
     */
    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        BacthcontrolEntity entity = list.get(i);
        if (contentview == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.batchcontrol_item, null);
            viewHolder.mtheYear = (TextView) view.findViewById(R.id.theYear);
            viewHolder.mone_Liberalarts = (TextView) view.findViewById(R.id.one_Liberalarts);
            viewHolder.moneScience = (TextView) view.findViewById(R.id.oneScience);
            viewHolder.mtwoLiberalarts = (TextView) view.findViewById(R.id.two_Liberalarts);
            viewHolder.mtwoScience = (TextView) view.findViewById(R.id.twoScience);
            viewHolder.mthreeLiberalarts = (TextView) view.findViewById(R.id.three_Liberalarts);
            viewHolder.mthreeScience = (TextView) view.findViewById(R.id.threeScience);
            viewHolder.mSpecialtyLiberalarts = (TextView) view.findViewById(R.id.SpecialtyLiberalarts);
            viewHolder.mSpecialtyScience = (TextView) view.findViewById(R.id.SpecialtyScience);
            view.setTag(viewHolder);
        } else {
            view = contentview;
        }
        viewHolder = (ViewHolder) view.getTag();
        // The getter pairs map in order: YiBen to the one columns, ErBen to two, SanBen to three
        // and ZhuanKe to specialty. In each pair, WenKe fills the liberal-arts cell and LiKe the
        // science cell.
        viewHolder.mtheYear.setText(entity.getTitle());
        viewHolder.mone_Liberalarts.setText(entity.getYiBenWenKe());
        viewHolder.moneScience.setText(entity.getYiBenLiKe());
        viewHolder.mtwoLiberalarts.setText(entity.getErBenWenKe());
        viewHolder.mtwoScience.setText(entity.getErBenLiKe());
        viewHolder.mthreeLiberalarts.setText(entity.getSanBenWenKe());
        viewHolder.mthreeScience.setText(entity.getSanBenLiKe());
        viewHolder.mSpecialtyLiberalarts.setText(entity.getZhuanKeWenKe());
        viewHolder.mSpecialtyScience.setText(entity.getZhuanKeLiKe());
        return view;
    }

    /**
     * Holds the nine column views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        public TextView mtheYear;
        public TextView mone_Liberalarts;
        public TextView moneScience;
        public TextView mtwoLiberalarts;
        public TextView mtwoScience;
        public TextView mthreeLiberalarts;
        public TextView mthreeScience;
        public TextView mSpecialtyLiberalarts;
        public TextView mSpecialtyScience;
    }
}
