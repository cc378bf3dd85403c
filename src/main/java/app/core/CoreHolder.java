/*
 * Keeps one shared instance, created lazily by getInstance, whose constructor builds the
 * ConfigStore exposed as store.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import app.config.ConfigStore;

public final class CoreHolder {

    public static CoreHolder instance;

    public final ConfigStore store;

    public CoreHolder() {
        new ConcurrentHashMap<>();
        store = new ConfigStore();
    }

    public static CoreHolder getInstance() {

        // The outer test skips the lock once an instance exists; the inner test stops two racing
        // threads from both creating one.
        if (instance == null) {
            synchronized (CoreHolder.class) {
                if (instance == null) {
                    instance = new CoreHolder();
                }
            }
        }
        return instance;
    }

}
