/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient, which no registry serves: Android's
 * own WebChromeClient, which the X5 WebView stand-in hands on to its android.webkit.WebView.
 */
package com.tencent.smtt.sdk;

/**
 * Callbacks receive android.webkit.WebView here, unlike X5's own WebView.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
