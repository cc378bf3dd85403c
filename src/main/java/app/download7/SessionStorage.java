/*
 * Wipes the rn_session_mem_storage store once, when the class first initializes.
 */
package app.download7;

import app.storage.KeyValueStore;

public final class SessionStorage {
    public static final int VERSION;

    static {
        VERSION = 0;
        KeyValueStore.create("rn_session_mem_storage").clearAll();
    }
}
