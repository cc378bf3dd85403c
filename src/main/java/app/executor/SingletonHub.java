/*
 * Lazily created process-wide holder of a DownloadPool, a DownloadPools and the shared
 * DownloadExecutor singleton.
 */
package app.executor;

import app.download5.DownloadPool;

public final class SingletonHub {
    public DownloadPool hub = new DownloadPool();
    public final DownloadPools pools = new DownloadPools();
    public final DownloadExecutor downloadExecutor = DownloadExecutor.INSTANCE;
    public static volatile SingletonHub instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check under the lock stops two threads from each constructing one.
     */
    public static SingletonHub getInstance() {
        if (instance == null) {
            synchronized (SingletonHub.class) {
                if (instance == null) {
                    instance = new SingletonHub();
                }
            }
        }
        return instance;
    }
}
