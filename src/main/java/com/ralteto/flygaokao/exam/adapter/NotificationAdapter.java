/*
 * Shows notification rows, each with a title and a coloured type badge; tapping either one shows a
 * toast. The integer type picks the badge: 1, 2, or anything else. Rows are recycled through
 * ViewHolder, and both click listeners are created again on every bind.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 学长通知
 *
 */
public class NotificationAdapter extends BaseAdapter{
    
    private Context context;
    private LayoutInflater mInflater;
    private List<NotificationEntity> entityList = new ArrayList<>();
    
    
    public NotificationAdapter(Context context, List<NotificationEntity> entityList) {
        this.context = context;
        this.entityList = entityList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entity is final so that both anonymous listeners below can capture the entity for
        // this position.
        final NotificationEntity entity = entityList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.index_notification_item, null);
            viewHolder.tv_index_notification_title = (TextView) convertView.findViewById(R.id.tv_index_notification_title);
            viewHolder.tv_index_notification_type = (TextView) convertView.findViewById(R.id.tv_index_notification_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_index_notification_title.setText(entity.getNotificationk());
        // A new listener replaces the one left on a recycled row, so a tap always toasts the
        // current row's title and never an earlier one.
        viewHolder.tv_index_notification_title.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ToastMessage.getInstance().showToast(context, entity.getNotificationk());
            }
        });
        // Type 1 gives a blue "赚积分" badge and type 2 a red "更多消息" badge. Any other value gives
        // black "填志愿等"; for example, type 0 or 3 both fall to the black branch.
        if (entity.getNotificationkType() == 1) {
            viewHolder.tv_index_notification_type.setBackgroundResource(R.drawable.textview_blue);
            viewHolder.tv_index_notification_type.setText("赚积分");
        } else if(entity.getNotificationkType() == 2) {
            viewHolder.tv_index_notification_type.setBackgroundResource(R.drawable.textview_red);
            viewHolder.tv_index_notification_type.setText("更多消息");
        } else {
            viewHolder.tv_index_notification_type.setBackgroundResource(R.drawable.textview_black);
            viewHolder.tv_index_notification_type.setText("填志愿等");
        }
        // The badge tap repeats the same type-to-label mapping as above. The two mappings must
        // change together, or the toast will disagree with the badge.
        viewHolder.tv_index_notification_type.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The empty initial value is always overwritten, because the if/else chain covers
                // every type value.
                String index_title = "";
                if (entity.getNotificationkType() == 1) {
                    index_title = "赚积分";
                } else if(entity.getNotificationkType() == 2) {
                    index_title = "更多消息";
                } else {
                    index_title = "填志愿等";
                }
                ToastMessage.getInstance().showToast(context, index_title);
            }
        });
        return convertView;
    }
    
    public final class ViewHolder {
        private TextView tv_index_notification_title;
        private TextView tv_index_notification_type;
    }
}
