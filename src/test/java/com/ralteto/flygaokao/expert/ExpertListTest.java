/*
 * Checks the expert lists that open by model code or from the main expert tab, and what their rows
 * lead to. The tests cover name search and star ordering, booked and followed markers with
 * category filtering, unfollowing from the short detail, a single-field list and its refresh while
 * the server is down, confirming a booking, the chat refusal for non-members, and experts split
 * across tabs by field. Several tests add booking or favourite rows to the server tables before
 * building screens, so those screens load with the markers already present. Popups and tab
 * managers are reached through private fields read by name.
 */
package com.ralteto.flygaokao.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.exam.AlreadyAppointment;
import com.ralteto.flygaokao.exam.ConfigureAppointmentDetails;
import com.ralteto.flygaokao.exam.ExpertAdviceSearchActivity;
import com.ralteto.flygaokao.exam.SubmitorderActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceDetailedActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceSchhoActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceSoloActivity;
import com.ralteto.flygaokao.my.MyExpertsActivity;
import com.ralteto.flygaokao.view.ExpertactivationDialog;
import com.ralteto.flygaokao.webview.ExpertWebview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Expert lists reached by model codes (216, 212, 213, 220, 806, 230) and what their rows open. */
public class ExpertListTest extends ScreenTest {

    @Test
    public void searchFindsByNameAndOrdersByStars() throws Exception {
        ExpertAdviceSearchActivity a = go("216", "专家搜索", "", ExpertAdviceSearchActivity.class);
        final ListView list = list(a, R.id.expertadviceShow);
        // The adapter holds two entries besides the experts, so 4 here means four experts.
        assertEquals(4, list.getAdapter().getCount() - 2);
        ((EditText) a.findViewById(R.id.find_edit)).setText("孙");
        // Typing the single character narrows the list to one expert.
        waitFor(() -> list.getAdapter().getCount() - 2 == 1);
        assertEquals("孙立", name(list, 0, R.id.expert_name));
        ((EditText) a.findViewById(R.id.find_edit)).setText("");
        a.findViewById(R.id.Linear_Star).performClick();
        // The sort popup is a private field, so it is read by reflection.
        java.lang.reflect.Field f = ExpertAdviceSearchActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        ((PopupWindow) f.get(a)).getContentView().findViewById(R.id.two_popu).performClick();
        waitFor(() -> list.getAdapter().getCount() - 2 == 4);
        assertEquals("王芳", name(list, 0, R.id.expert_name));
        assertEquals("1", server.lastParams("getZhuanJiaList").get("orderWay"));
    }

