/*
 * Turns a string into Base64 text by UTF-8 encoding it and running it through an AES cipher built
 * with the class key, and decrypt reverses those steps. Each call builds its own Cipher.
 */
package cn.cy.mobilegames.h5vgame.h5333.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible AES encryption of the values kept in preferences, such as the saved password, as
 * Base64 text.
 */
public class CryptoUtil {

    private static final byte[] KEY = "h5vgame.prefs.k1".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the output on one line with no line breaks, so it is stored as one
        // preference string.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        // Text that is not valid Base64 or was not made by encrypt throws here.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built for each call, so no cipher state is shared between threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
