/*
 * Turns text into a hex MD5 string that is used as a request token.
 */
package com.jd.plug.deliverystaffplug.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求令牌
 */
public class MD5Util {

    /**
     * The MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String tokenCreator(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xf drops the
                // sign bits, so byte -1 gives ff and byte 10 gives 0a.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
