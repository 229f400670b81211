/*
 * Binds a list of ArtsDetailsEntity records to five-column table rows, reusing rows through a
 * ViewHolder stored in the view tag.
 */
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

public class ArtsDetailsAdapter extends BaseAdapter {
    private List<ArtsDetailsEntity> entities;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list is kept as given, so getCount follows its current size.
     */
    public ArtsDetailsAdapter(Context context, List<ArtsDetailsEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * getItem and getItemId return null and 0 for every position, so callers must read entries
     * from the list they passed in.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A null contentview means a fresh artsdetails_item row, whose five text views are looked up
     * once; a recycled row keeps them in its tag. All five texts are set on each call, so a
     * recycled row never shows the previous entry's values.
     */
    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        ArtsDetailsEntity entity = entities.get(i);
        if (contentview==null){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.artsdetails_item,null);
            // Columns theOne to theFive receive, in order, the entity's title, Zyx1, Whx1, Zyx2
            // and Whx2.
            viewHolder.mTitle=(TextView)view.findViewById(R.id.theOne);
            viewHolder.mZyx1=(TextView) view.findViewById(R.id.theTwo);
            viewHolder.mWhx1=(TextView) view.findViewById(R.id.theThree);
            viewHolder.mZyx2=(TextView) view.findViewById(R.id.theFour);
            viewHolder.mWhx2=(TextView) view.findViewById(R.id.theFive);
            view.setTag(viewHolder);
        }
        else {
            view=contentview;
        }
        viewHolder=(ViewHolder)view.getTag();
        viewHolder.mTitle.setText(entity.getTitle());
        viewHolder.mZyx1.setText(entity.getZyx1());
        viewHolder.mWhx1.setText(entity.getWhx1());
        viewHolder.mZyx2.setText(entity.getZyx2());
        viewHolder.mWhx2.setText(entity.getWhx2());
        return view;
    }

    /**
     * Caches the five column views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        public TextView mWhx2;
        public TextView mZyx2;
        public TextView mWhx1;
        public TextView mZyx1;
        public TextView mTitle;
    }
}
