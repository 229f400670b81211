/*
 * Shows expandable question rows. Each HotissueEntity supplies a title and a description, and its
 * check flag decides whether the description is folded to two lines or shown in full. The flag
 * lives on the entity rather than on the row, so the state survives view recycling. A click flips
 * the flag and calls notifyDataSetChanged, which makes the list call getView again and redraw the
 * arrow, the line limit and the extra indicator.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.HotissueEntity;

import java.util.List;

public class HotissueAdapter extends BaseAdapter
{

    private List<HotissueEntity> list;
    private Context context;
    private LayoutInflater inflater;
    private boolean isup = false;

    public HotissueAdapter(Context context, List<HotissueEntity> list)
    {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup)
    {
        // Declared final so the click listener created below can read the entity of this bind.
        final HotissueEntity entity = list.get(position);
        ViewHolder holder;
        if (contentview == null)
        {
            contentview = inflater.inflate(R.layout.hotissue_item, null);
            holder = new ViewHolder();
            holder.mtitle = (TextView) contentview.findViewById(R.id.hoti_title);
            holder.mcontent = (TextView) contentview.findViewById(R.id.hoti_content);
            holder.mhoti_up = (ImageView) contentview.findViewById(R.id.hoti_up);
            holder.msanjiaohui = (ImageView) contentview.findViewById(R.id.sanjiaohui);
            contentview.setTag(holder);
        } else
        {
            holder = (ViewHolder) contentview.getTag();
        }
        holder.mtitle.setText(entity.getTitle());
        holder.mcontent.setText(entity.getDescription());
        //设置三角是向下,还是向上
        if (entity.isIscheck())
        {
            // A set flag means folded: the down image, two lines, and the sanjiaohui image
            // visible. A cleared flag shows the up image, raises the limit to 1000 lines and
            // removes sanjiaohui from layout with GONE.
            holder.mhoti_up.setImageResource(R.drawable.bg_down);
            holder.mcontent.setMaxLines(2);
            holder.msanjiaohui.setVisibility(View.VISIBLE);
        } else
        {
            holder.mhoti_up.setImageResource(R.drawable.bg_up);
            holder.mcontent.setMaxLines(1000);
            holder.msanjiaohui.setVisibility(View.GONE);
        }

        //设置点击改变状态
        contentview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener is replaced on every bind, so a recycled row always toggles the
                // entity it now shows.
                if (entity.isIscheck())
                {

                    entity.setIscheck(false);
                    notifyDataSetChanged();

                } else
                {

                    entity.setIscheck(true);
                    notifyDataSetChanged();
                }
            }
        });
        return contentview;
    }


    class ViewHolder
    {
        TextView mtitle;
        TextView mcontent;
        ImageView mhoti_up;
        ImageView msanjiaohui;
    }

}
