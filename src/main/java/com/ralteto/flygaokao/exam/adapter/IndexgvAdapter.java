/*
 * Fills a grid of shortcut cells from IndexgridEntity items, each with a title and an image loaded
 * through Universal Image Loader. Tapping a cell's image passes the entity's module, detail title,
 * param and extend values to the host BaseActivity's gotoActivity. Cells are recycled through a
 * MoreViewHolder kept in the view's tag.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexgvAdapter extends BaseAdapter
{
    private List<IndexgridEntity> entities = new ArrayList<IndexgridEntity>();
    private Context context;
    private LayoutInflater moreInflater;


    public IndexgvAdapter(Context context, List<IndexgridEntity> moreEntities)
    {
        moreInflater = LayoutInflater.from(context);
        this.context = context;
        // The initial empty list is replaced by the caller's list without copying, so later
        // changes to it show once the grid is told to refresh.
        this.entities = moreEntities;
    }

    @Override
    public int getCount()
    {
        return entities.size();
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {

        final IndexgridEntity entity = entities.get(i);
        MoreViewHolder viewHolder;
        if (view == null)
        {
            viewHolder = new MoreViewHolder();
            view = moreInflater.inflate(R.layout.indexitemlayout, null);
            viewHolder.moreIv = (ImageView) view.findViewById(R.id.moreIv);
            viewHolder.moreTv = (TextView) view.findViewById(R.id.moreTv);
            viewHolder.moreLinLayout = (LinearLayout) view.findViewById(R.id.moreLinLayout);
            view.setTag(viewHolder);

        } else
        {
            viewHolder = (MoreViewHolder) view.getTag();
        }

        viewHolder.moreTv.setText(entity.getTitle());
        // InitUrlNoParm turns the entity's image value into a URL. When the result is null or
        // empty, the local jz2 drawable is shown instead, which also replaces any picture left in
        // a recycled cell.
        String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
        if (!TextUtils.isEmpty(strImg))
        {
            ImageLoader.getInstance().displayImage(strImg, viewHolder.moreIv, AppUtils.getImageLoaderOptions());
        } else
        {
            viewHolder.moreIv.setImageResource(R.drawable.jz2);
        }
        // Only the image takes the click, through NoRepeatClickListener's noRepeatClick. The
        // listener is set on each bind, so it always points to the entity now shown.
        viewHolder.moreIv.setOnClickListener(new NoRepeatClickListener()
        {
            @Override
            public void noRepeatClick(View v)
            {
                onClickItem(entity);
            }
        });
        return view;
    }

    public void onClickItem(IndexgridEntity entity)
    {
        String module = entity.getModule();
        String param = entity.getParam();
        String title = entity.getDetailTitle();
        // The context given to the constructor must be a BaseActivity, or this cast throws
        // ClassCastException when the cell is clicked.
        BaseActivity activity = (BaseActivity) context;
        activity.gotoActivity(module, title, param, entity.getExtend());
    }

    class MoreViewHolder
    {
        ImageView moreIv;
        TextView moreTv;
        LinearLayout moreLinLayout;

    }
}
