/*
 * Runs the simulated application form from score to analysis. The start screen requests the user's
 * score; the test then saves a score by dispatching the score action directly, and pauses and
 * resumes the screen until it shows 598. Starting the simulation opens the form. Its first pager
 * page takes a university code, loads that university's majors, and fills the first major slot
 * from the picker dialog. The analysis result and the saved form are checked, and then a second
 * university in the same slot must empty the picked major in the shared
 * AppConfig.simulationEntity.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.simulationProvided.SimulationProvidedActivity;
import com.ralteto.flygaokao.exam.simulationProvided.SimulationProvidedDetailedActivity;
import com.ralteto.flygaokao.server.StubServer;
import com.ralteto.flygaokao.view.ActivityDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The simulated application form, with its major picker (view/ActivityDialog) and the analysis. */
public class SimulatedFormTest extends AppTest {

    @Test
    public void fillOneUniversityAndAnalyse() throws Exception {
        login("13800000001", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("150", "", "", "", home);
        org.robolectric.android.controller.ActivityController<SimulationProvidedActivity> shown =
                Robolectric.buildActivity(SimulationProvidedActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SimulationProvidedActivity start = shown.get();
        // Save the score only after the screen's own score request has gone out.
        waitFor(() -> server.lastParams("getMyScore") != null);
        Map<String, String> score = AppUtils.getDefaultParams(RuntimeEnvironment.getApplication());   // saved in ReckonScore
        score.put("action", "doMyScore");
        score.put("score", "598");
        score.put("score2", "420");
        score.put("keLei", "2");
        server.dispatch(new StubServer.Req(score));
        // After the pause and resume the field shows the saved 598, so the screen reads the score
        // again.
        shown.pause().resume();
        final EditText scoreField = (EditText) start.findViewById(R.id.simulationProvided_score);
        waitFor(() -> "598".equals(scoreField.getText().toString()));
        start.findViewById(R.id.simulationProvided_BTN).performClick();
        // Starting the simulation goes through a dialog whose kaishimoni button starts the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.kaishimoni).performClick();

        final SimulationProvidedDetailedActivity form = PickUniversityTest.open(start, SimulationProvidedDetailedActivity.class);
        // Wait for the form's data request and then for all pending answers before reading the
        // pager.
        waitFor(() -> server.lastParams("getMoNiTianBao3") != null);
        waitForAnswers();
        // Page 0 is the first slot's page, and it is reused for the second university below.
        View page = ((ViewPager) form.findViewById(R.id.pager_SPD)).getChildAt(0);
        ((EditText) page.findViewById(R.id.zhiyuan_edit)).setText("10459");
        // Confirming the code triggers the majors request for that university.
        page.findViewById(R.id.zhiyuan_queding).performClick();
        waitFor(() -> server.lastParams("getSpecialtyList2") != null);
        waitForAnswers();
        page.findViewById(R.id.z1_edit).performClick();
        // The picker is read from the application's started intents, not from the form's.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityDialog dialog = Robolectric.buildActivity(ActivityDialog.class, pick).setup().get();
        ListView majors = (ListView) dialog.findViewById(R.id.iv_activity_dialog);
        // The picker lists a single major for 10459.
        assertEquals(1, majors.getAdapter().getCount());
        majors.performItemClick(null, 0, 0);

        final TextView analyse = (TextView) form.findViewById(R.id.moni_fenxi);
        analyse.performClick();
        // The label must read 请专家分析 before the notice is read.
        waitFor(() -> "请专家分析".equals(analyse.getText().toString()));
        assertEquals("志愿中缺少稳妥或保底的院校", ((TextView) form.findViewById(R.id.spd_notice)).getText().toString());
        // The stored form is matched as JSON text: it must hold university code 10459 and the
        // picked major's name.
        String saved = server.find("moniForms", "uid", "1001").toString();
        assertEquals(true, saved.contains("\"daxueCode\":\"10459\"") && saved.contains("计算机科学与技术"));

        // Another university in the same slot drops the majors picked for the first one.
        ((EditText) page.findViewById(R.id.zhiyuan_edit)).setText("10001");
        page.findViewById(R.id.zhiyuan_queding).performClick();
        // Waiting for yxdh 10001 makes sure the latest majors request belongs to the new
        // university, not the earlier one.
        waitFor(() -> "10001".equals(server.lastParams("getSpecialtyList2").get("yxdh")));
        waitForAnswers();
        // After the switch, the first major of the first university in the first batch has an
        // empty name.
        assertEquals("", AppConfig.simulationEntity.getPici().get(0).getDaxue().get(0).getZhuanye().get(0).getName());
        assertTrue(closingDestroys(form, "View0"));
    }
}
