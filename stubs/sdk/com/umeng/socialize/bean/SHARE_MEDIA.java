/*
 * Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA, which no registry serves: the
 * platforms that the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
