/*
 * Drives the exam countdown screen and the admission schedule screen with StubServer answers. Each
 * screen is opened from the intent that BaseGoActivity builds for a model code. The test then
 * waits on the main looper until the grids, texts or list rows filled from the server appear, and
 * checks what they show and which screen a tap starts.
 */
package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

/** This year's exam (model 120) and the admission schedule (model 121). */
public class CalendarTest extends ExamTestBase {

    @Test
    public void countdownGridsAndTopics() throws Exception {
        // The default zone is set for the whole process, so it is restored in finally even when an
        // assertion fails. This keeps later tests on the usual zone.
        TimeZone zone = TimeZone.getDefault();
        // Days are counted in local time, here a zone east of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            countdown();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void countdown() throws Exception {
        CalendarYearExamActivity year = open(CalendarYearExamActivity.class, go("120", "今年高考", ""));
        final GridView exam = (GridView) year.findViewById(R.id.exam1_gradView);
        final GridView art = (GridView) year.findViewById(R.id.exam2_gradView);
        final TextView days = (TextView) year.findViewById(R.id.exam_countdown_days);
        // The test waits for four exam entries, three art entries and a non-empty day count, as
        // the test expects from the server's answer.
        waitFor(() -> exam.getAdapter().getCount() == 4 && art.getAdapter().getCount() == 3
                && days.getText().length() > 0);
        assertEquals("距高考还有", ((TextView) year.findViewById(R.id.exam_countdown_title)).getText().toString());
        assertTrue(Integer.parseInt(days.getText().toString()) > 0);
        // ChronoUnit.DAYS.between counts whole days from today to the exam day, and the screen
        // shows one more. For example, with 10 days between them the text must read 11.
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 6, 7));
        assertEquals(String.valueOf(left + 1), days.getText().toString());
        waitFor(() -> texts(year.findViewById(R.id.calendarYearExam_linear)).contains("开考"));
        art.performItemClick(row(art, 0), 0, 0);
        Intent i = next(year);
        assertEquals(ArtinformationActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void admissionScheduleHighlightsTheCurrentStage() throws Exception {
        // Before the screen loads, this empties the links of the third stage in the server's
        // table, ready for the row-reuse check at the end.
        server.table("admissionStages").get(2).getAsJsonObject().add("itemData", new com.google.gson.JsonArray());
        AdmissionscheduleActivity schedule = open(AdmissionscheduleActivity.class, go("121", "录取进度", ""));
        final ListView stages = (ListView) schedule.findViewById(R.id.admissionschedule_list);
        waitFor(() -> count(stages) == 4);
        View last = row(stages, 3);
        // The last stage's time text takes the highlight color and the first stage's takes the
        // grey one.
        assertEquals(Color.parseColor("#ef5464"), ((TextView) last.findViewById(R.id.m_Time)).getCurrentTextColor());
        assertEquals(Color.parseColor("#bfbfbf"), ((TextView) row(stages, 0).findViewById(R.id.m_Time)).getCurrentTextColor());
        ViewGroup links = (ViewGroup) row(stages, 1).findViewById(R.id.Ly_content);
        assertEquals("录取结果", ((TextView) links.getChildAt(1)).getText().toString());
        links.getChildAt(0).performClick();
        assertEquals(FractionallineActivity.class.getName(), next(schedule).getComponent().getClassName());
        // A stage without links, shown in a row that held two, shows none.
        View reused = stages.getAdapter().getView(2, row(stages, 1), stages);
        // getView was handed row 1's view as convertView, so an adapter that reuses it has to
        // remove that row's two links for the count to reach zero.
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.Ly_content)).getChildCount());
    }
}
