/*
 * Declares an upload scheduler keyed by client session id, so jobs, drains and listeners are
 * tracked per session. Methods that return Object and take a continuation follow the Java form of
 * Kotlin suspend functions: they return either a value or a suspension marker. Extending
 * AutoCloseable lets callers end the scheduler with try-with-resources.
 */
package run.recovery.upload;

import com.dorbevo.sigma.run.recovery.runtime.HandleAppBackgroundContinuation;

import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import run.recovery.store.RunGpsDeliveryDepth;

/**
 * Session-scoped upload scheduler contract.
 */
public interface CadenceScheduler extends AutoCloseable {
   Object connect(final String sessionId, final HandleAppBackgroundContinuation continuation);

   Job launchDrain(final String sessionId);

   void cancel(final String sessionId);

   Job getJob(
         final String clientSessionId
   );

   Subscription subscribe(
         final String clientSessionId,
         final Function1 listener
   );

   Object drainSession(final String clientSessionId, final ContinuationImpl continuation);

   Object resumeSession(final String clientSessionId, final ContinuationImpl continuation);

   Object fetchPendingBatches(final String clientSessionId, final Continuation<? super RunGpsDeliveryDepth> continuation);

   Object loadBatches(final String clientSessionId, final Continuation<? super RunGpsDeliveryDepth> continuation);
}
