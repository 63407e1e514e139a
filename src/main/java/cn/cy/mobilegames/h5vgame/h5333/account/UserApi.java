/*
 * Builds the account requests for the game server and posts them through the shared HttpClient.
 * The caller's ResponseCallback is passed straight through, so results arrive there. Each method
 * fills a LinkedHashMap, which keeps fields in insertion order, stamps it with the current time in
 * milliseconds, and adds a sign from HashUtils computed over the action, op and APP_KEY. Password
 * recovery uses three calls keyed by the same phone number.
 */
package cn.cy.mobilegames.h5vgame.h5333.account;

import cn.cy.mobilegames.h5vgame.app.net.HttpClient;
import cn.cy.mobilegames.h5vgame.app.net.ResponseCallback;
import cn.cy.mobilegames.h5vgame.h5333.util.HashUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserApi {

    /**
     * Every endpoint is this prefix plus the action name, followed by any op or sign query parts
     * appended after it.
     */
    private static final String API_URL = "https://www.gameportal.example/api.php?ac=";

    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Posts an empty body, so the action and op=android travel only in the query string.
     */
    public static void checkVersion(ResponseCallback cb) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        HttpClient.getInstance().post(API_URL + "version&op=android", map, cb);
    }

    public static void login(String username, String password,
                             String type, String openId, String openIcon, ResponseCallback cb) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("time", "" + System.currentTimeMillis());
        params.put("op", type);
        params.put("openid", openId);
        params.put("icon", openIcon);
        // Unlike the other requests, login carries sign as a body field rather than in the URL.
        params.put("sign", HashUtils.sign("ac=login&key=" + APP_KEY));
        HttpClient.getInstance().post(API_URL + "login", params, cb);
    }

    public static void register(String username, String email, String password, ResponseCallback cb) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", username);
        params.put("email", email);
        params.put("password", password);
        // repassword repeats the same value, so the server's confirmation field always matches;
        // callers compare the two entries before calling.
        params.put("repassword", password);
        params.put("time", "" + System.currentTimeMillis());
        HttpClient.getInstance().post(API_URL + "register&sign=" + HashUtils.sign("ac=register&key=" + APP_KEY), params, cb);
    }

    public static void sendResetCode(String phone, ResponseCallback cb) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // type lostPasswd is sent here and in verifyResetCode, marking the code as one for
        // password recovery.
        params.put("type", "lostPasswd");
        params.put("tell", phone);
        params.put("time", "" + System.currentTimeMillis());
        HttpClient.getInstance().post(API_URL + "send&op=tell&sign=" + HashUtils.sign("ac=send&op=tell&key=" + APP_KEY), params, cb);
    }

    public static void verifyResetCode(String phone, String code, ResponseCallback cb) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", "lostPasswd");
        params.put("tell", phone);
        params.put("seccode", code);
        params.put("time", "" + System.currentTimeMillis());
        HttpClient.getInstance().post(API_URL + "send&op=checkCode&sign=" + HashUtils.sign("ac=send&op=checkCode&key=" + APP_KEY), params, cb);
    }

    public static void resetPassword(String phone, String newPassword, ResponseCallback cb) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // tell is the only field naming the account, so it must be the same number used in the
        // earlier recovery calls.
        params.put("tell", phone);
        params.put("password", newPassword);
        params.put("time", "" + System.currentTimeMillis());
        HttpClient.getInstance().post(API_URL + "setcountname&op=resetPwd&sign=" + HashUtils.sign("ac=setcountname&op=resetPwd&key=" + APP_KEY), params, cb);
    }

}
