/*
 * Starts MainActivity the way the launcher does and checks its start-up and its page: the splash,
 * the permission request and its outcomes, the version check that may offer an update download,
 * the way the page's WebViewClient sorts clicked URLs, the login intent and the back key. The page
 * is the Android WebView held inside the X5 WebView view, so shadowOf(page) sees the URLs loaded
 * and the client the app set. Server replies arrive off the main thread, so tests wait with await
 * or awaitToast before checking.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;

import cn.cy.mobilegames.h5vgame.app.AppConfig;
import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.AppTestBase;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

public class MainActivityTest extends AppTestBase {

    /**
     * Address the app loads at start and after a logout; the cookie checks read this URL.
     */
    private static final String PORTAL = "http://www.portal.example/";

    /**
     * Order matters: assertArrayEquals compares this array with the requested permissions position
     * by position.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Kept so a test can hand the running activity a new intent.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the app from its launcher entry, as the home screen does, past its permission request. */
    private MainActivity start() {
        // The launch intent comes from the manifest, so a missing launcher entry fails here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Drops whatever start-up launched, so getNextStartedActivity later sees only what the
        // test itself triggers.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    private static WebView page(MainActivity main) {
        // The X5 WebView used here is a FrameLayout whose first child is the Android WebView it
        // builds.
        return (WebView) ((ViewGroup) main.findViewById(R.id.webview)).getChildAt(0);
    }

    private static boolean opens(MainActivity main, String url) {
        // Asks the client the app set, through the X5 WebView's forwarding; true means the app
        // handled the URL itself, false that the page loads it.
        return shadowOf(page(main)).getWebViewClient().shouldOverrideUrlLoading(page(main), url);
    }

    private Dialog awaitUpdateDialog() {
        // The update dialog only appears once the version reply arrives, so this polls until any
        // dialog exists.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsTheSplashLoadsThePortalWithTheSavedCookiesAndAsksForPermissions() {
        UserSession.setLoggedIn(app, true);
        // Saved as name=value plus a path part and a trailing &; the page must end up with only
        // PHPSESSID=saved.
        UserSession.setCookies(app, "PHPSESSID=saved; path=/;&");
        MainActivity main = start();

        // The status bar view must be given a real height at start.
        assertTrue(main.findViewById(R.id.status_bar).getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(PORTAL, shadowOf(page(main)).getLastLoadedUrl());
        assertEquals("PHPSESSID=saved", CookieManager.getInstance().getCookie(PORTAL));
        assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The version check runs in the background, so its request is awaited before it is read.
        await(() -> !server.getRequests().isEmpty());
        assertEquals("version", lastRequest().get("ac"));
        assertEquals("android", lastRequest().get("op"));
    }

    @Test
    public void grantedPermissionsHideTheSplash() {
        MainActivity main = start();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // 10001 is the request code the activity uses for this request; a different code would
        // leave the splash showing.
        main.onRequestPermissionsResult(10001, PERMISSIONS, granted);
        assertEquals(View.GONE, main.findViewById(R.id.iv_splash).getVisibility());

        // With all granted beforehand, a second start skips the request and hides the splash at
        // once.
        shadowOf(app).grantPermissions(PERMISSIONS);
        assertEquals(View.GONE, start().findViewById(R.id.iv_splash).getVisibility());
    }

    @Test
    public void permanentlyDeniedPermissionsOpenTheAppSettingsAndAreCheckedOnReturn() {
        MainActivity main = start();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(10001, PERMISSIONS, denied);
        // All denied leaves the permissions permanently refused, so the app opens the
        // easypermissions settings dialog activity.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Coming back from settings runs the check again; now granted, it hides the splash.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.GONE, main.findViewById(R.id.iv_splash).getVisibility());
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws IOException {
        File apk = File.createTempFile("update", ".apk");
        Files.write(apk.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
        // The server offers version 2 with this file as its download, newer than the app, so the
        // update dialog shows.
        startServer("2", apk);
        // Points external storage at the parent of STORAGE_DIR so the download lands in a writable
        // place.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.STORAGE_DIR).getParentFile().toPath());
        MainActivity main = start();
        Dialog dialog = awaitUpdateDialog();
        assertTrue(dialog.isShowing());

        // The positive button starts the download; the success toast comes only after the file is
        // written and closes the dialog.
        assertEquals(main.getString(R.string.toast_download_success), awaitToast(() -> dialog.findViewById(R.id.btn_positive).performClick()));
        assertFalse(dialog.isShowing());
        // The file is named after the app name with .apk added.
        File saved = new File(AppConfig.STORAGE_DIR, main.getString(R.string.app_name) + ".apk");
        assertEquals("apk bytes", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI under the app's fileprovider authority, not a file
        // path.
        assertEquals("content", installer.getData().getScheme());
        assertEquals("cn.cy.mobilegames.h5vgame.h5333.fileprovider", installer.getData().getAuthority());
    }

    @Test
    public void failedDownloadToasts() throws IOException {
        // The offered file does not exist, so the download fails and no installer may start.
        startServer("2", new File("target/no.apk"));
        MainActivity main = start();
        Dialog dialog = awaitUpdateDialog();
        assertEquals(main.getString(R.string.toast_download_failure), awaitToast(() -> dialog.findViewById(R.id.btn_positive).performClick()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void negativeButtonDismissesTheUpdate() throws IOException {
        startServer("2", new File("target/no.apk"));
        start();
        Dialog dialog = awaitUpdateDialog();
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsNothing() {
        start();
        await(() -> !server.getRequests().isEmpty());
        // Waits half a second (500,000,000 ns) for a late dialog, then runs the main looper's
        // pending tasks before checking none appeared.
        LockSupport.parkNanos(500000000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void portalLinksOpenTheLoginScreenAndLogOut() {
        MainActivity main = start();
        // The ac=login link is intercepted and opens the login screen instead.
        assertTrue(opens(main, PORTAL + "api.php?ac=login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Both logout forms are checked from the same starting state: logged in, an old cookie and
        // a game page loaded, so the final URL proves a new load.
        for (String logout : new String[] {PORTAL + "user/logout/", PORTAL + "api.php?ac=logout"}) {
            UserSession.setLoggedIn(app, true);
            CookieManager.getInstance().setCookie(PORTAL, "PHPSESSID=old");
            page(main).loadUrl(PORTAL + "game");
            assertTrue(opens(main, logout));
            assertFalse(UserSession.isLoggedIn(app));
            // Logout clears the portal's cookies and the session flag, then loads the portal
            // again.
            assertNull(CookieManager.getInstance().getCookie(PORTAL));
            assertEquals(PORTAL, shadowOf(page(main)).getLastLoadedUrl());
        }
    }

    @Test
    public void paymentLinksOpenTheirAppsAndOtherLinksLoadInThePage() {
        MainActivity main = start();
        String wechatPay = "weixin://wap/pay?prepayid=1";
        // weixin links are always handed to another app.
        assertTrue(opens(main, wechatPay));
        assertEquals(wechatPay, shadowOf(main).getNextStartedActivity().getDataString());

        String alipay = "alipays://platformapi/startapp?appId=1";
        // alipays links go to the page unless the Alipay package is installed; only then is an app
        // started.
        assertFalse(opens(main, alipay));
        assertNull(shadowOf(main).getNextStartedActivity());
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipayApp);
        assertTrue(opens(main, alipay));
        assertEquals(alipay, shadowOf(main).getNextStartedActivity().getDataString());

        // Ordinary portal links load in the page and start nothing.
        assertFalse(opens(main, PORTAL + "game"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginIntentGivesThePageTheSessionCookiesAndReloads() {
        MainActivity main = start();
        // Cookies are saved after start, so only the login intent can bring them into the page.
        UserSession.setCookies(app, "PHPSESSID=fresh; path=/;&");
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("action", "login"));
        assertEquals("PHPSESSID=fresh", CookieManager.getInstance().getCookie(PORTAL));
        // Exactly one reload, so the page shows the new session.
        assertEquals(1, shadowOf(page(main)).getReloadInvocations());
    }

    @Test
    public void backKeyGoesBackThenAsksAgainThenFinishes() {
        MainActivity main = start();
        // Two history entries make canGoBack true for the first press.
        shadowOf(page(main)).pushEntryToHistory(PORTAL);
        shadowOf(page(main)).pushEntryToHistory(PORTAL + "game");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page(main)).getGoBackInvocations());
        assertFalse(main.isFinishing());

        // With no history left, the second press only toasts the exit prompt.
        assertEquals(main.getString(R.string.toast_exit_app),
                awaitToast(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertFalse(main.isFinishing());
        // A third press right after finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
