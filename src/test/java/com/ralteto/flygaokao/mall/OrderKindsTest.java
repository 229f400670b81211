/*
 * Checks three order kinds for uid 1002: a CMBC order that stays unpaid, a points order, and a
 * regular order lowered by a shop coupon. Each flow runs through buy, which logs in and opens the
 * details screen by model code. It then picks a spec, taps plus a given number of times and builds
 * the order screen, once the default consignee has loaded. Tests then check mall_orders and users
 * records on the fake server, and change those records directly to steer the next buy. AppConfig's
 * static pay flags are reset at the start of each buy.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.score.GoodsDetailsActivity;
import com.ralteto.flygaokao.score.GoodsDetailsCMBCActivity;
import com.ralteto.flygaokao.score.GoodsDetailsChooseActivity;
import com.ralteto.flygaokao.score.OrderConfirmationActivity;
import com.ralteto.flygaokao.score.OrderConfirmationCMBCActivity;
import com.ralteto.flygaokao.score.OrderConfirmationForPActivity;
import com.ralteto.flygaokao.score.SellerCouponContentActivity;
import com.ralteto.flygaokao.score.YuEPayActivity;
import com.ralteto.flygaokao.score.YuEPayPWActivity;
import com.ralteto.flygaokao.webview.CmbcPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** CMBC goods details, the CMBC order, the points order, a shop coupon. */
public class OrderKindsTest extends MallTest {

    /** Goods details of a model, the buy button, spec, plus clicks; the started order screen. */
    private <T extends android.app.Activity> T buy(String model, String product, final String name, int buyButton,
            String spec, int plus, Class<T> orderScreen) throws Exception {
        // These static flags outlive screens and tests, so earlier payment state is cleared first.
        AppConfig.isWeiXinPay = false;
        AppConfig.qianbaoPaySuccess = false;
        login("13800000002", "abc123");
        // Model 821 starts the CMBC details screen; other models start the regular one.
        Class<? extends android.app.Activity> screen = "821".equals(model) ? GoodsDetailsCMBCActivity.class
                : GoodsDetailsActivity.class;
        // The product is chosen by the productID in the params string.
        final android.app.Activity details = open(model, "", "productID=" + product, screen);
        waitFor(() -> name.equals(text(details, R.id.goods_name)));
        // buyButton is go_buy for a money order or go_buyForP for a points order.
        details.findViewById(buyButton).performClick();
        GoodsDetailsChooseActivity choose = next(GoodsDetailsChooseActivity.class);
        settle(100);
        withText(choose.findViewById(R.id.goodsChoose_tag), spec).performClick();
        for (int i = 0; i < plus; i++) {
            choose.findViewById(R.id.txt_jia).performClick();
        }
        choose.findViewById(R.id.goodsChoose_queren).performClick();
        final T order = next(orderScreen);
        // The order screen is returned only after the consignee line shows the default address.
        waitFor(() -> "收货人：李红".equals(text(order, R.id.order_shouhuoren)));
        return order;
    }

    @Test
    public void cmbcGoodsOrderStaysUnpaid() throws Exception {
        OrderConfirmationCMBCActivity order = buy("821", "P4", "招行专享：学习平板", R.id.go_buy, "64G", 0,
                OrderConfirmationCMBCActivity.class);
        order.findViewById(R.id.order_queren).performClick();
        // Confirming starts the CMBC pay page, whose url carries doOrderQuery.
        assertTrue(started(CmbcPayActivity.class).getStringExtra("url").contains("doOrderQuery"));
        JsonObject saved = server.find("mall_orders", "uid", "1002");
        assertEquals("1999.00", saved.get("price").getAsString());
        // The order is saved at 1999.00 with orderStatus "0", since no payment has been made.
        assertEquals("0", saved.get("orderStatus").getAsString());

        // With the server's product type set to "1", buying through go_buyForP must lead to the
        // points order screen.
        server.find("mall_products", "itemID", "P4").addProperty("type", "1");
        buy("821", "P4", "招行专享：学习平板", R.id.go_buyForP, "64G", 0, OrderConfirmationForPActivity.class);
    }

