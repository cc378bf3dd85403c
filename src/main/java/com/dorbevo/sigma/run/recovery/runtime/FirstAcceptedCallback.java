/*
 * Runs for each accepted tick: it raises the shared atomic maximum tick, reports progress for the
 * session's account, track and client session identity at its source generation, and records a
 * FIRST_ACCEPTED event only once across all callers that share the AtomicBoolean.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.recovery.FailureReason;
import app.recovery.RunEvent;
import app.recovery.RunRecoveryRawIdentity;
import kotlin.Unit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import run.recovery.store.RunRecoverySession;
import kotlin.jvm.functions.Function1;

public final class FirstAcceptedCallback implements Function1 {
    public final AtomicBoolean $first;
    public final RunSessionEngine $maxTick;
    public final AtomicLong $session;
    public final RunRecoverySession $it;

    public FirstAcceptedCallback(AtomicLong atomicLong, RunSessionEngine runSessionEngine, RunRecoverySession recoverySession, AtomicBoolean atomicBoolean) {
        this.$session = atomicLong;
        this.$maxTick = runSessionEngine;
        this.$it = recoverySession;
        this.$first = atomicBoolean;
    }

    @Override
    public final Object invoke(Object tickValue) {
        // The argument must be a non-null Long, otherwise the cast or the unboxing throws.
        long tick = (Long) tickValue;
        // updateAndGet with MaxTickOperator keeps the larger value even when calls race: with 40
        // stored and a tick of 35, the value stays 40.
        this.$session.updateAndGet(new MaxTickOperator(tick));
        this.$maxTick.progressTracker.recordProgress(new RunRecoveryRawIdentity(this.$it.getAccountIdentity(), this.$it.getTrackId(), this.$it.getClientSessionId()), this.$it.getSourceGeneration(), tick, false);
        // compareAndSet succeeds for exactly one caller, so the event is recorded once.
        if (this.$first.compareAndSet(false, true)) {
            this.$maxTick.recordEvent(this.$it, RunEvent.FIRST_ACCEPTED, FailureReason.NONE, tick, null, null, null, null);
        }
        return Unit.INSTANCE;
    }
}
