/*
 * Binds a list of InformationEntity records to the rows of a points-detail list, showing a date,
 * title, common text and image in each row. getView reuses a row the list hands back and reads its
 * cached child views from a holder kept in the row's tag. When there is no row to reuse, it gets a
 * new row from ActionActivity and caches that row's children. Each bind then sets the image, all
 * three texts and the divider again, so a reused row keeps nothing from its previous entity.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细Adapter
 *
 */
public class IntegraSubsidiaryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list. The constructor replaces this empty list with the caller's list and never
     * copies it, so getCount and getView always read the caller's current contents.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();

    public IntegraSubsidiaryAdapter(Context context, List<InformationEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every position. getView fills each row by reading entities at its
        // index, not through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InformationEntity entity = entities.get(position);

        final ListViewGroupItem listViewGroupItem;

        // A null convertView means the list has no row to reuse. The children are looked up once
        // here and cached in the holder that is set as the row's tag.
        if (convertView == null) {

            listViewGroupItem = new ListViewGroupItem();

            ActionActivity actionActivity = new ActionActivity(context, R.layout.integrasubsidiary_item, null);

            listViewGroupItem.integraSubsidiary_date = (TextView) actionActivity.findViewById(R.id.integraSubsidiary_date);
            listViewGroupItem.integraSubsidiary_name = (TextView) actionActivity.findViewById(R.id.integraSubsidiary_name);
            listViewGroupItem.integraSubsidiary_comme = (TextView) actionActivity.findViewById(R.id.integraSubsidiary_comme);
            listViewGroupItem.integraSubsidiary_view = actionActivity.findViewById(R.id.integraSubsidiary_view);
            listViewGroupItem.integraSubsidiary_IMG = (ImageView) actionActivity.findViewById(R.id.integraSubsidiary_IMG);

            convertView = actionActivity.getView();
            convertView.setTag(listViewGroupItem);
        } else {
            listViewGroupItem = (ListViewGroupItem) convertView.getTag();
        }
        String url = entity.getImage();
        // The emptiness test runs on the raw image value, before AppUtils.InitUrlNoParm is called.
        // An empty or null value shows the jz1 drawable, which also replaces any image a reused
        // row still shows.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(url, context), listViewGroupItem.integraSubsidiary_IMG, AppUtils.getImageLoaderOptions());
        } else {
            listViewGroupItem.integraSubsidiary_IMG.setImageResource(R.drawable.jz1);
        }

        listViewGroupItem.integraSubsidiary_date.setText(entity.getDate());
        listViewGroupItem.integraSubsidiary_name.setText(entity.getTitle());
        listViewGroupItem.integraSubsidiary_comme.setText(entity.getCommon());
        // The divider is made visible first because a reused row may have been the last row. Only
        // the last position hides it: with 5 entries, position 4 gives 4 + 1 == 5.
        listViewGroupItem.integraSubsidiary_view.setVisibility(View.VISIBLE);
        if (position + 1 == entities.size()) {
            listViewGroupItem.integraSubsidiary_view.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Holder stored in each row's tag, so rebinding a reused row skips the findViewById lookups.
     */
    private final class ListViewGroupItem {
        TextView integraSubsidiary_date;
        TextView integraSubsidiary_name;
        TextView integraSubsidiary_comme;
        View integraSubsidiary_view;
        ImageView integraSubsidiary_IMG;
    }

}
