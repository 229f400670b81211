/*
 * Shows a list of coupons, one row per MycouponEntity. Each row shows the title, the amount after
 * "￥", two minimum-spend texts and two dates. The row view is reused through a ViewHolder kept in
 * the view's tag. Tapping a row passes that coupon's item ID and amount to the OnClickIntent
 * registered with setOnClick; if none has been registered, the tap does nothing.
 */
package com.ralteto.flygaokao.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.MycouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class SellerCouponContentAdapter extends BaseAdapter {
    private List<MycouponEntity> entities = new ArrayList<MycouponEntity>();
    private LayoutInflater inflater;
    private Context context;
    private OnClickIntent onClickIntent;

    /**
     * Keeps the caller's list itself, so getCount and getView read its current contents whenever
     * the list view redraws.
     */
    public SellerCouponContentAdapter(Context context, List<MycouponEntity> entities) {
        this.entities = entities;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, boxed as an Integer, not the coupon; the coupon can
        // only be read from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        final MycouponEntity entity = entities.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up only once; recycled rows take the
        // holder back from their tag.
        if (contentview == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the list view attaches the row itself.
            contentview = inflater.inflate(R.layout.counpon_item, null);
            holder.mcounpon_name = (TextView) contentview.findViewById(R.id.counpon_name);
            holder.mcounpon_type = (TextView) contentview.findViewById(R.id.counpon_type);
            holder.mstart_time = (TextView) contentview.findViewById(R.id.start_time);
            holder.mstop_time = (TextView) contentview.findViewById(R.id.stop_time);
            holder.mcounpon_bg = (LinearLayout) contentview.findViewById(R.id.counpon_bg);
            holder.mcounpon_price = (TextView) contentview.findViewById(R.id.counpon_price);
            holder.mcounpon_satisfy = (TextView) contentview.findViewById(R.id.counpon_satisfy);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        holder.mcounpon_name.setText(entity.getTitle());
        // Worked example: money "20" and minimum "100" give "￥20", "满100使用" here and "满100可用" as
        // the type line below.
        holder.mcounpon_price.setText("￥" + entity.getMoney());
        holder.mcounpon_satisfy.setText("满" + entity.getMinMoney() + "使用");
        holder.mstart_time.setText(entity.getDate1());
        holder.mstop_time.setText(entity.getDate2());
        holder.mcounpon_type.setText("满" + entity.getMinMoney() + "可用");
        // The listener is replaced on every bind so that a recycled row reports the coupon now at
        // its position, not the one it first showed.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickIntent) {
                    onClickIntent.setJuan(entity.getItemID(), entity.getMoney());
                }
            }
        });
        return contentview;
    }

    class ViewHolder {
        TextView mcounpon_name;
        TextView mcounpon_type;
        TextView mstart_time;
        TextView mstop_time;
        TextView mcounpon_price;
        TextView mcounpon_satisfy;
        ImageView mcounpon_image;
        LinearLayout mcounpon_bg;
    }

    public void setOnClick(OnClickIntent onClickIntent) {
        this.onClickIntent = onClickIntent;
    }

    /**
     * Callback for a coupon tap; it receives the coupon's item ID and amount as strings.
     */
    public interface OnClickIntent {
        void setJuan(String id, String money);
    }
}
