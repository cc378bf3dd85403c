/*
 * Ties one listener callback to the job launched for it, so closing cancels the job and undoes the
 * registration that was made under the scheduler's lock.
 */
package run.recovery.upload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

import run.recovery.store.RunGpsDeliveryDepth;

import java.util.Set;

public final class Subscription implements AutoCloseable {
    public final Job job;
    public final RunGpsUploadScheduler scheduler;
    public final String key;
    public final Function1 callback;

    public Subscription(Job job, RunGpsUploadScheduler owner, String key, Function1 callback) {
        this.job = job;
        scheduler = owner;
        this.key = key;
        this.callback = callback;
    }

    /** Cancels the listener job and unregisters the callback for its key. */
    @Override
    public final void close() {
        // The job is cancelled outside the synchronized block, before the lock is taken.
        job.cancel(null);
        synchronized (scheduler.lock) {
            Set<Function1<RunGpsDeliveryDepth, Unit>> set = scheduler.listeners.get(key);
            if (set != null) {
                set.remove(callback);
                // An emptied set is dropped from the map; closing twice finds no set or no
                // callback and changes nothing.
                if (set.isEmpty()) scheduler.listeners.remove(key);
            }
        }
    }
}
