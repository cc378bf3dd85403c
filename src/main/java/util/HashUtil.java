/*
 * Adds base to the map's hashCode and multiplies by prime, wrapping on int overflow. For example,
 * hash 3, base 1 and prime 31 give 124.
 */
package util;

import java.util.Map;

public final class HashUtil {
    public static int combineHash(Map value, int base, int prime) {
        return (value.hashCode() + base) * prime;
    }
}
