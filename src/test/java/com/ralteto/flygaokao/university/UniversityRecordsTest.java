/*
 * Exercises a university's detail screen, opened straight to university 10459 through
 * gotoActivity's third argument: sign-up and the three buttons that open the enrollment plan, the
 * admission history and the comparison. Sign-up confirms the prefilled dialog and checks that the
 * stored entry carries the logged-in mobile. The detail stays open throughout, and each tap
 * follows a pause of over a second. Finally the server is stopped, and a pull-down refresh on the
 * already loaded plan list must still finish.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.UniversityEnrollPlanActivity;
import com.ralteto.flygaokao.exam.UniversityLuquQingkuangActivity;
import com.ralteto.flygaokao.exam.chooseUniversity.UniversityDetailsActivity;
import com.ralteto.flygaokao.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up on a university's detail screen, and its enrollment plan, admission history and comparison, from that screen's buttons. */
public class UniversityRecordsTest extends AppTest {

    @Test
    public void enrollmentPlanAndAdmissions() throws Exception {
        login("13800000002", "abc123");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("10088", "", "universityID=10459", "", home);
        UniversityDetailsActivity detail = PickUniversityTest.open(home, UniversityDetailsActivity.class);
        final TextView name = (TextView) detail.findViewById(R.id.universityDetails_universityName);
        // The detail fills its name after its own request, so poll before using its buttons.
        waitFor(() -> "郑州大学".equals(name.getText().toString()));
        // Sign-up: the dialog is prefilled with the user's mobile.
        detail.findViewById(R.id.universityConsulting_sign).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The entry is stored after an asynchronous request, so poll for it before reading its
        // fields.
        waitFor(() -> server.find("universityEnters", "universityID", "10459") != null);
        assertEquals("13800000002", server.find("universityEnters", "universityID", "10459").get("mobile").getAsString());

        settle(1100); // the screen takes one tap a second
        detail.findViewById(R.id.universityDetails_ZS).performClick();
        // open reads detail's started intents, so each button's screen is taken from the detail
        // and not from the previous screen.
        UniversityEnrollPlanActivity plan = PickUniversityTest.open(detail, UniversityEnrollPlanActivity.class);
        final ListView plans = PickUniversityTest.list(plan, R.id.BoshuOpoShow);
        // The plan list must reach 3 + 3 entries.
        waitFor(() -> plans.getAdapter().getCount() == 3 + 3);
        // The plan request carries the detail's university id.
        assertEquals("10459", server.lastParams("getYuanXiaoZhaoShengJiHua").get("universityID"));

        settle(1100);
        detail.findViewById(R.id.universityDetails_LQ).performClick();
        UniversityLuquQingkuangActivity luqu = PickUniversityTest.open(detail, UniversityLuquQingkuangActivity.class);
        final TextView school = (TextView) luqu.findViewById(R.id.UniverSchoolName);
        waitFor(() -> "郑州大学".equals(school.getText().toString()));
        // The admission screen's horizontal list has four entries for this university.
        assertEquals(4, ((HorizontalListView) luqu.findViewById(R.id.Universityhorizontallistview1)).getAdapter().getCount());

        settle(1100);
        detail.findViewById(R.id.universityDetails_DB).performClick();
        CollegesUniversitiesContrastActivity contrast = PickUniversityTest.open(detail, CollegesUniversitiesContrastActivity.class);
        // The comparison screen opens with this university already in the first slot.
        assertEquals("郑州大学", ((TextView) contrast.findViewById(R.id.collegeone)).getText().toString());

        // A refresh of the plan that can't reach the server still ends.
        server.stop();
        final PullToRefreshListView refresh = (PullToRefreshListView) plan.findViewById(R.id.BoshuOpoShow);
        // Pull the plan list down to start a refresh.
        pullDown(refresh, 10);
        // If refreshing never ends after the failed request, this wait is never met.
        waitFor(() -> !refresh.isRefreshing());
    }
}
