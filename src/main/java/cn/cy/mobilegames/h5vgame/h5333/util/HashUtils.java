/*
 * Hashes the UTF-8 bytes of text with MD5 and returns 32 lowercase hex characters.
 */
package cn.cy.mobilegames.h5vgame.h5333.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests, for the signs of the portal's requests.
 */
public class HashUtils {

    public static String sign(String text) {
        // This is identical to hash, so both give the same string for the same input.
        return hash(text);
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads and masks each byte: the byte -1 becomes "ff" and the byte 10 becomes
                // "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
