/*
 * HashMap from route paths to values. Only get adds fallback lookups, so containsKey, getOrDefault
 * and remove see exact keys only, and containsKey can return false for a path that get resolves.
 * Each override passes null or String keys on to HashMap and answers any other key type with
 * false, null or the given default, without touching the table.
 */
package app.router;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class RoutePatternMap<V> extends HashMap<String, V> {

    @Override
    public final boolean containsKey(final Object key) {
        // A null key falls through to HashMap, which allows null keys.
        if (key == null) {
        } else {
            if (!(key instanceof String)) {
                return false;
            }
        }
        return super.containsKey((String) key);
    }

    /**
     * Looks up the exact path first, then the path without its query part,
     * then every key containing a backslash, used as a regular expression.
     */
    @Override
    public final V get(final Object key) {
        final boolean isStringKey;
        if (key == null) {
            // A null key counts as a string here, but the routePath check then skips every lookup
            // and returns null.
            isStringKey = true;
        } else {
            isStringKey = key instanceof String;
        }
        if (!(isStringKey)) {
            return null;
        } else {
            String routePath = (String) key;
            if(routePath != null) {
                Object result = super.get(routePath);
                if (result != null) {
                    return (V) result;
                }
                Object cleanResult = null;
                // position of the query separator
                final int index = routePath.indexOf('?');
                // The condition index > 0 skips a leading '?'. For "detail?id=3" the lookup
                // retries with "detail", but "?id=3" gets no stripped retry.
                if (index > 0) {
                    cleanResult = routePath.substring(0, index);
                    result = super.get(cleanResult);
                    if (result != null) {
                        return (V) result;
                    }
                }
                // HashMap gives no fixed key order, so when several patterns match, which one wins
                // is not fixed.
                for (String pattern : super.keySet()) {
                    if (pattern != null) {
                        // only keys containing a backslash are treated as patterns
                        if (StringsKt.contains(pattern, "\\", false)) {
                            // Each pattern is compiled again on every call; a key with a backslash
                            // that is not valid regex makes compile throw PatternSyntaxException.
                            final Pattern realPattern = Pattern.compile(pattern);
                            // find matches anywhere in the text, so the key a\d matches "xa1y".
                            // The full path is tried before the stripped one.
                            if (realPattern.matcher(routePath).find()) {
                                return super.get(pattern);
                            } else if (cleanResult !=null && realPattern.matcher((String) cleanResult).find()) {
                                return super.get(pattern);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final Object getOrDefault(final Object key, final Object defaultValue) {
        if (key == null) {
        } else {
            if (!(key instanceof String)) {
                return defaultValue;
            }
        }
        // No fallback matching here: only an exact key returns its value.
        return super.getOrDefault((String) key, (V) defaultValue);
    }

    @Override
    public final V remove(final Object key) {
        if (key == null) {
        } else {
            if (!(key instanceof String)) {
                return null;
            }
        }
        return super.remove((String) key);
    }

    @Override
    public final boolean remove(final Object key, final Object value) {
        if (key == null) {
        } else {
            if (!(key instanceof String)) {
                return false;
            }
        }
        return super.remove((String) key, value);
    }

}
