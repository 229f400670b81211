/*
 * Tests the volunteer-analysis hub opened by model 140 while logged in. Each of its ten grid
 * tiles, clicked in order, must start the class named at the same index, and the bar below them
 * must be on screen and start the intelligent-analysis screen.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.AnalysisWillsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The volunteer-analysis hub (model "140"): its ten tools and the smart-analysis bar. */
public class AnalysisHubTest extends AppTest {

    @Test
    public void tilesOpenTheirTools() throws Exception {
        login("13800000001", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("140", "", "", "", home);
        AnalysisWillsActivity hub = PickUniversityTest.open(home, AnalysisWillsActivity.class);
        GridView grid = (GridView) hub.findViewById(R.id.analysis_gradView);
        String[] screens = {"my.MyVolunteer", "exam.chooseUniversity.ChooseUniversityActivity",
                "exam.ChooseProfessional.ChooseProfessionalActivity", "exam.VolunteerSchool",
                "exam.CollegesUniversitiesContrastActivity", "exam.professionalAssessment.ProfessionalAssessmentActivity",
                "exam.simulationProvided.SimulationProvidedActivity", "exam.BoshuopointSelectActivity",
                "exam.UniversitiesCollegesActivity", "exam.OverYearMajorActivity"};
        // The tile count must match the list, so adding or reordering a tile means updating the
        // array too.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // No view is passed; the grid's item click listener gets position i and id i.
            grid.performItemClick(null, i, i);
            // Each start is consumed from the hub's queue, so tile i is compared only with what
            // its own click started.
            assertEquals("com.ralteto.flygaokao." + screens[i],
                    shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // All ten tiles and the 智能分析 bar below them fit on the screen.
        assertTrue(onScreen(hub.findViewById(R.id.analysis)));
        hub.findViewById(R.id.analysis).performClick();
        assertEquals("com.ralteto.flygaokao.exam.IntelligentAnalysis.IntelligentAnalysisActivity",
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
