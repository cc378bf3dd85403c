/*
 * Packs three single-argument callbacks into one class, and the untyped target, owner and extra
 * fields mean something different in each mode. Each branch casts those fields and p1 to the types
 * it needs. Only the timer-cleanup mode has a typed constructor; the other modes go through the
 * generic one.
 */
package app.recovery2;

import app.run2.MetricKey;
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand;
import com.dorbevo.sigma.run.recovery.runtime.RunLease;
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine;
import kotlinx.coroutines.Job;
import kotlin.Pair;
import java.util.Set;
import kotlin.collections.MapsKt;
import run.recovery.store.RunGpsDeliveryDepth;
import run.recovery.upload.RunCadenceUploadScheduler;
import kotlin.jvm.functions.Function1;

public final class RunLifecycleHandler implements Function1 {
    // 0: recovery failure attributes, 1: stopping recovery after delivery depth, 2: timer job cleanup
    public final int mode;
    public final Object target;
    public final Object owner;
    public final Object extra;

    /**
     * Callers must pass objects of the types the chosen mode casts to, or invoke throws
     * ClassCastException.
     */
    public RunLifecycleHandler(int mode, Object target, Object owner, Object extra) {
        this.mode = mode;
        this.target = target;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Fixes mode 2 and stores the upload scheduler, the side key and the job that is expected to
     * still own that key.
     */
    public RunLifecycleHandler(RunCadenceUploadScheduler owner, String side, Job expected) {
        this.mode = 2;
        this.owner = owner;
        this.target = side;
        this.extra = expected;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                String reason = (String) target;
                RecoveryManager recoveryManager = (RecoveryManager) owner;
                RecoveryManager.PendingLoadObservation pending = (RecoveryManager.PendingLoadObservation) extra;
                // p1 is the timestamp as a boxed Long. It is combined with the pending load's
                // monotonic start in the companion's duration attributes, which are added after
                // the fixed failure fields.
                long durationMs = (Long) p1;
                return MapsKt.plus(MapsKt.mapOf(
                        new Pair<>(MetricKey.DECISION, "continue_running"),
                        new Pair<>(MetricKey.RESULT, "technical_failed"),
                        new Pair<>(MetricKey.REASON_CODE, reason),
                        new Pair<>(MetricKey.ERROR_DOMAIN, "sdk")
                ), RecoveryManager.Companion.durationAttributes(pending.getStartedAtMonotonicMs(), durationMs));
            }
            case 1: {
                RunLease closedLease = (RunLease) target;
                RunSessionEngine runSessionEngine = (RunSessionEngine) owner;
                RecoveryCommand.RecoverStopping command = (RecoveryCommand.RecoverStopping) extra;
                RunGpsDeliveryDepth depth = (RunGpsDeliveryDepth) p1;
                // The lease's recovering flag is written under the lease's monitor. It is true
                // only when the known blocking depth is 0, and it is set before the engine applies
                // the stop command.
                synchronized (closedLease) {
                    closedLease.recovering = depth.knownBlockingDepth == 0;
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                runSessionEngine.applyRecoverStopping(closedLease, command);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                RunCadenceUploadScheduler runCadenceUploadScheduler = (RunCadenceUploadScheduler) owner;
                String side = (String) target;
                Job expected = (Job) extra;
                Throwable throwable = (Throwable) p1;
                synchronized (runCadenceUploadScheduler.lock) {
                    // Removes the entry only if it still maps to this exact job, compared by
                    // reference. A newer job registered for the same side is left in place.
                    if (runCadenceUploadScheduler.timerJobs.get(side) == expected) {
                        runCadenceUploadScheduler.timerJobs.remove(side);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
