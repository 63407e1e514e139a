/*
 * Parses the body, compares status with STATUS_SUCCESS, and builds T only on success. Parse errors
 * become ERROR_NETWORK, while a readable non-success answer becomes ERROR_STATUS with its msg.
 */
package cn.cy.mobilegames.h5vgame.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answer of the form {"status": "success", "msg": ...}. On success, T = String gets msg and any
 * other T gets the whole answer read into it (such as UserInfo); otherwise onError gets msg.
 */
public abstract class JsonStatusCallback<T> extends ResponseCallback {

    public static final String STATUS_SUCCESS = "success";

    /** The code onError gets when the answer's status isn't success. */
    public static final int ERROR_STATUS = 0;

    public abstract void onSuccess(T data);

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(String body) {
        boolean success;
        String msg;
        T data = null;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            msg = getMessage(json);
            // The comparison is case-sensitive, and a missing status throws inside the try, which
            // gives ERROR_NETWORK.
            success = STATUS_SUCCESS.equals(json.get("status").getAsString());
            if (success) {
                // getDataType is compared by identity with String.class; for any other T, Gson
                // reads the entire object, status and msg included.
                data = getDataType() == String.class ? (T) msg : (T) new Gson().fromJson(json, getDataType());
            }
        } catch (RuntimeException e) {
            onError(ERROR_NETWORK, e.getMessage(), e);
            return;
        }
        if (success) {
            // This runs outside the try, so an exception from onSuccess is not reported as
            // onError.
            onSuccess(data);
        } else {
            onError(ERROR_STATUS, msg, null);
        }
    }
}
