package com.ralteto.flygaokao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("16410101110001", ((TextView) id.findViewById(R.id.hight_StudentID)).getText().toString());
        id.findViewById(R.id.Hight_Select).performClick();
        HightScoreActivity score = open(HightScoreActivity.class, next(id));
        final ListView list = (ListView) score.findViewById(R.id.Show_hight);
        waitFor(() -> count(list) > 0);
        String shown = texts(list);
        assertTrue(shown, shown.contains("总分 607") && shown.contains("语文"));
        ViewGroup bars = (ViewGroup) row(list, count(list) - 1).findViewById(R.id.score_horizontaListview);
        bars.getChildAt(0).performClick();
        Intent small = next(score);
        assertEquals("kmdm=yw", small.getStringExtra("param"));
        LookSmallScoreActivity look = open(LookSmallScoreActivity.class, small);
        final ListView parts = (ListView) look.findViewById(R.id.Show_hight);
        waitFor(() -> count(parts) > 0);
        shown = texts(parts);
        assertTrue(shown, shown.contains("作文 46") && shown.contains("合计 118"));
    }
}
