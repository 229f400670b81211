/*
 * Tests for binding a student to the logged-in account and for unbinding. The first test fills the
 * bind form, picks a school through ChooseSchool's city → district → school lists and hands that
 * screen's result back by hand. It then picks a grade from a dialog, chooses among matching
 * students and checks the user record on the stub server. The other tests open the bind screen
 * from the "my" tab by its label, unbind a bound user, and cover a server that already reports the
 * user as unbound.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Several steps show dialogs, and each step reads the newest dialog.
 */
public class BindTest extends AccountTest {

    /**
     * A freshly bound view is passed with the position used as both position and id, so listeners
     * that read either one get the row index.
     */
    private void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bindsAStudentFoundByNameIdAndSchool() throws Exception {
        login("13800000001", "123456");
        BindingStudentActivity bind = open("411");
        ((EditText) bind.findViewById(R.id.studentName)).setText("王刚");
        ((EditText) bind.findViewById(R.id.studentPeopleNum)).setText("3321");

        bind.findViewById(R.id.choseSchoolBtn).performClick();
        Intent toSchools = shadowOf(bind).getNextStartedActivity();
        ChooseSchool schools = Robolectric.buildActivity(ChooseSchool.class, toSchools).setup().get();
        ListView areas = (ListView) schools.findViewById(R.id.showChooseSchool);
        // The first list shows three areas.
        waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 3);
        android.widget.ListAdapter cities = areas.getAdapter();
        pick(areas, 0);                                   // 南昌市
        // After a city is picked, the same ListView gets a new adapter of districts. Waiting for
        // the adapter to change avoids picking from the old list.
        waitFor(() -> areas.getAdapter() != cities);
        pick(areas, 1);                                   // 东湖区
        ListView list = (ListView) schools.findViewById(R.id.ShowSchool);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        pick(list, 0);                                    // 江西师大附中
        assertTrue(schools.isFinishing());
        // The two screens were built separately, so ChooseSchool's result is delivered back to the
        // bind screen by hand.
        shadowOf(bind).receiveResult(toSchools, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("江西师大附中", ((TextView) bind.findViewById(R.id.BindShowSchool)).getText().toString());

        bind.findViewById(R.id.choseClassBtn).performClick();
        pick((ListView) dialog().findViewById(R.id.provincesList), 0);   // 高三
        ((EditText) bind.findViewById(R.id.input_Class)).setText("3班");
        ((CheckBox) bind.findViewById(R.id.myFather)).performClick();
        // Binding starts a search for matching students, and a dialog shows the matches.
        bind.findViewById(R.id.binding).performClick();

        waitFor(() -> dialog().findViewById(R.id.mshowChooseStudent) != null);
        Dialog choose = dialog();
        ListView students = (ListView) choose.findViewById(R.id.mshowChooseStudent);
        // The second match is chosen; the server records it as student 2003.
        students.getAdapter().getView(1, null, students).performClick();
        choose.findViewById(R.id.Band_btn).performClick();
        dialog().findViewById(R.id.dialog_ok).performClick();
        // Binding completes asynchronously, and the local user record then reports bound.
        waitFor(() -> new com.ralteto.flygaokao.db.UserCtr(app()).isBind());

        JsonObject user = server.find("users", "uid", "1001");
        assertEquals("2003", StubServer.str(user, "studentID"));
        assertEquals("江西师大附中", StubServer.str(user, "schoolName"));
        // The grade is stored as the year "2016".
        assertEquals("2016", StubServer.str(user, "grade"));
        assertEquals("3班", StubServer.str(user, "className"));
        // The myFather checkbox is stored as the relation 父亲.
        assertEquals("父亲", StubServer.str(user, "relation"));
        assertTrue(bind.isFinishing());
    }

    /**
     * Every entry labelled 绑定考生 is clicked. If none matches, nothing starts, and `started` fails
     * on the null intent.
     */
    private BindingStudentActivity openFromMyTab() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) my.findViewById(R.id.my_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if ("绑定考生".equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        return started(my);
    }

    @Test
    public void boundUserUnbindsFromTheMyTab() throws Exception {
        login("13800000002", "abc123");
        BindingStudentActivity bind = openFromMyTab();
        // A bound user sees the unbind layout showing the bound student's school.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.RelievebindingLayout).getVisibility());
        assertEquals("洛阳市第一高级中学", ((TextView) bind.findViewById(R.id.school_name)).getText().toString());
        bind.findViewById(R.id.Relievebinding).performClick();
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> bind.isFinishing());
        JsonObject user = server.find("users", "uid", "1002");
        assertEquals("0", StubServer.str(user, "isBindStudent"));
        // Unbinding sets isBindStudent to "0" and leaves lastBindCount at "1".
        assertEquals("1", StubServer.str(user, "lastBindCount"));
        waitFor(() -> !new com.ralteto.flygaokao.db.UserCtr(app()).isBind());
    }

    @Test
    public void serverSayingNotBoundOpensTheBindForm() throws Exception {
        login("13800000002", "abc123");
        server.find("users", "uid", "1002").addProperty("isBindStudent", "0");   // unbound on another device
        BindingStudentActivity stale = openFromMyTab();
        // Pressing unbind when the server already reports the user unbound opens a new bind
        // screen, not an unbind.
        stale.findViewById(R.id.Relievebinding).performClick();
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> shadowOf(stale).peekNextStartedActivity() != null);
        BindingStudentActivity form = started(stale);
        // The new screen shows the bind form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.BindingLayout).getVisibility());
    }
}
