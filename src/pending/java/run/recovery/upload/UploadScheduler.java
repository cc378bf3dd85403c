package run.recovery.upload;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import run.recovery.store.RunGpsDeliveryState;

/**
 * Every operation is scoped to a run key string. close is inherited from AutoCloseable.
 */
public interface UploadScheduler extends AutoCloseable {
    Object loadDeliveryState(String key, Continuation<? super RunGpsDeliveryState> continuation);
    void cancel(String key);
    Job jobFor(String key);
    SubscriptionHandle observe(String key, Function1 callback);
    Object awaitCompletion(String key, AwaitContinuation continuation);
    ListenerRegistration addListener(String key, DeliveryListener listener);
}
