/*
 * Drives the daily-question screen for model 631 through its first embedded page. It waits for the
 * current and next question titles, taps next and checks that the current title advances. It then
 * sends a comment and reads the stored record back from the stub server. The open and manager
 * helpers come from LectureTest, so the screen is reached the way BaseGoActivity routes a model
 * code.
 */
package com.ralteto.flygaokao.social;

import static com.ralteto.flygaokao.social.LectureTest.manager;
import static com.ralteto.flygaokao.social.LectureTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.lectureroom.EverydayPennyActivity;
import com.ralteto.flygaokao.lectureroom.EverydayPennyItemActivity;

import org.junit.Test;

/** Every day a point (631): the category's latest question, the next one, and a comment. */
public class EverydayPointTest extends AppTest {

    @Test
    public void showsLatestQuestionGoesToNextAndComments() throws Exception {
        login("13800000001", "123456");
        EverydayPennyActivity screen = open(EverydayPennyActivity.class, "631", "", "");
        // The View0 child page may not be registered with the screen's LocalActivityManager right
        // after setup, so the test polls for it before casting.
        waitFor(() -> manager(screen).getActivity("View0") != null);
        EverydayPennyItemActivity page = (EverydayPennyItemActivity) manager(screen).getActivity("View0");
        final TextView title = (TextView) page.findViewById(R.id.now_problem_title);
        waitFor(() -> "函数的零点个数".equals(title.getText().toString()));
        assertEquals("等差数列求和", ((TextView) page.findViewById(R.id.next_problem_title)).getText().toString());
        page.findViewById(R.id.next_problem_btn).performClick();
        waitFor(() -> "等差数列求和".equals(title.getText().toString()));

        ((EditText) page.findViewById(R.id.input_et)).setText("答案是47");
        page.findViewById(R.id.send_msg_btn).performClick();
        // Waiting on record 702 ties the check to the server's state rather than to the UI, and
        // the content is then compared from that same record.
        waitFor(() -> server.find("dailyPointComments", "id", "702") != null);
        assertEquals("答案是47", server.find("dailyPointComments", "id", "702").get("content").getAsString());
        assertTrue(closingDestroys(screen, "View0"));
    }
}
