/*
 * Follows a consultation from a region's university list to the university page and into its chat
 * group. It sends one message, checks that the message is stored for that group, and checks that
 * it shows as the text of the university's conversation in the message list. The consult helper
 * builds the university page from the same visit intent on each call, waits for the answers and
 * taps consult, so calling it twice shows whether the group id stays the same. The app login and
 * the chat-side login both happen before any screen is built. A second test opens system messages
 * and expects an empty list with the no-data view shown.
 */
package com.ralteto.flygaokao.expert;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.easeui.ui.ConversationDetailActivity;
import com.ralteto.flygaokao.easeui.ui.MessageActivity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.CollegeCounselingActivity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.UniversityConsultingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A university's consulting page opens its chat group; sent messages stay in the chat and the message list (model 510). */
public class ChatTest extends ScreenTest {

    @Test
    public void universityGroupChatKeepsMessagesListedUnder510() throws Exception {
        login("13800000001", "123456");
        // The chat helper's own login as u1001 must be in place before the chat screen sends
        // anything.
        DemoHelper.getInstance().easeLogin("u1001");
        CollegeCounselingActivity region = go("211", "院校咨询", "地区&C72AE0670B05498F8C8A532767D59952", CollegeCounselingActivity.class);
        ListView unis = list(region, R.id.chooseUniversity_list);
        // The first data row after the headers is the university the later assertions expect.
        unis.getAdapter().getView(unis.getHeaderViewsCount(), null, unis).performClick();
        Intent visit = started(UniversityConsultingActivity.class);
        region.finish();
        // The visit intent is kept, so the university page can be opened a second time from it.
        Intent chat = consult(visit);
        final String group = chat.getStringExtra("userId");
        // The chat's userId must equal the groupID the server holds for university 10459, so the
        // chat opened is that university's group.
        waitFor(() -> group.equals(server.find("universities", "universityID", "10459").get("groupID").getAsString()));

        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ((EditText) c.findViewById(R.id.chat_input_et)).setText("请问今年招多少人？");
        c.findViewById(R.id.send_msg_btn).performClick();
        // The group's first stored message must be the text that was just sent.
        assertEquals("请问今年招多少人？", DemoHelper.getInstance().getMessages(group).get(0).getContent());
        // A second visit opens the same group and keeps its name.
        assertEquals(group, consult(visit).getStringExtra("userId"));

        Activity messages = fromMain(MessageActivity.class, R.id.main_tab_home, "全部功能", "咨询消息");
        ListView list = (ListView) messages.findViewById(R.id.conversation_list);
        View row = list.getAdapter().getView(0, null, list);
        // The first conversation row must carry the university's name and the sent text.
        assertEquals("郑州大学", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("请问今年招多少人？", ((TextView) row.findViewById(R.id.conversation_message)).getText().toString());
    }

    /** Opens the university's page and taps 咨询 once its details and teachers have arrived; returns the chat it starts. */
    private Intent consult(Intent visit) throws Exception {
        // The page is rebuilt from the visit intent on each call, so both calls start from the
        // same state.
        final UniversityConsultingActivity page = Robolectric.buildActivity(UniversityConsultingActivity.class, visit).setup().get();
        waitForAnswers();
        // The title joins the university number and name with three spaces between them.
        assertEquals("10459   郑州大学", text(page, R.id.universityConsulting_title));
        page.findViewById(R.id.universityConsulting_consulting).performClick();
        return started(ChatActivity.class);
    }

    @Test
    public void systemMessagesOpenUnder504WithNothingDelivered() throws Exception {
        Activity a = fromMain(ConversationDetailActivity.class, R.id.main_tab_home, "全部功能", "系统消息");
        // No system messages are delivered, so the list must be empty and the no-data view
        // visible.
        assertEquals(0, ((ListView) a.findViewById(R.id.conversation_detail_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_Data).getVisibility());
    }
}
