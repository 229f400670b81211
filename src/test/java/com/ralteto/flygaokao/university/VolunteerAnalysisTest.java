/*
 * Drives the app's volunteer screens end to end under Robolectric against the test server held in
 * `server`. The first test records a score, opens the assessment from the home tab, picks a
 * region, submits, checks the sent parameters and result counts, then opens the sprint list and
 * checks that a chosen major category survives reopening the drop-down. The second test opens the
 * volunteer-filling school and checks that each tab's page loads its own article list. Each step
 * that triggers a request waits on the server or on the list size before it reads a view.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.VolunteerAnalyzeOptionActivity;
import com.ralteto.flygaokao.exam.VolunteerAnalyzeResultActivity;
import com.ralteto.flygaokao.exam.VolunteerSchool;
import com.ralteto.flygaokao.exam.chooseUniversity.ChooseUniversityYouActivity;
import com.ralteto.flygaokao.server.StubServer;
import com.ralteto.flygaokao.view.TriangleRoundView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Volunteer analysis and its result, and the rush list it opens; the volunteer-filling school. */
public class VolunteerAnalysisTest extends AppTest {

    @Test
    public void analyseThenOpenRushList() throws Exception {
        // The score goes to the server with doMyScore directly rather than through a screen, so
        // the scoreText of 670 asserted after submitting can only come from this call.
        login("13800000001", "123456");
        Map<String, String> score = AppUtils.getDefaultParams(RuntimeEnvironment.getApplication());
        score.put("action", "doMyScore");
        score.put("score", "670");
        score.put("score2", "420");
        score.put("keLei", "2");
        server.dispatch(new StubServer.Req(score));
        // The start screen loads the provinces that the region wish lists.
        AppConfig.provinceEntities.clear();
        final VolunteerAnalyzeOptionActivity option = fromMain(VolunteerAnalyzeOptionActivity.class, R.id.main_tab_home, "志愿评估");
        // The list was emptied just before the screen opened, so reaching 7 entries shows this
        // screen loaded them, not an earlier test.
        waitFor(() -> AppConfig.provinceEntities.size() == 7);
        waitFor(() -> server.lastParams("getMyScore") != null);
        // Seeing the getMyScore request only proves it was sent; this waits until the answers are
        // applied, so the circles below are built before they are clicked.
        waitForAnswers();
        // The wish circle (left) lists the regions; 北京市 is row 1, after 全部.
        List<View> circles = new ArrayList<>();
        // Gathers the clickable views under the first TriangleRoundView in layout order, so index
        // 1 is the second clickable one found.
        AppraisalTest.clickable(AppraisalTest.find(option.getWindow().getDecorView(), TriangleRoundView.class), circles);
        circles.get(1).performClick();
        PopupWindow wish = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) ((LinearLayout) wish.getContentView().findViewById(R.id.list_group)).getChildAt(0)).performItemClick(null, 1, 1);

        // Submitting opens a confirmation dialog; only its action button sends doZhiYuanFenXi2,
        // and the next activity starts after the answer, hence the wait.
        option.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action).performClick();
        waitFor(() -> shadowOf(option).peekNextStartedActivity() != null);
        assertEquals("670", server.lastParams("doZhiYuanFenXi2").get("scoreText"));
        // The region picked in the pop-up is sent as this area id, not as its name.
        assertEquals("41BDFDCE50C34267982ACA637C0C67C6", server.lastParams("doZhiYuanFenXi2").get("areaID"));
        VolunteerAnalyzeResultActivity result = PickUniversityTest.open(option, VolunteerAnalyzeResultActivity.class);
        // A sprint count of 1 matches the single university row that the sprint list shows below.
        assertEquals("1", ((TextView) result.findViewById(R.id.sprint_count)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.guarantee_count)).getText().toString());

        result.findViewById(R.id.sprint_group).performClick();
        ChooseUniversityYouActivity rush = PickUniversityTest.open(result, ChooseUniversityYouActivity.class);
        final ListView rows = PickUniversityTest.list(rush, R.id.chooseUniversity_list);
        // The adapter holds two rows besides the data, so 1 + 2 means one university, and row 1,
        // not 0, is that university's row.
        waitFor(() -> rows.getAdapter().getCount() == 1 + 2);
        TextView name = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.c_universityName);
        assertEquals("10001  北京大学", name.getText().toString());

        // A major picked under the second category: opening the drop-down again lists that category's majors.
        rush.findViewById(R.id.Liner_zhuanye).performClick();
        // Opening the major drop-down asks for the major list, and waitForAnswers lets its reply
        // fill the columns before any item is tapped.
        waitFor(() -> server.lastParams("getSpecialityQueryList") != null);
        waitForAnswers();
        LinearLayout columns = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_group);
        ((ListView) columns.getChildAt(0)).performItemClick(null, 1, 1);
        // Picking a category in column 0 loads that category's majors into column 2, so their
        // answer must arrive before column 2 is tapped.
        waitForAnswers();
        ((ListView) columns.getChildAt(2)).performItemClick(null, 1, 1);
        settle(1100); // the screen takes one tap a second
        // Reopening builds a new pop-up, so the columns are looked up again instead of reusing the
        // old layout.
        rush.findViewById(R.id.Liner_zhuanye).performClick();
        waitForAnswers();
        columns = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_group);
        ListView majors = (ListView) columns.getChildAt(2);
        // Row 1 of the majors column lists 计算机类, which shows that the second category stayed
        // selected.
        assertEquals("计算机类", ((TextView) majors.getAdapter().getView(1, null, majors).findViewById(R.id.popu_name)).getText().toString());
    }

    @Test
    public void volunteerSchoolTabsListTheirArticles() throws Exception {
        // A bare Activity only serves as the context that gotoActivity starts the school screen
        // from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("145", "", "", "", home);
        VolunteerSchool school = PickUniversityTest.open(home, VolunteerSchool.class);
        final LinearLayout tabs = (LinearLayout) school.findViewById(R.id.VolunteerSchoollay);
        // The tab row is filled in only after the category answer arrives, as one RadioGroup whose
        // two buttons are the two tabs.
        waitFor(() -> tabs.getChildCount() == 1);
        RadioGroup group = (RadioGroup) tabs.getChildAt(0);
        assertEquals(2, group.getChildCount());
        ViewPager pager = (ViewPager) school.findViewById(R.id.VolunteerSchoolpager);
        final ListView first = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.Fillout_list)).getRefreshableView();
        // The first page holds one article plus the same two extra rows as other lists.
        waitFor(() -> first.getAdapter().getCount() == 1 + 2);

        group.getChildAt(1).performClick();
        // The pager moves at once on the click, while the second page's articles still arrive
        // asynchronously.
        assertEquals(1, pager.getCurrentItem());
        final ListView second = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.Fillout_list)).getRefreshableView();
        waitFor(() -> second.getAdapter().getCount() == 2 + 2);
        // The second page's request carries this category id, so each tab fetches its own
        // documents.
        assertEquals("52", server.lastParams("getDocumentList").get("categoryID"));
        assertTrue(closingDestroys(school, "View1"));
    }
}
