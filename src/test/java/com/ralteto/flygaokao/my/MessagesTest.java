/*
 * Opens the micro-message screen for a logged-in user and reaches its first tab activity through
 * the private LocalActivityManager field. It then checks the system-message list: its entry count,
 * the first message's text, and that tapping the message starts the profile editor. It ends by
 * checking that closing the screen destroys that tab activity.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.my.microMessage.MicroItemOneActivity;
import com.ralteto.flygaokao.my.microMessage.MicroMessageActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MessagesTest extends AccountTest {

    @Test
    public void showsTheUsersMessagesByCategoryAndOpensOne() throws Exception {
        login("13800000001", "123456");
        MicroMessageActivity messages = open("500");
        // The tab pages are child activities held in the private manager field and looked up by
        // id, with View0 being the first.
        LocalActivityManager pages = ReflectionHelpers.getField(messages, "manager");
        waitFor(() -> pages.getActivity("View0") != null);
        MicroItemOneActivity system = (MicroItemOneActivity) pages.getActivity("View0");
        ListView list = ((PullToRefreshListView) system.findViewById(R.id.microMessageItem_list)).getRefreshableView();
        // Waiting for more than two entries means the messages themselves have loaded, not only
        // the header entries.
        waitFor(() -> list.getAdapter().getCount() > 2);
        // The header row of the pull-to-refresh list comes first; then the two messages for this user.
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 is the first message, right after the header row.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("欢迎使用高考助手，完善个人资料可获得积分", ((TextView) row.findViewById(R.id.microMessage_txt)).getText().toString());
        // Tapping this message about completing the profile must start InfoEditorActivity.
        row.performClick();
        assertEquals(InfoEditorActivity.class.getName(), shadowOf(system).getNextStartedActivity().getComponent().getClassName());
        assertTrue(closingDestroys(messages, "View0"));
    }
}
