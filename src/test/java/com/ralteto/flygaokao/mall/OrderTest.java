/*
 * Robolectric tests that drive the "my orders" screen against a stub server. Each test logs in,
 * opens a screen by its model code, waits for the list to load, taps through rows and the screens
 * they start, then reads the server's stored JSON to confirm the effect. The helpers `orders` and
 * `row` share one rule: adapter positions count the pull-to-refresh list's header views, so data
 * row i sits at headerCount + i. `orders` blocks until the load has finished, so the later `row`
 * calls don't race the asynchronous fetch.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.my.ChosePayTypeActivity;
import com.ralteto.flygaokao.my.MyOrderActivity;
import com.ralteto.flygaokao.my.PublishCommentActivity;
import com.ralteto.flygaokao.score.goods.GoodJiHuoMaActivity;
import com.ralteto.flygaokao.score.goods.GoodMenPiaoActivity;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** My orders (mall and expert), paying an order, commenting, a bought activation code and event ticket. */
public class OrderTest extends MallTest {

    /**
     * The count is data rows only. Headers and footers are added on top, so with one header and no
     * footer a count of 2 waits for an adapter count of exactly 3.
     */
    private ListView orders(MyOrderActivity screen, final int count) throws Exception {
        final ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.commodityShow)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + count + rows.getFooterViewsCount());
        return rows;
    }

    /**
     * Passing a null convertView makes the adapter bind a brand-new view for that position rather
     * than returning one on screen. Clicks on it reach whatever listeners the adapter set while
     * binding.
     */
    private View row(ListView rows, int i) {
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
    }

    @Test
    public void confirmCommentAndActivationCode() throws Exception {
        login("13800000001", "123456");
        MyOrderActivity screen = open("540", "", "", MyOrderActivity.class);
        // This user has two mall orders in the stub data. The first awaits a comment; the second
        // holds the activation card and the ticket.
        ListView rows = orders(screen, 2);
        View commented = row(rows, 0);
        // A button label of "评  论" marks an order that has been received but not yet commented on.
        assertEquals("评  论", ((android.widget.Button) commented.findViewById(R.id.receive_btn)).getText().toString());
        commented.findViewById(R.id.receive_btn).performClick();
        PublishCommentActivity comment = next(PublishCommentActivity.class);
        ListView lines = ((PullToRefreshListView) comment.findViewById(R.id.PullToRefresh_list)).getRefreshableView();
        // The comment screen lists one line per product, found past the header views like the
        // order rows.
        View line = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
        ((EditText) line.findViewById(R.id.comment_context)).setText("本子很好用");
        ((RatingBar) line.findViewById(R.id.comment_ratingbar)).setRating(3);
        // Bound again, as when the row scrolls back into view: the chosen score stays.
        lines.getAdapter().getView(lines.getHeaderViewsCount(), line, lines);
        // The text and rating must be set before publishing, because publish reads them from the
        // adapter's state for that line.
        comment.findViewById(R.id.btn_publish).performClick();
        // Publishing runs asynchronously, and the screen finishes only after the server has
        // answered.
        waitFor(comment::isFinishing);
        // Commenting moves order O2 to status "10".
        assertEquals("10", server.find("mall_orders", "itemID", "O2").get("orderStatus").getAsString());
        // Index 1 is used because the new comment is the second row stored for product P1.
        assertEquals("本子很好用", server.where("mall_productComments", "productID", "P1").get(1).getAsJsonObject().get("title").getAsString());
        // The rating bar's float is stored as "3.0", not "3".
        assertEquals("3.0", server.where("mall_productComments", "productID", "P1").get(1).getAsJsonObject().get("point").getAsString());

        // A fresh view is bound for the second order, from the same list that was loaded before
        // the comment screen opened.
        View card = row(rows, 1);
        // Linear_item holds one child view per item of the order. Child 0 is the activation card,
        // and child 1 is the event ticket.
        android.view.ViewGroup items = (android.view.ViewGroup) card.findViewById(R.id.Linear_item);
        assertEquals("激活卡（一年）", text(items.getChildAt(0), R.id.introduction_title));
        items.getChildAt(0).performClick();
        final GoodJiHuoMaActivity code = next(GoodJiHuoMaActivity.class);
        // The code is fetched after the screen opens, so the test waits for the text rather than
        // reading it at once.
        waitFor(() -> "FYGK-2016-7Q3M-9XKD".equals(text(code, R.id.jihuoma_txt)));
        code.findViewById(R.id.go_jihuo).performClick();
        // Tapping activate first asks for confirmation, and btn_pos is that dialog's confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The server refuses this code, and the screen reports it in a toast.
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));

        // The receive button on the same card confirms receipt of order O1, which moves it to
        // status "3".
        card.findViewById(R.id.receive_btn).performClick();
        waitFor(() -> "3".equals(server.find("mall_orders", "itemID", "O1").get("orderStatus").getAsString()));
    }

    @Test
    public void ticketShowsItsCodeAndRefusesAWrongShopCode() throws Exception {
        login("13800000001", "123456");
        // Row 1 is the order that holds the ticket.
        View card = row(orders(open("540", "", "", MyOrderActivity.class), 2), 1);
        ((android.view.ViewGroup) card.findViewById(R.id.Linear_item)).getChildAt(1).performClick();
        final GoodMenPiaoActivity ticket = next(GoodMenPiaoActivity.class);
        // Despite its name, `rows` holds the character length of the ticket URL built from the
        // stub server's base URL. The wait expects the generated image to be exactly that many
        // pixels tall.
        final int rows = (server.baseUrl() + "/web/ticket.aspx?code=MP-2016-0042").length();
        // The wait holds until a BitmapDrawable has replaced any placeholder and its height
        // matches.
        waitFor(() -> ((ImageView) ticket.findViewById(R.id.menpiao_IMG)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) ticket.findViewById(R.id.menpiao_IMG)).getDrawable().getIntrinsicHeight() == rows);
        ticket.findViewById(R.id.go_yanzheng).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // With no shop code typed, verifying fails with the "wrong shop code" toast.
        waitFor(() -> "商户验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed verification leaves the code's "used" flag at "0".
        assertEquals("0", server.find("mall_activationCodes", "orderItemID", "O1-2").get("used").getAsString());
    }

    @Test
    public void unpaidOrderPaysByAlipayAndStaysUnpaid() throws Exception {
        login("13800000002", "abc123");
        // The order is created by sending the app's own request parameters straight to the stub
        // server, bypassing the buy screens. This gives user 1002 exactly one unpaid order.
        Map<String, String> p = AppUtils.getDefaultParams(RuntimeEnvironment.getApplication());
        p.put("action", "doCreateSingleProductOrder");
        p.put("json", "[{\"itemID\":\"S1\",\"itemData\":[{\"itemID\":\"A11\",\"count\":\"2\"}]}]");
        p.put("addressID", "1");
        // payWay "1" sets the order's payment way. The order stays at status "0" until payment is
        // confirmed.
        p.put("payWay", "1");
        server.dispatch(new StubServer.Req(p));

        MyOrderActivity screen = open("540", "", "", MyOrderActivity.class);
        View unpaid = row(orders(screen, 1), 0);
        // Two units of item A11 total ￥60.00.
        assertEquals("￥60.00", text(unpaid, R.id.commodity_price_all));
        unpaid.findViewById(R.id.receive_btn).performClick();
        ChosePayTypeActivity choose = next(ChosePayTypeActivity.class);
        choose.findViewById(R.id.ChoosePay_AliPay_Linaer).performClick();
        choose.findViewById(R.id.Go_Pay).performClick();
        PayDemoActivity pay = next(PayDemoActivity.class);
        assertEquals("60.00元", text(pay, R.id.pay_commodity_money));
        // Reaching the Alipay screen does not pay; the order stays at status "0".
        assertEquals("0", server.find("mall_orders", "uid", "1002").get("orderStatus").getAsString());

        // The cancel button on the same row view deletes the order. The server then holds no
        // orders for this user.
        unpaid.findViewById(R.id.cancle_btn).performClick();
        waitFor(() -> server.where("mall_orders", "uid", "1002").size() == 0);
    }

    @Test
    public void expertOrderIsRatedOnce() throws Exception {
        login("13800000001", "123456");
        // Setting a pay password and a balance of 500 lets the wallet payment (payWay "3") below
        // succeed, so an expert order exists.
        com.google.gson.JsonObject user = server.find("users", "uid", "1001");
        user.addProperty("isSetPayPassword", "1");
        user.addProperty("payPassword", "135790");
        server.setAccountBalance("1001", "500");
        Map<String, String> p = AppUtils.getDefaultParams(RuntimeEnvironment.getApplication());
        p.put("action", "doCreateExpertOrder");
        p.put("expertID", "4001");
        p.put("payWay", "3");
        p.put("payPassword", "135790");
        server.dispatch(new StubServer.Req(p));

        MyOrderActivity screen = open("540", "", "", MyOrderActivity.class);
        // This waits for the default mall tab's two orders to load before switching tabs, so the
        // expert tab's list is read only after that first load has finished.
        orders(screen, 2);
        screen.findViewById(R.id.Liner_Expertconsultation).performClick();
        final ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.expertadviceShow_order)).getRefreshableView();
        // The expert order list has its own ListView and holds one order.
        waitFor(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1 + rows.getFooterViewsCount());
        View order = row(rows, 0);
        assertEquals("专家预约-刘建国", text(order, R.id.orderexpert_name));
        assertEquals("￥200", text(order, R.id.orderexpert_price));
        order.findViewById(R.id.receive_btn).performClick();
        // Submitting with empty text is refused with a toast before anything reaches the server.
        waitFor(() -> "请输入评价内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) order.findViewById(R.id.orderexpert_input)).setText("讲得很清楚");
        ((android.widget.RatingBar) order.findViewById(R.id.orderexpert_ratingbar)).setRating(4);
        order.findViewById(R.id.receive_btn).performClick();
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject saved = server.table("expertComments").get(0).getAsJsonObject();
        // Content and point are joined with a space. The expert comment stores its point as "4",
        // unlike the "3.0" stored for product comments.
        assertEquals("讲得很清楚 4", saved.get("content").getAsString() + " " + saved.get("point").getAsString());
        // A freshly bound row hides its receive area once the order is rated, so it can't be rated
        // a second time.
        waitFor(() -> row(rows, 0).findViewById(R.id.isreceive).getVisibility() == View.GONE);
    }

    /**
     * The id must name a TextView or a subclass of it; any other view throws ClassCastException.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
