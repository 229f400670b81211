/*
 * Checks the query forms for enrollment plans, vacancy plans, doctoral and master points, and art
 * exam arrangements. Each test fills a form through its picker dialogs and text fields, taps
 * search, and opens the screen from the intent that the tap recorded. It then waits on the looper
 * until the result list has data rows and checks which rows the query let through. The vacancy
 * test also covers an answer that lacks its list and a refresh made with the server stopped.
 */
package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Enrollment plans (model 126) and vacancy plans (model 123). */
public class PlanTest extends ExamTestBase {

    @Test
    public void enrollmentPlanQuery() throws Exception {
        EnrollmentPlan form = open(EnrollmentPlan.class, go("126", "招生计划", ""));
        // Searching before a year is picked shows a toast and starts nothing. The following null
        // from next confirms that no screen was started.
        form.findViewById(R.id.Enroselect_Btn).performClick();
        assertEquals("请选择年度", ShadowToast.getTextOfLatestToast());
        assertNull(next(form));
        form.findViewById(R.id.ChooseEnroYear).performClick();
        // pick waits for the picker dialog to show, taps the row at that position, runs the looper
        // and dismisses the dialog. Position 0 is the first year offered.
        pick(0);
        form.findViewById(R.id.ChooseEnroclass).performClick();
        pick(1);
        ((TextView) form.findViewById(R.id.EditEnrrol)).setText("计算机");
        // Two seconds of looper time pass after typing, so anything the form posts with a delay of
        // up to two seconds runs before the search.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.Enroselect_Btn).performClick();
        Activity plan = open(EncollmentPlanDetail.class, next(form));
        final ListView rows = ((PullToRefreshListView) plan.findViewById(R.id.BoshuOpoShow)).getRefreshableView();
        waitFor(() -> count(rows) > 0);
        String shown = texts(rows);
        assertTrue(shown, shown.contains("郑州大学") && shown.contains("120") && shown.contains("河南大学"));
        // The rows that must be absent show that the typed major text was applied to the query.
        assertFalse(shown, shown.contains("土木工程") || shown.contains("110"));
    }

    @Test
    public void vacancyPlanQuery() throws Exception {
        VacanciesNoticeActivity notice = open(VacanciesNoticeActivity.class, go("123", "缺额", ""));
        // The form is the host's first page, View0, which exists as soon as the host is set up.
        Activity form = tab(notice, "View0");
        form.findViewById(R.id.ChooseYearUnder).performClick();
        pick(0);
        form.findViewById(R.id.Underselect_Btn).performClick();
        Activity result = open(SelectResultActivity.class, next(form));
        final ListView schools = ((PullToRefreshListView) result.findViewById(R.id.SelectResult_list)).getRefreshableView();
        waitFor(() -> count(schools) > 0);
        String shown = texts(schools);
        assertTrue(shown, shown.contains("河南理工大学") && shown.contains("17") && shown.contains("信阳师范学院"));
        assertFalse(shown, shown.contains("郑州大学"));
        // The first data row sits after the headers. Tapping it starts the details screen with the
        // row's value extra.
        row(schools, schools.getHeaderViewsCount()).performClick();
        Intent i = next(result);
        assertEquals("1107", i.getStringExtra("value"));
        Activity details = open(SelectResultDetailsActivity.class, i);
        final ListView majors = (ListView) details.findViewById(R.id.Show_selectresultdetails);
        waitFor(() -> count(majors) > 0);
        shown = texts(majors);
        assertTrue(shown, shown.contains("采矿工程") && shown.contains("12") && shown.contains("安全工程"));
        // The count label must show the same 17 that the school's row showed in the result list.
        assertEquals("17", ((TextView) details.findViewById(R.id.details_count)).getText().toString());

        // An answer without its list: the screen says there is nothing to show.
        server.on("getQueEJiHuaYuanXiaoList", r -> com.ralteto.flygaokao.server.StubServer.ok(""));
        // A copy of the result screen's intent repeats the same query on a fresh screen.
        Activity none = open(SelectResultActivity.class, new Intent(result.getIntent()));
        waitForAnswers();
        assertEquals(android.view.View.VISIBLE, none.findViewById(R.id.no_Data).getVisibility());

        // A refresh that can't reach the server still ends.
        server.stop();
        final PullToRefreshListView list = (PullToRefreshListView) result.findViewById(R.id.SelectResult_list);
        // The drag starts at y 10, near the top of the list, and pullDown itself asserts that the
        // refresh began. If the failed request never ended the refresh, waitFor would time out
        // after 30 seconds.
        pullDown(list, 10);
        waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void doctoralMasterSearch() throws Exception {
        Activity form = open(BoshuopointSelectActivity.class, go("148", "博硕点查询", ""));
        ((TextView) form.findViewById(R.id.EditBoshuSchool)).setText("郑州大学");
        ((TextView) form.findViewById(R.id.EditBoshuMajor)).setText("计算机");
        form.findViewById(R.id.BoshuOpoSelect).performClick();
        Activity found = open(BoshuopointDetailsActivity.class, next(form));
        final ListView rows = ((PullToRefreshListView) found.findViewById(R.id.BoshuOpoShow)).getRefreshableView();
        waitFor(() -> count(rows) > 0);
        String shown = texts(rows);
        // There must be exactly two rows, so the school and major texts together narrow the result
        // to these two programs.
        assertEquals(2, count(rows));
        assertTrue(shown, shown.contains("计算机科学与技术（博士）") && shown.contains("计算机应用技术（硕士）"));
    }

    @Test
    public void artExamArrangementQuery() throws Exception {
        Activity form = open(SchoolTextArrangeActivity.class, go("128", "艺考安排", ""));
        // Searching without an art type starts nothing.
        form.findViewById(R.id.SchoolTestArrange_Btn).performClick();
        assertNull(next(form));
        form.findViewById(R.id.ChooseArtType).performClick();
        pick(1);
        // Picking position 1 puts the chosen type's text into the shown label.
        assertEquals("理工", ((TextView) form.findViewById(R.id.showArtType)).getText().toString());
        ((TextView) form.findViewById(R.id.EditArrangeSchool)).setText("美术");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.SchoolTestArrange_Btn).performClick();
        Activity found = open(SchoolTextArrangeDetailActivity.class, next(form));
        final ListView rows = (ListView) found.findViewById(R.id.Show_hight);
        waitFor(() -> count(rows) > 0);
        String shown = texts(rows);
        // There must be one data row only. texts also takes in the header labels, which is why
        // they appear in the same string as the match.
        assertEquals(shown, 1, count(rows));
        assertTrue(shown, shown.contains("院校名称 报名时间 考试时间") && shown.contains("中央美术学院 2026-01-05至2026-01-15 2026-02-20"));
    }
}
