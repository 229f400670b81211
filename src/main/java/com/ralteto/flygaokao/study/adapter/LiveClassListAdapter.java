/*
 * Shows live-class rows, each with a title and an image loaded from a URL, taken from a list that
 * the adapter keeps by reference. Each row is inflated once and then reused, with its views cached
 * in a ViewHolder stored in the view tag.
 */
package com.ralteto.flygaokao.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.study.entity.LiveClassListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveClassListAdapter extends BaseAdapter {
    private List<LiveClassListEntity> entities = new ArrayList<LiveClassListEntity>();
    private Context context;
    private LayoutInflater inflater;

    public LiveClassListAdapter(Context context, List<LiveClassListEntity> entities) {
        this.entities = entities;
        this.context = context;
        // The inflater is created once from the context and reused for every new row.
        inflater = LayoutInflater.from(context);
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
        LiveClassListEntity entity = entities.get(position);
        ViewHolder holder = null;
        if (contentview == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row is built without parent layout parameters.
            contentview = inflater.inflate(R.layout.liveclasslist_item,
                    null);
            holder.mimageView = (ImageView) contentview.findViewById(R.id.LiveClassListImage);
            holder.mcontent = (TextView) contentview.findViewById(R.id.LiveContent);
            contentview.setTag(holder);
        } else {
            holder = (ViewHolder) contentview.getTag();
        }
        holder.mcontent.setText(entity.getTitle());
        // The image URL is rebuilt from the entity's image path on each bind and passed to the
        // shared ImageLoader with the app's default options.
        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getImage(), context), holder.mimageView, AppUtils.getImageLoaderOptions());

        return contentview;
    }

    /**
     * Caches the image and title views of one row.
     */
    class ViewHolder {
        ImageView mimageView;
        TextView mcontent;
    }
}
