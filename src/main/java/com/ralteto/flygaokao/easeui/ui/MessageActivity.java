/*
 * Lists chat ids from DemoHelper, refreshed on each resume, and opens the chat for the row that is
 * tapped. onCreate also logs the chat account in with the app user's flag when the app user is
 * logged in and the chat account is not. Each row is drawn from the group or partner data found
 * for its id, plus a preview of the last stored message.
 */
package com.ralteto.flygaokao.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.message.ChatEntity;
import com.ralteto.flygaokao.message.ChatMsgViewAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the user's chats (experts and university groups), most recent first, with the partner's
 * name and the last message. A row opens the chat.
 */
public class MessageActivity extends SecondActivity implements AdapterView.OnItemClickListener {
    /**
     * Row order and content of the list; it is refilled from DemoHelper in onResume and read by
     * the adapter and the click handler.
     */
    private final List<String> chatIds = new ArrayList<String>();
    private ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversation_list);
        super.onCreate(savedInstanceState);
        CustomTitleBarBackControl titleBar = (CustomTitleBarBackControl) findViewById(R.id.conversation_titleBar);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitleBackTextViewText(TextUtils.isEmpty(title) ? getString(R.string.message) : title);
        titleBar.setOnTitleBarBackListenClick(this);
        ListView listView = (ListView) findViewById(R.id.conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        UserCtr userCtr = new UserCtr(this);
        // This only starts the chat login. Chats opened before it completes are refused by
        // ChatActivity.send with a toast.
        if (userCtr.isLogin() && !DemoHelper.getInstance().isLoggedIn()) {
            DemoHelper.getInstance().easeLogin(userCtr.getBean().getFlag());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and refilled on each resume, so chats started elsewhere show up on return and no
        // id is listed twice.
        chatIds.clear();
        chatIds.addAll(DemoHelper.getInstance().getConversationIds());
        adapter.notifyDataSetChanged();
        isHaveData(chatIds.size() > 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String chatId = chatIds.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", chatId);
        // Only ids known as groups get the group type. Every other id opens as a one-to-one chat,
        // which is ChatActivity's default.
        if (EMGroupManager.getInstance().getGroup(chatId) != null) {
            intent.putExtra(AppConfig.EXTRA_CHAT_TYPE, AppConfig.CHATTYPE_GROUP);
        }
        startActivity(intent);
    }

    /** "[图片]" / "[语音]" for media, else the text. */
    static String preview(ChatEntity entity) {
        // Send and receive types share a label, so a preview never shows a file path or a voice
        // length.
        switch (entity.getType()) {
            case ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_IMAGE:
            case ChatMsgViewAdapter.IMsgViewType.TYPE_RECEIVER_IMAGE:
                return "[图片]";
            case ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_VOICE:
            case ChatMsgViewAdapter.IMsgViewType.TYPE_RECEIVER_VOICE:
                return "[语音]";
            default:
                return entity.getContent();
        }
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chatIds.size();
        }

        @Override
        public Object getItem(int position) {
            return chatIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every view below is set on each call to avoid showing
            // an old row's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.conversation_item, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.conversation_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.conversation_name);
            TextView message = (TextView) convertView.findViewById(R.id.conversation_message);
            String chatId = chatIds.get(position);
            String shown = chatId;
            String portrait = "";
            EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
            ConversationUser user = DemoHelper.getInstance().getConversationUser(chatId);
            // A group wins over a partner with the same id. Group rows therefore keep the empty
            // portrait and always show the default avatar.
            if (group != null) {
                shown = group.getGroupName();
            } else if (user != null) {
                portrait = user.getPortrait();
                // Without a nickname, the row shows the raw chat id, for example a partner stored
                // with nick "" shows its flag.
                if (!TextUtils.isEmpty(user.getNick())) {
                    shown = user.getNick();
                }
            }
            name.setText(shown);
            if (TextUtils.isEmpty(portrait)) {
                avatar.setImageResource(R.drawable.yh);
            } else {
                ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(portrait, MessageActivity.this),
                        avatar, AppUtils.getImageLoaderOptions());
            }
            List<ChatEntity> messages = DemoHelper.getInstance().getMessages(chatId);
            // The last stored message is the newest one. A chat with no stored messages shows an
            // empty line.
            message.setText(messages.isEmpty() ? "" : preview(messages.get(messages.size() - 1)));
            return convertView;
        }
    }
}