    @Test
    public void pointsOrderNeedsPointsAndPayPassword() throws Exception {
        OrderConfirmationForPActivity order = buy("820", "P3", "积分兑换：错题本", R.id.go_buyForP, "标准版", 0,
                OrderConfirmationForPActivity.class);
        // The shared title layout carries no views of the simulated form screen.
        assertTrue(order.findViewById(R.id.moni_fenxi) == null);
        // The confirm button must be visible, so the click below is a real user path.
        assertTrue(onScreen(order.findViewById(R.id.order_queren)));
        order.findViewById(R.id.order_queren).performClick();
        // The user starts without enough points, so confirm only shows the 积分不足 toast.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

        // The server's user record is changed directly: 130 points and a pay password.
        JsonObject user = server.find("users", "uid", "1002");
        user.addProperty("point", "130");
        user.addProperty("isSetPayPassword", "1");
        user.addProperty("payPassword", "135790");
        order = buy("820", "P3", "积分兑换：错题本", R.id.go_buyForP, "标准版", 0, OrderConfirmationForPActivity.class);
        // The local user store must show 130 before confirm, or the screen would still see the old
        // balance.
        waitFor(() -> "130".equals(new com.ralteto.flygaokao.db.UserCtr(org.robolectric.RuntimeEnvironment.getApplication())
                .getBean().getPoint()));
        order.findViewById(R.id.order_queren).performClick();
        YuEPayActivity points = next(YuEPayActivity.class);
        settle(300);
        points.findViewById(R.id.yuE_pay).performClick();
        final YuEPayPWActivity pw = next(YuEPayPWActivity.class);
        ((EditText) pw.findViewById(R.id.yuEPW_PW)).setText("135790");
        waitFor(pw::isFinishing);
        // The order costs 100 points: 130 − 100 leaves 30.
        assertEquals("30", user.get("point").getAsString());
        assertEquals("100", server.find("mall_orders", "uid", "1002").get("point").getAsString());
    }

    @Test
    public void shopCouponLowersTheOrder() throws Exception {
        // Blue spec with one plus tap, as a regular money order.
        OrderConfirmationActivity order = buy("820", "P1", "高考冲刺笔记本", R.id.go_buy, "蓝色", 1,
                OrderConfirmationActivity.class);
        ExpandableListView shops = (ExpandableListView) order.findViewById(R.id.order_list);
        // The shop's row is built straight from the adapter; tapping its coupon line starts the
        // coupon list.
        View shop = shops.getExpandableListAdapter().getGroupView(0, true, null, shops);
        shop.findViewById(R.id.order_youhuijuan_layout).performClick();
        Intent pick = started(SellerCouponContentActivity.class);
        SellerCouponContentActivity coupons = org.robolectric.Robolectric.buildActivity(SellerCouponContentActivity.class, pick).setup().get();
        final ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.sellercounponcontentShow)).getRefreshableView();
        // The shop has exactly one coupon.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // Result code 888 carries the chosen coupon back to the order screen.
        shadowOf(order).receiveResult(pick, 888, shadowOf(coupons).getResultIntent());
        // The row is built again, so it shows the coupon now stored for the shop.
        shop = shops.getExpandableListAdapter().getGroupView(0, true, null, shops);
        assertEquals("已选择优惠抵用10元", text(shop, R.id.order_youhuijuan));

        // Alipay is chosen before confirm, so the Alipay pay screen starts.
        order.findViewById(R.id.order_alipay).performClick();
        order.findViewById(R.id.order_queren).performClick();
        next(PayDemoActivity.class);
        // The saved price, 50.00, is the order total after the 10 yuan coupon.
        assertEquals("50.00", server.find("mall_orders", "uid", "1002").get("price").getAsString());
    }

    /**
     * Overloads MallTest's Activity version of text for views such as list rows.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
