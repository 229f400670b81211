/*
 * Drives the consultation-fair and teacher sign-up screens the way a user would and checks what
 * reaches the fake server. Each test opens a screen by model code through ScreenTest's go or
 * goScreen, which run gotoActivity and build the activity from the Intent it started. Later
 * screens are built the same way, from the Intent that a click started. Results are read from
 * server records keyed by uid "1001" or from the parameters of the last request. Each started
 * lookup must come after the click that starts the screen, because it takes Intents from the
 * application's queue of started activities.
 */
package com.ralteto.flygaokao.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activityzone.GoodTeacherBaoMingActivity;
import com.ralteto.flygaokao.activityzone.IntentConsultationActivity;
import com.ralteto.flygaokao.activityzone.IntentNoConsultationActivity;
import com.ralteto.flygaokao.activityzone.MovesConsultationActivity;
import com.ralteto.flygaokao.activityzone.MovesConsultationUniversityActivity;
import com.ralteto.flygaokao.activityzone.dialog.ReceptionAttestationDialog;
import com.ralteto.flygaokao.exam.evaluation.EvaluationDialog;
import com.ralteto.flygaokao.view.CommentDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The admissions consultation fair (models 130, 131): sign-up gate, live room, a fair not yet started; model 094's teacher sign-up. */
public class FairTest extends ScreenTest {

