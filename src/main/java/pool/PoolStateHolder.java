package pool;

/**
 * Pool bookkeeping for objects handed out by FactoryPools: a Poolable keeps one PoolState, which
 * FactoryPool marks on acquire (not pooled) and on release (pooled).
 */
public final class PoolStateHolder {

    private PoolStateHolder() {
    }

    public static final class PoolState {
        /** True while the object sits in its pool, false while a caller owns it. */
        public volatile boolean isPooled;
    }
}
