/*
 * Hosts the portal site in a Tencent X5 WebView, shown behind a splash image, and connects the
 * page to native screens and services. On create it checks for a newer app version, sets up the
 * WebView and loads the home page, adding the saved cookies if the user is logged in. On Android 6
 * and later it then asks for four runtime permissions and hides the splash once all of them are
 * held; on older versions the splash simply hides after two seconds. Page navigation is
 * intercepted: login links open LoginActivity, logout links clear the cookies and session, and
 * WeChat and Alipay payment schemes are handed to the system. A finished login comes back as an
 * intent with action "login", which re-injects the session cookies and reloads the page.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.cy.mobilegames.h5vgame.app.AppConfig;
import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.account.UserApi;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import cn.cy.mobilegames.h5vgame.h5333.bean.CheckUpdateInfo;
import cn.cy.mobilegames.h5vgame.app.net.ActionCallback;
import cn.cy.mobilegames.h5vgame.app.net.HttpClient;
import cn.cy.mobilegames.h5vgame.app.net.JsonCodeCallback;
import cn.cy.mobilegames.h5vgame.h5333.util.AppUtils;
import cn.cy.mobilegames.h5vgame.h5333.util.ToastUtils;
import cn.cy.mobilegames.h5vgame.h5333.widget.CommonDialog;
import cn.cy.mobilegames.h5vgame.h5333.widget.LoadingDialog;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private WebView webView;
    private ImageView splashImage;
    /**
     * The permissions are treated as one group: requestPermissions and onPermissionsDenied test
     * all of them, and onPermissionsGranted needs all four before removing the splash.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Time of the last back press on the root page. It starts at 0, so the first press always
     * shows the exit hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The update check runs before the views are bound; its callback uses only the context and
        // its own dialog, not the view fields.
        checkUpdate();
        initViews();
        initWebView();
        loadHome();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions();
        }else {
            hideSplashDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Returning from the system app settings opened by AppSettingsDialog runs the permission
        // check again. The splash is hidden if the user granted everything there; otherwise the
        // request is shown again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requestPermissions();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        if ("login".equals(action)) {
            // The saved cookies are injected for the portal address before the reload, so the
            // reloaded page sees the logged-in session.
            AppUtils.setCookies(this, "http://www.portal.example/", UserSession.getCookies(this));
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks back through the WebView history, and only an empty history leads
            // to the exit logic.
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                // Two presses within 2,000 ms exit. For example, a press at t=0 shows the hint and
                // records the time; a press at 1,500 ms finishes the activity, while one at 2,500
                // ms shows the hint again and restarts the window.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.showMessage(this, R.string.toast_exit_app);
                    lastBackPressTime = System.currentTimeMillis();
                }else {
                    finish();
                }
            }
        }
        return false;
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each toast starts with the platform's enum name followed by the result text.
            ToastUtils.showText(MainActivity.this, platform + getResources().getString(R.string.toast_share_success));
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showText(MainActivity.this, platform + getResources().getString(R.string.toast_share_failure));
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showText(MainActivity.this, platform + getResources().getString(R.string.toast_share_cancel));
        }
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    private void initViews() {
        statusBar = findViewById(R.id.status_bar);
        splashImage = findViewById(R.id.iv_splash);
        webView = findViewById(R.id.webview);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true keeps the WebView from loading the URL itself, so every matched
                // branch leaves result true and native handling replaces the navigation.
                boolean result = true;
                // lastIndexOf(...) > 0 needs the marker to appear after the first character; a URL
                // that begins exactly with the marker is at index 0 and does not match.
                if (url.lastIndexOf("ac=login") > 0) {
                    // The login result does not come back through onActivityResult; LoginActivity
                    // returns by starting this activity with action "login".
                    startActivityForResult(new Intent(context, LoginActivity.class), 1);
                }else if (url.lastIndexOf("/logout/") > 0 || url.lastIndexOf("ac=logout") > 0) {
                    onLogout();
                }else if (url.startsWith("weixin://wap/pay?")) {
                    AppUtils.openUrl(context, url);
                }else if ((url.startsWith("alipays:") || url.startsWith("alipay"))
                        && AppUtils.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
                    AppUtils.openUrl(context, url);
                }else {
                    // All other URLs get the default client decision.
                    result = super.shouldOverrideUrlLoading(webView, url);
                }
                return result;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });

        WebSettings webSettings = webView.getSettings();
        // File access, DOM storage, app cache, JavaScript and geolocation are turned on for the
        // hosted pages.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The app cache size is capped at Long.MAX_VALUE. The cache, database and geolocation
        // paths point to app-private directories obtained through getDir.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private void loadHome() {
        // The cookies are set before loadUrl, so the first request already carries the saved
        // session.
        if (UserSession.isLoggedIn(this)) {
            AppUtils.setCookies(this, "http://www.portal.example/", UserSession.getCookies(this));
        }
        webView.loadUrl("http://www.portal.example/");
        UMShareAPI.get(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:break;
        }
    }

    private void onLogout() {
        // Clears both the WebView cookies and the stored session, then loads the home page instead
        // of the logout URL, since the intercepted navigation was cancelled.
        AppUtils.clearCookies(this);
        UserSession.clearSession(context);
        webView.loadUrl("http://www.portal.example/");
    }

    public void checkUpdate() {
        UserApi.checkVersion(new JsonCodeCallback<CheckUpdateInfo>() {
            @Override
            public void onSuccess(final CheckUpdateInfo data) {
                // Both version codes are parsed as integers and must be numeric. For example, a
                // local "12" against a server "13" shows the dialog, while an equal or lower
                // server value shows nothing.
                if (Integer.parseInt(AppUtils.getVersionCode(context)) < Integer.parseInt(data.getVersionCode())) {
                    final CommonDialog dialog = new CommonDialog();
                    dialog.setTitle(getResources().getString(R.string.dialog_warn));
                    dialog.setContent(getResources().getString(R.string.check_update_new_version));
                    dialog.show(context);
                    // The buttons are wired after show(); the positive button starts the download
                    // and both buttons dismiss the dialog.
                    dialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadApk(data.getDownUrl());
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg, Exception e) {

            }
        });
    }

    public void downloadApk(String downloadUrl) {
        LoadingDialog.startDialog(context);
        // The APK goes to AppConfig.STORAGE_DIR and is named after app_name. For example, a name
        // "Game" gives STORAGE_DIR + "/Game.apk", so every download targets the same file.
        final String apkPath = AppConfig.STORAGE_DIR + "/" + getResources().getString(R.string.app_name) + ".apk";
        HttpClient.getInstance().download(downloadUrl, apkPath, new ActionCallback() {
            @Override
            public void onSuccess() {
                LoadingDialog.stopDialog();
                ToastUtils.showMessage(context, R.string.toast_download_success);
                // Installation starts only after the download has succeeded, using the same path
                // it was written to.
                AppUtils.installApk(context, apkPath);
            }

            @Override
            public void onFailure() {
                LoadingDialog.stopDialog();
                ToastUtils.showMessage(context, R.string.toast_download_failure);
            }
        });
    }

    public void hideSplashDelayed() {
        // The Handler is created on the main thread, so the runnable runs on the main looper 2,000
        // ms later.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashImage.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void requestPermissions(){
        // If every permission is already held, the splash hides at once with no delay.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            splashImage.setVisibility(View.GONE);
        }else {
            // Request code 10001 tags this request, and the results come back through
            // onRequestPermissionsResult to the EasyPermissions callbacks below.
            PermissionRequest.Builder builder = new PermissionRequest.Builder(
                    this,
                    10001,
                    permissions);
            builder.setRationale("必需权限").setPositiveButtonText("确定").setNegativeButtonText("取消");
            EasyPermissions.requestPermissions(builder.build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions sort the results into onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The splash hides only if all four permissions appear in the granted list of this
        // callback.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                && perms.contains(Manifest.permission.READ_PHONE_STATE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            splashImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If a denied permission is marked as never-ask-again, the settings dialog is shown, and
        // returning from it reaches onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
        } else if (!EasyPermissions.hasPermissions(this, permissions)) {
            // If any permission is still missing and none is permanently denied, the process ends.
            System.exit(0);
        }
    }
}
