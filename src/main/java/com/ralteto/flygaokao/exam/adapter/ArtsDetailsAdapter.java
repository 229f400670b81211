package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.ArtsDetailsEntity;

import java.util.List;

/**
 * Table rows for arts entries. There are five text columns per entity.
 */
public class ArtsDetailsAdapter extends BaseAdapter {
    private List<ArtsDetailsEntity> entities;
    private LayoutInflater inflater;
    private Context context;
    public ArtsDetailsAdapter(Context context, List<ArtsDetailsEntity> entities) {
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
        // Returns null, so callers cannot fetch the entity through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        ArtsDetailsEntity entity = entities.get(i);
        if (contentview==null){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.artsdetails_item,null);
            // Columns theOne to theFive receive, in order, the entity's title, Zyx1, Whx1, Zyx2
            // and Whx2, whatever the holder field names say.
            viewHolder.mSchoolCode=(TextView)view.findViewById(R.id.theOne);
            viewHolder.mSchoolName=(TextView) view.findViewById(R.id.theTwo);
            viewHolder.mTouDangLine=(TextView) view.findViewById(R.id.theThree);
            viewHolder.mLowestranking=(TextView) view.findViewById(R.id.theFour);
            viewHolder.mRemarks=(TextView) view.findViewById(R.id.theFive);
            view.setTag(viewHolder);
        }
        else {
            view=contentview;
        }
        viewHolder=(ViewHolder)view.getTag();
        viewHolder.mSchoolCode.setText(entity.getTitle());
        viewHolder.mSchoolName.setText(entity.getZyx1());
        viewHolder.mTouDangLine.setText(entity.getWhx1());
        viewHolder.mLowestranking.setText(entity.getZyx2());
        viewHolder.mRemarks.setText(entity.getWhx2());
        return view;
    }

    class ViewHolder {
        public TextView mRemarks;
        public TextView mLowestranking;
        public TextView mTouDangLine;
        public TextView mSchoolName;
        public TextView mSchoolCode;
    }
}
