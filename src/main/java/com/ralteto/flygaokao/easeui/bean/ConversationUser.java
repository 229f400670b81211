package com.ralteto.flygaokao.easeui.bean;

import com.ralteto.flygaokao.bean.BaseEntity;

import org.json.JSONObject;

/**
 * A chat partner (row of getAccountList): chat name (flag), nickname and portrait. Kept in the
 * ConversationUser table so chats can show who is on the other side.
 */
public class ConversationUser extends BaseEntity {
    private String flag = "";
    private String nick = "";
    private String portrait = "";

    public ConversationUser() {
    }

    public ConversationUser(JSONObject json) {
        flag = json.optString("flag");
        nick = json.optString("nick");
        portrait = json.optString("portrait");
    }

    public String getFlag() {
        return flag;
    }

    public String getNick() {
        return nick;
    }

    public String getPortrait() {
        return portrait;
    }
}
