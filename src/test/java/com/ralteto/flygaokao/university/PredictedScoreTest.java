/*
 * Saves a predicted score through the ReckonScore screen and checks that it returns. Once the
 * screen's notice has text, the test enters both scores, picks the third radio button, confirms in
 * the dialog and waits for the screen to finish. It then checks the global AppConfig.MyKelei value
 * and the stored score for uid 1001, and reopens the screen to see the second score filled in
 * again.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.score.ReckonScore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The predicted score (model "470"): saved on the stand-in and shown again. */
public class PredictedScoreTest extends AppTest {

    @Test
    public void savePredictedScore() throws Exception {
        login("13800000001", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("470", "预测分", "", "", home);
        final ReckonScore screen = PickUniversityTest.open(home, ReckonScore.class);
        final TextView notify = (TextView) screen.findViewById(R.id.performance_notify);
        // Fill the fields only after the notice appears, which shows the screen's initial load has
        // been answered.
        waitFor(() -> notify.getText().length() > 0);
        ((EditText) screen.findViewById(R.id.performance)).setText("598");
        ((EditText) screen.findViewById(R.id.special_performance)).setText("420");
        RadioGroup group = (RadioGroup) screen.findViewById(R.id.radiogroup);
        // Child 2 of the group; AppConfig.MyKelei holds "2" after saving.
        group.check(group.getChildAt(2).getId());
        screen.findViewById(R.id.confirm).performClick();
        // Confirm opens a dialog, and the save proceeds only through its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The screen finishes after the save is confirmed, so finishing marks the point where the
        // stored values can be checked.
        waitFor(screen::isFinishing);
        assertEquals("2", AppConfig.MyKelei);
        assertEquals("598", server.find("myScores", "uid", "1001").get("myScore").getAsString());

        BaseGoActivity.getInstance().gotoActivity("470", "预测分", "", "", home);
        ReckonScore again = PickUniversityTest.open(home, ReckonScore.class);
        final EditText score2 = (EditText) again.findViewById(R.id.special_performance);
        // On reopen the fields fill asynchronously; only the second score is checked.
        waitFor(() -> "420".equals(score2.getText().toString()));
    }
}
