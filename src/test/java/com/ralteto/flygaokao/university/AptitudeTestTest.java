/*
 * Drives the aptitude test end to end with Robolectric. A logged-in user opens the test's category
 * list from a bare host activity, picks an entry, starts the test, answers four questions and
 * reaches the result screen, then retakes the test from that result. Each screen is built from the
 * intent the previous screen started, through PickUniversityTest.open, which also checks the
 * target class. The second round starts from the first round's retest button, so the rounds must
 * run in order. The test ends by checking the last submitted answers and that two results were
 * stored for uid 1001.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalAssessmentActivity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalSubjectActivity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalTestActivity;
import com.ralteto.flygaokao.exam.professionalAssessment.ProfessionalTestResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The career and major aptitude test: category, intro, questions, result, retest. */
public class AptitudeTestTest extends AppTest {

    @Test
    public void answerHollandTestAndRetest() throws Exception {
        login("13800000001", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("144", "", "", "", home);
        ProfessionalAssessmentActivity categories = PickUniversityTest.open(home, ProfessionalAssessmentActivity.class);
        final ListView list = (ListView) categories.findViewById(R.id.pm_list);
        // The categories load asynchronously, so poll until the adapter holds 2 + 1 entries before
        // clicking position 1.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        list.getAdapter().getView(1, null, list).performClick();
        final ProfessionalTestActivity intro = PickUniversityTest.open(categories, ProfessionalTestActivity.class);
        // Pending server answers must arrive before the start button is tapped.
        waitForAnswers();
        intro.findViewById(R.id.startTest).performClick();

        ProfessionalTestResultActivity result = null;
        for (int round = 0; round < 2; round++) {
            // Round 0 continues from the intro's start button. Round 1 continues from the retest
            // button tapped at the end of round 0.
            Activity from = round == 0 ? intro : result;
            ProfessionalSubjectActivity subject = PickUniversityTest.open(from, ProfessionalSubjectActivity.class);
            ListView options = (ListView) subject.findViewById(R.id.professionalSubject_list);
            // Both rounds tap the same four option positions, so both must give the same result
            // text and the same final submitted content.
            int[] choice = {1, 0, 1, 0};
            for (int i = 0; i < choice.length; i++) {
                options.getAdapter().getView(choice[i], null, options).performClick();
            }
            final ProfessionalSubjectActivity s = subject;
            // The last answer is submitted before the result screen starts, so wait for a pending
            // start; otherwise open would read a null intent.
            waitFor(() -> org.robolectric.Shadows.shadowOf(s).peekNextStartedActivity() != null);
            result = PickUniversityTest.open(subject, ProfessionalTestResultActivity.class);
            assertEquals("I 研究型", ((TextView) result.findViewById(R.id.test_txt1)).getText().toString());
            result.findViewById(R.id.onceTest).performClick();
        }
        assertEquals("I,S,I,A", server.lastParams("doQuizAnswer").get("content"));
        // Two rounds leave two stored results, so a retest adds a result instead of replacing the
        // first one.
        assertEquals(2, server.where("quizResults", "uid", "1001").size());
    }
}
