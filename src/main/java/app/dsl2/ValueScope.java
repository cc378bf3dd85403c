/*
 * Chain of name-to-value scopes, where each scope holds its own map and a link to its parent, and
 * searches walk outward until a name is found. Only the outermost scope, the one without a parent,
 * reads its data object, a Map or a Gson JsonObject, as a last resort.
 */
package app.dsl2;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ValueScope {

    public final ValueScope parent;
    public final Object data;
    public final HashMap<String, Object> values;

    public ValueScope(ValueScope parent) {
        this(parent, null);
    }

    public ValueScope(ValueScope parent, Object data) {
        this.parent = parent;
        this.data = data;
        this.values = new HashMap<>();
    }

    /**
     * Arguments are value then key, the reverse of HashMap.put. An existing key in this scope is
     * overwritten and parent scopes are left unchanged.
     */
    public final void put(Object value, String key) {
        values.put(key, value);
    }

    /**
     * Returns the map of the nearest scope holding key rather than the value, so callers can write
     * into that scope; null when no scope in the chain has it. Unlike lookup, data is not
     * searched.
     */
    public final Object findScope(String key) {
        if (values.containsKey(key)) {
            return values;
        }
        if (parent != null) {
            return parent.findScope(key);
        }
        return null;
    }

    public final Object lookup(String name) {
        // containsKey rather than a null check, so a key mapped to null still hides the same name
        // in outer scopes.
        if (values.containsKey(name)) {
            return values.get(name);
        }
        // The data of a scope that has a parent is never read; only the root's data is reached.
        if (parent != null) {
            return parent.lookup(name);
        }
        Object obj = data;
        if (obj instanceof Map) {
            return ((Map) obj).get(name);
        }
        if (obj instanceof JsonObject) {
            // Yields a JsonElement, or null when the member is absent.
            return ((JsonObject) obj).get(name);
        }
        return null;
    }
}
