/*
 * Covers password login against the stub server. A known device logs straight in and the screen
 * closes. A user whose stored device id differs is sent to an SMS check screen first. fillLogin
 * opens the login screen and fills both fields, and each test then clicks and waits on the server
 * and the local user store.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;

public class LoginTest extends AccountTest {

    /**
     * Opens LoginActivity by code 001 and types the credentials without submitting them.
     */
    private LoginActivity fillLogin(String mobile, String password) {
        LoginActivity login = open("001");
        ((EditText) login.findViewById(R.id.loginPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.loginPWD)).setText(password);
        return login;
    }

    @Test
    public void logsInAndCloses() throws Exception {
        LoginActivity login = fillLogin("13800000001", "123456");
        login.findViewById(R.id.loginBTN).performClick();
        waitFor(() -> loggedIn());
        assertEquals("小明", new UserCtr(app()).getBean().getNick());
        assertTrue(login.isFinishing());
        // The signing token goes into the signature only, not into the request.
        assertFalse(server.lastParams("doLogin").containsKey("t"));
    }

    @Test
    public void newDeviceIsCheckedBySmsCode() throws Exception {
        // Setting the stored dvid to a value this device does not send makes the server treat the
        // login as coming from a new device.
        server.find("users", "uid", "1001").addProperty("dvid", "another-phone");
        LoginActivity login = fillLogin("13800000001", "123456");
        login.findViewById(R.id.loginBTN).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginCheckActivity check = started(login);
        // The code is read from the stub server once it has been issued, standing in for the SMS
        // the user would receive.
        waitFor(() -> server.vcode("13800000001") != null);
        ((EditText) check.findViewById(R.id.loginCheckVCC)).setText(server.vcode("13800000001"));
        tap(check.findViewById(R.id.loginCheckBTN));
        waitFor(() -> loggedIn());
        assertTrue(check.isFinishing());
        // isRegisteredActivity must be 1 once the check has passed.
        assertEquals(1, AppConfig.isRegisteredActivity);
        // After the check, the server holds the same device id that the app sent with doLogin.
        assertEquals(server.lastParams("doLogin").get("dvid"), StubServer.str(server.find("users", "uid", "1001"), "dvid"));
    }
}
