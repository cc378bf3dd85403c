/*
 * Releases the capture host fence that a recovery command carries; command types other than the
 * three checked are left untouched.
 */
package com.dorbevo.sigma.run.recovery.runtime;

public final class RunHandleReleaser {
    public static final void release(RecoveryCommand runResource) {
        // For Start and Resume the fence may be null, and in that case nothing is released.
        if (runResource instanceof RecoveryCommand.Start) {
            RunCaptureHostFence runCaptureHostFence = ((RecoveryCommand.Start) runResource).getCaptureHostFence();
            if (runCaptureHostFence != null) {
                runCaptureHostFence.release();
                return;
            }
            return;
        }
        if (runResource instanceof RecoveryCommand.Resume) {
            RunCaptureHostFence runCaptureHostFence2 = ((RecoveryCommand.Resume) runResource).getCaptureHostFence();
            if (runCaptureHostFence2 != null) {
                runCaptureHostFence2.release();
                return;
            }
            return;
        }
        // For RecoverAndResume the fence is released without a null check, so it must be present.
        if (runResource instanceof RecoveryCommand.RecoverAndResume) {
            ((RecoveryCommand.RecoverAndResume) runResource).getCaptureHostFence().release();
        }
    }
}
