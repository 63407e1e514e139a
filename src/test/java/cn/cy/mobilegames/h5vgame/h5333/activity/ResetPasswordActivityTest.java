/*
 * Walks from the login screen through the forgotten password screen to ResetPasswordActivity for a
 * registered phone number, then checks the reset form: empty or mismatched fields are refused
 * without a request, and a matching pair is sent to the server, stored in the session and followed
 * by a return to the login screen.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.AppTestBase;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;

public class ResetPasswordActivityTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    /** Opens the reset screen the way the forgotten password screen does once the code checks out. */
    private ResetPasswordActivity start() throws ClassNotFoundException {
        registerAccount(PHONE, "old-secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password).run();
        ForgetPasswordActivity forget = startNext(login);
        type(forget, R.id.et_tel_number, PHONE);
        awaitToast(click(forget, R.id.btn_send_identifying_code));
        // getCode gives the code the test server issued for this phone, so the next step passes.
        type(forget, R.id.et_identifying_code, server.getCode(PHONE));
        awaitToast(click(forget, R.id.btn_next));
        // The reset screen opens only after the code checks out.
        return startNext(forget);
    }

    @Test
    public void fieldsAreChecked() throws ClassNotFoundException {
        ResetPasswordActivity reset = start();
        // start already made requests, so the count is taken here to prove the refused saves add
        // none.
        int requests = server.getRequests().size();
        assertEquals(app.getString(R.string.toast_password_not_empty), awaitToast(click(reset, R.id.btn_save)));
        type(reset, R.id.et_password, "new-secret");
        assertEquals(app.getString(R.string.toast_repeat_password_not_empty), awaitToast(click(reset, R.id.btn_save)));
        type(reset, R.id.et_repeat_password, "other");
        assertEquals(app.getString(R.string.toast_password_not_equal), awaitToast(click(reset, R.id.btn_save)));
        assertEquals(requests, server.getRequests().size());
    }

    @Test
    public void resetSavesThePasswordAndReturnsToTheLoginScreen() throws ClassNotFoundException {
        ResetPasswordActivity reset = start();
        type(reset, R.id.et_password, "new-secret");
        type(reset, R.id.et_repeat_password, "new-secret");
        assertEquals(app.getString(R.string.toast_reset_password_success), awaitToast(click(reset, R.id.btn_save)));
        // The phone number goes out under the tell field.
        assertEquals(PHONE, lastRequest().get("tell"));
        assertEquals("new-secret", lastRequest().get("password"));
        assertEquals("new-secret", UserSession.getPassword(app));
        assertTrue(reset.isFinishing());

        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // resetData makes the login screen read the session again, as LoginActivityTest checks.
        assertEquals("resetData", back.getStringExtra("action"));
    }
}
