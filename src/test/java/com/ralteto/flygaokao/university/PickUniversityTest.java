/*
 * Walks the university tab through the type filter, a row's menu, the detail with favouriting, the
 * full profile and the region filter. The file also holds open and list, the helpers that the
 * other tests in this package use to follow screen changes. open removes the next intent the given
 * activity started, asserts its target class and builds that activity through its lifecycle, so
 * each call must follow the tap that started the screen. The favourite added on the detail is
 * removed on the profile, so the stored favourites end as they began.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsMoreActivity;
import com.ralteto.flygaokao.view.UniversityMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pick a university from the university tab, its detail and favourite, its full profile; the institution menu. */
public class PickUniversityTest extends AppTest {

    /**
     * Fails with a null pointer if nothing was started, or with an assertion if another class was
     * started. Each call removes one intent from the queue, so a second call sees the next start.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Casts to PullToRefreshListView, so the id must name one. Adapter counts read through the
     * inner ListView include the wrapper's extra rows, which is why the tests add two.
     */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void typeFilterThenDetailAndFavourite() throws Exception {
        login("13800000001", "123456");
        // The start screen loads the provinces that the region filter lists.
        AppConfig.provinceEntities.clear();
        // MainActivity is built only for its province load; the instance is discarded.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The province list was cleared above, so reaching seven proves this start screen refilled
        // it.
        waitFor(() -> AppConfig.provinceEntities.size() == 7);
        UniversityActivity tab = Robolectric.buildActivity(UniversityActivity.class).setup().get();
        // The tab may open its popup ad first; set it aside.
        waitFor(() -> server.lastParams("getAD") != null);
        settle(300);
        // Drains every started intent, such as the ad, so the next open sees the type-list screen.
        // The loop body is empty because each condition check removes one intent.
        while (shadowOf(tab).getNextStartedActivity() != null) {
            continue;
        }
        tab.findViewById(R.id.university_btn3).performClick();
        final ChooseUniversityActivity pick = open(tab, ChooseUniversityActivity.class);
        final ListView rows = list(pick, R.id.chooseUniversity_list);
        // Six data rows plus the two extra rows.
        waitFor(() -> rows.getAdapter().getCount() == 6 + 2);
        // "string" = 2 opens the type dropdown after the first load; pick 农林类.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView types = (ListView) ((LinearLayout) popup.getContentView().findViewById(R.id.list_group)).getChildAt(0);
        // The popup holds four types; position 2 is the one clicked.
        waitFor(() -> types.getAdapter().getCount() == 4);
        types.performItemClick(null, 2, 2);
        waitFor(() -> rows.getAdapter().getCount() == 1 + 2);
        // Clicking position 2 sends yxxz "3" in the list request.
        assertEquals("3", server.lastParams("getUniversityList").get("yxxz"));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("河南农业大学", ((TextView) row.findViewById(R.id.c_universityName)).getText().toString());

        // The row's "more" icon opens the institution menu, whose 动态 opens the university's news.
        row.findViewById(R.id.c_university_item_more).performClick();
        // The menu is started by pick, not by the row, so open reads pick's started intents.
        UniversityMoreActivity menu = open(pick, UniversityMoreActivity.class);
        assertEquals("河南农业大学", ((TextView) menu.findViewById(R.id.universityMore_name)).getText().toString());
        menu.findViewById(R.id.universityMore_dongtai).performClick();
        // 动态 passes the university name as the tagName extra of the activity it starts.
        assertEquals("河南农业大学", shadowOf(menu).getNextStartedActivity().getStringExtra("tagName"));

        // Tapping the row itself, rather than its more icon, opens the detail.
        row.performClick();
        final UniversityDetailsActivity detail = open(pick, UniversityDetailsActivity.class);
        final TextView name = (TextView) detail.findViewById(R.id.universityDetails_universityName);
        waitFor(() -> "河南农业大学".equals(name.getText().toString()));
        final TextView fav = (TextView) detail.findViewById(R.id.universityDetails_SC);
        assertEquals("加入收藏", fav.getText().toString());
        fav.performClick();
        // The label switches to 取消收藏 only after the favourite request is answered.
        waitFor(() -> "取消收藏".equals(fav.getText().toString()));
        // Favouriting stores a record with universityID 10466 for this row.
        assertNotNull(server.find("universityFavourites", "universityID", "10466"));

        // "更多" opens the full profile, which cancels the favourite again.
        settle(1100); // the screen takes one tap a second
        detail.findViewById(R.id.university_more).performClick();
        UniversityDetailsMoreActivity more = open(detail, UniversityDetailsMoreActivity.class);
        final TextView moreFav = (TextView) more.findViewById(R.id.universityDetails_SC);
        // The profile shows the favourite state it loads, so it starts at 取消收藏 after the detail's
        // favourite.
        waitFor(() -> "取消收藏".equals(moreFav.getText().toString()));
        moreFav.performClick();
        waitFor(() -> "加入收藏".equals(moreFav.getText().toString()));
        assertNull(server.find("universityFavourites", "universityID", "10466"));
        assertTrue(closingDestroys(more, "View0") && closingDestroys(detail, "View0"));

        // The region filter: 北京市 (row 1, after 全国) lists 北京大学.
        pick.findViewById(R.id.Liner_quyu).performClick();
        // The region tap shows a new popup, so the latest popup window is read again.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) ((LinearLayout) popup.getContentView().findViewById(R.id.list_group)).getChildAt(0)).performItemClick(null, 1, 1);
        waitFor(() -> "北京大学".equals(((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.c_universityName)).getText().toString()));
        // Exactly one data row, 北京大学, plus the two extra rows.
        assertEquals(1 + 2, rows.getAdapter().getCount());
    }
}
