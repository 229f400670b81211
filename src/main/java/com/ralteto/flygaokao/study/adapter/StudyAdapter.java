/*
 * Lists study entries from IndexgridEntity objects, showing a title, description and image for
 * each row. A tap on a row's inner layout is passed to the hosting BaseActivity's gotoActivity
 * with the entity's module, detail title, param and extend values. Rows are inflated once and
 * reused through a holder kept in the view tag.
 */
package com.ralteto.flygaokao.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends BaseAdapter {
    private Context context;
    private List<IndexgridEntity> entities = new ArrayList<IndexgridEntity>();
    private LayoutInflater moreInflater;

    public StudyAdapter(Context context, List<IndexgridEntity> moreEntities) {
        moreInflater=LayoutInflater.from(context);
        this.context=context;
        // The caller's list is kept by reference, so its later changes show after a data refresh.
        entities = moreEntities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final IndexgridEntity moreEntity=entities.get(i);
        MoreViewHolder viewHolder;
        if (view == null) {
            viewHolder = new MoreViewHolder();
            // A new row is inflated and its children looked up only when no view is being reused.
            view = moreInflater.inflate(R.layout.studyitemlayout, null);
            viewHolder.study_moreIv = (ImageView) view.findViewById(R.id.study_moreIv);
            viewHolder.study_moreTv1 = (TextView) view.findViewById(R.id.study_moreTv1);
            viewHolder.study_moreTv2 = (TextView) view.findViewById(R.id.study_moreTv2);
            viewHolder.study_view = view.findViewById(R.id.study_view);
            viewHolder.study_LinLayout = (LinearLayout) view.findViewById(R.id.study_LinLayout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MoreViewHolder) view.getTag();
        }

        viewHolder.study_moreTv1.setText(moreEntity.getTitle());
        viewHolder.study_moreTv2.setText(moreEntity.getDescription());
        String strImg= AppUtils.InitUrlNoParm(moreEntity.getImage(),context);
        // An empty URL falls back to a placeholder, which also clears an image left over from a
        // reused row.
        if(!TextUtils.isEmpty(strImg)){
            ImageLoader.getInstance().displayImage(strImg,viewHolder.study_moreIv, AppUtils.getImageLoaderOptions());
        }else {
            viewHolder.study_moreIv.setImageResource(R.drawable.jz2);
        }
        // The click is attached to the inner layout rather than the row view, and is set again on
        // each bind so it captures the entity this row now shows.
        viewHolder.study_LinLayout.setOnClickListener(new NoRepeatClickListener() {

            @Override
            public void noRepeatClick(View v) {
                onClickItem(moreEntity);

            }
        });
        return view;
    }

    class MoreViewHolder{
        ImageView study_moreIv;
        TextView study_moreTv1;
        TextView study_moreTv2;
        View study_view;
        LinearLayout study_LinLayout;
    }

    /**
     * Casts the context to BaseActivity, so an adapter built with any other context throws
     * ClassCastException on the first tap; where the tap leads is decided by gotoActivity from the
     * entity's module value.
     */
    public void onClickItem(IndexgridEntity entity) {
        String module = entity.getModule();
        String param = entity.getParam();
        String title = entity.getDetailTitle();
        ((BaseActivity)context).gotoActivity(module, title, param, entity.getExtend());
    }
}
