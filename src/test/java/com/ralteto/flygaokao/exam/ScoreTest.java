/*
 * Checks score lookups for a logged-in student: the gaokao score and one subject's breakdown, the
 * provincial joint exams with their subject scores, and the school-test, middle-school exam and
 * admission results. Each test logs in with the same account first. It then opens a screen either
 * by model code or through the main home tab's all-functions menu, waits for the list to fill, and
 * asserts on the joined text of its rows. Where one screen leads to another, the test reads the
 * intent that was started, checks its param extra and builds the next screen from that intent.
 */
package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

import org.junit.Test;

public class ScoreTest extends ExamTestBase {

    @Test
    public void gaokaoScoreAndSubScores() throws Exception {
        login("13800000002", "abc123");
        HighScoreIdActivity id = open(HighScoreIdActivity.class, go("422", "查分数", ""));
        // The student number must already be filled in for the logged-in account before any tap.
        assertEquals("16410101110001", ((TextView) id.findViewById(R.id.hight_StudentID)).getText().toString());
        id.findViewById(R.id.Hight_Select).performClick();
        HightScoreActivity score = open(HightScoreActivity.class, next(id));
        final ListView list = (ListView) score.findViewById(R.id.Show_hight);
        // The score list loads asynchronously, so the test waits for rows before reading them.
        waitFor(() -> count(list) > 0);
        String shown = texts(list);
        assertTrue(shown, shown.contains("总分 607") && shown.contains("语文"));
        // The last row holds the horizontal strip of subject bars, so the row index is the count
        // minus one.
        ViewGroup bars = (ViewGroup) row(list, count(list) - 1).findViewById(R.id.score_horizontaListview);
        // Tapping the first bar must start the breakdown screen with kmdm=yw as its param, as
        // checked next.
        bars.getChildAt(0).performClick();
        Intent small = next(score);
        assertEquals("kmdm=yw", small.getStringExtra("param"));
        LookSmallScoreActivity look = open(LookSmallScoreActivity.class, small);
        final ListView parts = (ListView) look.findViewById(R.id.Show_hight);
        waitFor(() -> count(parts) > 0);
        shown = texts(parts);
        // The breakdown must show both a part score and the 118 total for that subject.
        assertTrue(shown, shown.contains("作文 46") && shown.contains("合计 118"));
    }

    @Test
    public void jointExamScores() throws Exception {
        login("13800000002", "abc123");
        ProvinceEntranceExam exams = open(ProvinceEntranceExam.class, go("129", "省联考成绩", ""));
        final ListView list = (ListView) exams.findViewById(R.id.schoolTestlistview);
        // Exactly two rows are expected, so the wait does not stop while the list is still partly
        // filled.
        waitFor(() -> count(list) == 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("李红") && shown.contains("第一次省联考 574 2"));
        // Position getHeaderViewsCount() is the first data row after the header; tapping it must
        // pass examID=1 to the detail screen.
        row(list, list.getHeaderViewsCount()).performClick();
        Intent i = next(exams);
        assertEquals("examID=1", i.getStringExtra("param"));
        ProvinceEntranceDetailsActivtiy detail = open(ProvinceEntranceDetailsActivtiy.class, i);
        final ListView subjects = (ListView) detail.findViewById(R.id.schoolTestlistview);
        // The detail list is expected to hold exactly four rows.
        waitFor(() -> count(subjects) == 4);
        shown = texts(subjects);
        // The detail must repeat the 574 total and show 语文 108, and must not contain 112.
        assertTrue(shown, shown.contains("574") && shown.contains("语文 108") && !shown.contains("112"));
    }

    @Test
    public void schoolScoresAndAdmission() throws Exception {
        login("13800000002", "abc123");
        // The school-test screen is reached through the home tab's all-functions menu, not by
        // model code.
        Activity xuekao = fromMain(com.ralteto.flygaokao.my.StudyScoreActivity.class, R.id.main_tab_home, "全部功能", "学考成绩");
        final ListView x = (ListView) xuekao.findViewById(R.id.show_Score);
        waitFor(() -> count(x) > 0);
        String shown = texts(x);
        assertTrue(shown, shown.contains("物理 A") && !shown.contains("英语"));
        Activity zhongkao = fromMain(com.ralteto.flygaokao.my.MiddleExamActivity.class, R.id.main_tab_home, "全部功能", "中考成绩");
        final ListView z = (ListView) zhongkao.findViewById(R.id.show_Score);
        waitFor(() -> count(z) > 0);
        shown = texts(z);
        assertTrue(shown, shown.contains("英语 108") && !shown.contains("物理"));
        // The admission screen opens by model code 442 and must show the admitted status, the
        // university and the major.
        Activity luqu = open(com.ralteto.flygaokao.my.HighExamEnrollActivity.class, go("442", "高考录取", ""));
        final ListView l = (ListView) luqu.findViewById(R.id.Show_enroll);
        waitFor(() -> count(l) > 0);
        shown = texts(l);
        assertTrue(shown, shown.contains("已录取") && shown.contains("郑州大学") && shown.contains("汉语言文学"));
    }
}
