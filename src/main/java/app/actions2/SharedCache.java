/*
 * Static concurrent map from string keys to bridge-handler lists; the singleton instance itself
 * holds no state.
 */
package app.actions2;

import app.bridge8.BaseBridgeHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedCache {
    public static final SharedCache INSTANCE = new SharedCache();
    public static final ConcurrentHashMap<String, List<BaseBridgeHandler>> cache = new ConcurrentHashMap<>();
}
