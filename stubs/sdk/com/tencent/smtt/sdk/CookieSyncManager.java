/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.CookieSyncManager, which no registry serves:
 * passes the calls on to Android's own android.webkit.CookieSyncManager.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        android.webkit.CookieSyncManager.getInstance();
        return INSTANCE;
    }

    public void sync() {
        android.webkit.CookieSyncManager.getInstance().sync();
    }
}
