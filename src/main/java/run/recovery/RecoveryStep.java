/*
 * One recovery step, run as a suspend call that produces a RecoveryResult.
 */
package run.recovery;

import kotlin.coroutines.Continuation;

public interface RecoveryStep {
    Object runStep(Continuation<? super RecoveryResult> continuation);
}
