/*
 * Receives start, stop and failure events per resource kind; SilentAudioController sends AUDIO
 * events here and swallows anything these methods throw.
 */
package com.dorbevo.sigma.run.notification;

import app.recovery.FailureReason;
import app.recovery.ResourceKind;

public interface ForegroundReporter {
    void onComponentStarted(ResourceKind resourceKind);

    void onComponentStopped(ResourceKind resourceKind);

    void reportFailure(ResourceKind resourceKind, FailureReason failureReason, Throwable error);
}
