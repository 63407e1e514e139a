/*
 * Keeps the signed-in user's state in shared preferences through PrefsUtil, with a getter and
 * setter for each key such as isLogin, cookies, userId and password. Every access goes through the
 * application context, so callers may pass an activity without it being held. Getters fall back to
 * false, an empty string or 0 when nothing is stored. The password is the only value transformed
 * on the way in and on the way out.
 */
package cn.cy.mobilegames.h5vgame.h5333.account;

import android.content.Context;
import android.text.TextUtils;

import cn.cy.mobilegames.h5vgame.h5333.util.CryptoUtil;
import cn.cy.mobilegames.h5vgame.h5333.util.PrefsUtil;

public class UserSession {

    public static void setLoggedIn(Context context, boolean isLoggedIn) {
        PrefsUtil.put(context.getApplicationContext(), "isLogin", isLoggedIn);
    }

    public static boolean isLoggedIn(Context context) {
        return PrefsUtil.get(context.getApplicationContext(), "isLogin", false);
    }

    public static void setCookies(Context context, String cookies) {
        PrefsUtil.put(context.getApplicationContext(), "cookies", cookies);
    }

    public static String getCookies(Context context) {
        return PrefsUtil.get(context.getApplicationContext(), "cookies", "");
    }

    public static void setUserId(Context context, int uid) {
        PrefsUtil.put(context.getApplicationContext(), "userId", uid);
    }

    public static int getUserId(Context context) {
        return PrefsUtil.get(context.getApplicationContext(), "userId", 0);
    }

    public static void setUserName(Context context, String username) {
        PrefsUtil.put(context.getApplicationContext(), "userName", username);
    }

    public static String getUserName(Context context) {
        return PrefsUtil.get(context.getApplicationContext(), "userName", "");
    }

    /**
     * If any of the three encrypt calls throws, the exception is printed and nothing is written,
     * so a previously stored password stays.
     */
    public static void setPassword(Context context, String password) {
        try {
            // the stored value is encrypted three times in a row
            for (int i = 0; i < 3; i++) {
                password = CryptoUtil.encrypt(password);
            }
            PrefsUtil.put(context.getApplicationContext(), "password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPassword(Context context) {
        // Returns an empty string both when nothing is stored and when decryption fails.
        String password = PrefsUtil.get(context.getApplicationContext(), "password", "");
        if (!TextUtils.isEmpty(password)) {
            try {
                // Three decrypt passes undo the three encrypt passes in setPassword; a different
                // count would return a string that is still encrypted.
                for (int i = 0; i < 3; i++) {
                    password = CryptoUtil.decrypt(password);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return password;
        }
        return "";
    }

    public static void setNickName(Context context, String nickName){
        PrefsUtil.put(context.getApplicationContext(), "nickName", nickName);
    }
    public static String getNickName(Context context){
        return PrefsUtil.get(context.getApplicationContext(), "nickName");
    }

    /**
     * Unlike the other methods, this passes the given context to PrefsUtil.clear as it is.
     */
    public static void clearSession(Context context) {
        PrefsUtil.clear(context);
    }

}
