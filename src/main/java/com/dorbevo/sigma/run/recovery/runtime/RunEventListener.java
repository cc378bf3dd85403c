package com.dorbevo.sigma.run.recovery.runtime;

import run.recovery.upload.RunCadenceUploadScheduler;

/**
 * Receives the upload scheduler the runtime registry installs for a new engine (null when none
 * was built).
 */
public interface RunEventListener {
    void onEvent(RunCadenceUploadScheduler event);

}
