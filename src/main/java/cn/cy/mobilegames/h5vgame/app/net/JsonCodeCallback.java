/*
 * Parses the body as a JSON object and reads msg, code and data in one try block; any runtime
 * failure there, such as bad JSON or a missing code, becomes onError with ERROR_NETWORK. Only
 * after parsing succeeds is the code checked.
 */
package cn.cy.mobilegames.h5vgame.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answer of the form {"code": 200, "data": {...}, "msg": ...}: code 200 gives onSuccess with data
 * read as T (such as CheckUpdateInfo); any other code goes to onError with msg.
 */
public abstract class JsonCodeCallback<T> extends ResponseCallback {

    public static final int CODE_SUCCESS = 200;

    public abstract void onSuccess(T data);

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(String body) {
        int code;
        String msg;
        T data;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            msg = getMessage(json);
            code = json.get("code").getAsInt();
            // data is parsed even when code is not 200, so a mismatched data shape fails the whole
            // answer; a missing data gives null.
            data = (T) new Gson().fromJson(json.get("data"), getDataType());
        } catch (RuntimeException e) {
            onError(ERROR_NETWORK, e.getMessage(), e);
            return;
        }
        if (code == CODE_SUCCESS) {
            // This call sits outside the try, so exceptions thrown by onSuccess propagate instead
            // of turning into onError.
            onSuccess(data);
        } else {
            onError(code, msg, null);
        }
    }
}
