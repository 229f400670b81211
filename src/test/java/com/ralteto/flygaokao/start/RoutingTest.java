/*
 * Checks how home-screen grid icons, a feed row and an expert-tab entry route to their screens.
 * openHome builds MainActivity, takes its current embedded HomeActivity, waits until the grid has
 * items and calls settle before any view is searched. tapIcon finds a label's text view and clicks
 * the moreIv icon in the same cell. Each test then reads the started intent through
 * TabsTest.nextStartedOf for the expected class.
 */
package com.ralteto.flygaokao.start;

import static com.ralteto.flygaokao.start.TabsTest.findText;
import static com.ralteto.flygaokao.start.TabsTest.nextStartedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.activityzone.IntentConsultationActivity;
import com.ralteto.flygaokao.exam.HighScoreIdActivity;
import com.ralteto.flygaokao.exam.HomeActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityActivity;
import com.ralteto.flygaokao.my.LoginActivity;
import com.ralteto.flygaokao.webview.NewsWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h2000dp")
public class RoutingTest extends AppTest {

    private HomeActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> ((GridView) home.findViewById(R.id.Indext_gradView)).getAdapter().getCount() > 0);
        settle(300);
        return home;
    }

    /** Taps the icon above a grid label, as the user does. */
    private void tapIcon(HomeActivity home, String label) {
        // The label's parent is taken as the grid cell, so the label must sit directly in the
        // group that holds the icon.
        ViewGroup cell = (ViewGroup) findText(home.getWindow().getDecorView(), label).getParent();
        cell.findViewById(R.id.moreIv).performClick();
    }

    @Test
    public void iconsAndFeedRowsOpenTheirScreens() throws Exception {
        HomeActivity home = openHome();
        tapIcon(home, "查大学");
        Intent intent = nextStartedOf(ChooseUniversityActivity.class);
        assertEquals("0", intent.getStringExtra("string"));
        Robolectric.buildActivity(ChooseUniversityActivity.class, intent).setup();

        View row = findText(home.getWindow().getDecorView(), "2016年普通高校招生录取工作日程公布");
        ((View) row.getParent().getParent()).performClick();
        intent = nextStartedOf(NewsWebView.class);
        assertEquals("501", intent.getStringExtra("content"));
    }

    @Test
    public void scoreLookupAsksForLoginFirst() throws Exception {
        HomeActivity home = openHome();
        tapIcon(home, "查分数");
        // Without a login the tap must start the login screen. After logging in, home is rebuilt
        // and the same tap must start the score screen instead.
        assertNotNull(nextStartedOf(LoginActivity.class));

        login("13800000002", "abc123");
        home = openHome();
        tapIcon(home, "查分数");
        assertNotNull(nextStartedOf(HighScoreIdActivity.class));
    }

    @Test
    public void consultationEntryOpensTheFairRoom() throws Exception {
        IntentConsultationActivity room = fromMain(IntentConsultationActivity.class, R.id.main_tab_expert, "招生咨询");
        // The consultation room receives its parameters in the string extra and must not finish
        // itself once set up.
        assertEquals("gzzxhID=1", room.getIntent().getStringExtra("string"));
        assertFalse(room.isFinishing());
    }
}
