/*
 * One static map shared across the process, with string keys and values of any type.
 */
package app.cache3;

import java.util.HashMap;
import java.util.Map;

// Process-wide key/value store.
public final class GlobalCache {
    public final static Map<String, Object> values = new HashMap<String, Object>();
}
