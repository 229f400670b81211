/*
 * Tests for the coupon and bill screens, the recharge centre and quick top-up. `rows` waits until
 * a list's adapter holds the expected data rows. The coupon screen hosts its pages through a
 * private LocalActivityManager, reached by reflection to get at the page called "View0". Recharge
 * and top-up go through Alipay, which doesn't complete here. The test then checks that the trade
 * order stays unpaid and that the balance and membership are unchanged.
 */
package com.ralteto.flygaokao.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.alipay.PayFinishActivity;
import com.ralteto.flygaokao.my.BillActivity;
import com.ralteto.flygaokao.my.MyCouponActivity;
import com.ralteto.flygaokao.score.MyPayActivity;
import com.ralteto.flygaokao.score.RechargeCenterActivity;
import com.ralteto.flygaokao.score.quickTopUp.JiHuoDingDanActivity;
import com.ralteto.flygaokao.score.quickTopUp.QuickTopUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons, the bill, the recharge centre, quick top-up and activation. */
public class WalletTest extends MallTest {

    /**
     * A null adapter means the data hasn't arrived yet, so it keeps the wait going instead of
     * failing.
     */
    private ListView rows(View screen, int id, final int count) throws Exception {
        final ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + count + list.getFooterViewsCount());
        return list;
    }

    @Test
    public void couponsAndBill() throws Exception {
        login("13800000001", "123456");
        MyCouponActivity coupons = open("520", "", "", MyCouponActivity.class);
        // The private field is looked up by name, so renaming "manager" breaks this test.
        java.lang.reflect.Field pages = MyCouponActivity.class.getDeclaredField("manager");
        pages.setAccessible(true);
        android.app.Activity page = ((android.app.LocalActivityManager) pages.get(coupons)).getActivity("View0");
        // The first embedded page lists two coupons.
        ListView unused = rows(page.getWindow().getDecorView(), R.id.MycounponcontentShow, 2);
        View first = unused.getAdapter().getView(unused.getHeaderViewsCount(), null, unused);
        assertEquals("飞跃文具店满50减10", text(first, R.id.counpon_name));
        assertTrue(closingDestroys(coupons, "View0"));

        BillActivity bill = open("531", "", "", BillActivity.class);
        // The bill opens on a tab with two entries. The income tab filters that down to one.
        rows(bill.getWindow().getDecorView(), R.id.BillShow, 2);
        bill.findViewById(R.id.Liner_income).performClick();
        ListView income = rows(bill.getWindow().getDecorView(), R.id.BillShow, 1);
        assertEquals("签到奖励", text(income.getAdapter().getView(income.getHeaderViewsCount(), null, income), R.id.commodity_name));
    }

    @Test
    public void rechargeAndTopUpStayUnpaidAndCardsAreRefused() throws Exception {
        login("13800000001", "123456");
        RechargeCenterActivity recharge = fromMain(RechargeCenterActivity.class, R.id.main_tab_discovery, "充值中心");
        // A custom amount of 12.5 is typed into the dialog, but the later tap on preset five
        // replaces it. That is why Alipay shows 50.00.
        recharge.findViewById(R.id.recharge_layoutSix).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.edit_customrecharge)).setText("12.5");
        custom.findViewById(R.id.btn_ok).performClick();
        recharge.findViewById(R.id.recharge_layoutFive).performClick();
        // On this screen the id Relievebinding is the button that proceeds to pay.
        recharge.findViewById(R.id.Relievebinding).performClick();
        MyPayActivity pay = next(MyPayActivity.class);
        pay.findViewById(R.id.ChoosePay_AliPay_Linaer_myPay).performClick();
        pay.findViewById(R.id.Comfirm_Pay).performClick();
        PayDemoActivity alipay = next(PayDemoActivity.class);
        assertEquals("50.00元", text(alipay, R.id.pay_commodity_money));
        alipay.findViewById(R.id.pay_btn).performClick();
        PayFinishActivity result = next(PayFinishActivity.class);
        assertEquals(result.getString(R.string.payfail), text(result, R.id.payfinishTV));
        // The failed Alipay result leaves the trade order at "0" and the balance at "0".
        assertEquals("0", server.find("mall_tradeOrders", "uid", "1001").get("orderStatus").getAsString());
        assertEquals("0", server.find("users", "uid", "1001").get("accountBalance").getAsString());

        QuickTopUpActivity topUp = open("722", "", "", QuickTopUpActivity.class);
        topUp.findViewById(R.id.Linear_zhifubao).performClick();
        JiHuoDingDanActivity order = next(JiHuoDingDanActivity.class);
        order.findViewById(R.id.dingdan_pay).performClick();
        // Paying for activation hands Alipay the product name through an Intent extra.
        assertEquals("会员激活（一年）", next(PayDemoActivity.class).getIntent().getStringExtra("commodityName"));

        settle(1000); // the screen takes one tap a second
        // Confirming with no code typed is refused with a toast, and the user stays a non-member
        // ("0").
        topUp.findViewById(R.id.quickTopU2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "请输入激活码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.find("users", "uid", "1001").get("isMember").getAsString());
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
