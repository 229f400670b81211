/*
 * Shows notice items as rows with an image, a title, a fixed "新闻来源：" label and the entity's detail
 * title. The list comes from a constructor or from a later setEntities call, and getCount reports
 * 0 while it is null, so the context-only constructor yields an empty adapter until data is
 * supplied. getView takes its entity through getItem. It builds a row through ActionActivity only
 * when no recycled view is passed, and it reuses the ViewHolder stored in the row's tag on every
 * later bind.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.view.ActionActivity;

import java.util.List;

/**
 * Description : 空位调剂通知 Adapter
 */
public class VacanciesNoticeAdapter extends BaseAdapter {
    private Context context;
    /**
     * This listener is set either at construction or through setItemClickListener. clickItem reads
     * it and does nothing while it is null.
     */
    private OnItemClickListener itemClickListener;
    private List<InformationEntity> entities;

    public VacanciesNoticeAdapter(Context context) {
        this.context = context;
    }

    public VacanciesNoticeAdapter(Context context,List<InformationEntity> entities){
        this.context=context;
        this.entities=entities;
    }

    public VacanciesNoticeAdapter(Context context, List<InformationEntity> entities, OnItemClickListener itemClickListener) {
        this.context = context;
        this.entities = entities;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the list reference changes here. The list view calls getCount and getView again only
     * after notifyDataSetChanged is invoked on this adapter.
     */
    public void setEntities(List<InformationEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the list view requests no rows, so getItem is never
        // reached with a null list.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public InformationEntity getItem(int position) {
        // getView reaches this only for positions below getCount, so the list is non-null whenever
        // it runs.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup viewGroup) {
        ViewHolder holder;
        final InformationEntity entity = getItem(position);
        if (contentview == null) {
            holder = new ViewHolder();
            ActionActivity activity = new ActionActivity(context, R.layout.item_vacancies_notice, null);
            holder.item_parent = activity.findViewById(R.id.item_parent);
            holder.item_head = (ImageView) activity.findViewById(R.id.item_head);
            holder.item_title = (TextView) activity.findViewById(R.id.item_title);
            holder.item_label = (TextView) activity.findViewById(R.id.item_label);
            holder.item_time = (TextView) activity.findViewById(R.id.item_time);
            contentview = activity.getView();
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }

        // AppUtils.InitUrlNoParm builds the image URL from the entity's image and the context, and
        // jz2 is shown while the image loads and when loading fails. Glide replaces any earlier
        // request on the same ImageView, so a recycled row does not end up showing the previous
        // item's image.
        Glide.with(context).load(AppUtils.InitUrlNoParm(entity.getImage(), context)).error(R.drawable.jz2).placeholder(R.drawable.jz2).into(holder.item_head);
        holder.item_title.setText(entity.getTitle());
        // The label is constant, yet it is written on every bind along with the other fields.
        holder.item_label.setText("新闻来源：");
        holder.item_time.setText(entity.getDetailTitle());


        return contentview;
    }

    class ViewHolder {
        View item_parent;
        ImageView item_head;
        TextView item_title;
        TextView item_label;
        TextView item_time;
    }


    /**
     * Forwards the view and position to itemClickListener only when a listener is present.
     */
    private void clickItem(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
