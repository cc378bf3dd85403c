/*
 * Unit of work for TaskQueue: a name plus weakly held callbacks for the work itself, for success
 * and for failure.
 */
package app.dsl.callbacks;

import image.pipeline.WebpSaveSubscriber;

import kotlin.Unit;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PendingTask implements Comparable {
    public final String name;
    public final WeakReference<Function0<Unit>> onSuccess;
    public final WeakReference<Function1<String, Unit>> onResult;
    public final WeakReference<Function2<String, Throwable, Unit>> onError;

    /**
     * Only the work is supplied by the caller; success and failure always get the shared default
     * callback instances.
     */
    public PendingTask(String name, WebpSaveSubscriber.WebpSaveTask onSuccess) {
        this.name = name;
        this.onSuccess = new WeakReference(onSuccess);
        this.onResult = new WeakReference(DefaultResultCallback.INSTANCE);
        this.onError = new WeakReference(DefaultErrorCallback.INSTANCE);
    }

    public PendingTask() {
        throw null;
    }

    /**
     * Every task compares equal, so the PriorityBlockingQueue that holds them puts no order
     * between them.
     */
    @Override
    public final int compareTo(Object other) {
        return 0;
    }
}
