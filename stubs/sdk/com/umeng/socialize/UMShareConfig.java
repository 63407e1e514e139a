/*
 * Stand-in for Umeng's com.umeng.socialize.UMShareConfig, which no registry serves: the sign-in
 * options that the app sets, which the sign-in stand-in has no use for.
 */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
