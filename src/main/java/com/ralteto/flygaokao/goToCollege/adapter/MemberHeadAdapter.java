/*
 * Shows a set of member avatars, one cell per MemberEntity. Each cell is inflated through an
 * ActionActivity helper. Glide loads the portrait URL and shows the yh drawable if loading fails.
 * Taps on an avatar are forwarded with their position to an optional OnItemClickListener; with
 * none set, taps do nothing.
 */
package com.ralteto.flygaokao.goToCollege.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;

import java.util.List;

public class MemberHeadAdapter extends BaseAdapter {

    private Context context;
    private List<MemberEntity> memberEntities;
    private OnItemClickListener itemClickListener;

    /**
     * Leaves the member list null, so getCount() returns 0 and no cells are shown.
     */
    public MemberHeadAdapter(Context context) {
        this.context = context;
    }
    public MemberHeadAdapter(Context context, List<MemberEntity> entities) {
        this.context = context;
        this.memberEntities = entities;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list-less constructor is handled without errors.
        return memberEntities != null ? memberEntities.size() : 0;
    }

    @Override
    public MemberEntity getItem(int position) {
        return memberEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final MemberEntity entity = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            ActionActivity actionActivity = new ActionActivity(context, R.layout.item_member_head, null);
            holder.member_head = (CircleImageView) actionActivity.findViewById(R.id.item_member_head);
            convertView = actionActivity.getView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide shows the yh drawable in place of the portrait when the load fails.
        Glide.with(context).load(AppUtils.InitUrlNoParm(entity.getPortrait(), context)).error(R.drawable.yh)
                .into(holder.member_head);

        // Set again on every bind so that the click reports this cell's current position, not the
        // one the recycled view had before.
        holder.member_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(view, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView member_head;
    }

    /**
     * Forwards the tap only when a listener has been set through setItemClickListener.
     */
    private void clickItem(View view, int position) {
        if (itemClickListener != null) {
         itemClickListener.onItemClick(view, position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
