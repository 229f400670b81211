/*
 * Fills the smart analysis form and checks the report it leads to. The school field starts
 * ChooseSchool; the test does not run that screen but delivers its result to the form. The test
 * then checks one statistics option and one subject option, enters 3, and runs the one-key
 * analysis. The report must show the chosen school and 622 as the score, a value the test never
 * enters, and the analysis request must carry type "1".
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.IntelligentAnalysisActivity;
import com.ralteto.flygaokao.exam.IntelligentAnalysis.VolunteerAnalysisReportActivity;
import com.ralteto.flygaokao.my.ChooseSchool;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Smart volunteer analysis (model "1400") and its report. */
public class SmartAnalysisTest extends AppTest {

    @Test
    public void analyseByRankAndShowReport() throws Exception {
        login("13800000001", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("1400", "", "", "", home);
        final IntelligentAnalysisActivity form = PickUniversityTest.open(home, IntelligentAnalysisActivity.class);
        form.findViewById(R.id.school_name).performClick();
        // Only the started intent is checked; ChooseSchool itself is never built.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseSchool.class.getName(), pick.getComponent().getClassName());
        // my/ChooseSchool answers with the picked school.
        shadowOf(form).receiveResult(pick, ChooseSchool.RESULT,
                new Intent().putExtra("schoolName", "南昌二中").putExtra("SchoolId", "3001"));
        ((RadioButton) form.findViewById(R.id.score_statistics_1)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.choose_subjects_2)).setChecked(true);
        ((EditText) form.findViewById(R.id.score)).setText("3");
        // Waits more than a second before the tap, the same pause other tests use where a screen
        // accepts one tap per second.
        settle(1100);
        form.findViewById(R.id.oneKey_analysis).performClick();
        // The report starts only after the analysis request is answered, so poll for the pending
        // intent before open.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        VolunteerAnalysisReportActivity report = PickUniversityTest.open(form, VolunteerAnalysisReportActivity.class);
        assertEquals("南昌二中", ((TextView) report.findViewById(R.id.my_schoolname)).getText().toString());
        assertEquals("622", ((TextView) report.findViewById(R.id.my_scores)).getText().toString());
        // With these choices, the analysis request was sent with type "1".
        assertEquals("1", server.lastParams("doZhiYuanFenXi").get("type"));
    }
}
