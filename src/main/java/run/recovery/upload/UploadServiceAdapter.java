/*
 * Implements UploadService by forwarding to a RunGpsUploadScheduler and working on its shared maps
 * under scheduler.lock. Per-key epochs are read when a drain worker launches and incremented on
 * cancel, so work launched before a cancel carries an older epoch. Listener registration goes into
 * the same lock-guarded map that Subscription.close clears. Blank keys are rejected and a closed
 * scheduler throws in launchDrainWorker, subscribe and lockRun, while cancel and the plain
 * forwarding methods make neither check here.
 */
package run.recovery.upload;

import com.dorbevo.sigma.run.recovery.runtime.HandleAppBackgroundContinuation;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

import run.recovery.store.RunGpsDeliveryDepth;
import run.recovery.store.RunRecoveryStore;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UploadServiceAdapter implements UploadService {
    public final RunGpsUploadScheduler scheduler;

    public UploadServiceAdapter(RunGpsUploadScheduler scheduler) { this.scheduler = scheduler; }

    /**
     * Reads the key's epoch inside the lock, first storing 0 if there is none, then launches
     * outside the lock with that value; after two cancels on a fresh key the worker gets epoch 2.
     */
    @Override
    public final Job launchDrainWorker(final String key) {
        RunGpsUploadScheduler owner = scheduler;
        if (StringsKt.isBlank(key)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        long epoch;
        synchronized (owner.lock) {
            if (owner.closed) {
                throw new IllegalStateException("GPS scheduler is closed");
            }
            Map<String, Long> epochs = owner.epochs;
            Long current = epochs.get(key);
            if (current == null) {
                current = 0L;
                epochs.put(key, current);
            }
            epoch = current;
        }
        return owner.launchDrainWorker(key, epoch);
    }

    /**
     * Runs a non-forced drain by passing false, where lockRun passes true.
     */
    @Override
    public final Object drain(final String key, ContinuationImpl continuation) {
        return scheduler.drainUntilBlocked(key, false, continuation);
    }

    /**
     * Clears all per-key scheduler state in one locked step: the retry schedule, every claim whose
     * first component equals the key, and the drain and retry jobs, with absent jobs dropped by
     * listOfNotNull; the jobs are cancelled only after the lock is released.
     */
    @Override
    public final void cancel(String key) {
        RunGpsUploadScheduler owner = scheduler;
        List<Job> jobs;
        synchronized (owner.lock) {
            Map<String, Long> epochs = owner.epochs;
            Long current = epochs.get(key);
            if (current == null) {
                current = 0L;
                epochs.put(key, current);
            }
            // Bumping the epoch invalidates work started for the previous one.
            epochs.put(key, current + 1L);
            owner.scheduledRetries.remove(key);
            CollectionsKt.removeAll(owner.claims.keySet(), claim -> key.equals(claim.getFirst()));
            jobs = CollectionsKt.listOfNotNull(new Job[]{owner.drainJobs.remove(key), owner.retryJobs.remove(key)});
        }
        for (Job job : jobs) {
            job.cancel(null);
        }
    }

    /**
     * Delegates with null as the first argument, with no blank-key or closed check here.
     */
    @Override
    public final Job getJob(String key) {
        return scheduler.startOrJoinDrain(null, key);
    }

    /**
     * Adds the callback to a per-key insertion-ordered set created on first use, then launches the
     * depth publisher outside the lock. A callback already present is not added again, so closing
     * any Subscription for it removes it for the key.
     */
    @Override
    public final Subscription subscribe(String key, Function1 callback) {
        RunGpsUploadScheduler owner = scheduler;
        if (StringsKt.isBlank(key)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        synchronized (owner.lock) {
            if (owner.closed) {
                throw new IllegalStateException("GPS scheduler is closed");
            }
            Map<String, Set<Function1<RunGpsDeliveryDepth, Unit>>> listeners = owner.listeners;
            Set<Function1<RunGpsDeliveryDepth, Unit>> set = listeners.get(key);
            if (set == null) {
                set = new LinkedHashSet<>();
                listeners.put(key, set);
            }
            set.add(callback);
        }
        Job job = owner.launchDepthPublisher(key);
        return new Subscription(job, owner, key, callback);
    }

    /**
     * Checks for a blank key and a closed scheduler, then runs a forced drain outside the lock and
     * returns either the suspension marker or Unit.
     */
    @Override
    public final Object lockRun(String key, HandleAppBackgroundContinuation done) {
        RunGpsUploadScheduler owner = scheduler;
        if (StringsKt.isBlank(key)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        synchronized (owner.lock) {
            if (owner.closed) {
                throw new IllegalStateException("GPS scheduler is closed");
            }
        }
        // As the cadence facade's lockRun: a forced drain, which first drops the armed retry and its wait.
        Object outcome = owner.drainUntilBlocked(key, true, done);
        // Propagate suspension; otherwise complete with Unit.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }

    /**
     * Forwards to reconcileAfterProcessStart, which supplies the result.
     */
    @Override
    public final Object fetchRunState(String key, Continuation<? super RunGpsDeliveryDepth> continuation) {
        return scheduler.reconcileAfterProcessStart(key, continuation);
    }

    /**
     * Forwards to sealTailAndDrainForTerminal, whereas readRunRecord uses sealTailAndDrain.
     */
    @Override
    public final Object loadRunRecord(String key, Continuation<? super RunGpsDeliveryDepth> c) {
        return scheduler.sealTailAndDrainForTerminal(key, c);
    }

    @Override
    public final Object readRunRecord(String key, Continuation<? super RunGpsDeliveryDepth> c) {
        return scheduler.sealTailAndDrain(key, c);
    }

    @Override
    public final void close() {
        scheduler.close();
    }
}
