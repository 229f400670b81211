// Stand-in for the Easemob chat SDK (no chat service here): accounts and the session live in memory; login and logout succeed.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.Set;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Set<String> accounts = new HashSet<String>();
    private volatile String currentUser = "";

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Logs in as userName and reports success on the main thread. */
    public void login(final String userName, String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentUser = userName;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout() {
        currentUser = "";
    }

    /** The logged-in user name, "" when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
        if (!accounts.add(userName)) {
            throw new EaseMobException("user already exists: " + userName);
        }
    }
}
