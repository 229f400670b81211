/*
 * Checks that the launcher screen hosts five tabs and that tapping each one makes its screen
 * current in the LocalActivityManager. MainActivity is built directly, the tabs are tapped from
 * last to first, and the main looper runs before each check. The tabs and screens arrays are
 * matched by index.
 */
package com.ralteto.flygaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.exam.HomeActivity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceActivityForMain;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.score.DiscoveryActivity;
import com.ralteto.flygaokao.university.UniversityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsFiveTabsAndSwitchesOnTap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_university, R.id.main_tab_expert,
                R.id.main_tab_discovery, R.id.main_tab_my};
        Class<?>[] screens = {HomeActivity.class, UniversityActivity.class,
                ExpertAdviceActivityForMain.class, DiscoveryActivity.class, MyActivity.class};
        assertTrue(current(main) instanceof HomeActivity);
        // Going backwards starts with a tab other than the default home tab, so the first check
        // proves a real switch. Home is checked last, after the test returns to it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            RadioButton tab = (RadioButton) main.findViewById(tabs[i]);
            tab.performClick();
            // 200 ms of looper idling lets any switch that was posted take effect before current()
            // is read.
            settle(200);
            assertEquals(screens[i], current(main).getClass());
            assertTrue(tab.isChecked());
        }
    }

    /**
     * Returns the activity the tab host currently shows.
     */
    private Activity current(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }
}
