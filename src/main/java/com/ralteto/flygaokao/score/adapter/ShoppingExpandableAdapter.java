/*
 * Drives a shopping-cart list of seller groups, each with its goods as children, and tracks
 * selection as string keys in checkList. A key "g" marks group g as checked and "g|c" marks child
 * c of group g. The seller, item and select-all checkboxes edit those keys, and after any change
 * the total is recomputed into the caller's total TextView. A pending select-all or clear-all
 * request, set through setCheckAll, is applied as each group row is drawn. The minus and plus
 * buttons change an item's count in the shared list and send the changed entity to the caller's
 * Handler as message 168. Edit mode, set through setBianji, switches which of a child row's two
 * layouts is visible.
 */
package com.ralteto.flygaokao.score.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的Adapter
 */
public class ShoppingExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GoodsGroupEntity> entities = new ArrayList<GoodsGroupEntity>();
    /**
     * Set to the same list object as entities, so a count written through entities1 is read back
     * through entities.
     */
    private List<GoodsGroupEntity> entities1 = new ArrayList<GoodsGroupEntity>();
    /* 存放选中了的孩子 */
    public List<String> checkList = new ArrayList<String>();
    /**
     * Separator in checkList keys: "2|0" is child 0 of group 2, while a key without it, such as
     * "2", stands for the whole group.
     */
    public String split = "|";
    private boolean bBianji = false;
    private ExpandableListView listView;
    private CheckBox shopping_check_all;
    /**
     * 0 means select all, 1 means clear all, 999 means no pending request; 0 and 1 are acted on as
     * groups are drawn in getGroupView.
     */
    private int checkAll = 999;
    private TextView shopping2_zongjiaqian_txt;
    private Handler mHandler;
    /**
     * Always shows two decimals and at least one integer digit, so 0 is shown as "0.00" and 12.5
     * as "12.50".
     */
    DecimalFormat df; // 格式化保留两位小数

    public ShoppingExpandableAdapter(Context context, List<GoodsGroupEntity> entities, ExpandableListView listView, CheckBox shopping_check_all, TextView shopping2_zongjiaqian_txt, Handler mHandler) {
        this.context = context;
        this.entities = entities;
        entities1 = entities;
        this.listView = listView;
        this.shopping_check_all = shopping_check_all;
        this.shopping2_zongjiaqian_txt = shopping2_zongjiaqian_txt;
        this.mHandler = mHandler;
        df = new DecimalFormat("######0.00");
    }

    @Override
    public int getGroupCount() {
        return entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        return false;
    }

    /* 全选标记：0 选中所有，1 取消选中 */
    public void setCheckAll(int o) {
        // Only 0 and 1 have an effect; call notifyDataSetChanged afterwards so that getGroupView
        // runs and applies the request.
        checkAll = o;
    }

    public void setBianji(boolean b) {
        // True shows the editing layout in each child row; the flag is read only in getChildView,
        // so the list has to be redrawn to show the change.
        bBianji = b;
    }

    // 计算合计
    public String getCountPay() {
        // Adds price times count for each child key; group keys are skipped. Example: keys "0|1"
        // with price "12.5" and count "2" and "1|0" with price "3" and count "1" give 28.0,
        // returned as "28.00".
        double pay = 0;
        for (String str : checkList) {
            if (str.contains(split)) {
                // String.split takes a regular expression, where a bare "|" would match the empty
                // string, so it has to be escaped here.
                String[] strArray = str.split("\\|");
                pay = pay + Double.parseDouble(entities.get(Integer.parseInt(strArray[0])).getItemData().get(Integer.parseInt(strArray[1])).getPrice()) * Double.parseDouble(entities.get(Integer.parseInt(strArray[0])).getItemData().get(Integer.parseInt(strArray[1])).getCount());
            }
        }

        return "" + df.format(pay);
    }

    // 获取商品的id
    public String getGoodsID() {
        StringBuffer sb = new StringBuffer();
        // When the select-all box is ticked, every item in every group is taken and checkList is
        // ignored; otherwise only the child keys are used, in the order they were added.
        if (shopping_check_all.isChecked()) {
            for (GoodsGroupEntity groupEntity : entities) {
                for (InformationEntity itemEntity : groupEntity.getItemData()) {
                    sb.append(itemEntity.getItemID() + ",");
                }
            }
        } else {
            for (String str : checkList) {
                if (str.contains(split)) {
                    String[] strArray = str.split("\\|");
                    sb.append(entities.get(Integer.parseInt(strArray[0])).getItemData().get(Integer.parseInt(strArray[1])).getItemID() + ",");
                }
            }
        }

        // Drops the trailing comma, so "5,9," becomes "5,9"; with nothing selected the result is
        // an empty string.
        if (sb.indexOf(",") != -1) {
            sb.delete(sb.lastIndexOf(","), sb.length());
        }
        return sb.toString();
    }

    /**
     * 商家信息
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GoodsGroupEntity entity = entities.get(groupPosition);
        ListViewItem listViewItem = null;
        if (convertView == null) {
            listViewItem = new ListViewItem();
            ActionActivity actionActivity = new ActionActivity(context, R.layout.shoppingcart_item1, null);
            listViewItem.shopping_check_shangjia = (CheckBox) actionActivity.findViewById(R.id.shopping_check_shangjia);
            listViewItem.shopping_name_shangjia = (TextView) actionActivity.findViewById(R.id.shopping_name_shangjia);
            convertView = actionActivity.getView();
            convertView.setTag(listViewItem);
        } else {
            listViewItem = (ListViewItem) convertView.getTag();
        }
        listViewItem.shopping_name_shangjia.setText(entity.getTitle());
        // 让ExpandableListView默认不收缩
        listView.expandGroup(groupPosition);
        convertView.setClickable(false);
        final ListViewItem item = listViewItem;
        listViewItem.shopping_check_shangjia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A manual change cancels any pending select-all request and unticks the
                // select-all box.
                checkAll = 999;
                shopping_check_all.setChecked(false);
                // 当前状态为选中
                if (item.shopping_check_shangjia.isChecked()) {
                    if (!checkList.contains("" + groupPosition)) {
                        checkList.add("" + groupPosition);
                    }

                    for (int i = 0; i < entities.get(groupPosition).getItemData().size(); i++) {
                        if (!checkList.contains(groupPosition + split + i)) {
                            checkList.add(groupPosition + split + i);
                        }
                    }
                } else {
                    if (checkList.contains("" + groupPosition)) {
                        checkList.remove("" + groupPosition);
                    }
                    for (int i = 0; i < entities.get(groupPosition).getItemData().size(); i++) {
                        if (checkList.contains(groupPosition + split + i)) {
                            checkList.remove(groupPosition + split + i);
                        }
                    }
                }
                shopping2_zongjiaqian_txt.setText("合计：￥" + getCountPay());
                // Redraws the list so the child checkboxes of this group follow the keys that were
                // just added or removed.
                notifyDataSetChanged();
            }

        });
        // Applies a pending request to this group while it is drawn; with 0, the group key and all
        // its child keys are added, and duplicates are skipped.
        if (checkAll == 0) {
            if (!checkList.contains("" + groupPosition)) {
                checkList.add("" + groupPosition);
            }

            for (int i = 0; i < entities.get(groupPosition).getItemData().size(); i++) {
                if (!checkList.contains(groupPosition + split + i)) {
                    checkList.add(groupPosition + split + i);
                }
            }
        } else if (checkAll == 1) {
            // Empties the whole selection, not just this group's keys, each time a group is drawn
            // while the request is pending.
            checkList.clear();
        }
        // Once the last group has been drawn, the request is finished and reset, so later redraws
        // no longer add or clear keys.
        if (groupPosition >= entities.size() - 1) {
            checkAll = 999;
        }

        // The checkbox always follows checkList, because a recycled row may still show another
        // group's state.
        if (checkList.contains("" + groupPosition)) {
            listViewItem.shopping_check_shangjia.setChecked(true);
        } else {
            listViewItem.shopping_check_shangjia.setChecked(false);
        }
        shopping2_zongjiaqian_txt.setText("合计：￥" + getCountPay());

        return convertView;
    }

    /**
     * 商品信息
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final InformationEntity entity = entities.get(groupPosition).getItemData().get(childPosition);
        final ListViewItem listViewItem;
        if (convertView == null) {
            listViewItem = new ListViewItem();
            ActionActivity actionActivity = new ActionActivity(context, R.layout.shoppingcart_item2, null);
            listViewItem.shopping_check_shangpin = (CheckBox) actionActivity.findViewById(R.id.shopping_check_shangpin);
            listViewItem.shopping_img_shangpin = (ImageView) actionActivity.findViewById(R.id.shopping_img_shangpin);
            listViewItem.shopping_name_shangpin = (TextView) actionActivity.findViewById(R.id.shopping_name_shangpin);
            listViewItem.shopping_jiage_shangpin = (TextView) actionActivity.findViewById(R.id.shopping_jiage_shangpin);
            listViewItem.shopping_miaoshu_shangpin = (TextView) actionActivity.findViewById(R.id.shopping_miaoshu_shangpin);
            listViewItem.shopping_shuliang_shangpin = (TextView) actionActivity.findViewById(R.id.shopping_shuliang_shangpin);
            listViewItem.shopping_item_layou1 = (LinearLayout) actionActivity.findViewById(R.id.shopping_item_layou1);
            listViewItem.shopping_item_layou2 = (LinearLayout) actionActivity.findViewById(R.id.shopping_item_layou2);
            listViewItem.shopping2_jian_shangpin = (TextView) actionActivity.findViewById(R.id.shopping2_jian_shangpin);
            listViewItem.shopping2_num_shangpin = (TextView) actionActivity.findViewById(R.id.shopping2_num_shangpin);
            listViewItem.shopping2_jia_shangpin = (TextView) actionActivity.findViewById(R.id.shopping2_jia_shangpin);
            listViewItem.i_am_view = actionActivity.findViewById(R.id.i_am_view);
            convertView = actionActivity.getView();
            convertView.setTag(listViewItem);
        } else {
            listViewItem = (ListViewItem) convertView.getTag();
        }
        listViewItem.shopping_name_shangpin.setText(entity.getTitle());
        final String url = entity.getImage();
        if (!TextUtils.isEmpty(url)) {
            // Shows a remote image through the app's URL builder and shared loader options; with
            // an empty image path it falls back to the jz2 drawable.
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(url, context), listViewItem.shopping_img_shangpin, AppUtils.getImageLoaderOptions());
        } else {
            listViewItem.shopping_img_shangpin.setImageResource(R.drawable.jz2);
        }
        listViewItem.shopping_jiage_shangpin.setText("￥" + entity.getPrice());
        listViewItem.shopping_miaoshu_shangpin.setText(entity.getAttribute());
        listViewItem.shopping_shuliang_shangpin.setText("X" + entity.getCount());
        listViewItem.shopping2_num_shangpin.setText(entity.getCount());

        final ListViewItem item = listViewItem;
        listViewItem.shopping_check_shangpin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAll = 999;
                shopping_check_all.setChecked(false);
                // Ticking a child adds only its own key; the group key is added only by the seller
                // checkbox or by select all.
                if (item.shopping_check_shangpin.isChecked()) {// 选中计算
                    if (!checkList.contains(groupPosition + split + childPosition)) {
                        checkList.add(groupPosition + split + childPosition);
                    }

                } else {
                    if (checkList.contains(groupPosition + split + childPosition)) {
                        checkList.remove(groupPosition + split + childPosition);
                    }

                    // Unticking any child also removes its group key, so the seller checkbox shows
                    // as unticked on the next redraw.
                    if (checkList.contains("" + groupPosition)) {
                        checkList.remove("" + groupPosition);
                    }

                }
                shopping2_zongjiaqian_txt.setText("合计：￥" + getCountPay());
                notifyDataSetChanged();
            }
        });

        listViewItem.shopping2_jian_shangpin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(entities.get(groupPosition).getItemData().get(childPosition).getCount());
                // The count never drops below 1; pressing minus at 1 does nothing, and no message
                // is sent.
                if (num > 1) {
                    num = num - 1;
                    entities1.get(groupPosition).getItemData().get(childPosition).setCount(num + "");
                    // Sends the changed entity to the caller's Handler as message 168 under the
                    // key "entity"; the entity is cast to Serializable, so it must implement it or
                    // the cast throws.
                    new Thread(new Runnable() {
                        public void run() {
                            Message msg = new Message();
                            msg.what = 168;
                            Bundle b = new Bundle();
                            b.putSerializable("entity", (Serializable) entities1.get(groupPosition).getItemData().get(childPosition));
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        });
        listViewItem.shopping2_jia_shangpin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plus has no upper limit. Example: count "3" becomes "4" and is sent as message
                // 168 in the same way as minus.
                int num = Integer.parseInt(entities.get(groupPosition).getItemData().get(childPosition).getCount());
                num = num + 1;
                entities1.get(groupPosition).getItemData().get(childPosition).setCount(num + "");
                new Thread(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = 168;
                        Bundle b = new Bundle();
                        b.putSerializable("entity", (Serializable) entities1.get(groupPosition).getItemData().get(childPosition));
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
        // Resets the checkbox from checkList because the row view may have been recycled from
        // another item.
        if (checkList.contains(groupPosition + split + childPosition)) {
            listViewItem.shopping_check_shangpin.setChecked(true);
        } else {
            listViewItem.shopping_check_shangpin.setChecked(false);
        }
        // In edit mode the first layout, the i_am_view view and the "X"+count text are hidden and
        // the second layout is shown; otherwise the reverse.
        if (bBianji) {
            listViewItem.shopping_item_layou1.setVisibility(View.GONE);
            listViewItem.shopping_item_layou2.setVisibility(View.VISIBLE);
            listViewItem.i_am_view.setVisibility(View.GONE);
            listViewItem.shopping_shuliang_shangpin.setVisibility(View.GONE);
        } else {
            listViewItem.shopping_item_layou1.setVisibility(View.VISIBLE);
            listViewItem.shopping_item_layou2.setVisibility(View.GONE);
            listViewItem.i_am_view.setVisibility(View.VISIBLE);
            listViewItem.shopping_shuliang_shangpin.setVisibility(View.VISIBLE);
        }
        shopping2_zongjiaqian_txt.setText("合计：￥" + getCountPay());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps in a child row are handled only by the listeners on
        // its checkbox and buttons.
        return false;
    }

    /**
     * One holder class is used for both row kinds; group rows fill only the seller fields and
     * child rows only the item fields.
     */
    private final class ListViewItem {
        public CheckBox shopping_check_shangjia, shopping_check_shangpin;
        public TextView shopping_name_shangjia, shopping_name_shangpin, shopping_jiage_shangpin, shopping_miaoshu_shangpin, shopping_shuliang_shangpin, shopping2_jian_shangpin, shopping2_num_shangpin, shopping2_jia_shangpin;
        public ImageView shopping_img_shangpin;
        public LinearLayout shopping_item_layou1, shopping_item_layou2;
        public View i_am_view;
    }

}
