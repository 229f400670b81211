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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.CollegeCounseling.UniversityConsultingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A university's consulting page opens its chat group; sent messages stay in the chat and the message list (model 510). */
public class ChatTest extends ScreenTest {

    @Test
    public void universityGroupChatKeepsMessagesListedUnder510() throws Exception {
        login("13800000001", "123456");
        DemoHelper.getInstance().easeLogin("u1001");
        InformationEntity entity = new InformationEntity();
        entity.setItemID("10459");
        entity.setTitle("郑州大学");
        final UniversityConsultingActivity page = Robolectric.buildActivity(UniversityConsultingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UniversityConsultingActivity.class)
                        .putExtra("entity", entity)).setup().get();
        waitFor(() -> text(page, R.id.universityConsulting_title).contains("郑州大学")
                && server.lastParams("getGroupAndTeachersFlag") != null);
        waitForAnswers();
        page.findViewById(R.id.universityConsulting_consulting).performClick();
        Intent chat = started(ChatActivity.class);
        final String group = chat.getStringExtra("userId");
        waitFor(() -> group.equals(server.find("universities", "universityID", "10459").get("groupID").getAsString()));

        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ((EditText) c.findViewById(R.id.chat_input_et)).setText("请问今年招多少人？");
        c.findViewById(R.id.send_msg_btn).performClick();
        assertEquals("请问今年招多少人？", DemoHelper.getInstance().getMessages(group).get(0).getContent());

        Activity messages = fromMain(MessageActivity.class, R.id.main_tab_home, "全部功能", "咨询消息");
        ListView list = (ListView) messages.findViewById(R.id.conversation_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("郑州大学", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("请问今年招多少人？", ((TextView) row.findViewById(R.id.conversation_message)).getText().toString());
    }

    @Test
    public void systemMessagesOpenUnder504WithNothingDelivered() throws Exception {
        Activity a = fromMain(ConversationDetailActivity.class, R.id.main_tab_home, "全部功能", "系统消息");
        assertEquals(0, ((ListView) a.findViewById(R.id.conversation_detail_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_Data).getVisibility());
    }
}
