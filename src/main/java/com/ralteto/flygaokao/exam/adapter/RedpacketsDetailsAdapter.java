/*
 * Binds RedpacketsDetailsEntity items into reddetails_item rows. Each row shows a round portrait
 * loaded from the network, plus a nickname, date, expiry value and money value. getCount follows
 * the list size, and getView recycles rows through a Holder kept in the view's tag. It then sets
 * all five views on every call.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.RedpacketsDetailsEntity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RedpacketsDetailsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<RedpacketsDetailsEntity> entities;

    /**
     * The list reference is stored, not copied. The context is also needed later to build the
     * portrait URL in getView.
     */
    public RedpacketsDetailsAdapter(Context context, List<RedpacketsDetailsEntity> entities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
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
        // Indexes the list directly, so the position must lie below getCount.
        final RedpacketsDetailsEntity entity = entities.get(position);
        Holder holder;
        if (contentview == null) {
            holder = new Holder();
            contentview = inflater.inflate(R.layout.reddetails_item, null);
            holder.imageView = (CircleImageView) contentview.findViewById(R.id.reddetails_logo);
            holder.mname = (TextView) contentview.findViewById(R.id.red_name);
            holder.mdate = (TextView) contentview.findViewById(R.id.red_date);
            holder.mred_youhui = (TextView) contentview.findViewById(R.id.red_youhui);
            holder.mred_money = (TextView) contentview.findViewById(R.id.red_money);
            contentview.setTag(holder);
        } else {
            holder = (Holder) contentview.getTag();
        }
        // AppUtils.InitUrlNoParm turns the portrait path into a URL using the context. Universal
        // Image Loader then loads the image asynchronously with the shared options. Because the
        // call runs on every bind, a recycled CircleImageView is pointed at the new row's image.
        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getPortrait(), context), holder.imageView, AppUtils.getImageLoaderOptions());
        holder.mname.setText(entity.getNickName());
        holder.mdate.setText(entity.getDate());
        // The red_youhui view shows the entity's expire value and red_money shows its money value.
        holder.mred_youhui.setText(entity.getExpire());
        holder.mred_money.setText(entity.getMoney());
        return contentview;
    }


    /**
     * Caches the five child views of one row so they are looked up only when the row is first
     * inflated.
     */
    class Holder {
        CircleImageView imageView;
        TextView mname;
        TextView mdate;
        TextView mred_youhui;
        TextView mred_money;

    }

}
