// Stand-in for the Easemob chat SDK (no chat service here): reports whether the in-memory session is logged in.
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser().length() > 0;
    }
}