    @Test
    public void bookedExpertOpensTheBookingAndCategoriesFilter() throws Exception {
        login("13800000001", "123456");
        com.ralteto.flygaokao.DemoHelper.getInstance().easeLogin("u1001");
        // A booking and a favourite for expert account 4002 are added before MainActivity is
        // built, so the expert tab's first load already sees them.
        JsonObject booking = new JsonObject();
        booking.addProperty("uid", "1001");
        booking.addProperty("accountID", "4002");
        server.table("expertBookings").add(booking);
        JsonObject fav = new JsonObject();
        fav.addProperty("uid", "1001");
        fav.addProperty("accountID", "4002");
        server.table("expertFavourites").add(fav);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_expert)).performClick();
        final View banner = (View) field(main.getLocalActivityManager().getCurrentActivity(), "linearLayout");
        // The banner's pager is inflated only after its ads arrive, so the test waits for it.
        waitFor(() -> banner.findViewById(R.id.fragment_auto_viewpager) != null);
        // The expert tab's row shows the user's booking and follow.
        ListView tab = list(main.getLocalActivityManager().getCurrentActivity(), R.id.zhuanjia_list);
        // Header plus 2 is the third expert, the one with account 4002.
        View row = tab.getAdapter().getView(tab.getHeaderViewsCount() + 2, null, tab);
        assertEquals("周敏", ((TextView) row.findViewById(R.id.expert_name)).getText().toString());
        assertEquals("  已预约  ", ((TextView) row.findViewById(R.id.is_YuYue)).getText().toString());
        assertEquals("已关注", ((TextView) row.findViewById(R.id.is_select_tv)).getText().toString());
        // Swipes to the tab's second ad (page 2: the carousel shows the last ad first) and taps it.
        ViewPager ads = (ViewPager) ((ViewGroup) banner.findViewById(R.id.fragment_auto_viewpager)).getChildAt(0);
        // Without smooth scrolling the page changes at once, before the item is tapped.
        ads.setCurrentItem(2, false);
        ((View) ads.getAdapter().instantiateItem(ads, 2)).performClick();
        ExpertAdviceSchhoActivity a = Robolectric.buildActivity(ExpertAdviceSchhoActivity.class,
                started(ExpertAdviceSchhoActivity.class)).setup().get();
        ListView list = list(a, R.id.expertadviceShow);
        row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("  已预约  ", ((TextView) row.findViewById(R.id.is_YuYue)).getText().toString());
        // Tapping the booked marker must open the existing booking rather than a new order.
        row.findViewById(R.id.is_YuYue).performClick();
        final Activity b = Robolectric.buildActivity(AlreadyAppointment.class, started(AlreadyAppointment.class)).setup().get();
        // The name and the address come in two answers.
        waitFor(() -> "周敏".equals(text(b, R.id.Alreadexpertsuccess_name)) && !text(b, R.id.Alreadhui_address).isEmpty());
        assertEquals("九江市浔阳区庐山路8号", text(b, R.id.Alreadhui_address));
        // The click is repeated inside the wait until the popupWindow field is set, so the test
        // does not rely on the first click taking effect.
        waitFor(() -> { a.findViewById(R.id.Liner_consultation).performClick(); return field(a, "popupWindow") != null; });
        ListView fields = (ListView) ((PopupWindow) field(a, "popupWindow")).getContentView().findViewById(R.id.exper_listview);
        fields.getAdapter().getView(1, null, fields).performClick();      // 艺考指导
        // Choosing that field must leave one expert, the seeded one.
        waitFor(() -> list.getAdapter().getCount() - 2 == 1 && "周敏".equals(name(list, 0, R.id.expert_name)));
    }

    @Test
    public void followedExpertsOpenTheShortDetailThatUnfollows() throws Exception {
        login("13800000001", "123456");
        JsonObject fav = new JsonObject();
        fav.addProperty("uid", "1001");
        fav.addProperty("accountID", "4003");
        server.table("expertFavourites").add(fav);
        MyExpertsActivity a = go("220", "关注的专家", "", MyExpertsActivity.class);
        ListView list = list(a, R.id.myExperts_list);
        // Exactly one followed expert is listed; position 1 is its row after the header.
        assertEquals(1, list.getAdapter().getCount() - 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.expertAdvice_item_linear).performClick();
        final Activity d = Robolectric.buildActivity(ExpertAdviceDetailedActivity.class,
                started(ExpertAdviceDetailedActivity.class)).setup().get();
        // The wait covers both the name and the follow button, which shows the cancel wording once
        // the follow has loaded.
        waitFor(() -> "孙立".equals(text(d, R.id.expertAdviceDetailed_name)) && text(d, R.id.expertAdviceDetailed_guanzhu).contains("取消"));
        d.findViewById(R.id.expertAdviceDetailed_guanzhu).performClick();
        // Unfollowing must delete the only favourite row for user 1001.
        waitFor(() -> server.where("expertFavourites", "uid", "1001").size() == 0);
    }

    @Test
    public void oneFieldListsOnlyItsExperts() throws Exception {
        ExpertAdviceSoloActivity a = fromMain(ExpertAdviceSoloActivity.class, R.id.main_tab_expert, "艺考咨询");
        ListView list = list(a, R.id.expertAdviceSolo_list);
        // This field lists exactly one expert.
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals("周敏", name(list, 0, R.id.expertAdvice_item_name));

        // Opened while the server is down it has no fields to list; a refresh then still ends.
        server.stop();
        // Built with no intent while the server is stopped, so every request fails.
        ExpertAdviceSoloActivity empty = Robolectric.buildActivity(ExpertAdviceSoloActivity.class).setup().get();
        waitForAnswers();
        final PullToRefreshListView refresh = (PullToRefreshListView) empty.findViewById(R.id.expertAdviceSolo_list);
        pullDown(refresh, 10);
        // The refresh must end even though no data can arrive.
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void appointmentDetailsConfirmOpensTheOrder() throws Exception {
        login("13800000001", "123456");
        final ConfigureAppointmentDetails a = fromMain(ConfigureAppointmentDetails.class, R.id.main_tab_expert, "专家预约");
        // The screen must request the expert's details before its confirm button is tapped.
        waitFor(() -> server.lastParams("getZhuanJiaDetail") != null);
        waitForAnswers();
        a.findViewById(R.id.confireactivity_btn).performClick();
        // Confirming must open the order with the expert's name as project.
        assertEquals("周敏", started(SubmitorderActivity.class).getStringExtra("project"));
    }

    @Test
    public void askAnExpertPageRefusesChatToNonMembers() throws Exception {
        login("13800000001", "123456");
        ExpertWebview a = fromMain(ExpertWebview.class, R.id.main_tab_expert, "专家团");
        // The expert's name stands in the title bar.
        assertSame(a.findViewById(R.id.TitleBackLayout), a.findViewById(R.id.titleText).getParent());
        assertTrue(onScreen(a.findViewById(R.id.titleText)));
        waitFor(() -> server.lastParams("getAccountInfo") != null);
        waitForAnswers();
        // The user is not a member, so tapping the chat button must show the activation dialog.
        a.findViewById(R.id.expert_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExpertactivationDialog && dialog.isShowing());
        // No activity may start when chat is refused.
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void expertsByFieldShowEachFieldOnItsTab() throws Exception {
        // The screen is built directly, not through MainActivity.
        ExpertAdviceActivity a = Robolectric.buildActivity(ExpertAdviceActivity.class).setup().get();
        // The tab pages are read only after the expert list has been requested.
        waitFor(() -> server.lastParams("getZhuanJiaList") != null);
        LocalActivityManager pages = (LocalActivityManager) field(a, "manager");
        ListView first = list(pages.getActivity("View0"), R.id.expertAdvice_list);
        assertEquals("刘建国", name(first, 0, R.id.expertAdvice_item_name));
        assertEquals("孙立", name(first, 1, R.id.expertAdvice_item_name));
        // Clicking view 1001 switches to the View1 page, where the second field's expert must be
        // first.
        a.findViewById(1001).performClick();
        assertEquals("周敏", name(list(pages.getActivity("View1"), R.id.expertAdvice_list), 0, R.id.expertAdvice_item_name));
        // Closing the screen must destroy its View1 page.
        assertTrue(closingDestroys(a, "View1"));
    }
}
