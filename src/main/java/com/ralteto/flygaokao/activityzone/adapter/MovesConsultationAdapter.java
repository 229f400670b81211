/*
 * Binds a mixed feed of InformationEntity items to row layouts chosen by each item's type string.
 * "title" rows show a title and description and open MovesConsultationUniversityActivity when
 * tapped; "ad" rows hold an AutoViewLinearlayout built from the item's ad data and the screen
 * width; "university" rows hold a grid backed by a new MovesItem3GridViewAdapter. Any other type
 * gets an empty layout that isEnabled marks as not clickable. The context must be a BaseActivity,
 * because the constructor casts it.
 */
package com.ralteto.flygaokao.activityzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.activityzone.MovesConsultationUniversityActivity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 招生咨询adapter
 *
 */
public class MovesConsultationAdapter extends BaseAdapter{
    private Context context;
    /**
     * Four view types, matching the count returned by getViewTypeCount; TYPE_NULL is 0.
     */
    private static final int TYPE_NULL = 0;
    private static final int TYPE_ONE_ITEM = 1;
    private static final int TYPE_TWO_ITEM = 2;
    private static final int TYPE_THREE_ITEM = 3;

    private List<InformationEntity> entities = new ArrayList<InformationEntity>();

    /**
     * Only widthPixels is read, as the width given to each ad view.
     */
    private DisplayMetrics metric;

    /**
     * Overwritten on each bind of a university row, so it holds the adapter of the row bound most
     * recently.
     */
    private MovesItem3GridViewAdapter movesItem3GridViewAdapter;
    private BaseActivity activity;
    private LayoutInflater inflater;

    public MovesConsultationAdapter(Context context, List<InformationEntity> entities,DisplayMetrics metric) {
        this.entities = entities;
        this.context = context;
        this.metric = metric;
        // Throws ClassCastException unless the context is a BaseActivity; the activity is passed
        // to each AutoViewLinearlayout.
        this.activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the entity itself.
        return entities.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_NULL ? false :true;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares strings, so a null or unknown type gives TYPE_NULL instead of throwing: "title"
        // gives 1, "ad" gives 2, "university" gives 3, and "news" gives 0.
        return entities.size()<1? TYPE_NULL :
                "title".equals(entities.get(position).getType()) ?TYPE_ONE_ITEM :"ad".equals(entities.get(position).getType()) ?TYPE_TWO_ITEM
                        :"university".equals(entities.get(position).getType()) ? TYPE_THREE_ITEM
                        :TYPE_NULL;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        final InformationEntity entity = entities.get(position);
        int type = getItemViewType(position);
        switch (type){
            case TYPE_NULL:
                // Inflates a new empty layout on each call and does not reuse convertView.
                ActionActivity actionActivitynull = new ActionActivity(context, R.layout.empty_layout, null);
                convertView = actionActivitynull.getView();
                break;
            case TYPE_ONE_ITEM:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.movesconsultation_item1, null);
                    holder.group_title = (TextView)convertView.findViewById(R.id.group_title);
                    holder.group_title2 = (TextView)convertView.findViewById(R.id.group_title2);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder)convertView.getTag();
                }
                holder.group_title.setText(entity.getTitle());
                holder.group_title2.setText(entity.getDescription());
                // Set on every bind so the intent carries this item's param as "string" and its
                // title as "title".
                convertView.setOnClickListener(new NoRepeatClickListener() {
                    @Override
                    public void noRepeatClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass (MovesConsultationAdapter.this.context,MovesConsultationUniversityActivity.class);
                        intent.putExtra("string",entity.getParam());
                        intent.putExtra("title",entity.getTitle());
                        MovesConsultationAdapter.this.context.startActivity(intent);
                    }
                });
                break;

            case TYPE_TWO_ITEM:
                AutoViewLinearlayout autoViewLinearlayout = null;
                if (convertView==null){
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.movesconsultation_item2, null);
                    holder.moves_viewPagerLayout_item2 = (LinearLayout)convertView.findViewById(R.id.moves_viewPagerLayout_item2);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // TYPE_NULL is the constant 0, so this branch runs on every bind and builds a new
                // AutoViewLinearlayout from the item's ad data and the screen width.
                if (TYPE_NULL ==0) {
                    autoViewLinearlayout = new AutoViewLinearlayout(context, metric.widthPixels, activity, entity.getAdData());
                    // The 0.26f size is applied only when the ad list is not empty.
                    if (entity.getAdData().size() > 0)
                        autoViewLinearlayout.setViewSize(0.26f);
                } else {
                    autoViewLinearlayout.initialize(entity.getAdData());
                }

                // Clears the container first so a recycled row does not stack the old ad view next
                // to the new one.
                holder.moves_viewPagerLayout_item2.removeAllViews();
                holder.moves_viewPagerLayout_item2.addView(autoViewLinearlayout);
                break;

            case TYPE_THREE_ITEM:
                if (convertView==null){
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.movesconsultation_item3, null);
                    holder.moves_item3_gridView = (MyGridView)convertView.findViewById(R.id.moves_item3_gridView);
                    holder.foot_line = convertView.findViewById(R.id.foot_line);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder)convertView.getTag();
                }

                // A new grid adapter is built from the item's data on every bind, so the grid
                // always shows the current entity.
                movesItem3GridViewAdapter = new MovesItem3GridViewAdapter(context,entity.getItemData());
                holder.moves_item3_gridView.setAdapter(movesItem3GridViewAdapter);

                // Shows the foot line only on the last row: with 5 entities, position 4 shows it
                // and positions 0 to 3 hide it.
                if(position >= entities.size() - 1){
                    holder.foot_line.setVisibility(View.VISIBLE);
                }else{
                    holder.foot_line.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }

    class ViewHolder{

        private TextView group_title,group_title2;

        private LinearLayout moves_viewPagerLayout_item2;

        private MyGridView moves_item3_gridView;

        private View foot_line;
    }
}
