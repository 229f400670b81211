/*
 * Feeds a list of bill records into list rows, one row per BillEntity. getView inflates bill_item
 * only when no row is offered for reuse, caches the child views in a BillTag stored as the row's
 * tag, and on every call fills those views from the entity at that position. Pictures load through
 * the shared ImageLoader. The list given to the constructor is held by reference, so getCount
 * follows later changes to it once the list view is refreshed.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.BillEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 数据源
     */
    private List<BillEntity> data = new ArrayList<BillEntity>();
    /**
     * 使用父容器对象的布局填充器
     */
    LayoutInflater inflater;

    /**
     * 构造方法,初始化
     *
     * @param context
     * @param data
     */
    public BillAdapter(Context context, List<BillEntity> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list replaces the empty list created at the field, so the adapter and its
        // owner share one list.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        BillTag tag = null;
        BillEntity entity = data.get(position);
        // A null view means no row can be reused, so the layout is inflated and its children are
        // looked up once; otherwise the holder saved in the tag is reused and no lookup is
        // repeated.
        if (contentview == null) {
            tag = new BillTag();
            // 外部的xml文件来构造View
            contentview = inflater.inflate(R.layout.bill_item, null);
            //日期
            tag.mtime = (TextView) contentview.findViewById(R.id.bill_time);
            //名称
            tag.mcommodity_name = (TextView) contentview.findViewById(R.id.commodity_name);
            //内容
            tag.mcommodity_content = (TextView) contentview.findViewById(R.id.commodity_content);
            //价格
            tag.mcommodity_price = (TextView) contentview.findViewById(R.id.commodity_price);
            //下划线
            tag.mbill_view = contentview.findViewById(R.id.bill_view);
            //图片
            tag.mbill_IMG = (ImageView) contentview.findViewById(R.id.bill_IMG);
            contentview.setTag(tag);
        } else {
            tag = (BillTag) contentview.getTag();
        }
        String Imageurl = AppUtils.InitUrlNoParm(entity.getImage(), context);
        // When the image field is empty, no load is started and the view is cleared.
        if (!TextUtils.isEmpty(entity.getImage())) {
            ImageLoader.getInstance().displayImage(Imageurl, tag.mbill_IMG, AppUtils.getImageLoaderOptions());
        } else {
            // A reused ImageView may still have a load pending from the row it showed before;
            // cancelling it keeps that old picture from landing on this row later.
            ImageLoader.getInstance().cancelDisplayTask(tag.mbill_IMG);
            tag.mbill_IMG.setImageDrawable(null);
        }
        // Only the first row shows the divider view. Both branches set visibility because a reused
        // row keeps whatever state its previous position left, so row 0 recycled to row 3 must be
        // hidden again.
        if (position == 0) {
            tag.mbill_view.setVisibility(View.VISIBLE);
        } else {
            tag.mbill_view.setVisibility(View.GONE);
        }
        tag.mtime.setText(entity.getDate());
        tag.mcommodity_name.setText(entity.getTitle());
        tag.mcommodity_content.setText(entity.getDescription());
        tag.mcommodity_price.setText(entity.getMoney());
        return contentview;
    }

    class BillTag {
        //日期
        TextView mtime;
        //名称
        TextView mcommodity_name;
        //内容
        TextView mcommodity_content;
        //价格
        TextView mcommodity_price;
        //下划线
        View mbill_view;
        //图片
        ImageView mbill_IMG;
    }
}
