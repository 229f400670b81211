/*
 * Builds one comment-entry row per order item, each with the item's image, name, a rating bar and
 * a text box. The constructor wraps every item in a MyMallOrdersmallCommentEntity with a starting
 * score of 5.0. These wrappers are kept in a second list that lines up with the items by position.
 * getView shows the stored score and text and installs listeners that write edits back into that
 * entry, so the values survive row recycling. getResult hands the edited comment entries back to
 * the caller.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.MyMallOrdersmallCommentEntity;
import com.ralteto.flygaokao.my.Entity.MyMallOrdersmallEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublishCommentAdapter extends BaseAdapter {
    private List<MyMallOrdersmallEntity> entites = new ArrayList<MyMallOrdersmallEntity>();
    private List<MyMallOrdersmallCommentEntity> entites1 = new ArrayList<MyMallOrdersmallCommentEntity>();
    private Activity activity;

    public PublishCommentAdapter(Activity activity, List<MyMallOrdersmallEntity> entites) {
        this.activity = activity;
        entites1.clear();
        // The comment list is built in the same order as the items, because getView pairs the two
        // lists by position.
        for (int i = 0; i < entites.size(); i++) {
            MyMallOrdersmallEntity entity = entites.get(i);
            MyMallOrdersmallCommentEntity entity1 = new MyMallOrdersmallCommentEntity(entity);
            entity1.setMarkScore(5.0);
            entites1.add(entity1);
        }
        this.entites = entites;
    }

    public int getCount() {
        // A null item list yields zero rows.
        return (entites != null) ? entites.size() : 0;
    }

    public Object getItem(int position) {
        return entites.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyMallOrdersmallEntity shop = (MyMallOrdersmallEntity) getItem(position);
        final MyHolder holder;
        if (convertView == null) {
            holder = new MyHolder();

            // Rows are inflated through ActionActivity with the publish_comment_item layout; its
            // getView supplies the row root on which the holder is tagged.
            ActionActivity actionView = new ActionActivity(activity,
                    R.layout.publish_comment_item, null);
            holder.boundary = actionView.findViewById(R.id.boundary);
            holder.shop_img = (ImageView) actionView
                    .findViewById(R.id.shoping_image);
            holder.explain_text = (TextView) actionView
                    .findViewById(R.id.explain_text);
            holder.comment_ratingbar = (RatingBar) actionView
                    .findViewById(R.id.comment_ratingbar);
            holder.comment_context = (EditText) actionView
                    .findViewById(R.id.comment_context);
            convertView = actionView.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // The boundary view is hidden only on the first row.
        if (position == 0) {
            holder.boundary.setVisibility(View.GONE);
        } else {
            holder.boundary.setVisibility(View.VISIBLE);
        }
        String imgUrl = shop.getImage();
        imgUrl = AppUtils.InitUrlNoParm(imgUrl, activity);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl,
                    holder.shop_img, AppUtils.getImageLoaderOptions());
        } else {
            holder.shop_img.setImageResource(R.drawable.jz2);
        }
        holder.explain_text.setText(shop.getProductName());
        // Each comment entity starts with a score of 5, and every bind shows the stored score.
        holder.comment_ratingbar.setOnRatingBarChangeListener(null);
        // The old listener was detached just before this, so setRating on a recycled bar cannot
        // fire it and write this row's score into the previous position's entry.
        holder.comment_ratingbar.setRating((float) entites1.get(position).getMarkScore());
        holder.comment_ratingbar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // Every rating change, whether from the user or not, is stored in the
                        // entry for this row's position.
                        entites1.get(position).setMarkScore(rating);
                        LogUtils.logDebug(entites1.get(position).getMarkScore() + "");
                    }
                });

        final MyHolder holder1 = holder;
        // A recycled EditText still carries the watcher of its previous position; removing it
        // before setText keeps that old entry from receiving this row's text.
        if (holder.commentWatcher != null) {
            holder.comment_context.removeTextChangedListener(holder.commentWatcher);
        }
        holder.comment_context.setText(entites1.get(position).getCommentText());
        holder.commentWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text from the captured holder's EditText, which is the field this
                // watcher is attached to, and saves it for this position.
                String str = holder1.comment_context.getText().toString();
                entites1.get(position).setCommentText(str);
                LogUtils.logDebug(entites1.get(position).getCommentText());
            }
        };
        // The watcher is kept in the holder so that the next bind of this row can detach it.
        holder.comment_context.addTextChangedListener(holder.commentWatcher);
        return convertView;
    }

    class MyHolder {
        View boundary;
        ImageView shop_img;
        TextView explain_text; // 简述
        RatingBar comment_ratingbar; // 评价
        EditText comment_context; // 评价内容
        TextWatcher commentWatcher;
    }

    /**
     * Only entry 0 is normalised: a null or empty comment text becomes "", while the other entries
     * are returned as stored. At least one item is expected. The caller receives the internal list
     * itself, so later edits in the rows still change it.
     */
    public List<MyMallOrdersmallCommentEntity> getResult() {
        //这里输出的是评论内容
        if ("".equals(entites1.get(0).getCommentText()) || entites1.get(0).getCommentText() == null) {
            entites1.get(0).setCommentText("");
        }
        return entites1;
    }
}
