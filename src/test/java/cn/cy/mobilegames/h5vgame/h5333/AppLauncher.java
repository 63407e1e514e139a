/*
 * Builds MainActivity with the package's launch intent, lets its posted work and network answers
 * run, then prints the loaded portal URL, the requested permissions and the text of the latest
 * dialog. It only prints, with no assertions.
 */
package cn.cy.mobilegames.h5vgame.h5333;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.locks.LockSupport;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.activity.MainActivity;

/**
 * Starts the app in its host, Robolectric, from its launcher activity, and prints what its main
 * screen shows once the update check has had two seconds to answer. The README's start command
 * runs it against the portal server stand-in; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, but the class that gets built is
        // always MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // 100 rounds of 20 ms make about two seconds; each round runs whatever the OkHttp threads
        // have posted to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20000000);
        }
        // The webview id belongs to a container, and the actual WebView is its first child.
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.webview)).getChildAt(0);
        System.out.println("started: " + main.getComponentName().getClassName());
        System.out.println("portal page: " + shadowOf(page).getLastLoadedUrl());
        System.out.println("permissions asked: " + String.join(", ", shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // This is null when no dialog was shown, and then "none" is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("update dialog: " + (dialog == null ? "none"
                : ((TextView) dialog.findViewById(R.id.tv_content)).getText()));
    }
}
