package com.ralteto.flygaokao;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.ralteto.flygaokao.db.DatabaseHelper;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.json.ConversationJson;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.message.ChatEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the chat service: logs the user's chat account in (registering it on first
 * use), caches the chat partners (ConversationUser, also kept in the database) and keeps the
 * messages of each chat of the current chat account (the chat service here delivers nothing, so
 * they are the messages sent from this device).
 */
public class DemoHelper {
    private static final String GET_AccountList = "getAccountList";
    private static DemoHelper instance;
    private Context appContext;
    private String currentUserName = "";
    private final Map<String, ConversationUser> conversationUsers = new HashMap<String, ConversationUser>();
    private final LinkedHashMap<String, List<ChatEntity>> conversations = new LinkedHashMap<String, List<ChatEntity>>();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** Loads the chat partners saved earlier. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        List<ConversationUser> saved = DatabaseHelper.getInstance(appContext).search(ConversationUser.class);
        if (saved != null) {
            for (ConversationUser user : saved) {
                conversationUsers.put(user.getFlag(), user);
            }
        }
    }

    private Context getContext() {
        return appContext != null ? appContext : MyApplication.context;
    }

    public boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }

    /** Logs in the chat account named flag; a failed login registers the account first. */
    public void easeLogin(final String flag) {
        if (flag == null || flag.length() == 0) {
            return;
        }
        EMChatManager.getInstance().login(flag, AppConfig.MESSAGE_PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                setCurrentUserName(flag);
                LogUtils.logDebug("chat login success " + flag);
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.logDebug("chat login fail " + message);
                easeRegister(flag);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Creates the chat account and logs it in; an existing account stops here. */
    public void easeRegister(String flag) {
        try {
            EMChatManager.getInstance().createAccountOnServer(flag, AppConfig.MESSAGE_PASSWORD);
            setCurrentUserName(flag);
            easeLogin(flag);
        } catch (EaseMobException e) {
            LogUtils.logDebug("chat register fail " + e.getMessage());
        }
    }

    public void setCurrentUserName(String name) {
        currentUserName = name;
    }

    /** The cached partner with this chat name, or null. */
    public ConversationUser getConversationUser(String flag) {
        return conversationUsers.get(flag);
    }

    public void addConversationUser(ConversationUser user) {
        if (user == null || user.getFlag() == null || user.getFlag().length() == 0) {
            return;
        }
        conversationUsers.put(user.getFlag(), user);
        DatabaseHelper db = DatabaseHelper.getInstance(getContext());
        db.deleteCriteria(ConversationUser.class, "flag", user.getFlag());
        db.save(user);
    }

    /** Fetches and caches the partners named in flags (comma separated). */
    public void addConversationU(final String flags) {
        final Context context = getContext();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.getURL(context),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ConversationJson json = new Gson().fromJson(response, ConversationJson.class);
                            if (json.isSuccess()) {
                                if (json.getData() != null) {
                                    for (ConversationUser user : json.getData()) {
                                        addConversationUser(user);
                                    }
                                }
                            } else {
                                handleJsonCode(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("getAccountList failed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", GET_AccountList);
                map.put("flags", flags);
                return map;
            }
        };
        stringRequest.setTag(GET_AccountList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /** An account code (-200/-201/-202) ends the login: the stored user and the chat session. */
    public void handleJsonCode(DefaultJson json) {
        String code = json.getCode();
        if ("-200".equals(code) || "-201".equals(code) || "-202".equals(code)) {
            new UserCtr(getContext()).delete();
            EMChatManager.getInstance().logout();
        }
    }

    /** The messages of the chat with this partner or group id (a copy). */
    public synchronized List<ChatEntity> getMessages(String chatId) {
        List<ChatEntity> messages = conversations.get(currentUserName + "/" + chatId);
        return messages == null ? new ArrayList<ChatEntity>() : new ArrayList<ChatEntity>(messages);
    }

    /** Adds a message and makes its chat the most recent one. */
    public synchronized void addMessage(String chatId, ChatEntity message) {
        String key = currentUserName + "/" + chatId;
        List<ChatEntity> messages = conversations.remove(key);
        if (messages == null) {
            messages = new ArrayList<ChatEntity>();
        }
        messages.add(message);
        conversations.put(key, messages);
    }

    /** Ids of the current account's chats, most recent first. */
    public synchronized List<String> getConversationIds() {
        String prefix = currentUserName + "/";
        List<String> ids = new ArrayList<String>();
        for (String key : conversations.keySet()) {
            if (key.startsWith(prefix)) {
                ids.add(0, key.substring(prefix.length()));
            }
        }
        return ids;
    }
}
