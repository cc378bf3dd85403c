/*
 * Opens a KeyValueStore by id with no key; openDefault uses the package name plus "_preferences".
 */
package app.storage;

import android.content.Context;

public final class DefaultStore {
    public final KeyValueStore store;

    public DefaultStore(String id) {
        store = KeyValueStore.getInstance(id, "");
    }

    public static DefaultStore openDefault(Context context) {
        return new DefaultStore(context.getPackageName() + "_preferences");
    }
}
