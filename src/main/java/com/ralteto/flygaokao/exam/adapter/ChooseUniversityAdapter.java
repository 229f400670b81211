/*
 * Binds a list of InformationEntity records to university rows in a ListView. The caller's list is
 * kept by reference, so getCount and getView see later changes once the adapter is notified.
 * getView reuses recycled rows through a ListViewGroupItem holder stored in the view tag. It fills
 * the image, name, description, tags and follow indicator, then wires the buttons and a row click
 * chosen by the constructor's type. Type 1 rows open ReceptionAttestationDialog through
 * showDialog, and only a confirmed dialog reaches goActivity, which picks one of two screens from
 * the entity's consultation status.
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
import com.ralteto.flygaokao.activityzone.IntentConsultationActivity;
import com.ralteto.flygaokao.activityzone.IntentNoConsultationActivity;
import com.ralteto.flygaokao.activityzone.dialog.ReceptionAttestationDialog;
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

public class ChooseUniversityAdapter extends BaseAdapter {
    
    /**
     * The constructor replaces this with the caller's list, kept by reference and not copied; that
     * argument must not be null, because getCount, getItem and getView all index it.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    
    private LayoutInflater inflater;
    
    private Context context;
    
    /**
     * Both are reloaded on every cancel click and shared by all rows, so they only hold the
     * animations of the most recent click.
     */
    private Animation animationIn, animationOut;
    
    private PullToRefreshListView pullToRefreshListView;
    
    /**
     * Assigned only in the constructor, so every row of one adapter behaves alike; 0 to 3 choose
     * the row click and any other value leaves rows without a row click listener.
     */
    private int type = 1000;
    
    public ChooseUniversityAdapter(Context context,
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
     * The position doubles as the id, so ids shift when entries are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    /**
     * Rebinds every shown view from the entity at position, because a recycled row still carries
     * the previous entity's text, images, visibility and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final InformationEntity entity = entities.get(position);
        final ListViewGroupItem item;
        
        // A row is built only when the ListView has none to recycle; the holder caches the lookups
        // so reused rows skip findViewById.
        if (convertView == null) {
            item = new ListViewGroupItem();
            ActionActivity activity = new ActionActivity(context, R.layout.chooseuniversity_layout_item, null);
            item.c_university_item_layout = (LinearLayout) activity.findViewById(R.id.c_university_item_layout);
            item.c_university_IMG = (ImageView) activity.findViewById(R.id.c_university_IMG);
            
            item.c_universityName = (TextView) activity.findViewById(R.id.c_universityName);
            item.c_universityIntroduce = (TextView) activity.findViewById(R.id.c_universityIntroduce);
            item.c_university_item_more = (ImageView) activity.findViewById(R.id.c_university_item_more);
            item.c_university_tag = (LinearLayout) activity.findViewById(R.id.c_university_tag);
            item.c_university_more_layout = (LinearLayout) activity.findViewById(R.id.c_university_more_layout);
            
            item.c_university_collection = (Button) activity.findViewById(R.id.c_university_collection);
            item.c_university_contrast = (Button) activity.findViewById(R.id.c_university_contrast);
            item.c_university_cancel = (Button) activity.findViewById(R.id.c_university_cancel);
            
            item.c_universityGuanZhu = (TextView) activity.findViewById(R.id.c_universityGuanZhu);
            
            item.c_university_item_view = activity.findViewById(R.id.c_university_item_view);
            
            // The root from ActionActivity becomes the row, and the holder goes in its tag so the
            // else branch can recover it.
            convertView = activity.getView();
            convertView.setTag(item);
        } else {
            item = (ListViewGroupItem) convertView.getTag();
        }
        
        // An empty resolved URL falls back to the bundled jz2 image; otherwise ImageLoader loads
        // the URL into the view with the shared options.
        String url = AppUtils.InitUrlNoParm(entity.getImage(), context);
        if (!TextUtils.isEmpty(url))
            ImageLoader.getInstance()
                    .displayImage(url, item.c_university_IMG, AppUtils.getImageLoaderOptions());
        else
            item.c_university_IMG.setImageResource(R.drawable.jz2);
        
        item.c_universityName.setText(entity.getTitle());
        item.c_universityIntroduce.setText(entity.getDescription());
        
        // Constructed only for its effect on the tag container; the instance itself is not kept.
        new TagTextView(context, item.c_university_tag, entity.getItemData());
        
        // Each bind restores the main layout and hides the extra-actions layout, so a recycled row
        // never shows the previous entity's expanded state.
        item.c_university_item_layout.setVisibility(View.VISIBLE);
        item.c_university_more_layout.setVisibility(View.GONE);
        // The whole entity goes in as an extra, so InformationEntity must be Serializable or
        // Parcelable for putExtra to accept it.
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
                // The chosen college travels in static AppConfig fields rather than extras; they
                // stay set after the launch, and the next contrast click overwrites them.
                AppConfig.collegeonsOne = entity.getTitle();
                AppConfig.collegeonsCodeOne = entity.getItemID();
                context.startActivity(intent);
            }
        });
        // Undoes the expanded state by sliding the extra-actions layout out with push_up_out and
        // the main layout back in with push_up_in.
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
        
        // Only the exact string "1" counts as followed; null, empty or any other value takes the
        // second branch.
        if ("1".equals(entity.getIsFavourite())) {
            Drawable dra = context.getResources()
                    .getDrawable(R.drawable.spygz);
            // setCompoundDrawables draws with the drawable's own bounds, so they are first set to
            // its minimum size; without bounds the icon would have zero size.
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
        
        // Types 0 and 3 open UniversityDetailsActivity with the entity's param under "string",
        // type 1 asks for confirmation first, and type 2 opens UniversityConsultingActivity with
        // the whole entity.
        if (type == 0) {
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
        } else if (type == 1) {
            // Type 1 goes through showDialog, so no screen opens unless the dialog reports a
            // confirmation.
            convertView.setOnClickListener(new NoRepeatClickListener() {
                @Override
                public void noRepeatClick(View v) {
                    showDialog(entity);
                }
            });
        } else if (type == 2) {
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
            // Only type 3 gives the image its own click, and that click just shows a toast instead
            // of opening a screen.
            item.c_university_IMG.setOnClickListener(new NoRepeatClickListener() {
                @Override
                public void noRepeatClick(View v) {
                    ToastMessage.getInstance()
                            .showToast(context, "有最新资讯的话点击这里跳转");
                }
            });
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
        }
        // The divider is reset to visible first because a recycled row may come from the last
        // position. It is then hidden only on the last row: with 5 entities only position 4 hides
        // it, since 5 == 4 + 1.
        item.c_university_item_view.setVisibility(View.VISIBLE);
        if (entities.size() == position + 1) {
            item.c_university_item_view.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    // 弹出确认对话框，确认通过后跳转
    private void showDialog(final InformationEntity entity) {
        ReceptionAttestationDialog dialog = new ReceptionAttestationDialog(context);
        dialog.setCanceledOnTouchOutside(false);// 设置按空白处不能取消
        //——设置监听
        dialog.setDialogConfirmListener(new ReceptionAttestationDialog.OnDialogConfirmListener() {
            @Override
            public void confirm(boolean isConfirm) {
                // A declined dialog does nothing; only isConfirm true moves on to goActivity.
                if (isConfirm) {
                    goActivity(entity);
                }
            }
        });
        dialog.show();
    }
    
    /**
     * 跳转页面
     */
    private void goActivity(InformationEntity entity) {
        Intent intent = new Intent();
        // Status "" or "0" opens IntentNoConsultationActivity and "1" or "2" opens
        // IntentConsultationActivity, both with param and title as extras. A null or any other
        // status starts nothing, and calling equals on the literals keeps a null status from
        // throwing.
        if ("".equals(entity.getGzzxhStatus()) || "0".equals(entity.getGzzxhStatus())) {
            intent.setClass(context, IntentNoConsultationActivity.class);
            intent.putExtra("string", entity.getParam());
            intent.putExtra("title", entity.getTitle());
            context.startActivity(intent);
        } else if ("1".equals(entity.getGzzxhStatus()) || "2".equals(entity.getGzzxhStatus())) {
            intent.setClass(context, IntentConsultationActivity.class);
            intent.putExtra("string", entity.getParam());
            intent.putExtra("title", entity.getTitle());
            context.startActivity(intent);
        }
    }
    
    /**
     * Holder kept in each row's tag; its fields are filled once when the row is built and read
     * again on every reuse.
     */
    private final class ListViewGroupItem {
        LinearLayout c_university_item_layout;
        ImageView c_university_IMG;
        TextView c_universityName;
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
