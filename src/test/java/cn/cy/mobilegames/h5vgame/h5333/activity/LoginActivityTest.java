/*
 * Drives LoginActivity under Robolectric against the test server and session store from
 * AppTestBase, checking what each button does: field checks that never reach the server, the
 * server's error or success reply, and QQ or WeChat sign-in through a UMShareAPI profile set
 * beforehand. Each test types into the IconEditTextView fields, clicks, and reads the toast that
 * follows through awaitToast, then inspects the requests the server logged and the values
 * UserSession kept. A successful login must leave the session stored and start MainActivity with
 * the action login.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.AppTestBase;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import cn.cy.mobilegames.h5vgame.h5333.util.PrefsUtil;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivityTest extends AppTestBase {

    /**
     * setup() runs create, start and resume, so the activity is showing and its fields are filled
     * before the test types.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The fields are IconEditTextView, so the cast is needed to reach their text; an id of another
     * view type would throw ClassCastException.
     */
    private static String text(LoginActivity login, int fieldId) {
        return ((IconEditTextView) login.findViewById(fieldId)).getText().toString();
    }

    @Test
    public void savedLoginFillsTheFieldsAtStartAndOnResetData() {
        UserSession.setUserName(app, "13800000001");
        UserSession.setPassword(app, "old-secret");
        // The controller is kept so that a later intent reaches this same activity instead of a
        // fresh one.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("13800000001", text(controller.get(), R.id.et_account));
        assertEquals("old-secret", text(controller.get(), R.id.et_password));

        // Only the password changes in the session; after the resetData intent the field shows
        // new-secret, so the activity reads the session again on a new intent and not only at
        // creation.
        UserSession.setPassword(app, "new-secret");
        controller.newIntent(new Intent().putExtra("action", "resetData"));
        assertEquals("new-secret", text(controller.get(), R.id.et_password));
    }

    @Test
    public void emptyFieldsToast() {
        LoginActivity login = start();
        // click returns an action that awaitToast runs; with both fields empty the account message
        // comes first, so the account is checked before the password.
        assertEquals(app.getString(R.string.toast_account_not_empty), awaitToast(click(login, R.id.btn_login)));
        type(login, R.id.et_account, "13800000001");
        assertEquals(app.getString(R.string.toast_password_not_empty), awaitToast(click(login, R.id.btn_login)));
        // Neither refused click may send a request whose ac is login.
        assertTrue(server.getRequests().stream().noneMatch(request -> "login".equals(request.get("ac"))));
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() {
        registerAccount("13800000001", "secret");
        LoginActivity login = start();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "wrong");
        // The toast is the server's own message text, passed through unchanged.
        assertEquals("账号或密码错误", awaitToast(click(login, R.id.btn_login)));
        assertEquals(false, UserSession.isLoggedIn(app));
    }

    @Test
    public void doubleTapOnLoginLeavesNoLoadingDialogOpen() {
        LoginActivity login = start();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "wrong");
        int shown = ShadowToast.shownToastCount();
        // Both taps go out before either reply comes back, so two loading dialogs can be opened.
        click(login, R.id.btn_login).run();
        click(login, R.id.btn_login).run();
        // Two more toasts mean both replies were handled; only then may the check for a
        // still-showing dialog run.
        await(() -> ShadowToast.shownToastCount() == shown + 2);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void serverOutOfReachToastsTheError() {
        // Stopping the server before start makes the login request fail at the connection.
        server.stop();
        LoginActivity login = start();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "secret");
        String toast = awaitToast(click(login, R.id.btn_login));
        // The toast carries the connection error, which names the local address the app tried; the
        // toast is also the assertion's failure message.
        assertTrue(toast, toast.contains("127.0.0.1"));
    }

    @Test
    public void loginStoresTheSessionAndTellsTheMainScreen() {
        registerAccount("13800000001", "secret");
        LoginActivity login = start();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "secret");
        assertEquals(app.getString(R.string.login_success), awaitToast(click(login, R.id.btn_login)));

        Map<String, String> request = lastRequest();
        assertEquals("13800000001", request.get("username"));
        assertEquals("secret", request.get("password"));
        assertTrue(UserSession.isLoggedIn(app));
        assertEquals("13800000001", UserSession.getUserName(app));
        // The raw prefs value under the key password must not be the plain text, while getPassword
        // below still gives back secret.
        assertNotEquals("secret", PrefsUtil.get(app, "password"));
        assertEquals("secret", UserSession.getPassword(app));
        // The cookie saved from the reply must start with the PHP session name; the assertion
        // message shows the value on failure.
        assertTrue(UserSession.getCookies(app), UserSession.getCookies(app).startsWith("PHPSESSID="));

        // MainActivity uses the login action to load these cookies into its page, as
        // MainActivityTest checks.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("login", main.getStringExtra("action"));
    }

    @Test
    public void qqSignInLogsInWithTheUnionId() {
        Map<String, String> profile = new HashMap<String, String>();
        profile.put("name", "玩家");
        profile.put("iconurl", "http://img.example/qq.png");
        profile.put("uid", "qq-uid");
        profile.put("unionid", "qq-union");
        // Sets the profile that QQ sign-in reports, before the activity starts.
        UMShareAPI.setProfile(SHARE_MEDIA.QQ, profile);
        LoginActivity login = start();
        assertEquals(app.getString(R.string.login_success), awaitToast(click(login, R.id.ll_qq_login)));

        Map<String, String> request = lastRequest();
        assertEquals("qq", request.get("op"));
        // openid is taken from unionid, not from uid.
        assertEquals("qq-union", request.get("openid"));
        assertEquals("http://img.example/qq.png", request.get("icon"));
        assertTrue(UserSession.isLoggedIn(app));
    }

    @Test
    public void signInErrorsAndCancelToast() {
        LoginActivity login = start();
        // With no WeChat profile set, the click toasts the install-newer-WeChat message.
        assertEquals(app.getString(R.string.toast_install_new_version_wechat), awaitToast(click(login, R.id.ll_wx_login)));

        // A null profile makes the sign-in report a cancel.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, null);
        assertEquals(app.getString(R.string.login_cancel), awaitToast(click(login, R.id.ll_wx_login)));
        // Neither failed sign-in may send any request.
        assertTrue(server.getRequests().isEmpty());
    }
}
