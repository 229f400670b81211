/*
 * Follows a product from the list through its region filter, details, spec and quantity, the cart
 * and order confirmation for uid 1001. MallTest.open and next build each screen from the Intent it
 * started. The region popup is a private field read by reflection; its list_group holds the filter
 * columns, with counties at child 4. The static AppConfig.Appcity is set just while the popup
 * opens, then reset. The test ends by feeding the order screen a second shop and checking how a
 * reused shop row treats the typed note.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.score.GoodsDetailsActivity;
import com.ralteto.flygaokao.score.GoodsDetailsChooseActivity;
import com.ralteto.flygaokao.score.OrderConfirmationActivity;
import com.ralteto.flygaokao.score.SchoolSupplies.SchoolSuppliesActivity;
import com.ralteto.flygaokao.score.ShoppingCartActivity;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;

import org.junit.Test;

/** Product list, goods details, spec and quantity, the cart. */
public class GoodsTest extends MallTest {

    @Test
    public void listDetailsChooseAndCart() throws Exception {
        login("13800000001", "123456");
        // Model 810 with "学习用品" as both title and params opens the supplies list.
        SchoolSuppliesActivity list = open("810", "学习用品", "学习用品", SchoolSuppliesActivity.class);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.schoolSupplies_list)).getRefreshableView();
        // Without a region chosen the list shows exactly two products.
        waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount());
        list.findViewById(R.id.Liner_diqu).performClick();
        final java.lang.reflect.Field popup = SchoolSuppliesActivity.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        // The popup is only created by the click, so the field is null until then.
        waitFor(() -> popup.get(list) != null);
        ViewGroup columns = (ViewGroup) ((PopupWindow) popup.get(list)).getContentView().findViewById(R.id.list_group);
        // Child 4 of list_group is the county column; its first entry is 市辖区.
        ListView counties = (ListView) columns.getChildAt(4);
        assertTrue(withText(counties.getAdapter().getView(0, null, counties), "市辖区") != null);
        // Choosing that first county narrows the list to one product.
        counties.performItemClick(null, 0, 0);
        waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1 + rows.getFooterViewsCount());
        // With the third city of the first province located, a province with one city lists that city's counties.
        AppConfig.Appcity = "赣州市";
        list.findViewById(R.id.Liner_diqu).performClick();
        // Reset at once, so the located city does not carry over to later screens or tests.
        AppConfig.Appcity = "";
        columns = (ViewGroup) ((PopupWindow) popup.get(list)).getContentView().findViewById(R.id.list_group);
        ((ListView) columns.getChildAt(0)).performItemClick(null, 1, 0);
        counties = (ListView) columns.getChildAt(4);
        assertTrue(withText(counties.getAdapter().getView(0, null, counties), "东城区") != null);
        ((PopupWindow) popup.get(list)).dismiss();
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("高考冲刺笔记本", text(row, R.id.information_title));
        row.findViewById(R.id.study_linearlayout).performClick();

        final GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        waitFor(() -> "高考冲刺笔记本".equals(text(details, R.id.goods_name)));
        // The price shows with a ￥ sign and two decimals.
        assertEquals("￥30.00", text(details, R.id.goods_jiage));
        assertEquals("小红", text(details, R.id.goods_yonghuName));
        details.findViewById(R.id.go_buy_more).performClick();

        GoodsDetailsChooseActivity choose = next(GoodsDetailsChooseActivity.class);
        // Gives the spec tags 100 ms to be laid out before one is found by text.
        settle(100);
        withText(choose.findViewById(R.id.goodsChoose_tag), "红色").performClick();
        // The 红色 spec has a stock of 2.
        assertEquals("2", text(choose, R.id.txt_kucun));
        // Three taps on plus stop at the stock of 2, so the count never goes past txt_kucun.
        for (int i = 0; i < 3; i++) {
            choose.findViewById(R.id.txt_jia).performClick();
        }
        assertEquals("2", text(choose, R.id.txt_num));
        choose.findViewById(R.id.goodsChoose_queren).performClick();
        waitFor(choose::isFinishing);
        // The cart record is keyed by the spec's productAttributeID, A12, with count 2.
        assertEquals("2", server.find("mall_cart", "productAttributeID", "A12").get("count").getAsString());

        ShoppingCartActivity cart = open("830", "", "", ShoppingCartActivity.class);
        final ExpandableListView groups = (ExpandableListView) cart.findViewById(R.id.shoppingCart_list1);
        // Both units are from one shop, so the cart shows one group.
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        cart.findViewById(R.id.shopping_check_all).performClick();
        // Rows bind only once laid out, so the total is read after a frame.
        frame();
        // 2 × ￥30.00 gives 合计：￥60.00.
        assertEquals("合计：￥60.00", text(cart, R.id.shopping2_zongjiaqian_txt));
        // shopping_txt1 checks out to the order confirmation screen.
        cart.findViewById(R.id.shopping_txt1).performClick();
        OrderConfirmationActivity order = next(OrderConfirmationActivity.class);
        assertTrue(text(order, R.id.order_zongshu).contains("60.00"));

        // A shop's row drawn again for another shop shows that shop's note, not the one typed before.
        java.util.List<GoodsGroupEntity> shops = org.robolectric.util.ReflectionHelpers.getField(order, "entities");
        // A Gson round trip deep-copies the first shop, so the second group has the same content
        // in a separate object.
        shops.add(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(shops.get(0)), GoodsGroupEntity.class));
        ExpandableListView orderList = (ExpandableListView) order.findViewById(R.id.order_list);
        android.widget.BaseExpandableListAdapter shopRows = (android.widget.BaseExpandableListAdapter) orderList.getExpandableListAdapter();
        // The adapter must be told, or it keeps reporting one group.
        shopRows.notifyDataSetChanged();
        View shopRow = shopRows.getGroupView(0, true, null, orderList);
        android.widget.EditText note = (android.widget.EditText) shopRow.findViewById(R.id.order_message);
        note.setText("周末送");
        // Group 1 reuses group 0's view as convertView, so the same EditText is bound again.
        shopRows.getGroupView(1, true, shopRow, orderList);
        // Rebinding clears the note for the other shop, while the text typed for shop 0 was
        // already stored on its entity.
        assertEquals("", note.getText().toString());
        assertEquals("周末送", shops.get(0).getMessage());
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
