/*
 * Per-run-key upload control: suspend calls that resume with a DeliveryDepth, cancellation, a
 * connect that returns a Job, and subscription and scheduling that return handles.
 */
package run.recovery.upload;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import run.recovery.store.DeliveryDepth;

public interface UploadScheduler extends AutoCloseable {
    Object loadRunState(String key, Continuation<? super DeliveryDepth> continuation);
    void cancel(String key);
    Job connect(String key);
    SessionCallbackHandle subscribe(String key, Function1 callback);
    Object lockRun(String key, Continuation<? super DeliveryDepth> continuation);
    ErrorCallbackHandle schedule(String key, UploadFailureListener listener);
}
