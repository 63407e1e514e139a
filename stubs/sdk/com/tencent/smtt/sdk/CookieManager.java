/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.CookieManager, which no registry serves: passes
 * the calls on to Android's own android.webkit.CookieManager.
 */
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager cookies() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        cookies().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        cookies().setCookie(url, value);
    }

    public void removeSessionCookie() {
        cookies().removeSessionCookie();
    }

    public void removeAllCookie() {
        cookies().removeAllCookie();
    }

    public void flush() {
        cookies().flush();
    }
}
