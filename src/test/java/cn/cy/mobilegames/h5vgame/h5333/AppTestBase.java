/*
 * Each test starts its own PortalServer and points HttpClient at it through SERVER_PROPERTY, then
 * clears the property afterwards. The helpers drive screens the way a user would: they type into
 * fields, return click actions, and pump the main looper until an asynchronous answer or toast
 * arrives, with a ten-second limit. startNext opens the screen that an activity launched, so tests
 * can follow flows across screens.
 */
package cn.cy.mobilegames.h5vgame.h5333;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import cn.cy.mobilegames.h5vgame.app.net.HttpClient;
import cn.cy.mobilegames.h5vgame.app.net.JsonStatusCallback;
import cn.cy.mobilegames.h5vgame.h5333.account.UserApi;
import cn.cy.mobilegames.h5vgame.h5333.bean.UserInfo;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;
import portal.PortalServer;

/**
 * Runs each test against a fresh portal server stand-in on this machine, which the app reaches
 * through HttpClient's server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    protected PortalServer server;

    @Before
    public void startServer() throws IOException {
        // The default is version "1" with an APK path that need not exist; a test that needs
        // another version calls startServer again.
        startServer("1", new File("target/no.apk"));
    }

    protected void startServer(String versionCode, File apk) throws IOException {
        // A running server is stopped first, so only one server exists per test.
        if (server != null) {
            server.stop();
        }
        server = new PortalServer(0, versionCode, apk);
        // Set after the server starts so its real port goes in; route reads the property on every
        // request.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        // The property is cleared, so code that runs later uses the real addresses again.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    /** Runs the main looper until done holds, as answers come in from OkHttp's threads. */
    protected static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Once ten seconds have passed, the test fails with "timed out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs the callbacks already posted; parkNanos gives OkHttp's threads about 10 ms
            // to deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
    }

    /** The text of the toast that shows after action, waiting for it. */
    protected static String awaitToast(Runnable action) {
        // The count is taken before the action, so an earlier toast is not taken for the new one.
        int shown = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    protected Map<String, String> lastRequest() {
        List<Map<String, String>> requests = server.getRequests();
        // If no request has been made, this throws IndexOutOfBoundsException.
        return requests.get(requests.size() - 1);
    }

    protected void registerAccount(String name, String password) {
        // The one-element array lets the callback set a flag that the await lambda can see.
        final boolean[] done = {false};
        UserApi.register(name, name + "@example.com", password, new JsonStatusCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                // This throws on the main looper during await, which fails the calling test.
                throw new AssertionError(msg);
            }
        });
        await(() -> done[0]);
    }

    /** Opens the screen that from has started, the way the app opens it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so a second call returns the following one
        // or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's onCreate logic has run when this
        // returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity activity, int fieldId, String text) {
        ((IconEditTextView) activity.findViewById(fieldId)).setText(text);
    }

    protected static Runnable click(Activity activity, int viewId) {
        return () -> activity.findViewById(viewId).performClick();
    }
}
