/*
 * Robolectric tests of MainActivity's tabs against AppTest's fake server: the home grid and its
 * cached copy, the university, expert and discovery tabs, the pop-up ad after login, and the My
 * tab's login state. Tabs are switched by clicking their RadioButton, and the tab's screen is read
 * back as the LocalActivityManager's current activity. Screens started by clicks are found by
 * draining the application's started-activity queue through nextStartedOf, which discards every
 * Intent it passes over. Each check must therefore run after the click it expects.
 */
package com.ralteto.flygaokao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.exam.HomeActivity;
import com.ralteto.flygaokao.exam.ExpertAdviceSearchActivity;
import com.ralteto.flygaokao.my.LoginActivity;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.my.MyOrderActivity;
import com.ralteto.flygaokao.view.AdvertisementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "w360dp-h2000dp")
public class TabsTest extends AppTest {

    /**
     * Clicks the tab's RadioButton and returns whichever child activity the host's
     * LocalActivityManager now reports as current; callers cast it to the screen they expect.
     */
    static Activity tab(MainActivity main, int button) throws Exception {
        ((RadioButton) main.findViewById(button)).performClick();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Depth-first, parent before children: returns the first TextView whose whole text equals the
     * given string, or null when none in the tree does. Subclasses such as Button also match.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsServerLayoutCachesItAndRefreshesOnPullDown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
        final GridView grid = (GridView) home.findViewById(R.id.Indext_gradView);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        settle(200);
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "查大学"));
        assertNotNull(findText(root, "2016年高考成绩6月24日起可查询"));
        assertNotNull(findText(root, "2016年普通高校招生录取工作日程公布"));
        assertTrue(((ViewGroup) home.findViewById(R.id.main_viewPagerLayout)).getChildCount() > 0);
        JsonDbCtr ctr = new JsonDbCtr(home);
        // The layout just shown is stored in the local database under the key Home, and its JSON
        // includes a label from the grid.
        assertTrue(ctr.getBeanWithKey("Home").getJson().contains("查专业"));

        // The server drops an icon; a pull-down within 5 minutes keeps the page, an older one reloads it.
        server.layout("home7").getAsJsonArray("accessData").remove(0);
        // The drag starts below the banner: a touch on the banner while it slides catches the banner.
        final PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.home_list);
        // Ten pixels below the banner layout's bottom edge, as getBottom gives it relative to its
        // parent.
        int belowBanner = home.findViewById(R.id.main_viewPagerLayout).getBottom() + 10;
        pullDown(list, belowBanner);
        waitFor(() -> !list.isRefreshing());
        assertEquals(8, grid.getAdapter().getCount());
        JsonBean bean = ctr.getBeanWithKey("Home");
        // Backdates the cache stamp, kept as a millisecond string, by 6 * 60 * 1000 = 360000 ms,
        // so the next pull-down falls outside the window and reloads.
        bean.setDatetime("" + (System.currentTimeMillis() - 6 * 60 * 1000));
        ctr.setBeanAndSave(bean);
        pullDown(list, belowBanner);
        waitFor(() -> grid.getAdapter().getCount() == 7);

        // Opened again without the server, the tab shows the cached page.
        server.stop();
        // A standalone HomeActivity with the server stopped can only get its seven items from the
        // Home cache written by the reload above.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        assertEquals(7, ((GridView) again.findViewById(R.id.Indext_gradView)).getAdapter().getCount());
    }

    @Test
    public void universityExpertAndDiscoveryTabsShowTheirLayouts() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: index i pairs a tab with the title its screen must show and the cache
        // key its JSON is saved under.
        int[] tabs = {R.id.main_tab_university, R.id.main_tab_expert, R.id.main_tab_discovery};
        final String[] titles = {"河南农业大学", "高考志愿填报的五个常见误区", "精选商品"};
        String[] keys = {"yuanxiao", "zhuajia", "jingxuan"};
        for (int i = 0; i < tabs.length; i++) {
            Activity screen = tab(main, tabs[i]);
            final String title = titles[i];
            waitFor(() -> findText(main.getWindow().getDecorView(), title) != null);
            assertTrue(new JsonDbCtr(screen).getBeanWithKey(keys[i]).getJson().contains(title));
        }
    }

    @Test
    public void popUpAdShowsForItsAudienceAndOpensItsScreen() throws Exception {
        // Logged out, no ad dialog may be started once the startup requests are answered.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForAnswers();
        assertNull(nextStartedOf(AdvertisementDialog.class));

        login("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent shown = waitForStarted(AdvertisementDialog.class);
        // The dialog receives its ads as a serializable list under the extra entity, and the first
        // ad must carry module 216.
        List<ExamAdBean> ads = (List<ExamAdBean>) shown.getSerializableExtra("entity");
        assertEquals("216", ads.get(0).getAppModule());
        AdvertisementDialog dialog = Robolectric.buildActivity(AdvertisementDialog.class, shown).setup().get();
        settle(200);
        ViewGroup pager = (ViewGroup) dialog.findViewById(R.id.fragment_auto_viewpager);
        // Clicking the first clickable image in the carousel must start the expert advice search
        // screen, and the close image must finish the dialog.
        clickFirstImage(pager);
        assertNotNull(nextStartedOf(ExpertAdviceSearchActivity.class));
        dialog.findViewById(R.id.Finish_Image1).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void myTabShowsLoginStateAndOpensEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyActivity my = (MyActivity) tab(main, R.id.main_tab_my);
        settle(200);
        TextView name = (TextView) my.findViewById(R.id.my_name);
        // Logged out, the name slot shows the login prompt, and the orders entry leads to
        // LoginActivity instead of the order list.
        assertEquals("登录 / 注册", name.getText().toString());
        findText(my.getWindow().getDecorView(), "我的订单").performClick();
        assertNotNull(nextStartedOf(LoginActivity.class));

        login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        my = (MyActivity) tab(main, R.id.main_tab_my);
        settle(200);
        assertEquals("小明", ((TextView) my.findViewById(R.id.my_name)).getText().toString());
        // Drops every Intent still queued from startup and login, so the MyOrderActivity start
        // found next comes from this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        findText(my.getWindow().getDecorView(), "我的订单").performClick();
        assertNotNull(nextStartedOf(MyOrderActivity.class));
    }

    /**
     * Depth-first like findText: clicks the first ImageView that has a click listener and returns
     * performClick's result, so true also ends the loop in every ancestor call. Returns false if
     * no such image exists.
     */
    private boolean clickFirstImage(View v) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickFirstImage(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first started Intent for the class among those started so far (consumed), or null. */
    static Intent nextStartedOf(Class<?> cls) {
        Intent i;
        // Each getNextStartedActivity call removes the Intent from the queue, so Intents ahead of
        // the match, and implicit ones with no component, are lost to later calls.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * The one-element array lets the lambda hand out the Intent it consumed; calling nextStartedOf
     * again after waitFor would find that Intent already gone.
     */
    private Intent waitForStarted(final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStartedOf(cls)) != null);
        return found[0];
    }
}
