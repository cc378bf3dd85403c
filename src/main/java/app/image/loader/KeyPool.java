/*
 * Recycles model-and-size lookup keys: obtain takes a key from the shared POOL queue or allocates
 * one, and KeyRecycler puts keys back into POOL when its cache evicts them.
 */
package app.image.loader;

import java.util.ArrayDeque;
import java.util.Queue;

public final class KeyPool<A, B> {

    public final KeyRecycler recycler = new KeyRecycler();

    /**
     * Key of model and dimensions.
     */
    public static final class PoolKey<A> {
        public int width;
        public int height;
        public A model;

        /**
         * Both obtain and KeyRecycler lock on this queue, since ArrayDeque has no locking of its
         * own.
         */
        public static final Queue<PoolKey<?>> POOL = new ArrayDeque<>(0);

        public static PoolKey obtain(Object o) {
            PoolKey poolKey;
            synchronized (POOL) {
                poolKey = (PoolKey) POOL.poll();
            }

            if(poolKey == null){
                poolKey = new PoolKey();
            }

            poolKey.model = o;
            // Zeroes the sizes so a reused key keeps nothing from its last use; set width and
            // height before hashing or storing the key, as equals and hashCode read all three
            // fields.
            poolKey.height = 0;
            poolKey.width = 0;
            return poolKey;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof PoolKey) {
                PoolKey other = (PoolKey) obj;
                return height == other.height
                        && width == other.width
                        && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

    }

}
