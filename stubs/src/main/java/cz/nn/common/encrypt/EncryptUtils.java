// Replacement written from its callers in this repository (not the maker's library).
package cz.nn.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** HTTP Digest HA1: lower-case hex MD5 of "login:realm:password" (UTF-8). */
    public static String getDigestHash(String login, String realm, String password) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest((login + ":" + realm + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reversible encoding (Base64 of the UTF-8 bytes), the inverse of {@link #decodePassword(String)}. */
    public static String encodePassword(String plain) {
        return plain == null ? null : Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** Inverse of {@link #encodePassword(String)}; returns null for input that is not an encoded password. */
    public static String decodePassword(String encoded) {
        try {
            return encoded == null ? null : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
