package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep;

import functions.MergedLambda;
import app.log.AppLog;
import pipeline.Pipeline;
import pipeline.PipelineEvent;
import pipeline.PipelineResult;
import pipeline.SinkStatus;
import app.step.StepListener;
import app.state4.StepFrequencyPoint;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function1;

/**
 * Feeds each step point through the uploader's pipeline and reports sink failures to
 * uploader.onSinkFailure.
 */
public final class StepUploadListener implements StepListener {

    public final StepFrequencyUploader queue;

    public StepUploadListener(StepFrequencyUploader queue) {
        this.queue = queue;
    }

    @Override
    public final void onStepData(StepFrequencyPoint point) {
        StepFrequencyUploader uploader = queue;
        Pipeline pipeline = uploader.pipeline;
        ReentrantLock lock = uploader.lock;
        // The uploader lock serialises recording and pipeline processing across concurrent step
        // callbacks.
        lock.lock();
        PipelineEvent.SinkFailure failure;
        Function1 callback;
        try {
            uploader.recordPoint(point);
            SinkStatus status = pipeline.process(pipeline.snapshot(), point, new MergedLambda(3));
            failure = null;
            if (status == SinkStatus.SINK_FAILED) {
                PipelineResult result = uploader.resolveFailure(new FailureResolver(pipeline));
                // A null resolution means the failure goes unreported.
                if (result != null) {
                    // Take the pending sink error under the pipeline's own lock
                    ReentrantLock pipelineLock = pipeline.lock;
                    pipelineLock.lock();
                    Throwable error;
                    try {
                        // The error is read and cleared together, so each stored error is reported
                        // once.
                        error = pipeline.lastError;
                        pipeline.lastError = null;
                    } finally {
                        pipelineLock.unlock();
                    }
                    // A resolved failure must have a stored error. The throw still releases the
                    // uploader lock through finally.
                    if (error == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    failure = new PipelineEvent.SinkFailure(result, error);
                    callback = uploader.onSinkFailure;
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
