/*
 * Implements a capture host fence over one lease and one handle held in CaptureLeaseRegistry.
 * Every check and change runs under the registry's monitor, so it agrees with the registry's
 * current lease and generation. isValid tests that both are still current, and isReady marks the
 * handle adopted if so. release retires the handle and may retire the whole lease.
 * awaitInvalidated suspends until the handle's own invalidated signal completes, which release
 * triggers.
 */
package com.dorbevo.sigma.run.notification;

import com.dorbevo.sigma.run.recovery.runtime.RunCaptureHostFence;

import java.util.Collection;
import java.util.Iterator;

public final class CaptureLeaseFence implements RunCaptureHostFence {
    public final CaptureLeaseRegistry.CaptureLease run;
    public final CaptureLeaseRegistry.CaptureHandle entry;

    public CaptureLeaseFence(CaptureLeaseRegistry.CaptureLease captureLease, CaptureLeaseRegistry.CaptureHandle captureHandle) {
        this.run = captureLease;
        this.entry = captureHandle;
    }

    @Override
    public final boolean isValid() {
        boolean valid;
        CaptureLeaseRegistry captureLeaseRegistry = CaptureLeaseRegistry.INSTANCE;
        CaptureLeaseRegistry.CaptureLease captureLease = this.run;
        CaptureLeaseRegistry.CaptureHandle captureHandle = this.entry;
        // Both registry fields are read under the same monitor that release holds while it clears
        // currentLease.
        synchronized (captureLeaseRegistry) {
            CaptureLeaseRegistry.HostGeneration hostGeneration = CaptureLeaseRegistry.currentGeneration;
            CaptureLeaseRegistry.CaptureLease currentLease = CaptureLeaseRegistry.currentLease;
            valid = false;
            // All must hold: the lease is still current, its invalidated is not completed, the handle
            // is still the one registered under its id, the handle is not released, and the
            // current generation matches the lease's. A null generation always fails.
            if (currentLease == captureLease && !captureLease.invalidated.isCompleted() && captureLease.handles.get(Long.valueOf(captureHandle.id)) == captureHandle && !captureHandle.released && hostGeneration != null && hostGeneration.generation == captureLease.hostGeneration) {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public final boolean isReady() {
        boolean adopted;
        CaptureLeaseRegistry captureLeaseRegistry = CaptureLeaseRegistry.INSTANCE;
        CaptureLeaseRegistry.CaptureHandle captureHandle = this.entry;
        synchronized (captureLeaseRegistry) {
            // The handle is only marked as adopted while the lease is still valid.
            if (!isValid()) {
                adopted = false;
            } else {
                captureHandle.adopted = true;
                adopted = true;
            }
        }
        return adopted;
    }

    @Override
    public final Object awaitInvalidated(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        Object result = this.entry.invalidated.await(continuation);
        // A suspended await returns the COROUTINE_SUSPENDED marker, which is passed up so the
        // caller suspends too. Otherwise the handle was already invalidated and Unit comes back at
        // once.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    @Override
    public final void release() {
        boolean releasable;
        CaptureLeaseRegistry captureLeaseRegistry = CaptureLeaseRegistry.INSTANCE;
        CaptureLeaseRegistry.CaptureHandle captureHandle = this.entry;
        CaptureLeaseRegistry.CaptureLease captureLease = this.run;
        synchronized (captureLeaseRegistry) {
            // The released flag makes a second call do nothing, so this handle completes its
            // signal and can trigger lease invalidation only once.
            if (!captureHandle.released) {
                captureHandle.released = true;
                captureHandle.invalidated.complete(kotlin.Unit.INSTANCE);
                // The handle is removed before the scan below, so it never counts against dropping
                // the lease.
                captureLease.handles.remove(Long.valueOf(captureHandle.id));
                // If another lease has become current, only this handle is retired and the
                // registry is left unchanged.
                if (CaptureLeaseRegistry.currentLease == captureLease) {
                    Iterable iterable = captureLease.handles.values();
                    if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
                        releasable = true;
                    } else {
                        Iterator it = iterable.iterator();
                        releasable = true;
                        while (it.hasNext()) {
                            CaptureLeaseRegistry.CaptureHandle handle = (CaptureLeaseRegistry.CaptureHandle) it.next();
                            // Handles that were never adopted do not hold the lease. For example,
                            // with A adopted and B not, releasing A leaves only B, so the lease is
                            // dropped.
                            if (handle.adopted && !handle.released) {
                                releasable = false;
                            }
                        }
                    }
                    // The current lease is dropped once no adopted handle is still live.
                    if (releasable) {
                        CaptureLeaseRegistry.currentLease = null;
                        captureLeaseRegistry.invalidate(captureLease);
                    }
                }
            }
        }
    }
}
