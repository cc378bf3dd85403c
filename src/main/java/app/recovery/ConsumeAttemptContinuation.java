/*
 * Holds the saved state of a suspended consumeForAttempt call: the resume value, a state label and
 * the locals kept across suspension. On resume, invokeSuspend stores the value, sets the label's
 * sign bit and calls consumeForAttempt again with itself as the continuation. The set bit lets
 * that method tell a resumption from a fresh call, so it continues at the saved label.
 */
package app.recovery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.dorbevo.sigma.run.recovery.observability.ApplicationRunPreviousProcessExitEvidence",
   f = "RunRecoveryLogger.kt",
   l = {488},
   m = "consumeForAttempt"
)
public final class ConsumeAttemptContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final ApplicationRunPreviousProcessExitEvidence receiver;
   public Object boost;
   public ApplicationRunPreviousProcessExitEvidence process;

   public ConsumeAttemptContinuation(ApplicationRunPreviousProcessExitEvidence owner,
         Continuation<? super ConsumeAttemptContinuation> completion) {
      super((Continuation) completion);
      this.receiver = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.receiver.consumeForAttempt(0L, null, this);
   }
}
