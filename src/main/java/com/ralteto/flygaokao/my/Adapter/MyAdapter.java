/*
 * Shows a fixed menu of seven titled rows, each with a left icon, taken by position from the
 * parallel names and icons arrays. getCount returns names.length, so the row count does not depend
 * on the entities list that one constructor stores. Rows are inflated once and reused through a
 * ViewHolder kept in the row tag.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.MyEntity;

import java.util.List;

public class MyAdapter extends BaseAdapter {
    private List<MyEntity> entities;
    private Context context;
    private LayoutInflater inflater;

    /**
     * getView reads names and icons at the same index. icons needs at least as many entries as
     * names, or getView throws ArrayIndexOutOfBoundsException.
     */
    private String[] names = {"我的资料", "我的成绩","我的热点", "我的提问", "我的收藏", "设置", "设置1"};
    private int[] icons = {R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo, R.drawable.myinfo};

    /**
     * Both constructors set inflater, which getView uses to inflate rows.
     */
    public MyAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MyAdapter(Context context, List<MyEntity> entities) {
        super();
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is always 7, the length of names, whichever constructor was used.
        return names.length;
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
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.my_itemlayout, null);

            viewHolder.mtitle = (TextView) contentView.findViewById(R.id.mtitle);
            viewHolder.mline = contentView.findViewById(R.id.item_line);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // Every row after the first makes its divider line visible. Position 0 leaves the divider
        // untouched here.
        if (position != 0) {
            viewHolder.mline.setVisibility(View.VISIBLE);
        }

        viewHolder.mtitle.setText(names[position]);
        // Puts the icon on the left of the title at its intrinsic size. The 0 arguments leave the
        // top, right and bottom without a drawable.
        viewHolder.mtitle.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        return contentView;
    }


    class ViewHolder {
        private TextView mtitle;
        private ImageView mphoto;
        private View mline;
    }
}