    @Test
    public void fairSignUpOpensTheLiveRoomWhereQuestionsArePosted() throws Exception {
        login("13800000001", "123456");
        // Model 130 with empty params starts the fair home screen, and go builds it from that
        // Intent.
        MovesConsultationActivity home = go("130", "高招咨询会", "", MovesConsultationActivity.class);
        // list returns only after the adapter holds at least one row beyond its headers and
        // footers.
        ListView rows = list(home, R.id.movesConsultation_list);
        // Adapter position header count + 1 is the second data row, which holds the university
        // grid; with one header that is position 2.
        GridView unis = (GridView) rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows)
                .findViewById(R.id.moves_item3_gridView);
        // Tapping the first university opens the sign-up gate dialog rather than the room, so the
        // test checks both the dialog class and that it is showing.
        unis.getAdapter().getView(0, null, unis).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReceptionAttestationDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.reception_name)).setText("张明");
        ((EditText) gate.findViewById(R.id.reception_benkefen)).setText("560");
        // Lets 300 ms pass after the name and score are filled, before confirm is clicked.
        settle(300);
        gate.findViewById(R.id.reception_confirm).performClick();
        // The room is built only from the Intent that confirm started, so reaching this line shows
        // the gate let the user in.
        final IntentConsultationActivity room = Robolectric.buildActivity(IntentConsultationActivity.class,
                started(IntentConsultationActivity.class)).setup().get();
        // The sign-up record keeps the typed score in "bkf" as the string "560".
        assertEquals("560", server.find("fairSignups", "uid", "1001").get("bkf").getAsString());
        // The university name is filled after the room's data arrives, not when the room is
        // created.
        waitFor(() -> "郑州大学".equals(text(room, R.id.IntentConsultDetails_universityName)));

        // The comment button starts hidden and appears only after the Chat_layoutTwo tab is
        // tapped.
        assertFalse(onScreen(room.findViewById(R.id.intent_comment)));
        room.findViewById(R.id.Chat_layoutTwo).performClick();
        waitFor(() -> onScreen(room.findViewById(R.id.intent_comment)));
        room.findViewById(R.id.intent_comment).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's exact class is compared, so a subclass of CommentDialog would fail here.
        assertEquals(CommentDialog.class, ask.getClass());
        ((EditText) ask.findViewById(R.id.edit_input_commentdialog)).setText("软件工程收多少分？");
        ask.findViewById(R.id.btn_ok_commentdialog).performClick();
        // Exactly one comment row for uid 1001 shows that one tap of OK posts one question.
        waitFor(() -> server.where("fairComments", "uid", "1001").size() == 1);
        assertEquals("软件工程收多少分？", server.find("fairComments", "uid", "1001").get("content").getAsString());
    }

    @Test
    public void fairNotStartedCountsDownAndRemindsMe() throws Exception {
        login("13800000001", "123456");
        // The fair id is passed in the params string and is checked again in the reminder record.
        final IntentNoConsultationActivity a = go("131", "北京大学", "gzzxhID=2", IntentNoConsultationActivity.class);
        waitFor(() -> server.lastParams("getGzzxhMessage") != null);
        waitForAnswers();
        // Moves the main looper clock 2 seconds after the answers arrive, so the countdown text
        // has been written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the prefix is checked, because the remaining time depends on the clock.
        assertTrue(text(a, R.id.intentNoConsultation_daojishi).startsWith("距离开始还有"));
        a.findViewById(R.id.intentNoConsultation_tixing).performClick();
        waitFor(() -> "已关注".equals(text(a, R.id.intentNoConsultation_tixing)));
        // The reminder record carries the same gzzxhID, "2", that came in the params.
        assertEquals("2", server.find("fairNotify", "uid", "1001").get("gzzxhID").getAsString());
    }

    @Test
    public void fairUniversitiesListOnlyTheFairsAndFilterByType() throws Exception {
        // No login is needed to browse the fair's universities.
        MovesConsultationActivity home = go("130", "高招咨询会", "", MovesConsultationActivity.class);
        ListView rows = list(home, R.id.movesConsultation_list);
        // The first data row, at the header count, opens the list of universities.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
        final MovesConsultationUniversityActivity a = Robolectric.buildActivity(MovesConsultationUniversityActivity.class,
                started(MovesConsultationUniversityActivity.class)).setup().get();
        ListView unis = list(a, R.id.movesConsultationUniversity_list);
        // Data rows only: total count minus headers minus footers must be 2.
        assertEquals(2, unis.getAdapter().getCount() - unis.getHeaderViewsCount() - unis.getFooterViewsCount());
        assertEquals("郑州大学", name(unis, 0, R.id.c_universityName));

        a.findViewById(R.id.Linear_leixing).performClick();
        // popupWindow is a private field, read by reflection; the type list is the first child of
        // its list_group.
        final ListView types = (ListView) ((ViewGroup) ((PopupWindow) field(a, "popupWindow")).getContentView()
                .findViewById(R.id.list_group)).getChildAt(0);
        waitFor(() -> types.getAdapter().getCount() == 4);
        // Position 1 is the second type, and it reaches the request as yxxz "2"; the fake server
        // has no universities of it, so null_layout shows.
        types.performItemClick(null, 1, 1);
        waitFor(() -> a.findViewById(R.id.null_layout).getVisibility() == View.VISIBLE);
        assertEquals("2", server.lastParams("getUniversityList").get("yxxz"));
    }

    @Test
    public void bestTeacherSignUpPicksASchoolAndSends() throws Exception {
        login("13800000001", "123456");
        // goScreen hands back the controller, so the test can pause and resume the screen.
        ActivityController<GoodTeacherBaoMingActivity> screen = goScreen("094", "最佳老师", "", GoodTeacherBaoMingActivity.class);
        final GoodTeacherBaoMingActivity a = screen.get();
        File photo = new File(a.getCacheDir(), "teacher.jpg");
        // Writes a real 8×8 JPEG into the cache directory, so the photo path points to a file that
        // can be decoded.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen reads the picked photo path from this static field when it resumes.
        AppConfig.HEADPHOTO = photo.getPath();
        screen.pause().resume(); // back from the photo picker
        screen.pause().resume(); // back from another app: the picked photo stays
        ((EditText) a.findViewById(R.id.tea_name)).setText("李华");
        a.findViewById(R.id.tea_school).performClick();
        // Tapping the school field opens an EvaluationDialog whose choices come from
        // getMiddleSchoolList.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluationDialog);
        waitFor(() -> server.lastParams("getMiddleSchoolList") != null);
        waitForAnswers();
        settle(1100); // the screen takes one tap a second
        // Confirming the dialog's default choice sets 南昌二中, which the server stores as schoolID
        // 3001.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("南昌二中", text(a, R.id.tea_school));
        a.findViewById(R.id.goodTeacher_baoming).performClick();
        // A successful sign-up finishes the screen.
        waitFor(a::isFinishing);
        assertEquals("3001", server.find("goodTeachers", "uid", "1001").get("schoolID").getAsString());
        // hasPhoto "1" shows the photo from the first resume survived the second pause and resume.
        assertEquals("1", server.find("goodTeachers", "uid", "1001").get("hasPhoto").getAsString());
    }
}
