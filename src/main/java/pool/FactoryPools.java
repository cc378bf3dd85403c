/*
 * Wraps an androidx Pools.SynchronizedPool so that acquire never comes back empty, because the
 * factory builds an instance whenever the pool has none. Objects implementing Poolable have their
 * isPooled flag set on release and cleared on acquire. Release also runs the resetter before
 * handing the object back to the inner pool.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    public interface Poolable {
        PoolStateHolder.PoolState getPoolState();
    }

    public static FactoryPool createSynchronized(int maxPoolSize,
                                                 Factory factory) {
        // Pools made here use the no-op resetter, so released objects keep whatever state they
        // had.
        return new FactoryPool<>(new Pools.SynchronizedPool(maxPoolSize), factory,
                NO_OP_RESETTER);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(Pools.SynchronizedPool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Only newly created objects are logged, and only when verbose logging is enabled
                // for the FactoryPools tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().isPooled = false;
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            if(instance instanceof Poolable){
                ((Poolable) instance).getPoolState().isPooled = true;
            }
            // The flag and the reset are applied before the inner pool is asked, so they also
            // happen when a full pool returns false and drops the instance.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
