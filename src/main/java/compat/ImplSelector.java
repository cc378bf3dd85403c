package compat;

import app.account3.IndexedSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Picks the platform implementation once, on first use (IndexedSupplier case 7): PreferredImpl when
 * it is supported, else Api28Impl from API 28 on, else LegacyImpl.
 */
public final class ImplSelector {
    public static final Lazy<Object> lazyImpl = LazyKt.lazy(new IndexedSupplier(7));

    private ImplSelector() {
    }

    /** The implementation for platforms below API 28. */
    public static final class LegacyImpl {
        public static final LegacyImpl INSTANCE = new LegacyImpl();

        private LegacyImpl() {
        }
    }
}
