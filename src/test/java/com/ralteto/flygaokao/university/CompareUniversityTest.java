/*
 * Fills both slots of the university comparison screen and runs the comparison. Each loop round
 * taps a slot, which starts the query screen. A row click there starts a new comparison screen,
 * and the next round continues from that new instance, so round 1's choice must carry into round
 * 2's screen. After the loop, the test checks both slot names and opens the result screen.
 */
package com.ralteto.flygaokao.university;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegesContrastResultActivity;
import com.ralteto.flygaokao.exam.CollegesUniversitiesContrastActivity;
import com.ralteto.flygaokao.exam.CollegesUniversitiesQueryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** University comparison: pick two universities, compare them. */
public class CompareUniversityTest extends AppTest {

    @Test
    public void pickTwoAndCompare() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        BaseGoActivity.getInstance().gotoActivity("143", "", "", "", tab);
        CollegesUniversitiesContrastActivity contrast = PickUniversityTest.open(tab, CollegesUniversitiesContrastActivity.class);
        for (int slot = 1; slot <= 2; slot++) {
            // Round 1 fills the first slot and round 2 fills the second.
            contrast.findViewById(slot == 1 ? R.id.collegeone : R.id.collegetwo).performClick();
            CollegesUniversitiesQueryActivity query = PickUniversityTest.open(contrast, CollegesUniversitiesQueryActivity.class);
            final ListView rows = PickUniversityTest.list(query, R.id.chooseUniversity_list);
            // Six data rows plus the two extra rows of the pull-to-refresh list.
            waitFor(() -> rows.getAdapter().getCount() == 6 + 2);
            // The layout's filter bar belongs to the rush/steady/safe lists; this screen doesn't wire it.
            assertFalse(query.findViewById(R.id.Liner_layout).isShown());
            // Positions 1 and 4 pick the two universities asserted below; position 0 is the list's
            // leading extra row.
            rows.performItemClick(null, slot == 1 ? 1 : 4, 0);
            // contrast is reassigned to the newly started screen, and later rounds and assertions
            // use that instance.
            contrast = PickUniversityTest.open(query, CollegesUniversitiesContrastActivity.class);
        }
        assertEquals("郑州大学", ((TextView) contrast.findViewById(R.id.collegeone)).getText().toString());
        assertEquals("武汉大学", ((TextView) contrast.findViewById(R.id.collegetwo)).getText().toString());
        contrast.findViewById(R.id.compare).performClick();
        final CollegesUniversitiesContrastActivity c = contrast;
        // Compare starts the result screen only after its work completes, so poll for the pending
        // intent before open.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        CollegesContrastResultActivity result = PickUniversityTest.open(contrast, CollegesContrastResultActivity.class);
        assertEquals("郑州大学", ((TextView) result.findViewById(R.id.collegeOneName)).getText().toString());
        // The result screen shows fields of both universities, here the first's name and a value
        // of the second.
        assertEquals("1893", ((TextView) result.findViewById(R.id.collegeTwoTime)).getText().toString());
    }
}
