/*
 * Suspending hook that applies a terminal settlement to a recovery session and reports a Boolean
 * outcome.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import run.recovery.store.RunRecoverySession;

public interface SettlementHandler {
    Object settle(RunRecoverySession localRun, RunTerminalSettlement settlement, Continuation<? super Boolean> continuation);
}
