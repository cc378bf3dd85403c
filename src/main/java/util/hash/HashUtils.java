/*
 * Hashes text with SHA-1 and renders bytes as lowercase hexadecimal.
 */
package util.hash;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public final class HashUtils {
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static {
        Calendar.getInstance().set(2010, 0, 1);
    }

    public static final String toHex(byte[] bytes) {
        // Each byte becomes two characters, so the output is twice the input length; a 20-byte
        // SHA-1 digest gives 40 characters.
        int length = bytes.length << 1;
        char[] hex = new char[length];
        int i = 0;
        int out = 0;
        while (i < bytes.length) {
            byte b = bytes[i];
            char[] digits = HEX_CHARS;
            // Masking with 240 before shifting stops negative bytes from sign-extending: -81
            // (0xAF) gives a high nibble of 10 ('a') and a low nibble of 15 ('f').
            int highNibble = (b & 240) >>> 4;
            int lowPos = out + 1;
            byte b2 = bytes[i];
            hex[out] = digits[highNibble];
            out = lowPos + 1;
            hex[lowPos] = digits[b2 & 0xf];
            i++;
        }
        return new String(hex);
    }

    public static final byte[] sha1(String text) {
        try {
            // Text is encoded as UTF-8 before digesting. A missing SHA-1 provider is rethrown
            // unchecked as IllegalArgumentException.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            Charset forName = Charset.forName("UTF-8");
            byte[] bytes = text.getBytes(forName);
            return messageDigest.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
