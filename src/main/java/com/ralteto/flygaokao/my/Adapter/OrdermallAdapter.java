/*
 * Renders each mall order as one list row: a top divider on the first row, one inflated sub-view
 * per order item inside a LinearLayout, and a footer with the item count, the total and up to two
 * action buttons chosen by order status. The order's type decides how prices are shown. Type "0"
 * or empty shows money with a ￥ prefix, and type "1" shows points. Items of product type "1" in
 * orders with status "1", "3" or "10" become clickable and open a detail activity picked by the
 * item's visual product code. The action buttons only forward the order's id, status and data to
 * listeners registered through setOnClick and setCancle. Those listeners are read when the click
 * happens, so they may be set before or after the rows are bound.
 */
package com.ralteto.flygaokao.my.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.Entity.MyMallOrderEntity;
import com.ralteto.flygaokao.my.Entity.MyMallOrdersmallEntity;
import com.ralteto.flygaokao.score.goods.GoodJiHuoMaActivity;
import com.ralteto.flygaokao.score.goods.GoodMenPiaoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrdermallAdapter extends BaseAdapter {
    /**
     * Backing list of orders; the constructor replaces this empty list with the caller's list by
     * reference, so getCount and getView always read the caller's current list.
     */
    List<MyMallOrderEntity> entities = new ArrayList<>();
    Context context;

    LayoutInflater inflater;
    int type;


    public OrdermallAdapter(Context context, int type, List<MyMallOrderEntity> entities) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        final MyMallOrderEntity entity = entities.get(i);
        final List<MyMallOrdersmallEntity> small = entities.get(i).getItemData();
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.ordermall_item, null);
            //商品数量
            viewHolder.mcommodity_count = (TextView) view.findViewById(R.id.commodity_count);
            //商品钱数
            viewHolder.mcommodity_price_all = (TextView) view.findViewById(R.id.commodity_price_all);

            //线性布局
            viewHolder.mLinear_item = (LinearLayout) view.findViewById(R.id.Linear_item);
            //确认收货
            viewHolder.mreceipt_btn = (Button) view.findViewById(R.id.receive_btn);
            //退款
            viewHolder.mmrefund_btn = (Button) view.findViewById(R.id.cancle_btn);
            //线
            viewHolder.mordermall_item_view = view.findViewById(R.id.ordermall_item_view);

            // The holder is cached on the row, so a recycled row skips the findViewById lookups
            // above.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only the first row shows the top divider; both branches set visibility because a
        // recycled row may still carry the other state.
        if (i == 0) {
            viewHolder.mordermall_item_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mordermall_item_view.setVisibility(View.GONE);
        }

        // A recycled row still holds the previous order's item views, so they are cleared first.
        // Without this, a row reused from a 3-item order to show a 1-item order would display 4
        // items.
        viewHolder.mLinear_item.removeAllViews();
        for (int j = 0; j < small.size(); j++) {


            // Each item gets a fresh view on every bind, so the click listener attached below
            // never has to be removed.
            View view1 = inflater.inflate(R.layout.ordermall_title, null);
            //商品图片
            ImageView mcommodity_img = (ImageView) view1.findViewById(R.id.commodity_img);
            //商品标题
            TextView mintroduction_title = (TextView) view1.findViewById(R.id.introduction_title);
            //商品属性
            TextView mattribute = (TextView) view1.findViewById(R.id.attribute);
            //点击激活
            Button ordermall_btn = (Button) view1.findViewById(R.id.ordermall_btn);
            //商品价格
            TextView mcommodity_price = (TextView) view1.findViewById(R.id.commodity_itemprice);
            //标签数量
            TextView Ordermall_titlecount = (TextView) view1.findViewById(R.id.Ordermall_titlecount);
            //item图片
            String strImg = small.get(j).getImage();
            // The raw image value is passed through AppUtils.InitUrlNoParm; if the result is
            // empty, the jz2 drawable is shown instead of starting a load.
            strImg = AppUtils.InitUrlNoParm(strImg, context);

            if (!TextUtils.isEmpty(strImg)) {
                ImageLoader.getInstance().displayImage(strImg, mcommodity_img, AppUtils.getImageLoaderOptions());
            } else {
                mcommodity_img.setImageResource(R.drawable.jz2);
            }

            //点击作用
            if ("1".equals(small.get(j).getProductType())) {
                // The activation button is visible only for items whose product type is "1".
                ordermall_btn.setVisibility(View.VISIBLE);
            } else {
                ordermall_btn.setVisibility(View.GONE);
            }
            mattribute.setText(small.get(j).getAttributeName());
            // Type "0" or empty shows money, e.g. price 12.5 gives "￥12.5"; type "1" shows points,
            // e.g. point 200 gives "200分"; any other type leaves this text as inflated.
            if ("0".equals(entity.getType()) || "".equals(entity.getType())) {
                mcommodity_price.setText("￥" + small.get(j).getPrice());
            } else if ("1".equals(entity.getType())) {
                mcommodity_price.setText(small.get(j).getPoint() + "分");
            }

            //标签数量
            Ordermall_titlecount.setText("X" + small.get(j).getCount());
            //标题简介
            mintroduction_title.setText(small.get(j).getProductName());

            //循环把商品简介项添加给线性布局
            viewHolder.mLinear_item.addView(view1);
            //循环商品简介项添加点击事件

            //如果是做完后或完成订单 ，并且商品类型是1的 可以点击作用
            if (("1".equals(entity.getOrderStatus()) || "3".equals(entity.getOrderStatus()) || "10".equals(entity.getOrderStatus())) && "1".equals(small.get(j).getProductType())) {
                // j is copied into a final local because the anonymous listener can only capture
                // effectively final variables; it indexes small when the click happens.
                final int z = j;
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.content.Intent intent = new android.content.Intent();
                        // Visual product code "001" opens GoodJiHuoMaActivity and "002" opens
                        // GoodMenPiaoActivity, both given the item's param as the "param" extra;
                        // any other code makes the click do nothing.
                        if ("001".equals(small.get(z).getVisualProductCode())) {
                            intent.putExtra("param", small.get(z).getParam());
                            intent.setClass(context, GoodJiHuoMaActivity.class);
                            context.startActivity(intent);
                        }
                        if ("002".equals(small.get(z).getVisualProductCode())) {
                            intent.putExtra("param", small.get(z).getParam());
                            intent.setClass(context, GoodMenPiaoActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        //商品总数量
        viewHolder.mcommodity_count.setText(entity.getCount() + "种商品");
        //商品总额


        if ("0".equals(entity.getType()) || "".equals(entity.getType())) {
            // The order total follows the same type rule as the item prices, using the order's own
            // price or point fields.
            viewHolder.mcommodity_price_all.setText("￥" + entity.getPrice());
        } else if ("1".equals(entity.getType())) {
            viewHolder.mcommodity_price_all.setText(entity.getPoint() + "分");
        }
        //未支付显示删除并且按钮
        if ("0".equals(entity.getOrderStatus())) {
            // Status "0" shows 付款 and 删除, "1" shows only 确认收货, "3" shows only 评  论, and "10" hides
            // both buttons; any other status makes no button change here.
            viewHolder.mreceipt_btn.setVisibility(View.VISIBLE);
            viewHolder.mreceipt_btn.setText("付款");
            viewHolder.mmrefund_btn.setVisibility(View.VISIBLE);
            viewHolder.mmrefund_btn.setText("删除");
        }
        if ("1".equals(entity.getOrderStatus())) {
            viewHolder.mreceipt_btn.setVisibility(View.VISIBLE);
            viewHolder.mreceipt_btn.setText("确认收货");
            viewHolder.mmrefund_btn.setVisibility(View.GONE);
        }
        if ("3".equals(entity.getOrderStatus())) {
            viewHolder.mreceipt_btn.setVisibility(View.VISIBLE);
            viewHolder.mreceipt_btn.setText("评  论");
            viewHolder.mmrefund_btn.setVisibility(View.GONE);
        }

        if ("10".equals(entity.getOrderStatus())) {
            viewHolder.mreceipt_btn.setVisibility(View.GONE);
            viewHolder.mmrefund_btn.setVisibility(View.GONE);
        }


        //删除订单 与 回复订单
        viewHolder.mmrefund_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btncancleListen != null) {
                    // Reports the order's id and status to the cancel listener; if none is
                    // registered, the click is ignored.
                    btncancleListen.cacCle(entity.getItemID(), entity.getOrderStatus());
                }
            }
        });

        //确认收货，评论，付款
        viewHolder.mreceipt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (btnClickListen != null) {
                    // This one button serves paying, confirming receipt and commenting, so the
                    // order status is passed along with id, price and items so the listener can
                    // tell these cases apart.
                    btnClickListen.getValue(entity.getItemID(), entity.getOrderStatus(), entity.getPrice(), entity.getItemData());
                }
            }
        });

        return view;
    }

    /**
     * Callback for the main action button; it receives the order id, order status, order price and
     * the order's item list.
     */
    public interface BtnClickListen {
        void getValue(String str, String status, String price, List<MyMallOrdersmallEntity> small);

    }

    /**
     * Callback for the second button; it receives the order id and the order status.
     */
    public interface BtnCancleListen {
        void cacCle(String Str, String str);

    }

    BtnClickListen btnClickListen;
    BtnCancleListen btncancleListen;

    public void setOnClick(BtnClickListen btnClickListen) {
        this.btnClickListen = btnClickListen;
    }

    public void setCancle(BtnCancleListen btnCancleListen) {
        this.btncancleListen = btnCancleListen;
    }

    /**
     * Per-row cache of the views that getView looks up once when a row is inflated.
     */
    class ViewHolder {
        //商品图片
        ImageView mcommodity_img;
        //商品标题
        TextView mintroduction_title;
        //商品属性
        TextView mattribute;
        //商品钱数
        TextView mcommodity_price;
        //商品数量
        TextView mcommodity_count;
        //包含所有商品的布局
        LinearLayout mLinear_item;
        //商品总额
        TextView mcommodity_price_all;
        //评论回复框
        EditText morderexpert_input;
        //评论回复
        RatingBar mordermall_ratingbar;
        //确认收货按钮
        Button mreceipt_btn;
        //退款按钮
        Button mmrefund_btn;
        //分割线
        View mordermall_item_view;
    }
}
