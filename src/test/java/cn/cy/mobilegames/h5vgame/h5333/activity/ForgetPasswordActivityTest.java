package cn.cy.mobilegames.h5vgame.h5333.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.AppTestBase;

public class ForgetPasswordActivityTest extends AppTestBase {

    /**
     * A fixed phone number that the tests register, or deliberately leave unregistered, on a fresh
     * server.
     */
    private static final String PHONE = "13800000001";

    /** Opens the forgotten password screen through the login screen's link. */
    private ForgetPasswordActivity start() throws ClassNotFoundException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password).run();
        return startNext(login);
    }

    @Test
    public void emptyFieldsAndUnknownPhoneToast() throws ClassNotFoundException {
        ForgetPasswordActivity forget = start();
        assertEquals(app.getString(R.string.toast_tel_number_not_empty), awaitToast(click(forget, R.id.btn_send_identifying_code)));
        assertEquals(app.getString(R.string.toast_tel_number_not_empty), awaitToast(click(forget, R.id.btn_next)));
        type(forget, R.id.et_tel_number, PHONE);
        assertEquals(app.getString(R.string.toast_identifying_code_not_empty), awaitToast(click(forget, R.id.btn_next)));
        // An empty request list shows that all three empty-field checks stopped before any network
        // call.
        assertTrue(server.getRequests().isEmpty());

        // With the phone typed in but never registered, the toast shows the server's msg text as
        // received.
        assertEquals("该手机号未注册", awaitToast(click(forget, R.id.btn_send_identifying_code)));
    }

    @Test
    public void sentCodeCountsDownOnTheButton() throws ClassNotFoundException {
        registerAccount(PHONE, "secret");
        ForgetPasswordActivity forget = start();
        type(forget, R.id.et_tel_number, PHONE);
        assertEquals(app.getString(R.string.toast_send_identifying_code_success), awaitToast(click(forget, R.id.btn_send_identifying_code)));

        Button send = forget.findViewById(R.id.btn_send_identifying_code);
        // 60 or 59 are both accepted, because a tick may already have passed before the check.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\((60|59)s\\)"));
        // Moving the looper clock 30 s should leave 30 or 29 seconds showing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\((30|29)s\\)"));
        // After 31 more seconds, 61 in all, the countdown has ended and the original label is
        // back.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(app.getString(R.string.send_identifying_code), send.getText().toString());
    }

    @Test
    public void wrongCodeToastsAndRightCodeOpensTheResetScreen() throws ClassNotFoundException {
        registerAccount(PHONE, "secret");
        ForgetPasswordActivity forget = start();
        type(forget, R.id.et_tel_number, PHONE);
        awaitToast(click(forget, R.id.btn_send_identifying_code));
        // The server's code for this phone is read, so the test can type both a wrong and the
        // right code.
        String code = server.getCode(PHONE);

        // The typed code always differs from the real one: if the real code is "000000", it types
        // "000001".
        type(forget, R.id.et_identifying_code, code.equals("000000") ? "000001" : "000000");
        // A rejected code is expected to show the network error toast.
        assertEquals(app.getString(R.string.toast_network_error), awaitToast(click(forget, R.id.btn_next)));

        type(forget, R.id.et_identifying_code, code);
        assertEquals(app.getString(R.string.toast_check_identifying_code_success), awaitToast(click(forget, R.id.btn_next)));
        ResetPasswordActivity reset = startNext(forget);
        // The reset screen must receive the phone number as the "tel" extra.
        assertEquals(PHONE, reset.getIntent().getStringExtra("tel"));
    }
}
