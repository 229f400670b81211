/*
 * Exercises three password paths against the stub server. The first resets a forgotten password
 * with an SMS code. The second changes the login password from settings using the current one. The
 * third sets a pay password with an SMS code, the login password and a repeated pay password. Each
 * test waits for its screen to finish, then reads stored user 1001 to confirm the new value.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;

public class PasswordTest extends AccountTest {

    /**
     * Finds the EditText with this id on the given activity and replaces its text.
     */
    private void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetsForgottenPasswordWithSmsCode() throws Exception {
        FindPWDActivity find = open("003");
        type(find, R.id.registeredPhone, "13800000001");
        // The code has to be requested before it can be read from the server and typed in.
        find.findViewById(R.id.registerBTNCode).performClick();
        waitFor(() -> server.vcode("13800000001") != null);
        type(find, R.id.registeredVCC, server.vcode("13800000001"));
        type(find, R.id.registeredPWD, "newpass1");
        tap(find.findViewById(R.id.registeredBTN));
        waitFor(() -> find.isFinishing());
        assertEquals("newpass1", StubServer.str(server.find("users", "uid", "1001"), "password"));
    }

    @Test
    public void changesLoginPasswordFromSettings() throws Exception {
        login("13800000001", "123456");
        SettingActivity settings = open("460");
        settings.findViewById(R.id.ChangePassword).performClick();
        ModifyPasswordActivity modify = started(settings);
        type(modify, R.id.currentpwd_edit, "123456");
        type(modify, R.id.newpwd_edit, "654321");
        // The confirm field repeats the new password, so both hold 654321.
        type(modify, R.id.confirmpwd_edit, "654321");
        modify.findViewById(R.id.updatepwd_btn).performClick();
        waitFor(() -> modify.isFinishing());
        assertEquals("654321", StubServer.str(server.find("users", "uid", "1001"), "password"));
    }

    @Test
    public void setsPayPasswordWithSmsCode() throws Exception {
        login("13800000001", "123456");
        // No phone number is typed on this screen, and the code is read for the logged-in user's
        // mobile, 13800000001.
        SetPayPassWordActivity pay = open("004");
        pay.findViewById(R.id.setPayBTNCode).performClick();
        waitFor(() -> server.vcode("13800000001") != null);
        type(pay, R.id.setPayVCC, server.vcode("13800000001"));
        // setPayPWD takes the login password, 123456 from the login above, while the two pay
        // fields both hold 886622.
        type(pay, R.id.setPayPWD, "123456");
        type(pay, R.id.setPay_payPW, "886622");
        type(pay, R.id.setPay_onceMore_payPW, "886622");
        tap(pay.findViewById(R.id.setPayBTN));
        waitFor(() -> pay.isFinishing());
        JsonObject user = server.find("users", "uid", "1001");
        assertEquals("886622", StubServer.str(user, "payPassword"));
        // Once a pay password is set, the server's isSetPayPassword flag must read "1".
        assertTrue("1".equals(StubServer.str(user, "isSetPayPassword")));
    }
}
