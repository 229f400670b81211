/*
 * Builds the start screen so it loads the provinces into AppConfig.provinceEntities and the
 * ProvinceDb cache, then opens the recommended list and two of its tab popups. The province list
 * is cleared first, so the wait shows that MainActivity refilled it. The region popup later lists
 * these same seven provinces, so the start screen has to load before the recommended screen opens.
 * Each tab click shows a popup window, and the test reads the newest one from the application
 * shadow.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.db.ProvinceDb;
import com.ralteto.flygaokao.exam.recommendUniversity.RecommendUniversityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Recommended universities (model "805"): the list, the tab popups, the region tab's provinces from the start. */
public class RecommendUniversityTest extends AppTest {

    @Test
    public void listAndSpecialtyPopup() throws Exception {
        // The start screen fills the province list (getArea, top level) and its ProvinceDb cache.
        AppConfig.provinceEntities.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppConfig.provinceEntities.size() == 7);
        // A new ProvinceDb on the same context reads back seven rows, so the cache was written as
        // well as the static list.
        assertEquals(7, new ProvinceDb(main).getBeans().size());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("805", "", "", "", home);
        RecommendUniversityActivity screen = PickUniversityTest.open(home, RecommendUniversityActivity.class);
        final ListView rows = PickUniversityTest.list(screen, R.id.PullToRefresh_list);
        // Six data rows plus the two extra rows of the pull-to-refresh list.
        waitFor(() -> rows.getAdapter().getCount() == 6 + 2);

        screen.findViewById(R.id.radio_specialty).performClick();
        LinearLayout group = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_group);
        // The specialty popup's first list has five entries.
        assertEquals(5, ((ListView) group.getChildAt(0)).getAdapter().getCount());

        screen.findViewById(R.id.radio_region).performClick();
        // The region tab shows a newer popup, so the group is looked up again instead of reusing
        // the specialty popup's.
        group = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_group);
        ListView regions = (ListView) group.getChildAt(0);
        assertEquals(7, regions.getAdapter().getCount());
        // Position 3 of the province list is 江西省, following the order the start screen loaded.
        TextView jiangxi = (TextView) regions.getAdapter().getView(3, null, regions).findViewById(R.id.popu_name);
        assertEquals("江西省", jiangxi.getText().toString());
    }
}
