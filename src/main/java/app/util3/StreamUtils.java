/*
 * Reads up to len bytes into the start of b and stops early at the end of the stream.
 */
package app.util3;

public final class StreamUtils {
    public static int readFully(java.io.InputStream input, byte[] b, int len) throws java.io.IOException {
        input.getClass();
        if (len < 0) {
            throw new IndexOutOfBoundsException("len is negative");
        }
        int total = 0;
        while (total < len) {
            int result = input.read(b, 0 + total, len - total);
            if (result == -1) {
                break;
            }
            total += result;
        }
        // The result may be less than len; for example, len 10 on a 6-byte stream returns 6.
        return total;
    }
}
