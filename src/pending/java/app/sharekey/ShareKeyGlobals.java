package app.sharekey;

import app.account3.IndexedSupplier;

public final class ShareKeyGlobals {

    /**
     * Both values are built lazily on first getValue.
     */
    public static final j80.j_2 timestampLazy;

    public static final j80.j_2 prefsLazy;

    static {
        IndexedSupplier supplier = new IndexedSupplier(29);
        timestampLazy = new j80.j_2<>(supplier);
        ServiceFactory factory = new ServiceFactory(0);
        // Yields a ShareKeyRecordStore through ServiceFactory kind 0.
        prefsLazy = new j80.j_2<>(factory);
    }
}
