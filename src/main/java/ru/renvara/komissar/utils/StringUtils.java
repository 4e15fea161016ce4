/*
 * Small string helpers: an emptiness test that counts null as empty, and two ways of turning a
 * string into the lowercase hex MD5 of its platform-charset bytes, both padded to 32 digits.
 */
package ru.renvara.komissar.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

    public static boolean isEmpty(String string) {
        // Only null and "" count as empty; a whitespace string such as " " does not.
        return string == null || "".equals(string);
    }

    public static boolean isNonEmpty(String string) {
        return !isEmpty(string);
    }

    public static String getHashMD5(String string) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Zero-padded to 32 hex digits, leading zeros included.
            // Returns null if MD5 is unavailable. getBytes uses the platform charset.
            result = String.format("%032x", new BigInteger(1, md.digest(string.getBytes())));
        } catch (NoSuchAlgorithmException ignored) {
        }
        return result;
    }

    /**
     * Builds the same 32-digit hex as getHashMD5 but pads by hand. If MD5 is unavailable, the
     * exception is printed and the empty starting digest is used.
     */
    public static String md5Custom(String st) {
        MessageDigest messageDigest = null;
        byte[] digest = new byte[0];

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(st.getBytes());
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Signum 1 makes the digest read as a positive number, so a first byte of 0x80 or above
        // does not produce a minus sign.
        BigInteger bigInt = new BigInteger(1, digest);
        String md5Hex = bigInt.toString(16);

        // toString drops leading zeros. A digest whose first byte is 0x0a gives 31 digits, so one
        // "0" is prepended.
        while( md5Hex.length() < 32 ){
            md5Hex = "0" + md5Hex;
        }

        return md5Hex;
    }
}
