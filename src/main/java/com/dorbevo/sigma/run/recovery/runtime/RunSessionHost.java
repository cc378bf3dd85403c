/*
 * Host that opens a session port for a recovery session and a broadcast controller, and can be
 * disposed.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.callbacks.BroadcastController;
import run.recovery.store.RunRecoverySession;

public interface RunSessionHost {
    void dispose();
    RunSessionPort openSession(RunRecoverySession recoverySession, BroadcastController callbackDispatcher);

}
