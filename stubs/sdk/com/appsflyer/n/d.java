// Stand-in for AppsFlyer's hashing helpers: real SHA-1 and MD5 hex digests.
package com.appsflyer.n;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class d {
    /** SHA-1 of the text, as 40 hex characters. */
    public static String b(String text) {
        return hex("SHA-1", text);
    }

    /** MD5 of the text, as 32 hex characters. */
    public static String a(String text) {
        return hex("MD5", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
