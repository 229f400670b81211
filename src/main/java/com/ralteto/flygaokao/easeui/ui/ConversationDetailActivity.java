/*
 * Shows, read-only, the stored messages of the chat named by the "model" extra, under a title
 * taken from "titleName" or the default string. The list is read again from DemoHelper on each
 * resume, so messages added while the screen was away appear on return.
 */
package com.ralteto.flygaokao.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.message.ChatEntity;
import com.ralteto.flygaokao.message.ChatMsgViewAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息: the messages of a system chat ("504" or "505", the model that opened the screen), read
 * only. The chat service here delivers nothing, so it shows them only once some exist.
 */
public class ConversationDetailActivity extends SecondActivity {
    private final List<ChatEntity> messages = new ArrayList<ChatEntity>();
    private ChatMsgViewAdapter adapter;
    private String chatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversation_detail);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("titleName");
        CustomTitleBarBackControl titleBar = (CustomTitleBarBackControl) findViewById(R.id.conversation_detail_titleBar);
        titleBar.setTitleBackTextViewText(TextUtils.isEmpty(title) ? getString(R.string.systemMessage) : title);
        titleBar.setOnTitleBarBackListenClick(this);
        chatId = getIntent().getStringExtra("model");
        ListView listView = (ListView) findViewById(R.id.conversation_detail_list);
        // The adapter wraps the messages field itself, so onResume only has to refill that list
        // and notify.
        adapter = new ChatMsgViewAdapter(this, messages);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps rows from being duplicated across resumes.
        messages.clear();
        // Without a "model" extra, the list stays empty and the no-data state is shown.
        if (chatId != null) {
            messages.addAll(DemoHelper.getInstance().getMessages(chatId));
        }
        adapter.notifyDataSetChanged();
        isHaveData(messages.size() > 0);
    }
}
