/*
 * Process-wide holder of a shared map from string key to CardData; the HashMap is unsynchronized.
 */
package app.canvas.dsl;

import java.util.HashMap;

public final class ComponentRegistry {
    public static final ComponentRegistry INSTANCE = new ComponentRegistry();
    public static final HashMap<String, CardData> components = new HashMap<>();
}
