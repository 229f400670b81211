/*
 * ActivityGroup base that closes itself when a logout broadcast arrives. onCreate registers the
 * receiver for ACTION_LOGOUT and onDestroy unregisters it, so the two calls must stay paired.
 */
package com.ralteto.flygaokao.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseActivityGroup extends ActivityGroup {
    /**
     * Action string that the receiver's filter matches; the same value is checked again inside
     * onReceive.
     */
    public static String ACTION_LOGOUT = "com.mobile.chili.Logout";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_LOGOUT);
        registerReceiver(broadcastReceiverLogout, filter);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiverLogout != null) {
            unregisterReceiver(broadcastReceiverLogout);
        }
    }

    // 收到注销广播时关闭页面
    private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            try {
                // The group is finished only for the logout action; any exception from finish is
                // printed and ignored.
                if (ACTION_LOGOUT.equals(intent.getAction())) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
