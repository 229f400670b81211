/*
 * Walks from the expert tab into one expert's profile, then exercises following, chat, booking and
 * the order screen's payment choices. openProfile is shared by both tests. It logs in, switches
 * MainActivity to the expert tab, waits for the list, taps the second expert row and waits until
 * the profile shows that expert. Each following screen is built from the intent the previous tap
 * started. The server's balance and pay password are changed partway through to steer which branch
 * the order screen takes. The payment test ends expecting the order to stay unpaid, a failure
 * result and no booking stored on the server.
 */
package com.ralteto.flygaokao.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.alipay.PayFinishActivity;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.AppointmentSuccessActivity;
import com.ralteto.flygaokao.exam.ExperAdviceDetailedActivity;
import com.ralteto.flygaokao.exam.SubmitorderActivity;
import com.ralteto.flygaokao.score.YuEPayActivity;
import com.ralteto.flygaokao.score.YuEPayPWActivity;
import com.ralteto.flygaokao.webview.CmbcPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The expert tab, an expert's profile (follow, chat, book), paying for the booking (wallet, CMBC, Alipay) and its result. */
public class ExpertBookingTest extends ScreenTest {

    /** Opens the expert tab and taps its first expert row, as the user does. */
    private ExperAdviceDetailedActivity openProfile() throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_expert)).performClick();
        // This gives the tab switch time to finish before the current tab activity is read.
        settle(200);
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.zhuanjia_list)).getRefreshableView();
        // More than five adapter entries ensure that position header+1 exists.
        waitFor(() -> list.getAdapter().getCount() > 5);
        // The position after the header count is the second expert row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("刘建国", ((TextView) row.findViewById(R.id.expert_name)).getText().toString());
        row.performClick();
        final ExperAdviceDetailedActivity d = Robolectric.buildActivity(ExperAdviceDetailedActivity.class,
                started(ExperAdviceDetailedActivity.class)).setup().get();
        // The profile's name arrives asynchronously, so the profile is returned only once it is
        // shown.
        waitFor(() -> "刘建国".equals(text(d, R.id.expertadvice_name)));
        return d;
    }

    @Test
    public void profileFollowsChatsAndBooks() throws Exception {
        final ExperAdviceDetailedActivity d = openProfile();
        final Button follow = (Button) d.findViewById(R.id.Recharge_Btn_exper);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The button switches to the cancel label only after the follow request has been answered.
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        // The follow is stored in expertFavourites for user 1001 with the expert's account 4001.
        assertEquals("4001", server.where("expertFavourites", "uid", "1001").get(0).getAsJsonObject().get("accountID").getAsString());

        d.findViewById(R.id.Online_expert).performClick();
        // The chat's userId is the account id with an e prefix: 4001 gives e4001.
        assertEquals("e4001", started(ChatActivity.class).getStringExtra("userId"));

        d.findViewById(R.id.ofLine_expert).performClick();
        // Booking passes the expert's name to the order screen as the project extra.
        assertEquals("刘建国", started(SubmitorderActivity.class).getStringExtra("project"));
        assertTrue(closingDestroys(d, "View0"));
    }

    @Test
    public void bookingPaymentStaysUnpaidAndResultShowsFailure() throws Exception {
        ExperAdviceDetailedActivity d = openProfile();
        // This repeats the chat tap and consumes its intent, so the next started() call sees the
        // order screen.
        d.findViewById(R.id.Online_expert).performClick();
        started(ChatActivity.class);
        d.findViewById(R.id.ofLine_expert).performClick();
        // The controller is kept so the order screen can be paused and resumed later.
        ActivityController<SubmitorderActivity> booking = Robolectric.buildActivity(SubmitorderActivity.class,
                started(SubmitorderActivity.class)).setup();
        SubmitorderActivity order = booking.get();
        order.findViewById(R.id.MyWallt_Linear).performClick();
        order.findViewById(R.id.now_Pay).performClick();
        // Paying from the wallet before any top-up must show the low-balance toast.
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());

        // These three server changes set a 500 balance and a pay password before the screen is
        // resumed.
        server.setAccountBalance("1001", "500");
        server.find("users", "uid", "1001").addProperty("isSetPayPassword", "1");
        server.find("users", "uid", "1001").addProperty("payPassword", "135790");
        booking.pause().resume();                    // back from topping up: the screen reads the wallet again
        // The locally stored user must hold the new 500 balance before paying again.
        waitFor(() -> "500".equals(new UserCtr(order).getBean().getAccountBalance()));
        order.findViewById(R.id.now_Pay).performClick();
        Robolectric.buildActivity(YuEPayActivity.class, started(YuEPayActivity.class)).setup().get()
                .findViewById(R.id.yuE_pay).performClick();
        YuEPayPWActivity pw = Robolectric.buildActivity(YuEPayPWActivity.class, started(YuEPayPWActivity.class)).setup().get();
        ((EditText) pw.findViewById(R.id.yuEPW_PW)).setText("000000");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500", server.find("users", "uid", "1001").get("accountBalance").getAsString());

        order.findViewById(R.id.ChoosePay_Cmbc_Linaer).performClick();
        order.findViewById(R.id.now_Pay).performClick();
        CmbcPayActivity cmbc = Robolectric.buildActivity(CmbcPayActivity.class, started(CmbcPayActivity.class)).setup().get();
        // The CMBC page must load an order query whose order id starts with ZJ1001-.
        assertTrue(shadowOf((WebView) cmbc.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "/action/common.ashx?action=doOrderQuery&orderID=ZJ1001-"));

        order.findViewById(R.id.AliPay_Linaer).performClick();
        order.findViewById(R.id.now_Pay).performClick();
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class, started(PayDemoActivity.class)).setup().get();
        // The expert order must still have status 0 while the Alipay screen is open.
        assertEquals("0", server.find("expertOrders", "uid", "1001").get("status").getAsString());
        pay.findViewById(R.id.pay_btn).performClick();
        PayFinishActivity finish = Robolectric.buildActivity(PayFinishActivity.class, started(PayFinishActivity.class)).setup().get();
        // Leaving the finish screen must lead to the booking result.
        finish.findViewById(R.id.pay_finish_back).performClick();
        Activity result = Robolectric.buildActivity(AppointmentSuccessActivity.class,
                started(AppointmentSuccessActivity.class)).setup().get();
        assertEquals("预约失败", text(result, R.id.Success_tv));
        // After this flow no booking row exists for user 1001.
        assertTrue(server.where("expertBookings", "uid", "1001").isEmpty());
    }
}
