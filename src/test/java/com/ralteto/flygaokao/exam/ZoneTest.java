/*
 * Checks two composite pages: the art-exam zone with its hot questions, and the more-functions
 * area. The zone's grid fills to four cells and its feed lists a brochure. Tapping the more icon
 * in the second grid cell must start the hot-questions screen, which the test then builds from
 * that intent and expects to hold three questions. The more-area test reaches its screen from the
 * main home tab and checks that the feed names two functions.
 */
package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;

import org.junit.Test;

/** Composite pages: the art-exam zone (model 111), its hot questions (250) and the "more" area (690). */
public class ZoneTest extends ExamTestBase {

    @Test
    public void artZoneOpensHotQuestions() throws Exception {
        ArtZoneActivity zone = open(ArtZoneActivity.class, go("111", "艺考专区", ""));
        final GridView grid = (GridView) zone.findViewById(R.id.artZone_gradView);
        // The grid is complete only once it has exactly four cells.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        final ListView feed = ((PullToRefreshListView) zone.findViewById(R.id.artZone_list)).getRefreshableView();
        String shown = texts(feed);
        assertTrue(shown, shown.contains("中央美术学院2016年本科招生简章"));
        // Index 1 is the second grid cell; its more icon must start the hot-questions screen.
        row(grid, 1).findViewById(R.id.moreIv).performClick();
        Intent hot = next(zone);
        assertEquals(HotissueActivity.class.getName(), hot.getComponent().getClassName());

        Activity faq = open(HotissueActivity.class, hot);
        final ListView rows = ((PullToRefreshListView) faq.findViewById(R.id.BoshuOpoShow)).getRefreshableView();
        // Exactly three questions must load before their text is checked.
        waitFor(() -> count(rows) == 3);
        assertTrue(texts(rows).contains("统考和校考有什么区别"));
    }

    @Test
    public void moreFunctionArea() throws Exception {
        Activity more = fromMain(FunctionalAreaMoreActivity.class, R.id.main_tab_home, "全部功能");
        final ListView feed = ((PullToRefreshListView) more.findViewById(R.id.function_list)).getRefreshableView();
        // The more-area feed fills asynchronously, so it is read only after rows appear.
        waitFor(() -> count(feed) > 0);
        String shown = texts(feed);
        assertTrue(shown, shown.contains("省联考成绩") && shown.contains("录取进度"));
    }
}
