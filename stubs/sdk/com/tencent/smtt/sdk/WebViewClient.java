/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient, which no registry serves. The X5
 * WebView stand-in calls it for the page's events; by default the page loads every URL itself.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
