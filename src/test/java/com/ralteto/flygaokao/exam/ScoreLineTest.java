/*
 * Drives the score-line hub opened by model code 122 through its tabs and checks what each result
 * list shows. Each tab is an embedded activity fetched by its tag. A tab's form is filled and its
 * search button starts a details screen, which the test builds from the intent that was launched.
 * The first test covers batch lines and school filing lines. The second covers vacancy filing
 * lines and art lines, then checks that closing the hub destroys the art tab. Lists fill
 * asynchronously, so each list is read only after the test has waited for rows to appear.
 */
package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;

import org.junit.Test;

/** The score-line hub (model 122) and its tabs. */
public class ScoreLineTest extends ExamTestBase {

    @Test
    public void batchLinesAndSchoolFilingLines() throws Exception {
        FractionallineActivity hub = open(FractionallineActivity.class, go("122", "分数线", ""));
        final ListView batch = (ListView) tab(hub, "View0").findViewById(R.id.showContent);
        // The batch list fills after its data arrives, so the text is read only once at least one
        // row exists.
        waitFor(() -> count(batch) > 0);
        String shown = texts(batch);
        // Years are listed newest first, so "517" must come before the 2015 heading, which places
        // it inside the 2016 block.
        assertTrue(shown, shown.contains("2016年") && shown.indexOf("517") < shown.indexOf("2015年"));
        // The assertion below expects a click on view 1001 to move the pager to page 1, the second
        // tab.
        hub.findViewById(1001).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) hub.findViewById(R.id.pager)).getCurrentItem());
        Activity form = tab(hub, "View1");
        form.findViewById(R.id.toudangChooseYear).performClick();
        // Picking the first entry of the year chooser must show 2016, the newest year, in the year
        // field.
        pick(0);
        assertEquals("2016年", ((TextView) form.findViewById(R.id.showTouDangYear)).getText().toString());
        ((TextView) form.findViewById(R.id.EditTouDangSchool)).setText("郑州");
        form.findViewById(R.id.select_Btn).performClick();
        // The select button launches the details screen, and the test builds it from that intent.
        Activity details = open(ToudanginstitutionsDetails.class, next(form));
        final ListView lines = ((PullToRefreshListView) details.findViewById(R.id.ToudangDetailShow)).getRefreshableView();
        waitFor(() -> count(lines) > 0);
        shown = texts(lines);
        // The typed school name narrows the results: 568 and 589 must appear, while 594 and the
        // other university must be filtered out.
        assertTrue(shown, shown.contains("568") && shown.contains("589"));
        assertFalse(shown, shown.contains("594") || shown.contains("河南大学"));
    }

    @Test
    public void vacancyFilingLinesAndArtLines() throws Exception {
        FractionallineActivity hub = open(FractionallineActivity.class, go("122", "分数线", ""));
        Activity form = tab(hub, "View2");
        form.findViewById(R.id.Vacanselect_Btn).performClick();
        Activity details = open(VacanciesTouDangDetails.class, next(form));
        final ListView lines = ((PullToRefreshListView) details.findViewById(R.id.ToudangDetailShow)).getRefreshableView();
        waitFor(() -> count(lines) > 0);
        String shown = texts(lines);
        // With the form left at its defaults, the vacancy search must list this university with
        // its 531 line and leave out the other one.
        assertTrue(shown, shown.contains("河南理工大学") && shown.contains("531"));
        assertFalse(shown, shown.contains("郑州大学"));

        Activity arts = tab(hub, "View4");
        arts.findViewById(R.id.ActChooseYear).performClick();
        pick(0);
        arts.findViewById(R.id.ActChoosePiCi).performClick();
        pick(0);
        arts.findViewById(R.id.actselect_Btn).performClick();
        ArtsDetails art = open(ArtsDetails.class, next(arts));
        final ListView rows = ((PullToRefreshListView) art.findViewById(R.id.show_actDetails)).getRefreshableView();
        waitFor(() -> count(rows) > 0);
        shown = texts(rows);
        // Both art categories must be listed with the 210 line, and the excluded category must not
        // appear.
        assertTrue(shown, shown.contains("美术类") && shown.contains("音乐类") && shown.contains("210"));
        assertFalse(shown, shown.contains("体育教育"));
        // Closing the hub must also destroy the art tab's embedded activity.
        assertTrue(closingDestroys(hub, "View4"));
    }
}
