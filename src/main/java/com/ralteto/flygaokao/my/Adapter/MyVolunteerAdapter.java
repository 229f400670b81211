/*
 * Binds university entries for the volunteer-choice screen. Each row shows an image, the code and
 * name, a description, tags and a followed marker, and has buttons that open a detail screen or a
 * comparison screen. Rows are reused through a holder kept in the row tag. Every bind resets the
 * row's two alternative panels, so the summary panel shows and the more panel is hidden. The
 * cancel button swaps the panels back with push-up animations held in fields shared by all rows,
 * and the constructor's type decides whether the more arrow is hidden.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.UniversityMoreActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择志愿--我的大学Adapter
 */
public class MyVolunteerAdapter extends BaseAdapter {
    /**
     * Both animations are loaded again on every cancel click and are only used by the animation
     * that click starts.
     */
    private Animation animationIn;
    private Animation animationOut;
    private Context context;
    private LayoutInflater inflater;//获取xml文件
    /**
     * Display mode. A value of 1 makes getView hide the more arrow; other values leave the arrow
     * as it is.
     */
    private int type;

    public MyVolunteerAdapter(Context context, List<InformationEntity> entites, int type) {
        this.context = context;
        this.entities = entites;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Declared after the constructor, but its initializer still runs before the constructor body,
     * so the caller's list assigned there is the one that is kept.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();


    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Returns the entity at the position and uses the position itself as the item id.
     */
    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final InformationEntity entity = entities.get(position);
        final ListViewGroupItem listViewGroupItem;
        if(convertView == null) {
            listViewGroupItem = new ListViewGroupItem();
            ActionActivity actionActivity =
                    new ActionActivity(context, R.layout.chooseuniversity_layout_item, null);

            listViewGroupItem.c_university_item_layout = (LinearLayout) actionActivity.findViewById(R.id.c_university_item_layout);
            listViewGroupItem.c_university_IMG = (ImageView) actionActivity.findViewById(R.id.c_university_IMG);
            listViewGroupItem.c_universityName = (TextView) actionActivity.findViewById(R.id.c_universityName);
            listViewGroupItem.c_universityIntroduce = (TextView) actionActivity.findViewById(R.id.c_universityIntroduce);
            listViewGroupItem.c_university_item_more = (ImageView) actionActivity.findViewById(R.id.c_university_item_more);
            listViewGroupItem.c_university_tag = (LinearLayout) actionActivity.findViewById(R.id.c_university_tag);
            listViewGroupItem.c_university_more_layout = (LinearLayout) actionActivity.findViewById(R.id.c_university_more_layout);
            listViewGroupItem.c_university_collection = (Button) actionActivity.findViewById(R.id.c_university_collection);
            listViewGroupItem.c_university_contrast = (Button) actionActivity.findViewById(R.id.c_university_contrast);
            listViewGroupItem.c_university_cancel = (Button) actionActivity.findViewById(R.id.c_university_cancel);
            listViewGroupItem.c_universityGuanZhu = (TextView) actionActivity.findViewById(R.id.c_universityGuanZhu);
            listViewGroupItem.c_university_item_view = actionActivity.findViewById(R.id.c_university_item_view);
            convertView = actionActivity.getView();
            convertView.setTag(listViewGroupItem);
        }else {
            listViewGroupItem = (ListViewGroupItem) convertView.getTag();
        }

        // The emptiness test runs on the value AppUtils.InitUrlNoParm returns, not on the raw
        // image field. An empty result shows the jz2 placeholder.
        String url = AppUtils.InitUrlNoParm(entity.getImage(),context);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, listViewGroupItem.c_university_IMG, AppUtils.getImageLoaderOptions());
        } else {
            listViewGroupItem.c_university_IMG.setImageResource(R.drawable.jz2);
        }
        // Code and title are joined by two spaces: code 10001 and title A show as "10001  A".
        listViewGroupItem.c_universityName.setText(entity.getCode() + "  " + entity.getTitle());
        listViewGroupItem.c_universityIntroduce.setText(entity.getDescription());
        //标签
        new TagTextView(context, listViewGroupItem.c_university_tag, entity.getItemData());
        // Both panels are reset on every bind because a reused row may have been left with its
        // more panel open.
        listViewGroupItem.c_university_item_layout.setVisibility(View.VISIBLE);
        listViewGroupItem.c_university_more_layout.setVisibility(View.GONE);
        if (type == 1) {
            listViewGroupItem.c_university_item_more.setVisibility(View.GONE);
        }
        // Opens UniversityMoreActivity and passes the whole entity under the "entity" extra.
        listViewGroupItem.c_university_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UniversityMoreActivity.class);
                intent.putExtra("entity", entity);
                context.startActivity(intent);
            }
        });
        // Only an isFavourite of "1" counts as followed, which shows the red spygz icon with
        // #e53c4d text. Any other value, null included, shows the grey spgz icon with #8b9090
        // text. setBounds is required because setCompoundDrawables draws each drawable with its
        // existing bounds.
        if ("1".equals(entity.getIsFavourite())) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.spygz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            listViewGroupItem.c_universityGuanZhu.setCompoundDrawables(drawable, null, null, null);
            listViewGroupItem.c_universityGuanZhu.setTextColor(Color.parseColor("#e53c4d"));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.spgz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            listViewGroupItem.c_universityGuanZhu.setCompoundDrawables(drawable, null, null, null);
            listViewGroupItem.c_universityGuanZhu.setTextColor(Color.parseColor("#8b9090"));
        }
        listViewGroupItem.c_university_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The intent carries no extras. The college name and ID are passed only through static
        // AppConfig fields set just before startActivity, so those fields hold the last college
        // compared from any row.
        listViewGroupItem.c_university_contrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CollegesUniversitiesContrastActivity.class);
                AppConfig.collegeonsOne = entity.getTitle();//学校名
                AppConfig.collegeonsCodeOne = entity.getItemID();//学校ID
                context.startActivity(intent);
            }
        });
        // Final copy of the holder used inside the cancel listener, so the listener changes this
        // row's own panels.
        final ListViewGroupItem item = listViewGroupItem;
        listViewGroupItem.c_university_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more panel is hidden and plays push_up_out, while the summary panel is shown
                // and plays push_up_in.
                animationIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
                animationOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
                item.c_university_more_layout.setVisibility(View.GONE);
                item.c_university_more_layout.startAnimation(animationOut);
                item.c_university_item_layout.setVisibility(View.VISIBLE);
                item.c_university_item_layout.startAnimation(animationIn);
            }
        });
        // The divider is reset to visible, and only the last position hides it: with 4 entries,
        // position 3 gives 3 + 1 == 4.
        listViewGroupItem.c_university_item_view.setVisibility(View.VISIBLE);
        if(entities.size() == position+1){
            listViewGroupItem.c_university_item_view.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holder kept in the row tag so that reused rows skip the findViewById lookups.
     */
    private final class ListViewGroupItem {
        ImageView c_university_IMG;
        TextView c_universityName;
        TextView c_universityIntroduce;
        ImageView c_university_item_more;
        LinearLayout c_university_tag;
        Button c_university_collection;
        Button c_university_contrast;
        Button c_university_cancel;
        TextView c_universityGuanZhu;
        LinearLayout c_university_item_layout;
        LinearLayout c_university_more_layout;
        View c_university_item_view;
    }

}
