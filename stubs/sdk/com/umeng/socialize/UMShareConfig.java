/*
 * Stand-in for Umeng's com.umeng.socialize.UMShareConfig, which no registry serves: the sign-in
 * options that the app sets.
 */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
