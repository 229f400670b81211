/*
 * Registers a new mobile number with an SMS code, a password and an invite code. It then checks
 * the new user on the stub server, the user saved locally, and the activation prompt that follows.
 * The prompt's OK button must lead to QuickTopUpActivity and close the registration screen, while
 * the user stays a non-member.
 */
package com.ralteto.flygaokao.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.score.quickTopUp.QuickTopUpActivity;
import com.ralteto.flygaokao.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AccountTest {

    @Test
    public void registersWithSmsCodeThenOffersActivation() throws Exception {
        // There is no login first, because the number being registered is not yet on the server.
        RegisteredActivity reg = open("002");
        ((EditText) reg.findViewById(R.id.registeredPhone)).setText("13900000009");
        reg.findViewById(R.id.registerBTNCode).performClick();
        // The code is requested first, then read from the server once it has been issued.
        waitFor(() -> server.vcode("13900000009") != null);
        ((EditText) reg.findViewById(R.id.registeredVCC)).setText(server.vcode("13900000009"));
        ((EditText) reg.findViewById(R.id.registeredPWD)).setText("pass99");
        ((EditText) reg.findViewById(R.id.registeredYQM)).setText("M8K2QA");
        ((CheckBox) reg.findViewById(R.id.registeredCheck)).setChecked(true);
        tap(reg.findViewById(R.id.registeredBTN));
        // The prompt appearing is the signal that registration has finished.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        JsonObject user = server.find("users", "mobile", "13900000009");
        assertEquals("pass99", StubServer.str(user, "password"));
        // The invite code typed at signup must be stored on the server as invitedBy.
        assertEquals("M8K2QA", StubServer.str(user, "invitedBy"));
        // The uid in the local user store must match the server's, so the new user is logged in
        // straight after registering.
        assertEquals(StubServer.str(user, "uid"), new UserCtr(app()).getBean().getUid());

        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt stands on a background of its own, in a window that is transparent for the ad image.
        assertTrue(((android.view.ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0).getBackground() != null);
        // OK on the prompt must start the top-up screen and finish the registration screen.
        prompt.findViewById(R.id.dialog_ad_ok).performClick();
        assertEquals(QuickTopUpActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // Activation stays behind its purchase check: registering made no member.
        assertEquals("0", StubServer.str(user, "isMember"));
    }
}
