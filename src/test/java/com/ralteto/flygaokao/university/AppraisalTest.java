/*
 * Tests academic appraisal from the home tab while logged in. The three clickable circles in the
 * TriangleRoundView open, in turn, a school dialog, a subject dialog and a rank dialog; submitting
 * then sends schoolID 3001 and opens a report. find and clickable walk view trees depth-first,
 * parent before children.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.VolunteerAnalysisReportActivity;
import com.ralteto.flygaokao.exam.SchoolWorkAppraisalOptionActivity;
import com.ralteto.flygaokao.view.TriangleRoundView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Academic appraisal (model "160"), picking the school in the area-to-school dialog. */
public class AppraisalTest extends AppTest {

    /**
     * Returns the first view in the tree that is an instance of the class, the root included, or
     * null.
     */
    static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Appends every view in the tree that has a click listener, the root included, in depth-first
     * order; that order decides which circle each index means.
     */
    static void clickable(View v, List<View> out) {
        if (v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickable(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void appraiseByRank() throws Exception {
        login("13800000001", "123456");
        final SchoolWorkAppraisalOptionActivity screen = fromMain(SchoolWorkAppraisalOptionActivity.class, R.id.main_tab_home, "学业评估");
        List<View> circles = new ArrayList<>();
        clickable(find(screen.getWindow().getDecorView(), TriangleRoundView.class), circles);
        assertEquals(3, circles.size());

        circles.get(0).performClick();
        // The school dialog is confirmed only after its list request has been sent and answered,
        // so it holds the server's schools.
        waitFor(() -> server.lastParams("getMiddleSchoolList") != null);
        waitForAnswers();
        Dialog schools = ShadowDialog.getLatestDialog();
        schools.findViewById(R.id.btn_confirm).performClick();

        circles.get(1).performClick();
        Dialog subject = ShadowDialog.getLatestDialog();
        // The second button of the subject group is checked before confirming.
        RadioGroup group = (RadioGroup) subject.findViewById(R.id.subject_class);
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        subject.findViewById(R.id.btn_confirm).performClick();

        circles.get(2).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        ((EditText) rank.findViewById(R.id.ranking_text)).setText("3");
        rank.findViewById(R.id.btn_confirm).performClick();

        screen.findViewById(R.id.submit).performClick();
        // peekNextStartedActivity leaves the Intent queued, so PickUniversityTest.open can still
        // build the report from it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("3001", server.lastParams("doZhiYuanFenXi").get("schoolID"));
        VolunteerAnalysisReportActivity report = PickUniversityTest.open(screen, VolunteerAnalysisReportActivity.class);
        assertEquals("南昌二中", ((TextView) report.findViewById(R.id.my_schoolname)).getText().toString());
        // Submitting also stores exactly one history row for user 1001.
        assertEquals(1, server.where("xycpHistory", "uid", "1001").size());
    }
}
