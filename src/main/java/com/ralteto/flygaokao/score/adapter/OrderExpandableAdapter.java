/*
 * Shows an order as groups of items. A group header holds the group title, a coupon row and a
 * message field. Its children show image, title, price or points, attribute and count. When a
 * header binds, it totals price times count over its items. A tap on the coupon row passes that
 * total and the group's ItemID to the OnClickIntent callback. Text typed in a group's message
 * field is written back to that group's entity. Each header bind also expands its group through
 * the list view passed in.
 */
package com.ralteto.flygaokao.score.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.MyExpandableListView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
    private List<GoodsGroupEntity> entities = new ArrayList<>();
    private Context context;
    /**
     * Used only to expand each group as its header binds.
     */
    private MyExpandableListView listView;
    public OrderExpandableAdapter(Context context, List<GoodsGroupEntity> entities,MyExpandableListView listView) {
        this.context = context;
        this.entities = entities;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if a group's item list is null.
        return entities.get(groupPosition).getItemData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return entities.get(groupPosition).getItemData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change when the data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ListViewItem item;

        final GoodsGroupEntity entity = entities.get(groupPosition);
        if (convertView == null) {
            item = new ListViewItem();
            ActionActivity activity = new ActionActivity(context, R.layout.order_item1, null);
            item.order_name_shangjia = (TextView) activity.findViewById(R.id.order_name_shangjia);
            item.order_message = (EditText) activity.findViewById(R.id.order_message);
            item.order_youhuijuan_layout = (LinearLayout) activity.findViewById(R.id.order_youhuijuan_layout);
            item.order_youhuijuan = (TextView) activity.findViewById(R.id.order_youhuijuan);
            convertView = activity.getView();
            convertView.setTag(item);
        } else {
            item = (ListViewItem) convertView.getTag();
        }
        // Expanding on every header bind keeps all groups open, so every child row is always
        // shown.
        listView.expandGroup(groupPosition);
        // The first item's type decides the coupon row: "0" or "" shows it, "1" hides it. Any
        // other value leaves the visibility a recycled row had. An empty group throws
        // IndexOutOfBoundsException here.
        if ("0".equals(entity.getItemData().get(0).getType()) || "".equals(entity.getItemData().get(0).getType())) {
            item.order_youhuijuan_layout.setVisibility(View.VISIBLE);
        } else if ("1".equals(entity.getItemData().get(0).getType())) {
            item.order_youhuijuan_layout.setVisibility(View.GONE);
        }
        // Adds price times count of each item. A non-numeric price throws NumberFormatException.
        double payMoney = 0;
        // Example: prices "12.5" and "3" with counts "2" and "1" give 25.0 + 3.0 = 28.0.
        for (int i = 0; i < entity.getItemData().size(); i++){
            payMoney+= Double.parseDouble(entity.getItemData().get(i).getPrice()) * Double.parseDouble(entity.getItemData().get(i).getCount());
        }
        // A final copy is taken because the anonymous listener below can capture only final
        // locals.
        final  double payNum = payMoney;
        item.order_name_shangjia.setText(entity.getTitle());

        item.order_youhuijuan_layout.setOnClickListener(new NoRepeatClickListener() {

            @Override
            public void noRepeatClick(View v) {

                // Nothing happens until setOnClick has supplied a callback. The callback is read
                // at tap time, not at bind time.
                if (onClickIntent != null) onClickIntent.getJuan(entity.getItemID(),payNum);
            }
        });
        // A non-empty coupon ID means a coupon is already chosen, so its discount amount is shown
        // instead of the prompt.
        if (!TextUtils.isEmpty(entity.getCouponID())) {
            item.order_youhuijuan.setText("已选择优惠抵用" + entity.getJianMoney() + "元");
        } else {
            item.order_youhuijuan.setText("点击选择优惠");
        }
        // Typed text is stored in the group entity so it survives scrolling. groupPosition is the
        // one captured when the row was bound. The old watcher goes before the field shows this
        // group's message, so a recycled row writes nothing into the group it showed before.
        if (item.messageWatcher != null) {
            item.order_message.removeTextChangedListener(item.messageWatcher);
        }
        item.order_message.setText(entity.getMessage());
        // A new watcher is made on every bind and kept in the holder, so the next bind of this
        // view can remove it.
        item.messageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                entities.get(groupPosition).setMessage( item.order_message.getText().toString());
            }
        };
        item.order_message.addTextChangedListener(item.messageWatcher);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Throws if the indices are outside the group or its item list.
        InformationEntity entity = entities.get(groupPosition).getItemData().get(childPosition);
        ListViewItem item = null;
        if (convertView == null) {
            item = new ListViewItem();
            ActionActivity activity = new ActionActivity(context, R.layout.order_item2, null);
            item.order_img_shangpin = (ImageView) activity.findViewById(R.id.order_img_shangpin);
            item.order_name_shangpin = (TextView) activity.findViewById(R.id.order_name_shangpin);
            item.order_jiage_shangpin = (TextView) activity.findViewById(R.id.order_jiage_shangpin);
            item.order_miaoshu_shangpin = (TextView) activity.findViewById(R.id.order_miaoshu_shangpin);
            item.order_shuliang_shangpin = (TextView) activity.findViewById(R.id.order_shuliang_shangpin);
            item.order_item_layou1 = (LinearLayout) activity.findViewById(R.id.order_item_layou1);
            item.order_item_layou2 = (LinearLayout)activity.findViewById(R.id.order_item_layou2);
            item.i_am_view = activity.findViewById(R.id.i_am_view);
            convertView = activity.getView();
            convertView.setTag(item);
        } else {
            item = (ListViewItem) convertView.getTag();
        }
        item.order_name_shangpin.setText(entity.getTitle());
        String url = entity.getImage();

        // An empty or null image path shows the jz2 drawable instead of loading a remote image.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(url, context),item.order_img_shangpin, AppUtils.getImageLoaderOptions());
        } else {
            item.order_img_shangpin.setImageResource(R.drawable.jz2);
        }
        // Type "0" or "" shows a money price. Type "1" shows points. Any other type leaves the
        // text a recycled row had.
        if ("0".equals(entity.getType()) || "".equals(entity.getType())) {
            item.order_jiage_shangpin.setText("￥" + entity.getPrice() + "");
        } else if ("1".equals(entity.getType())) {
          item.order_jiage_shangpin.setText(entity.getPoint()+"积分");
        }
        item.order_miaoshu_shangpin.setText(entity.getAttribute());
        item.order_shuliang_shangpin.setText("X" + entity.getCount());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so taps on items do nothing in the list.
        return false;
    }

    /**
     * One holder type serves both row kinds. Group rows fill the message, coupon and title fields,
     * and child rows fill the item fields.
     */
    private final class ListViewItem {
        ImageView order_img_shangpin;
        TextView order_name_shangpin;
        TextView order_jiage_shangpin;
        TextView order_miaoshu_shangpin;
        TextView order_shuliang_shangpin;
        EditText order_message;
        TextWatcher messageWatcher;
        TextView order_youhuijuan;
        TextView order_name_shangjia;
        LinearLayout order_youhuijuan_layout;
        LinearLayout order_item_layou1;
        LinearLayout order_item_layou2;
        View i_am_view;
    }
    /**
     * Receives the group's ItemID and the price-times-count total computed for that group.
     */
    public interface OnClickIntent{
        void getJuan(String itemID, double payNum);
    }
    OnClickIntent onClickIntent;
    /**
     * May be called before or after binding, since listeners read the field only when tapped.
     */
    public void setOnClick(OnClickIntent onClickIntent){
        this.onClickIntent = onClickIntent;
    }


}
