/*
 * Process-wide lazy share-key singletons, each built on its first getValue. Kotlin's default lazy
 * is synchronized, so each value is created once.
 */
package app.sharekey;

import app.account3.IndexedSupplier;

public final class ShareKeyGlobals {

    public static final kotlin.Lazy lazyCoordinator;

    public static final kotlin.Lazy prefsLazy;

    static {
        IndexedSupplier supplier = new IndexedSupplier(29);
        // Yields the ShareKeyCoordinator through IndexedSupplier's default case.
        lazyCoordinator = kotlin.LazyKt.lazy(supplier);
        // Kind 0 makes prefsLazy produce a ShareKeyRecordStore.
        ServiceFactory factory = new ServiceFactory(0);
        prefsLazy = kotlin.LazyKt.lazy(factory);
    }
}
