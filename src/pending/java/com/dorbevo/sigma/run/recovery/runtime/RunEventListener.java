package com.dorbevo.sigma.run.recovery.runtime;

import run.recovery.upload.UploadServiceAdapter;

/**
 * Receives each event as an UploadServiceAdapter.
 */
public interface RunEventListener {
    void onEvent(UploadServiceAdapter event);

}
