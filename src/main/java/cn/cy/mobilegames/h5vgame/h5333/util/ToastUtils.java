/*
 * All four public methods end in showText, which shows a short toast. The int overloads resolve
 * the resource id first, and the String overloads pass the text unchanged.
 */
package cn.cy.mobilegames.h5vgame.h5333.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, from a string resource or a text.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        showText(context, text);
    }

    /**
     * Same as show(Context, int).
     */
    public static void showMessage(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        showText(context, text);
    }

    public static void showText(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread, as
        // HttpClient's callbacks are.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
