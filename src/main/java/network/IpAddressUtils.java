/*
 * Formats an InetAddress as text. IPv4 comes out as dotted decimal, and IPv6 as eight
 * colon-separated groups of four lowercase hex digits, with leading zeros kept and no "::"
 * shortening. A null input, or an Inet4/Inet6 address whose byte count is not 4 or 16, gives an
 * empty string.
 */
package network;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Random;

public final class IpAddressUtils {


    /**
     * Lookup by nibble value 0 to 15, used by byteToHex.
     */
    public static final ArrayList<String> hexDigits = new ArrayList<>(java.util.Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"));
    public static final Character[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final Random random = new Random();

    public static String toAddressString(InetAddress inetAddress) {
        if (inetAddress == null) {
            return "";
        }
        String str = "";
        byte[] address = inetAddress.getAddress();
        // Both checks must pass before str is set. Otherwise the method returns the initial empty
        // string.
        if (address != null && (!(inetAddress instanceof Inet4Address) || address.length == 4)) {
            if (!(inetAddress instanceof Inet6Address) || address.length == 16) {
                if (inetAddress instanceof Inet6Address) {
                    StringBuffer stringBuffer = new StringBuffer();
                    int i = 0;
                    while (i < 16) {
                        if (i > 0) {
                            stringBuffer.append(":");
                        }
                        // Each group joins two bytes, so bytes 0x20 and 0x01 give "2001" and two
                        // zero bytes give "0000".
                        stringBuffer.append(byteToHex(address[i]));
                        stringBuffer.append(byteToHex(address[i + 1]));
                        i += 2;
                    }
                    str = stringBuffer.toString();
                } else {
                    // The "& 255" masks turn signed bytes into 0 to 255, so byte -64 prints as 192
                    // and not -64.
                    str = (address[0] & 255) + "." + (address[1] & 255) + "." + (address[2] & 255) + "." + (address[3] & 255);
                }
            }
        }
        return str;
    }

    public static String byteToHex(byte b) {
        // Masking gives the unsigned value. For example, b = -1 gives i = 255, with high nibble 15
        // and low nibble 15, so the result is "ff". For b = 10 the result is "0a", always two
        // characters.
        int i = b & 255;
        return hexDigits.get((i >>> 4) & 15) + hexDigits.get(i & 15);
    }

}
