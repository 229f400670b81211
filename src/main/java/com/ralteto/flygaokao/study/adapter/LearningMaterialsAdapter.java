/*
 * Fills a list with learning-material rows from a list of InformationEntity objects that the
 * adapter keeps by reference. Each row shows an image, title, view and download counts and a tag
 * area. Tapping a row opens LearningMaterialsItemActivity with the entity and its item id. Each
 * row view is built once through ActionActivity and then reused, with its child views cached in a
 * holder kept in the view tag.
 */
package com.ralteto.flygaokao.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.study.LearningMaterialsItemActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.TagTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LearningMaterialsAdapter extends BaseAdapter {
    /**
     * The empty list set here is replaced by the constructor's list, so changes the caller makes
     * to that list show up here after a data refresh.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    private Context context;

    public LearningMaterialsAdapter(Context context, List<InformationEntity> entites) {
        this.context = context;
        this.entities = entites;
    }

    public int getCount() {
        return entities.size();
    }

    public Object getItem(int position) {
        return entities.get(position);
    }

    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable across changes to the list.
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final InformationEntity entity = entities.get(position);
        ListViewGroupItem listViewGroupItem = null;
        // Only a row that is not being reused is built from the layout and has its children looked
        // up.
        if (convertView == null) {
            listViewGroupItem = new ListViewGroupItem();
            ActionActivity actionActivity = new ActionActivity(context, R.layout.learningmaterials_layout_item, null);
            listViewGroupItem.materials_item_layout = (LinearLayout) actionActivity.findViewById(R.id.materials_item_layout);
            listViewGroupItem.materials_IMG = (ImageView) actionActivity.findViewById(R.id.materials_IMG);
            listViewGroupItem.materials_content = (TextView) actionActivity.findViewById(R.id.materials_content);
            listViewGroupItem.materials_tag = (LinearLayout) actionActivity.findViewById(R.id.materials_tag);
            listViewGroupItem.materials_liulan = (TextView) actionActivity.findViewById(R.id.materials_liulan);
            listViewGroupItem.materials_xiazai = (TextView) actionActivity.findViewById(R.id.materials_xiazai);
            listViewGroupItem.materials_item_view = actionActivity.findViewById(R.id.materials_item_view);
            convertView = actionActivity.getView();
            convertView.setTag(listViewGroupItem);
        } else {
            listViewGroupItem = (ListViewGroupItem) convertView.getTag();
        }
        // An empty URL falls back to a placeholder; setting it in both branches keeps a reused row
        // from showing the previous row's image.
        String url = AppUtils.InitUrlNoParm(entity.getImage(), context);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, listViewGroupItem.materials_IMG, AppUtils.getImageLoaderOptions());
        } else {
            listViewGroupItem.materials_IMG.setImageResource(R.drawable.jz2);
        }
        listViewGroupItem.materials_content.setText(entity.getTitle());
        listViewGroupItem.materials_liulan.setText("浏览:" + entity.getVisitCount());
        listViewGroupItem.materials_xiazai.setText("下载:" + entity.getDownloadCount());

        // A new TagTextView is built on each bind against the row's tag container and the entity's
        // item data.
        new TagTextView(context, listViewGroupItem.materials_tag, entity.getItemData());

        // A fresh listener is set on every bind, so a reused row opens the entity it now shows and
        // not an earlier one.
        convertView.setOnClickListener(new NoRepeatClickListener() {
            Intent intent;

            public void noRepeatClick(View v) {
                intent = new Intent();
                intent.putExtra("entity", entity);
                intent.setClass(context, LearningMaterialsItemActivity.class);
                // The item id is sent under the key "string" alongside the whole entity under
                // "entity".
                intent.putExtra("string", entity.getItemID());
                context.startActivity(intent);
            }
        });
        // The divider is shown first and then hidden only for the last row, e.g. position 4 of 5
        // entities; the reset matters because a reused view may have been the last row before.
        listViewGroupItem.materials_item_view.setVisibility(View.VISIBLE);
        if (entities.size() == (position + 1)) {
            listViewGroupItem.materials_item_view.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Caches the row's child views so reused rows skip the lookups.
     */
    private final class ListViewGroupItem {
        LinearLayout materials_item_layout;
        ImageView materials_IMG;
        TextView materials_content;
        LinearLayout materials_tag;
        TextView materials_liulan;
        TextView materials_xiazai;
        View materials_item_view;
    }
}
