package com.dorbevo.sigma.run.recovery.runtime;

import app.callbacks.CallbackDispatcher;
import run.recovery.store.RecoverySession;

/**
 * openSession takes a recovery session and a dispatcher. dispose takes no arguments.
 */
public interface RunSessionHost {
    void dispose();
    RunSessionPort openSession(RecoverySession recoverySession, CallbackDispatcher callbackDispatcher);

}
