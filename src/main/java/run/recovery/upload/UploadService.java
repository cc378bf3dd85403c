/*
 * Declares the upload operations for a run-recovery session, each keyed by a string key:
 * launching, cancelling and looking up a job, draining, subscribing a callback and closing.
 */
package run.recovery.upload;

import com.dorbevo.sigma.run.recovery.runtime.HandleAppBackgroundContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

import run.recovery.store.RunGpsDeliveryDepth;

/** Upload side of a run-recovery session, keyed by client session id; UploadServiceAdapter implements it. */
public interface UploadService {
    Job launchDrainWorker(String key);

    Object drain(String key, ContinuationImpl continuation);

    void cancel(String key);

    Job getJob(String key);

    Subscription subscribe(String key, Function1 callback);

    Object lockRun(String key, HandleAppBackgroundContinuation done);

    /**
     * This method, loadRunRecord and readRunRecord share one signature and hand back a
     * RunGpsDeliveryDepth through the given continuation.
     */
    Object fetchRunState(String key, Continuation<? super RunGpsDeliveryDepth> continuation);

    Object loadRunRecord(String key, Continuation<? super RunGpsDeliveryDepth> c);

    Object readRunRecord(String key, Continuation<? super RunGpsDeliveryDepth> c);

    void close();
}
