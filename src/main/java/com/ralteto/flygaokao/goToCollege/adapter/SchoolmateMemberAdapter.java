/*
 * Lists schoolmate members in one of two modes, chosen by isCheck. In browse mode each row shows
 * an arrow, and row or avatar taps go to the optional item click listener. In select mode each row
 * shows a checkbox, and tapping the row or the checkbox adds or removes the member in the static
 * list AppConfig.AtStudent, capped at 10 people. Each bind recomputes the checkbox from AtStudent
 * by matching account IDs, so selections survive row recycling and are shared with any code that
 * reads AtStudent.
 */
package com.ralteto.flygaokao.goToCollege.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class SchoolmateMemberAdapter extends BaseAdapter {

    private Context context;
    private List<MemberEntity> entities;
    private OnItemClickListener itemClickListener;
    private OnItemCheckedChangeListener checkedChangeListener;
    /**
     * Selects the mode for every row. setCheck only changes the field, so visible rows change only
     * after the list is redrawn.
     */
    private boolean isCheck=false;
    public SchoolmateMemberAdapter(Context context, List<MemberEntity> entities,boolean bl) {
        this.context = context;
        this.entities = entities;
        this.isCheck=bl;
    }

    /**
     * Replaces the list without redrawing; the caller must call notifyDataSetChanged for the
     * change to show.
     */
    public void setEntities(List<MemberEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public MemberEntity getItem(int position) {
        return entities.get(position);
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
            ActionActivity actionActivity = new ActionActivity(context, R.layout.item_schoolmate_member, null);
            holder.item_parent = actionActivity.findViewById(R.id.item_member_parent);
            holder.item_line = actionActivity.findViewById(R.id.item_line);
            holder.item_head = (CircleImageView) actionActivity.findViewById(R.id.item_member_head);
            holder.member_nick = (TextView) actionActivity.findViewById(R.id.item_member_nick);
            holder.member_hyd = (TextView) actionActivity.findViewById(R.id.item_member_hyd);
            holder.member_area = (TextView) actionActivity.findViewById(R.id.item_member_area);
            holder.school_name = (TextView) actionActivity.findViewById(R.id.item_school_name);
            holder.item_right = (ImageView) actionActivity.findViewById(R.id.item_right);
            holder.item_check = (CheckBox) actionActivity.findViewById(R.id.item_check);
            convertView = actionActivity.getView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden above the first row only.
        holder.item_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(entity.getPortrait(), context),holder.item_head, AppUtils.getImageLoaderOptions());

        // Glide shows the yh drawable when the portrait URL fails to load.
        Glide.with(context).load(AppUtils.InitUrlNoParm(entity.getPortrait(), context)).error(R.drawable.yh)
                .into(holder.item_head);

        holder.member_nick.setText(entity.getNickName());
        holder.member_hyd.setText(entity.getHyd());
        holder.member_area.setText(entity.getArea());
        holder.school_name.setText(entity.getSchoolName());
        if (isCheck) {//判断选人提醒
            holder.item_check.setVisibility(View.VISIBLE);
            holder.item_right.setVisibility(View.GONE);
        }else{
            holder.item_check.setVisibility(View.GONE);
            holder.item_right.setVisibility(View.VISIBLE);
        }
            // The checkbox is cleared first, because a recycled row still holds the previous
            // member's state. It is then ticked if any AtStudent entry has this member's account
            // ID. Those IDs must not be null, since equals is called on them.
            holder.item_check.setChecked(false);//默认全部没有勾选
        for (int i=0;i<AppConfig.AtStudent.size();i++){//判断选项改变checkBox状态
            if (AppConfig.AtStudent.get(i).getAccountID().equals(entity.getAccountID())){
                holder.item_check.setChecked(true);
            }
        }
        // A final copy of the holder, so the anonymous listeners below can reach this row's
        // checkbox.
        final ViewHolder holder1 = holder;
        holder.item_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCheck){
                    // In select mode, a row tap reads the checkbox before changing it. If
                    // unticked, the member is added unless 10 are already selected: with 9
                    // selected, the add brings it to 10, and the next attempt shows the toast
                    // instead. If ticked, every AtStudent entry with a matching account ID is
                    // removed.
                    if (! holder1.item_check.isChecked()) {//点击条目
                        if (AppConfig.AtStudent.size() >= 10) {
                            ToastMessage.getInstance().showToast(context, "最多选择10人");
                            holder1.item_check.setChecked(false);
                        }else {
                            AppConfig.AtStudent.add(entity);
                            holder1.item_check.setChecked(true);
                        }

                    }else {
                        for (int i=0;i<AppConfig.AtStudent.size();i++){
                            if (AppConfig.AtStudent.get(i).getAccountID().equals(entity.getAccountID())){
                                AppConfig.AtStudent.remove(i);
                                holder1.item_check.setChecked(false);
                            }
                        }


                    }
                }else {
                    // In browse mode, the row tap is forwarded like an avatar tap.
                    clickItem(view, position);
                }

            }
        });
        holder.item_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(view, position);
            }
        });
        // A CheckBox toggles itself before its click listener runs, so isChecked() here is the new
        // state. Ticked means an add is attempted: if 10 are already selected, the box is unticked
        // again. Unticked means entries with this member's account ID are removed.
        holder.item_check.setOnClickListener(new View.OnClickListener() {//点击选择框
            @Override
            public void onClick(View view) {
                if (holder1.item_check.isChecked()) {
                    if (AppConfig.AtStudent.size() >= 10) {
                        ToastMessage.getInstance().showToast(context, "最多选择10人");
                        holder1.item_check.setChecked(false);
                    }else {
                        AppConfig.AtStudent.add(entity);
                        holder1.item_check.setChecked(true);
                    }

                }else {
                        for (int i=0;i<AppConfig.AtStudent.size();i++){
                            if (AppConfig.AtStudent.get(i).getAccountID().equals(entity.getAccountID())){
                                AppConfig.AtStudent.remove(i);
                                holder1.item_check.setChecked(false);
                            }
                        }
                }
            }
        });

        return convertView;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    class ViewHolder {
        View item_parent;
        View item_line;
        CircleImageView item_head;
        TextView member_nick;
        TextView member_hyd;
        TextView member_area;
        TextView school_name;
        CheckBox item_check;
        ImageView item_right;
    }

    private void clickItem(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckedChangeListener(OnItemCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }


    /**
     * Callback type that receives members keyed by string; setCheckedChangeListener stores the
     * instance.
     */
    public interface OnItemCheckedChangeListener {
        void onResult(Map<String, MemberEntity> members);
    }
}
