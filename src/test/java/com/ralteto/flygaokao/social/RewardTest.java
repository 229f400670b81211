/*
 * Checks the reward screens, each reached either through fromMain on the discovery tab or through
 * LectureTest.open with a model code, after logging in as one of two users. Each test waits for
 * text or list counts filled from the stub server. It then asserts on views of the screen or on
 * records the server holds, such as envelope grabs, the remaining envelope count, user points and
 * point records.
 */
package com.ralteto.flygaokao.social;

import static com.ralteto.flygaokao.social.LectureTest.items;
import static com.ralteto.flygaokao.social.LectureTest.open;
import static com.ralteto.flygaokao.social.LectureTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.active.MyEmolumentActivity;
import com.ralteto.flygaokao.exam.MyRedEnvelopeActivity;
import com.ralteto.flygaokao.exam.RedEnvelopeComeActivity;
import com.ralteto.flygaokao.exam.RedpacketsDetailsActivity;
import com.ralteto.flygaokao.exam.SignInActivity;
import com.ralteto.flygaokao.my.IntegraSubsidiaryActivity;
import com.ralteto.flygaokao.my.MyRewardActivity;

import org.junit.Test;

/** Six-luck cards (740), grab a red envelope (731), my red envelopes (760), my prizes (750),
 * daily sign-in (103), points detail (480). */
public class RewardTest extends AppTest {

    @Test
    public void sixLuckCardsCountTheCollectedCards() throws Exception {
        login("13800000002", "abc123");
        MyEmolumentActivity screen = fromMain(MyEmolumentActivity.class, R.id.main_tab_discovery, "我的六禄");
        final GridView grid = (GridView) screen.findViewById(R.id.lu_grid);
        // A fresh cell is inflated on every poll, so the wait ends only once the adapter holds
        // card 0's count; card 5 is checked after that.
        waitFor(() -> "x2".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_number)).getText().toString()));
        assertEquals("x1", ((TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.item_number)).getText().toString());
    }

    @Test
    public void grabbingARedEnvelopeOpensItsDetailAndKeepsIt() throws Exception {
        login("13800000001", "123456");
        RedEnvelopeComeActivity screen = fromMain(RedEnvelopeComeActivity.class, R.id.main_tab_discovery, "红包来了");
        final TextView title = (TextView) screen.findViewById(R.id.redenvelope_title);
        waitFor(() -> "金榜题名红包".equals(title.getText().toString()));
        screen.findViewById(R.id.Open_image).performClick();
        // The grab record is awaited first so the click has reached the server before the started
        // intents are searched.
        waitFor(() -> server.find("redEnvelopeGrabs", "uid", "1001") != null);
        Intent next;
        // The screen may start other activities ahead of the detail screen. Intents for other
        // classes are dropped from the queue until one for RedpacketsDetailsActivity is at its
        // head. peek leaves that one in place for the getNextStartedActivity call below.
        waitFor(() -> {
            Intent i = shadowOf(screen).peekNextStartedActivity();
            while (i != null && !RedpacketsDetailsActivity.class.getName().equals(i.getComponent().getClassName())) {
                shadowOf(screen).getNextStartedActivity();
                i = shadowOf(screen).peekNextStartedActivity();
            }
            return i != null;
        });
        next = shadowOf(screen).getNextStartedActivity();
        // The entity extra is a serialized list of detail entries, and the grabbed amount sits in
        // the first entry.
        assertEquals("2.00", ((java.util.List<com.ralteto.flygaokao.exam.entity.RedpacketsDetailsEntity>)
                next.getSerializableExtra("entity")).get(0).getMoney());
        assertEquals("1", server.find("redEnvelopes", "redEnvelopeID", "1").get("remain").getAsString());
    }

    @Test
    public void myRedEnvelopesSumCashAndCoupons() throws Exception {
        login("13800000002", "abc123");
        MyRedEnvelopeActivity screen = open(MyRedEnvelopeActivity.class, "760", "", "");
        final TextView coupons = (TextView) screen.findViewById(R.id.coupons_value);
        // Coupon total and count share one label, so matching the whole string checks both.
        waitFor(() -> "10.00元/1个".equals(coupons.getText().toString()));
        screen.findViewById(R.id.coupons_layout).performClick();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.MyredenceloeeShow)).getRefreshableView();
        // After the tap on the coupons area, the list must settle at a single item.
        waitFor(() -> items(list).getCount() == 1);
    }

    @Test
    public void myPrizesListTheUsersPrizes() throws Exception {
        login("13800000002", "abc123");
        MyRewardActivity screen = open(MyRewardActivity.class, "750", "", "");
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.myReward_list)).getRefreshableView();
        waitFor(() -> items(list).getCount() == 1);
        assertEquals("高考加油抽奖", ((TextView) row(list, 0).findViewById(R.id.integraSubsidiary_name)).getText().toString());
    }

    @Test
    public void dailySignInEarnsPointsOncePerDay() throws Exception {
        login("13800000001", "123456");
        SignInActivity screen = fromMain(SignInActivity.class, R.id.main_tab_discovery, "每日签到");
        final TextView count = (TextView) screen.findViewById(R.id.sign_count);
        // The streak label, the points gained, the user's point total on the server and exactly
        // one point record for uid 1001 are all checked after one visit.
        waitFor(() -> "已经连续签到1天".equals(count.getText().toString()));
        assertEquals("10", ((TextView) screen.findViewById(R.id.gain_integral)).getText().toString());
        assertEquals("130", server.find("users", "uid", "1001").get("point").getAsString());
        assertEquals(1, server.where("pointRecords", "uid", "1001").size());
    }

    @Test
    public void pointsDetailListsTheUsersRecords() throws Exception {
        login("13800000002", "abc123");
        IntegraSubsidiaryActivity screen = fromMain(IntegraSubsidiaryActivity.class, R.id.main_tab_discovery, "积分明细");
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.integraSubsidiary_list)).getRefreshableView();
        waitFor(() -> items(list).getCount() == 2);
        assertEquals("注册奖励", ((TextView) row(list, 0).findViewById(R.id.integraSubsidiary_name)).getText().toString());
    }
}
