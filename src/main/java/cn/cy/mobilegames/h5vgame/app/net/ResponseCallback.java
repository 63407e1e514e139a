/*
 * Base callback that HttpClient.post calls; its subclasses parse the body and use the two helpers
 * here to find their type argument and the msg text.
 */
package cn.cy.mobilegames.h5vgame.app.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of an HttpClient request, called on the main thread.
 */
public abstract class ResponseCallback {

    /** The code onError gets when the request fails or its answer can't be read. */
    public static final int ERROR_NETWORK = -1;

    /** The body of a 2xx answer. */
    public abstract void onResponse(String body);

    /** A failed request, a non-2xx answer (its HTTP code) or an answer that reports a failure. */
    public abstract void onError(int code, String msg, Exception e);

    /** The T of an anonymous JsonStatusCallback<T> or JsonCodeCallback<T>. */
    Type getDataType() {
        // This works only when the object's direct superclass is parameterized, as with new
        // JsonStatusCallback<UserInfo>() {}. Otherwise the cast throws ClassCastException.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** The answer's msg when it is text, else null. */
    static String getMessage(JsonObject json) {
        JsonElement msg = json.get("msg");
        // A missing msg, JSON null, object or array gives null; a number such as 5 gives "5".
        return msg != null && msg.isJsonPrimitive() ? msg.getAsString() : null;
    }
}
