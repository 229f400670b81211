/*
 * Tests the version check against the fake server: a manual check in settings that finds no newer
 * version, and startup checks. In the startup checks, setLatestVersion's second argument leads to
 * a dialog with an ignore button (0) or a quit button (1). Before each test, a connected mobile
 * network is installed as the active one.
 */
package com.ralteto.flygaokao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.AppTest;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.my.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {

    /** A connected mobile network (Robolectric's default one has no type name). */
    @Before
    public void mobileNetwork() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // newInstance sets no type name, so it is written into the field directly, and
        // getTypeName() then returns MOBILE.
        ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void settingsCheckSaysUpToDate() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.settingVersion).performClick();
        // Passes only once the latest toast says the app is already current.
        waitFor(() -> "已是最新版".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void optionalUpdateAtStartCanBeIgnored() throws Exception {
        server.setLatestVersion(2, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().contains("智能分析"));
        TextView ignore = (TextView) dialog.findViewById(R.id.dialog_cancel);
        assertEquals("忽略", ignore.getText().toString());
        ignore.performClick();
        assertFalse(dialog.isShowing());
        // MainActivity.getvalue must read 1 for the launch whose dialog was ignored.
        assertEquals(1, MainActivity.getvalue(main));

        // Counts the dialogs shown so far; a second launch, after all its requests are answered,
        // must add none, so the ignored version is not offered again.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForAnswers();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declinedForcedUpdateClosesTheApp() throws Exception {
        server.setLatestVersion(2, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView quit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel);
        assertEquals("退出", quit.getText().toString());
        quit.performClick();
        // Gives the quit click time to finish the activity before it is checked.
        settle(200);
        assertTrue(main.isFinishing());
    }
}
