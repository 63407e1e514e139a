/*
 * Static helpers with no shared state. One group signs request parameters by sorting them and
 * hashing the joined string. Another moves cookies from OkHttp into the web view's cookie store:
 * joinCookies builds the "&"-separated string that setCookies splits back apart. The rest style
 * the system bars, read the version and installed packages, and start an APK installer or a URL.
 * setCursorColor uses reflection and tintDrawable to recolor an EditText cursor.
 */
package cn.cy.mobilegames.h5vgame.h5333.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Cookie;

public class AppUtils {
    // 签名工具类(简单)
    public static String signParams(Map<String, String> p) {
        // The TreeMap sorts keys by natural string order, so the signature does not depend on the
        // caller's map order. A null key throws NullPointerException from compareTo.
        Map<String, String> datas = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        for (Map.Entry<String, String> en : p.entrySet()) {
            datas.put(en.getKey(), en.getValue());
        }
        String params = "";
        for (Map.Entry<String, String> en : datas.entrySet()) {
            // Each pair ends in "&", so {b=2, a=1} becomes "a=1&b=2&" and the key term follows
            // directly. A null value is written as "null", and an empty map hashes only the key
            // term.
            params = params + en.getKey() + "=" + en.getValue() + "&";
        }
        return HashUtils.hash(params + "key=YOUR_SIGN_KEY");
    }

    /**
     * 加载cookie
     * @param context Context
     */
    public static void setCookies(Context context, String url, String cookies) {
        // createInstance must run before CookieSyncManager.getInstance() is used for the sync
        // below.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped first, so session cookies from an earlier login do not mix
        // with the new set.
        cookieManager.removeSessionCookie();
        // Splitting on "&" undoes joinCookies. "a=1; path=/;&b=2;&" gives two cookies, because
        // String.split drops the trailing empty piece.
        String[] cookieArray = cookies.split("&");
        // 逐条设置cookie
        for (int i = 0; i < cookieArray.length; i++) {
            cookieManager.setCookie(url, cookieArray[i]);
        }
        // Before API 21, CookieSyncManager writes cookies to storage. From API 21 on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 拼接cookie
     * @param cookies List<Cookie>
     */
    public static String joinCookies(List<Cookie> cookies) {
        String data = "";
        for (Cookie cookie : cookies) {
            // Each cookie's Set-Cookie style text is followed by ";&", which setCookies splits on.
            // An empty list gives "".
            data += cookie.toString() + ";&";
        }
        return  data;
    }

    /**
     * 移除cookie
     * @param context Context
     */
    public static void clearCookies(Context context) {
        // 清除cookie
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        // Here sync runs on every API level, unlike the version check in setCookies.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 设置沉浸式系统栏: 状态栏黑色, 导航栏透明
     * @param activity Activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        // Below Lollipop the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so
            // that the bar colors set below are drawn, while the layout flags let content extend
            // behind the bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.black));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取版本号
     * @param context Context
     * @return versionCode
     */
    public static String getVersionCode(Context context) {
        // If the package lookup throws, the method returns this fallback of "1".
        String versionCode = "1";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Opens the system installer for the APK at the given path. A missing, empty or non-file path,
     * or any exception, shows the same toast instead.
     */
    public static void installApk(Context context, String apkDir) {
        try {
            File apk = new File(apkDir);
            if (apk != null) {
                if (apk.length() <= 0 || !apk.exists() || !apk.isFile()) {
                    ToastUtils.showToast(context, "安装包不存在或者丢失");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets a non-Activity context start the installer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                // From API 24, a content URI from FileProvider is needed. Its authority must match
                // a provider declared in the manifest, and the read grant lets the installer open
                // the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //provider authorities
                    uri = FileProvider.getUriForFile(context, "cn.cy.mobilegames.h5vgame.h5333.fileprovider", apk);
                    //Granting Temporary Permissions to a URI
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apk);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                ToastUtils.showToast(context, "安装包不存在或者丢失");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "安装包不存在或者丢失");
        }
    }

    /**
     * 通过浏览器打开url
     * @param activity Activity
     * @param targetUrl 打开url
     */
    public static void openUrl(Activity activity, String targetUrl) {
        try {
            // Any failure is dropped silently, for example when no app handles the URI's scheme.
            Uri uri = Uri.parse(targetUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 检测应用是否已经安装
     * @param context Context
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A NameNotFoundException leaves packageInfo null, so an absent package returns false.
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 改变EditText光标的颜色
     *
     * @param editText
     * @param color
     */
    public static void setCursorColor(EditText editText, int color) {
        // Reads TextView's hidden cursor resource and editor fields by reflection. If any field is
        // absent or inaccessible, the Throwable is caught and the cursor keeps its color.
        try {
            // 获取光标对象
            Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            int mCursorDrawableRes = cursorDrawableResField.getInt(editText);

            // 获取editor对象
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            final Object editor = editorField.get(editText);

            // 获取mCursorDrawable成员变量
            Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);

            // 设置类型为Drawable数组的成员变量mCursorDrawable的值为一个新创建的Drawable数组对象
            if (mCursorDrawableRes > 0) {
                Drawable drawable = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
                if (drawable != null) {
                    Drawable tintDrawable = tintDrawable(drawable, ColorStateList.valueOf(color));
                    // Both slots of the editor's cursor array get the same tinted drawable.
                    cursorDrawableField.set(editor, new Drawable[]{tintDrawable, tintDrawable});
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The drawable is wrapped so the tint also applies before API 21. Callers must use the
     * returned drawable, not the one passed in.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
