/*
 * Suspension state for RunFinishedCleanupRepairer.repair, keeping the repairer, an argument, a
 * value and the runtime registry across suspension points. On resume it stores the result, sets
 * the top bit of label and calls repair again, passing null for both ordinary arguments and itself
 * as the continuation.
 */
package run.recovery;

import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.RunFinishedCleanupRepairer", f = "RunFinishedCleanupRepairer.kt", l = {68, 86, 88, 97}, m = "repair")
public final class RunFinishedCleanupRepairContinuation extends ContinuationImpl {
    public final RunFinishedCleanupRepairer repairer;
    public RunFinishedCleanupRepairer savedRepairer;
    public Object savedArgument;
    public Object savedValue;
    public RunRuntimeRegistry registry;
    public Object result;
    public int label;

    public RunFinishedCleanupRepairContinuation(RunFinishedCleanupRepairer runFinishedCleanupRepairer, Continuation<? super RunFinishedCleanupRepairContinuation> continuation) {
        super((Continuation) continuation);
        this.repairer = runFinishedCleanupRepairer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repairer.repair(null, null, this);
    }
}
