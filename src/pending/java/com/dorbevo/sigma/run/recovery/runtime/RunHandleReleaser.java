package com.dorbevo.sigma.run.recovery.runtime;

public final class RunHandleReleaser {
    /**
     * Releases the capture host fence held by a start-type resource. Start and Resume may carry
     * none. Other resource types are left untouched.
     */
    public static final void release(RunResource runResource) {
        if (runResource instanceof RunResource.Start) {
            RunCaptureHostFence runCaptureHostFence = ((RunResource.Start) runResource).captureHostFence;
            if (runCaptureHostFence != null) {
                runCaptureHostFence.release();
                return;
            }
            return;
        }
        if (runResource instanceof RunResource.Resume) {
            RunCaptureHostFence runCaptureHostFence2 = ((RunResource.Resume) runResource).captureHostFence;
            if (runCaptureHostFence2 != null) {
                runCaptureHostFence2.release();
                return;
            }
            return;
        }
        // This fence is released without a null check, so it must be set.
        if (runResource instanceof RunResource.RecoverAndResume) {
            ((RunResource.RecoverAndResume) runResource).captureHostFence.release();
        }
    }
}
