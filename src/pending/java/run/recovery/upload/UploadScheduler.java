package run.recovery.upload;

import app.coroutines.m1_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import run.recovery.store.RunGpsDeliveryState;

/**
 * Every operation is scoped to a run key string. close is inherited from AutoCloseable.
 */
public interface UploadScheduler extends AutoCloseable {
    Object loadDeliveryState(String key, Continuation<? super RunGpsDeliveryState> continuation);
    void cancel(String key);
    m1_2 jobFor(String key);
    SubscriptionHandle observe(String key, Function1 callback);
    Object awaitCompletion(String key, AwaitContinuation continuation);
    ListenerRegistration addListener(String key, DeliveryListener listener);
}
