/*
 * Concatenates a List of byte arrays, in list order, into one new array; an empty list gives a
 * zero-length array, and a non-List argument or non-byte[] element fails with ClassCastException.
 */
package app.bytes2;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

public final class ByteArrayJoiner {
    public static byte[] joinBytes(Object obj) throws Throwable {
        List list = (List) obj;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            byteArrayOutputStream.write((byte[]) it.next());
        }
        return byteArrayOutputStream.toByteArray();
    }
}
