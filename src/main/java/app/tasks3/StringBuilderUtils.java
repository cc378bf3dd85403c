/*
 * Static helpers: two build strings with StringBuilder, and one stores a column in a map and then
 * returns a new, empty HashSet of the given capacity.
 */
package app.tasks3;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public final class StringBuilderUtils {
    /**
     * Returns the builder's whole text, including earlier content; for example, "a" then true then
     * ';' gives "atrue;".
     */
    public static String appendBoolChar(StringBuilder sb, boolean value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder concatStrings(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static HashSet putAndCreateSet(HashMap map, String key, TableInfo.Column value, int initialCapacity) {
        map.put(key, value);
        return new HashSet(initialCapacity);
    }
}
