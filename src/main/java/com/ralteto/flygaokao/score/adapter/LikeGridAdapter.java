/*
 * Shows a grid of eight circular image cells. The constructor builds all eight, each with the same
 * relative image path. Each cell passes that path through AppUtils.InitUrlNoParm and loads the
 * result with Universal Image Loader into the cell's ImageView. A cell falls back to a local
 * drawable when its path is empty. Items come only from the constructor. No method adds or
 * replaces them.
 */
package com.ralteto.flygaokao.score.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LikeGridAdapter extends BaseAdapter {
    private List<InformationEntity> entities;
    private Context context;

    public LikeGridAdapter(Context context) {
        super();
        this.entities = new ArrayList<InformationEntity>();
        this.context = context;
        // Only the image field is set on each entity. getView reads no other field.
        for (int i = 0; i < 8; i++) {
            InformationEntity entity = new InformationEntity();
            entity.setImage("/resource/portrait/2016/1/7/E9527B65C7C144368E9F2444F5415E71.jpg");
            entities.add(i, entity);
        }

    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index itself, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InformationEntity entity = entities.get(position);
        ListViewGroupItem viewItem = null;
        // Inflates a cell once and caches its ImageView in the tag for recycled views.
        if (convertView == null) {
            viewItem = new ListViewGroupItem();
            ActionActivity activity = new ActionActivity(context, R.layout.circleimage_layout, null);
            viewItem.CircleImageView = (ImageView) activity.findViewById(R.id.CircleImageView);
            convertView = activity.getView();
            convertView.setTag(viewItem);}

        else {
            viewItem = (ListViewGroupItem) convertView.getTag();
        }
        String url = entity.getImage();
        // An empty or null path shows the jz2 drawable instead of starting a load.
        if (!TextUtils.isEmpty(url)) {
         ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(url, context),viewItem.CircleImageView,AppUtils.getImageLoaderOptions());
        }else{
            viewItem.CircleImageView.setImageResource(R.drawable.jz2);}
        return convertView;
    }
    private final class ListViewGroupItem {
        ImageView CircleImageView;
    }

}
