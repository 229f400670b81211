/*
 * Covers the settings screen in four areas. It checks logging out, clearing the cached home JSON
 * and checking for updates on Wi-Fi. It also checks choosing a skin colour and being sent to login
 * once the server no longer knows the user. Results are read from toasts, dialogs, the local
 * database, view colours and started intents.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.my.microMessage.MicroMessageActivity;
import com.ralteto.flygaokao.score.SkinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AccountTest {

    @Test
    public void logsOut() throws Exception {
        login("13800000001", "123456");
        SettingActivity settings = open("460");
        // The logout control must be visible for a logged-in user, and clicking it must both log
        // out and close settings.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settingLogout).getVisibility());
        settings.findViewById(R.id.settingLogout).performClick();
        assertFalse(loggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearsCacheAndChecksForUpdate() throws Exception {
        SettingActivity settings = open("460");
        // A cached Home entry with a real datetime lets the test see the clear reset that
        // datetime.
        JsonBean home = new JsonBean();
        home.setKey("Home");
        home.setDatetime("20160601");
        new JsonDbCtr(app()).setBeanAndSave(home);
        settings.findViewById(R.id.settingCleanMemory).performClick();
        // Clearing keeps the entry but sets its datetime to "0".
        assertEquals("0", new JsonDbCtr(app()).getBeanWithKey("Home").getDatetime());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The update check is given an active, connected Wi-Fi network. mTypeName is set by
        // reflection so the network reports its type name as WIFI.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        settings.findViewById(R.id.settingVersion).performClick();
        // With the server's starting version, the check must report that the app is already the
        // latest version.
        waitFor(() -> "已是最新版".equals(ShadowToast.getTextOfLatestToast()));
        // After setLatestVersion(2, 0), the same check must show a dialog instead of the toast.
        server.setLatestVersion(2, 0);
        tap(settings.findViewById(R.id.settingVersion));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skinColoursTheTitleBars() throws Exception {
        SettingActivity settings = open("460");
        settings.findViewById(R.id.settingSkin).performClick();
        SkinActivity skin = started(settings);
        skin.findViewById(R.id.skin_blue).performClick();
        assertTrue(skin.isFinishing());
        // After blue is picked, reopening settings must paint the title bar in the skin_blue
        // colour, read from its ColorDrawable background.
        int blue = app().getResources().getColor(R.color.skin_blue);
        SettingActivity again = open("460");
        View bar = again.findViewById(R.id.ChosePhoto_titleBar).findViewById(R.id.TitleBackLayout);
        assertEquals(blue, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void serverEndingTheSessionLogsOutToLogin() throws Exception {
        login("13800000001", "123456");
        // User 1001 is deleted on the server while the app still holds its login, so the next
        // request made as that user fails.
        server.table("users").remove(server.find("users", "uid", "1001"));
        MicroMessageActivity messages = open("500");
        // The app must drop the local login and start LoginActivity from the messages screen.
        waitFor(() -> !loggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }
}
