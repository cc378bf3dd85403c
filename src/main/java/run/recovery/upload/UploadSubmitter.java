/*
 * Submits one cadence batch with its samples and causal key as a suspend call that resumes with a
 * DispatchOutcome.
 */
package run.recovery.upload;

import java.util.List;

import kotlin.coroutines.Continuation;

import run.recovery.store.RunCadenceBatch;
import run.recovery.store.RunCadenceSample;

public interface UploadSubmitter {
    Object submitBatch(RunCadenceBatch batch, List<RunCadenceSample> samples, RunCadenceAttemptCausalKey causal, Continuation<? super DispatchOutcome> c);
}
