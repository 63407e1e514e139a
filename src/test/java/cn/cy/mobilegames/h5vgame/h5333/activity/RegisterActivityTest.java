/*
 * Reaches RegisterActivity through the login screen's register link and checks its form: the order
 * in which empty or mismatched fields are refused without a request, the server's message for a
 * taken name, and a successful registration that logs in, finishes and sends the login screen back
 * filled in. The login controller is a field so the intent the register screen starts can be
 * delivered to that same login activity.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.AppTestBase;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;

public class RegisterActivityTest extends AppTestBase {

    /**
     * Built but not set up here; start runs setup, and the last test delivers the return intent to
     * it.
     */
    private ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class);

    /** Opens the register screen through the login screen's link. */
    private RegisterActivity start() throws ClassNotFoundException {
        click(login.setup().get(), R.id.tv_register).run();
        // Returns the activity the login screen started from the link.
        return startNext(login.get());
    }

    private void fill(RegisterActivity register, String account, String password, String repeat) {
        type(register, R.id.et_account, account);
        type(register, R.id.et_email, account + "@example.com");
        type(register, R.id.et_password, password);
        type(register, R.id.et_repeat_password, repeat);
    }

    @Test
    public void fieldsAreCheckedInOrder() throws ClassNotFoundException {
        RegisterActivity register = start();
        // Each click follows one more filled field, so each toast proves one check and their
        // order: account, email, password, repeat, then equality.
        assertEquals(app.getString(R.string.toast_account_not_empty), awaitToast(click(register, R.id.btn_register)));
        type(register, R.id.et_account, "13800000001");
        assertEquals(app.getString(R.string.toast_email_not_empty), awaitToast(click(register, R.id.btn_register)));
        type(register, R.id.et_email, "a@example.com");
        assertEquals(app.getString(R.string.toast_password_not_empty), awaitToast(click(register, R.id.btn_register)));
        type(register, R.id.et_password, "secret");
        assertEquals(app.getString(R.string.toast_repeat_password_not_empty), awaitToast(click(register, R.id.btn_register)));
        type(register, R.id.et_repeat_password, "other");
        assertEquals(app.getString(R.string.toast_password_not_equal), awaitToast(click(register, R.id.btn_register)));
        // None of the refused forms may reach the server.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void takenNameToastsTheServersMessage() throws ClassNotFoundException {
        registerAccount("13800000001", "secret");
        RegisterActivity register = start();
        fill(register, "13800000001", "another", "another");
        // The toast is the server's own message, and the screen stays open for another try.
        assertEquals("该账号已被注册", awaitToast(click(register, R.id.btn_register)));
        assertEquals(false, register.isFinishing());
    }

    @Test
    public void registeringReturnsToTheLoginScreenFilledIn() throws ClassNotFoundException {
        RegisterActivity register = start();
        fill(register, "13800000001", "secret", "secret");
        assertEquals(app.getString(R.string.toast_register_success), awaitToast(click(register, R.id.btn_register)));
        assertEquals("13800000001@example.com", lastRequest().get("email"));
        // A successful registration also logs the user in.
        assertTrue(UserSession.isLoggedIn(app));
        assertTrue(register.isFinishing());

        Intent back = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Delivered to the same login activity, the intent fills both fields with what was
        // registered.
        login.newIntent(back);
        assertEquals("13800000001", ((IconEditTextView) login.get().findViewById(R.id.et_account)).getText().toString());
        assertEquals("secret", ((IconEditTextView) login.get().findViewById(R.id.et_password)).getText().toString());
    }
}
