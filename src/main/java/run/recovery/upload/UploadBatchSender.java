/*
 * Declares one send in suspend form: a batch record, its points and a causal key go in, and an
 * UploadOutcome comes back either as the return value or through the continuation.
 */
package run.recovery.upload;

import java.util.List;

import kotlin.coroutines.Continuation;
import run.recovery.store.RunAcceptedPoint;
import run.recovery.store.RunGpsBatch;

public interface UploadBatchSender {
    Object sendBatches(final RunGpsBatch runGpsBatch, final List<RunAcceptedPoint> list, final RunGpsAttemptCausalKey runGpsAttemptCausalKey, final Continuation<? super UploadOutcome> continuation);
}
