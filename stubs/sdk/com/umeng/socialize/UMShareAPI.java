/*
 * Stand-in for Umeng's com.umeng.socialize.UMShareAPI, which no registry serves. Umeng signs users
 * in through QQ and WeChat, a service that can't be had here: getPlatformInfo answers the profile
 * that a test's own setProfile call gave for that platform (a null profile is the user cancelling),
 * once, and onError when none was given.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private static final int ACTION_GET_PROFILE = 2;

    private final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<SHARE_MEDIA, Map<String, String>>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Gives the profile that the next sign-in on platform answers, with the keys of Umeng's
     * profiles (name, iconurl, gender, uid, unionid); null answers that the user cancelled.
     */
    public static void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        INSTANCE.profiles.put(platform, profile);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!profiles.containsKey(platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " is not installed"));
            return;
        }
        Map<String, String> profile = profiles.remove(platform);
        if (profile == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
