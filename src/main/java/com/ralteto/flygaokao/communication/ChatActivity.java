/*
 * Extends the message screen into a live chat keyed by the "userId" extra. onCreate sets the title
 * from the group or the partner, loads the user's own portrait and nick, and then fills the
 * inherited message list with an optional greeting followed by the stored history. The three send
 * overrides all go through send, which stores each message in DemoHelper under the chat id before
 * showing it.
 */
package com.ralteto.flygaokao.communication;

import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.message.ChatEntity;
import com.ralteto.flygaokao.message.ChatMsgViewAdapter;
import com.ralteto.flygaokao.view.ToastMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chat with an expert (chatType 1, userId = the expert's chat name) or a university's teachers
 * (chatType 2, userId = the group id) over the chat service. The screen is message.ChatActivity's;
 * messages go through DemoHelper, which keeps each chat's history.
 */
public class ChatActivity extends com.ralteto.flygaokao.message.ChatActivity {
    private String chatId;
    private String myAvator = "";
    private String myNick = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, because customTitleBar, mDataArrays, mAdapter and context
        // used below come from the parent screen.
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("userId");
        // A missing extra becomes "", so the lookups below and DemoHelper calls never get a null
        // key.
        if (chatId == null) {
            chatId = "";
        }
        // Without the extra, the screen is a one-to-one chat. MessageActivity sets the extra only
        // for group ids.
        int chatType = getIntent().getIntExtra(AppConfig.EXTRA_CHAT_TYPE, AppConfig.CHATTYPE_SINGLE);
        String partnerAvator = "";
        // A group gets no partner portrait, so a greeting in a group chat is shown with an empty
        // avatar.
        if (chatType == AppConfig.CHATTYPE_GROUP) {
            EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
            if (group != null) {
                customTitleBar.setTitleBackTextViewText(group.getGroupName());
            }
        } else {
            ConversationUser user = DemoHelper.getInstance().getConversationUser(chatId);
            if (user != null) {
                partnerAvator = user.getPortrait();
                if (!TextUtils.isEmpty(user.getNick())) {
                    customTitleBar.setTitleBackTextViewText(user.getNick());
                }
            }
        }
        UserCtr userCtr = new UserCtr(context);
        // When no user is logged in, sent messages carry "" for avatar and nickname.
        if (userCtr.isLogin()) {
            UserBean bean = userCtr.getBean();
            myAvator = bean.getPortrait();
            myNick = bean.getNick();
        }
        String greeting = getIntent().getStringExtra(AppConfig.DEFAULT_MESSAGE);
        // The greeting is only added to the screen list, not to DemoHelper, so it is shown at the
        // top on each opening and never appears in the stored history.
        if (!TextUtils.isEmpty(greeting)) {
            ChatEntity entity = new ChatEntity();
            entity.setType(ChatMsgViewAdapter.IMsgViewType.TYPE_RECEIVE_TXT);
            entity.setContent(greeting);
            entity.setAvator(partnerAvator);
            mDataArrays.add(entity);
        }
        mDataArrays.addAll(DemoHelper.getInstance().getMessages(chatId));
        showLast();
    }

    private void showLast() {
        // The adapter is told about the change first, then the list scrolls to the newest row.
        mAdapter.notifyDataSetChanged();
        mPullRefreshListView.getRefreshableView().setSelection(mDataArrays.size() - 1);
    }

    /** Sends through the chat service; refused while the chat account is not logged in. */
    private void send(int type, String content, String url) {
        if (!DemoHelper.getInstance().isLoggedIn()) {
            ToastMessage.getInstance().showToast(context, getString(R.string.not_connect_to_server));
            return;
        }
        ChatEntity entity = new ChatEntity();
        entity.setType(type);
        entity.setContent(content);
        entity.setUrl(url);
        entity.setAvator(myAvator);
        entity.setNickname(myNick);
        // The timestamp is local time to the minute; messages sent within the same minute get the
        // same date text.
        entity.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // The message is stored before it is displayed, so a chat reopened later shows it from
        // getMessages.
        DemoHelper.getInstance().addMessage(chatId, entity);
        mDataArrays.add(entity);
        showLast();
    }

    @Override
    public void sendTextMessage(String content) {
        // A message of only whitespace is dropped without a toast.
        if (content.trim().length() == 0) {
            return;
        }
        send(ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_TXT, content, "");
    }

    @Override
    public void sendImageMessage(String imagePath) {
        send(ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_IMAGE, "", "file://" + imagePath);
    }

    @Override
    public void sendVoiceMessage(String filePath, int length) {
        // For voice, the length goes in content as text and the file path in url, with no scheme
        // added.
        send(ChatMsgViewAdapter.IMsgViewType.TYPE_SEND_VOICE, String.valueOf(length), filePath);
    }
}
