/*
 * A Function0 whose kind picks what invoke returns: a new ShareKeyRecordStore, a config refresher
 * bound to the shared coordinator, one of two named key-value stores, or Unit. ShareKeyGlobals and
 * ShareKeyRuntime wrap kinds 0 and 1 in Kotlin lazy values, so each of those wrappers calls it
 * once.
 */
package app.sharekey;

import app.storage.KeyValueStore;

public final class ServiceFactory implements kotlin.jvm.functions.Function0 {

    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ShareKeyRecordStore();
            case 1:
                {
                    // The runtime's config refresher, on the shared coordinator.
                    return new ShareKeyConfigRefresher((ShareKeyCoordinator) ShareKeyGlobals.lazyCoordinator.getValue());
                }
            case 2:
                {
                    return KeyValueStore.create("running_accuracy_v2");
                }
            case 3:
                {
                    // Returns Unit; no object is created.
                    return kotlin.Unit.INSTANCE;
                }
            // Every kind other than 0 to 3, negative values included, falls through to this store.
            default:
                {
                    return KeyValueStore.create("run_collection_health");
                }
        }
    }

    public ServiceFactory(int kind) {
        this.kind = kind;
    }
}
