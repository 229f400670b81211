/*
 * Binds InformationEntity records to university rows built from chooseuniversity_you_layout_item,
 * showing each code before the title and the ycf text in place of a description. The caller's list
 * is kept by reference and indexed directly by getCount and getView. Rows are recycled through a
 * ListViewGroupItem holder in the view tag, and every bind resets visibility, the follow
 * indicator, the divider and the listeners chosen by the constructor's type. Types 0 and 3 both
 * open UniversityDetailsActivity but pass different extras, and type 2 opens
 * UniversityConsultingActivity.
 */
package com.ralteto.flygaokao.exam.adapter;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.UniversityConsultingActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.UniversityMoreActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseUniversityYouAdapter extends BaseAdapter {
    
    /**
     * Overwritten in the constructor by the caller's list, kept by reference and not copied; it
     * must not be null, since every adapter method indexes it.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    
    private LayoutInflater inflater;
    
    private Context context;
    
    private Animation animationIn, animationOut;
    
    private PullToRefreshListView pullToRefreshListView;
    
    /**
     * Set only by the constructor, so all rows share one click behaviour; only 0, 2 and 3 attach a
     * row click.
     */
    private int type = 1000;
    
    public ChooseUniversityYouAdapter(Context context,
                                   List<InformationEntity> entites,
                                   PullToRefreshListView pullToRefreshListView,
                                   int type) {
        this.context = context;
        this.entities = entites;
        this.pullToRefreshListView = pullToRefreshListView;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }
    
    @Override
    public int getCount() {
        return entities.size();
    }
    
    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }
    
    /**
     * The position doubles as the id, so ids move when entries are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    /**
     * Rebinds every shown view from the entity at position, because a recycled row keeps the
     * previous entity's text, images, visibility and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final InformationEntity entity = entities.get(position);
        final ListViewGroupItem item;
        
        // A row is built only when none is offered for reuse; the holder caches the view lookups
        // for later reuse.
        if (convertView == null) {
            item = new ListViewGroupItem();
            ActionActivity activity = new ActionActivity(context, R.layout.chooseuniversity_you_layout_item, null);
            item.c_university_item_layout = (LinearLayout) activity.findViewById(R.id.c_university_item_layout);
            item.c_university_IMG = (ImageView) activity.findViewById(R.id.c_university_IMG);
            
            item.c_universityName = (TextView) activity.findViewById(R.id.c_universityName);
            item.c_universityIntroduceLayout = (LinearLayout) activity.findViewById(R.id.c_universityIntroduceLayout);
            item.c_universityIntroduce = (TextView) activity.findViewById(R.id.c_universityIntroduce);
            item.c_university_item_more = (ImageView) activity.findViewById(R.id.c_university_item_more);
            item.c_university_tag = (LinearLayout) activity.findViewById(R.id.c_university_tag);
            item.c_university_more_layout = (LinearLayout) activity.findViewById(R.id.c_university_more_layout);
            
            item.c_university_collection = (Button) activity.findViewById(R.id.c_university_collection);
            item.c_university_contrast = (Button) activity.findViewById(R.id.c_university_contrast);
            item.c_university_cancel = (Button) activity.findViewById(R.id.c_university_cancel);
            
            item.c_universityGuanZhu = (TextView) activity.findViewById(R.id.c_universityGuanZhu);
            
            item.c_university_item_view = activity.findViewById(R.id.c_university_item_view);
            
            // The root from ActionActivity becomes the row, with the holder in its tag for the
            // else branch.
            convertView = activity.getView();
            convertView.setTag(item);
        } else {
            item = (ListViewGroupItem) convertView.getTag();
        }
        
        // An empty resolved URL shows the bundled jz2 image; otherwise ImageLoader loads the URL
        // with the shared options.
        String url = AppUtils.InitUrlNoParm(entity.getImage(), context);
        if (!TextUtils.isEmpty(url))
            ImageLoader.getInstance()
                    .displayImage(url, item.c_university_IMG, AppUtils.getImageLoaderOptions());
        else
            item.c_university_IMG.setImageResource(R.drawable.jz2);
        
        // The name text is the code, two spaces, then the title, so code 10001 and title A give
        // "10001  A"; string concatenation shows a null part as "null".
        item.c_universityName.setText(entity.getCode() + "  " + entity.getTitle());
        item.c_universityIntroduce.setText(entity.getYcf());
        
        // ycf must be non-null, since equals is called on it. INVISIBLE rather than GONE keeps the
        // introduce line's space, so the layout does not shift between rows with and without ycf
        // text.
        if (entity.getYcf().equals("")) {
            item.c_universityIntroduceLayout.setVisibility(View.INVISIBLE);
        } else {
            item.c_universityIntroduceLayout.setVisibility(View.VISIBLE);
        }
        
        // Constructed only for its effect on the tag container; the instance itself is not kept.
        new TagTextView(context, item.c_university_tag, entity.getItemData());
        
        // Each bind restores the main layout and hides the extra-actions layout, so a recycled row
        // starts collapsed.
        item.c_university_item_layout.setVisibility(View.VISIBLE);
        item.c_university_more_layout.setVisibility(View.GONE);
        // Sends the whole entity as an extra, which requires InformationEntity to be Serializable
        // or Parcelable.
        item.c_university_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UniversityMoreActivity.class);
                intent.putExtra("entity", entity);
                context.startActivity(intent);
            }
        });
        item.c_university_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        item.c_university_contrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollegesUniversitiesContrastActivity.class);
                // The college goes to the comparison screen through static AppConfig fields, which
                // stay set after the launch until the next contrast click overwrites them.
                AppConfig.collegeonsOne = entity.getTitle();
                AppConfig.collegeonsCodeOne = entity.getItemID();
                context.startActivity(intent);
            }
        });
        // Slides the extra-actions layout out with push_up_out and the main layout back in with
        // push_up_in; both animations are reloaded on each click.
        item.c_university_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
                animationOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
                item.c_university_more_layout.setVisibility(View.GONE);
                item.c_university_more_layout.startAnimation(animationOut);
                item.c_university_item_layout.setVisibility(View.VISIBLE);
                item.c_university_item_layout.startAnimation(animationIn);
            }
        });
        
        // Only the exact string "1" counts as followed; null, empty or any other value gets the
        // second icon and text color.
        if ("1".equals(entity.getIsFavourite())) {
            Drawable dra = context.getResources()
                    .getDrawable(R.drawable.spygz);
            // setCompoundDrawables uses the drawable's own bounds, so they are first set to its
            // minimum size; unset bounds would draw nothing.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            item.c_universityGuanZhu.setCompoundDrawables(dra, null, null, null);
            item.c_universityGuanZhu.setTextColor(Color.parseColor("#e53c4d"));
        } else {
            Drawable dra = context.getResources()
                    .getDrawable(R.drawable.spgz);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            item.c_universityGuanZhu.setCompoundDrawables(dra, null, null, null);
            item.c_universityGuanZhu.setTextColor(Color.parseColor("#8b9090"));
        }
        
        // type 1 sets no item click listener
        if (type == 0) {
            // Type 0 passes only the entity's param under "string" to UniversityDetailsActivity.
            convertView.setOnClickListener(new NoRepeatClickListener() {
                Intent intent;
                
                @Override
                public void noRepeatClick(View v) {
                    intent = new Intent();
                    intent.putExtra("string", entity.getParam());
                    intent.setClass(context, UniversityDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (type == 2) {
            // Type 2 sends the whole entity under "entity" to UniversityConsultingActivity.
            convertView.setOnClickListener(new NoRepeatClickListener() {
                Intent intent;
                
                @Override
                public void noRepeatClick(View v) {
                    intent = new Intent();
                    intent.setClass(context, UniversityConsultingActivity.class);
                    intent.putExtra("entity", entity);
                    context.startActivity(intent);
                }
            });
        } else if (type == 3) {
            // Only type 3 gives the image its own click, and that click just shows a toast.
            item.c_university_IMG.setOnClickListener(new NoRepeatClickListener() {
                @Override
                public void noRepeatClick(View v) {
                    ToastMessage.getInstance()
                            .showToast(context, "有最新资讯的话点击这里跳转");
                }
            });
            // Unlike type 0, type 3 sends the whole entity under "entity" and no "string" extra to
            // the same details screen.
            convertView.setOnClickListener(new NoRepeatClickListener() {
                Intent intent;
                
                @Override
                public void noRepeatClick(View v) {
                    intent = new Intent();
                    intent.putExtra("entity", entity);
                    intent.setClass(context, UniversityDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        // The divider is reset to visible first because a recycled row may come from the last
        // position. It is then hidden only on the last row: with 3 entities only position 2 hides
        // it, since 3 == 2 + 1.
        item.c_university_item_view.setVisibility(View.VISIBLE);
        if (entities.size() == position + 1) {
            item.c_university_item_view.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    
    /**
     * Holder kept in each row's tag, filled once at build time; it adds the introduce layout whose
     * visibility follows the ycf text.
     */
    private final class ListViewGroupItem {
        LinearLayout c_university_item_layout;
        ImageView c_university_IMG;
        TextView c_universityName;
        LinearLayout c_universityIntroduceLayout;
        TextView c_universityIntroduce;
        ImageView c_university_item_more;
        LinearLayout c_university_tag;
        
        LinearLayout c_university_more_layout;
        
        Button c_university_collection;
        Button c_university_contrast;
        Button c_university_cancel;
        
        TextView c_universityGuanZhu;
        
        View c_university_item_view;
    }
}
