/*
 * Stores and reads values in the private "user" preferences file. put picks the typed setter from
 * the value's runtime class, and get reads through getAll, so the returned object keeps whatever
 * type was stored.
 */
package cn.cy.mobilegames.h5vgame.h5333.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's values in one SharedPreferences file: booleans, ints and strings.
 */
public class PrefsUtil {

    private static final String NAME = "user";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type falls here: a Long throws ClassCastException, and null removes the
            // key.
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // this sees the new value.
        editor.apply();
    }

    /**
     * The value stored under key, or defaultValue when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        Object value = prefs(context).getAll().get(key);
        // The cast is unchecked: if the stored type differs from defaultValue's type, the caller's
        // assignment throws ClassCastException.
        return value == null ? defaultValue : (T) value;
    }

    public static String get(Context context, String key) {
        // Keys that are missing come back as "", never null.
        return get(context, key, "");
    }

    public static void clear(Context context) {
        // Removes every key in the file, not just one.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
