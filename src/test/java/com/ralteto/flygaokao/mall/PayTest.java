/*
 * Tests the order-confirmation screen reached by "buy now" and each payment way it offers.
 * `buyLamp` resets two static payment flags, logs in, and walks goods details → spec chooser →
 * confirm. It returns the Intent that would start OrderConfirmationActivity. `orderScreen` builds
 * a fresh confirmation screen from that same Intent for each attempt, so one purchase serves
 * several payment tries. The tests then read the stub server's orders, balance and bills to show
 * which ways change them.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.alipay.PayFinishActivity;
import com.ralteto.flygaokao.score.GoodsDetailsActivity;
import com.ralteto.flygaokao.score.GoodsDetailsChooseActivity;
import com.ralteto.flygaokao.score.OrderConfirmationActivity;
import com.ralteto.flygaokao.score.YuEPayActivity;
import com.ralteto.flygaokao.score.YuEPayPWActivity;
import com.ralteto.flygaokao.webview.CmbcPayActivity;
import com.ralteto.flygaokao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Order confirmation, its Alipay / WeChat / CMBC payments (all unpaid) and the wallet. */
public class PayTest extends MallTest {

    /** Buy now: goods details of the lamp, spec 白色, confirm; the Intent of the order screen. */
    private Intent buyLamp() throws Exception {
        // These static flags outlive a single test in the same JVM. Clearing them makes the WeChat
        // assertion and the wallet path start from a known state.
        AppConfig.isWeiXinPay = false;
        AppConfig.qianbaoPaySuccess = false;
        login("13800000002", "abc123");
        final GoodsDetailsActivity details = open("820", "", "productID=P2", GoodsDetailsActivity.class);
        waitFor(() -> "护眼台灯".equals(text(details, R.id.goods_name)));
        details.findViewById(R.id.go_buy).performClick();
        GoodsDetailsChooseActivity choose = next(GoodsDetailsChooseActivity.class);
        settle(100);
        withText(choose.findViewById(R.id.goodsChoose_tag), "白色").performClick();
        choose.findViewById(R.id.goodsChoose_queren).performClick();
        // `started` returns only the Intent, which `orderScreen` can rebuild a screen from any
        // number of times.
        return started(OrderConfirmationActivity.class);
    }

    private OrderConfirmationActivity orderScreen(Intent intent) throws Exception {
        // setup() runs create, start and resume, so the screen begins loading the address and
        // total at once.
        final OrderConfirmationActivity order = Robolectric.buildActivity(OrderConfirmationActivity.class, intent).setup().get();
        waitFor(() -> "收货人：李红".equals(text(order, R.id.order_shouhuoren)));
        // One lamp in 白色 totals ￥99.00.
        assertEquals("合计：￥99.00", text(order, R.id.order_zongshu));
        return order;
    }

    @Test
    public void alipayWechatAndCmbcLeaveTheOrderUnpaid() throws Exception {
        Intent intent = buyLamp();
        OrderConfirmationActivity order = orderScreen(intent);
        order.findViewById(R.id.order_alipay).performClick();
        order.findViewById(R.id.order_queren).performClick();
        PayDemoActivity alipay = next(PayDemoActivity.class);
        // Alipay can't complete here, so the result screen shows the fail text.
        alipay.findViewById(R.id.pay_btn).performClick();
        PayFinishActivity result = next(PayFinishActivity.class);
        assertEquals(result.getString(R.string.payfail), text(result, R.id.payfinishTV));

        // Each payment way needs a new confirmation screen, because the previous one has already
        // handed off to a payment screen.
        order = orderScreen(intent);
        order.findViewById(R.id.order_cmbc).performClick();
        order.findViewById(R.id.order_queren).performClick();
        // CMBC opens a web page whose URL carries an order id starting with "T".
        assertTrue(started(CmbcPayActivity.class).getStringExtra("url").contains("orderID=T"));

        order = orderScreen(intent);
        order.findViewById(R.id.order_weixin).performClick();
        order.findViewById(R.id.order_queren).performClick();
        WXPayEntryActivity wx = next(WXPayEntryActivity.class);
        // The WeChat entry screen finishes right away but sets isWeiXinPay, which was cleared in
        // buyLamp.
        assertTrue(wx.isFinishing());
        assertTrue(AppConfig.isWeiXinPay);

        // Each of the three attempts created its own order. None is paid, and the balance is
        // untouched at "0".
        assertEquals(3, server.where("mall_orders", "uid", "1002").size());
        for (com.google.gson.JsonElement e : server.where("mall_orders", "uid", "1002")) {
            assertEquals("0", e.getAsJsonObject().get("orderStatus").getAsString());
        }
        assertEquals("0", server.find("users", "uid", "1002").get("accountBalance").getAsString());
    }

    @Test
    public void walletPaysOnlyWithBalanceAndPayPassword() throws Exception {
        Intent intent = buyLamp();
        OrderConfirmationActivity order = orderScreen(intent);
        order.findViewById(R.id.order_qianbao).performClick();
        order.findViewById(R.id.order_queren).performClick();
        // With a zero balance the wallet is refused by a toast, and no payment screen opens.
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());

        // The balance and pay password are changed on the server only. A new screen is built so
        // the app fetches them again.
        server.setAccountBalance("1002", "150");
        JsonObject user = server.find("users", "uid", "1002");
        user.addProperty("isSetPayPassword", "1");
        user.addProperty("payPassword", "246810");
        order = orderScreen(intent);
        // This waits until the locally stored user shows 150, so the wallet choice isn't judged on
        // the stale zero.
        waitFor(() -> "150".equals(new com.ralteto.flygaokao.db.UserCtr(org.robolectric.RuntimeEnvironment.getApplication())
                .getBean().getAccountBalance()));
        order.findViewById(R.id.order_qianbao).performClick();
        order.findViewById(R.id.order_queren).performClick();
        YuEPayActivity wallet = next(YuEPayActivity.class);
        settle(300);
        wallet.findViewById(R.id.yuE_pay).performClick();
        final YuEPayPWActivity pw = next(YuEPayPWActivity.class);
        ((android.widget.EditText) pw.findViewById(R.id.yuEPW_PW)).setText("246810");
        waitFor(pw::isFinishing);
        // 150 − 99.00 leaves a balance of 51.00.
        assertEquals("51.00", user.get("accountBalance").getAsString());
        assertEquals("1", server.find("mall_orders", "uid", "1002").get("orderStatus").getAsString());
        // The payment is recorded as a negative bill of -99.00 for the user.
        assertEquals("-99.00", server.where("mall_bills", "uid", "1002").get(0).getAsJsonObject().get("money").getAsString());
    }
}
