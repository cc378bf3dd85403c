/*
 * Feeds each incoming step frequency point to the uploader and its cadence gate while holding the
 * uploader's lock, and reports a sink failure to the uploader's sink callback. The failure is
 * captured under the lock, but the callback runs only after the lock is released, so this method
 * does not call it while holding that lock.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep;

import accepted.pipeline.AcceptedCadenceFence;
import accepted.pipeline.CadenceGate;
import accepted.pipeline.CadenceOutcome;
import accepted.pipeline.SequenceOutcome;
import app.log.AppLog;
import app.step.StepListener;
import app.state4.StepFrequencyPoint;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StepUploadListener implements StepListener {

    public final StepFrequencyUploader queue;

    public StepUploadListener(StepFrequencyUploader queue) {
        this.queue = queue;
    }

    @Override
    public final void onStepData(StepFrequencyPoint point) {
        StepFrequencyUploader uploader = queue;
        CadenceGate pipeline = uploader.fenceTracker;
        ReentrantLock lock = uploader.lock;
        lock.lock();
        CadenceOutcome.SinkFailed failure;
        Function1 callback;
        try {
            uploader.addPoint(point);
            // The point is recorded above, so the slotless path has nothing further to do.
            SequenceOutcome status = pipeline.deliver(pipeline.nextTicket(), point, () -> Unit.INSTANCE);
            failure = null;
            // Only a SINK_FAILED delivery leads to a report, and only when storeFence returns a
            // fence; every other outcome leaves callback null.
            if (status == SequenceOutcome.SINK_FAILED) {
                AcceptedCadenceFence result = uploader.storeFence(pipeline::currentFence);
                if (result != null) {
                    // Take the pending sink error under the pipeline's own lock
                    ReentrantLock pipelineLock = pipeline.getLock();
                    pipelineLock.lock();
                    Throwable error;
                    try {
                        error = pipeline.getFailure();
                        // Clearing the stored failure as it is read means the same stored error
                        // cannot be taken twice.
                        pipeline.setFailure(null);
                    } finally {
                        pipelineLock.unlock();
                    }
                    // A SINK_FAILED outcome is expected to leave a failure behind; if it is
                    // missing, this throws and the finally block below still releases the uploader
                    // lock.
                    if (error == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    failure = new CadenceOutcome.SinkFailed(result, error);
                    callback = uploader.sink;
                } else {
                    callback = null;
                }
            } else {
                callback = null;
            }
        } finally {
            lock.unlock();
        }
        // Notify outside the lock
        if (failure != null && callback != null) {
            callback.invoke(failure);
        }
        AppLog.logDebug("StepFrequencyUploader", "收到步频数据更新: " + point);
    }
}
