/*
 * Adapts StepFrequencyUploadQueue to the UploadQueue interface. start launches its upload loop
 * once, enqueue feeds its normal queue, and clear and destroy empty both its normal and retry
 * queues.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep;

import kotlinx.coroutines.CoroutineScopeKt;
import app.log.AppLog;
import app.state4.StepFrequencyPoint;

/**
 * 步频上传队列实现
 */
public final class StepUploadQueue implements UploadQueue {
    
    public final StepFrequencyUploadQueue queue = new StepFrequencyUploadQueue();
    
    @Override
    public void start() {
        StepFrequencyUploadQueue uploadQueue = queue;
        // getAndSet makes the check and the flag update one atomic step, so only the first of
        // several concurrent start calls launches the loop.
        if (uploadQueue.getStarted().getAndSet(true)) {
            AppLog.logDebug("StepFrequencyUploadQueue", "上传队列已在运行中");
        } else {
            AppLog.logDebug("StepFrequencyUploadQueue", "开始步频上传队列");
            uploadQueue.launchUploadLoop();
        }
    }
    
    @Override
    public void stop() {
        queue.stop();
    }
    
    @Override
    public void enqueue(StepFrequencyPoint point) {
        StepFrequencyUploadQueue uploadQueue = queue;
        // Points that arrive before start are dropped with a warning instead of being buffered.
        if (!uploadQueue.getStarted().get()) {
            AppLog.logWarn("StepFrequencyUploadQueue", "上传队列未运行，忽略数据点: " + point);
        } else {
            uploadQueue.getNormalQueue().offer(point);
        }
    }
    
    @Override
    public void clear() {
        StepFrequencyUploadQueue uploadQueue = queue;
        uploadQueue.getNormalQueue().clear();
        uploadQueue.getRetryQueue().clear();
        AppLog.logDebug("StepFrequencyUploadQueue", "清空步频上传队列");
    }
    
    @Override
    public boolean isEmpty() {
        // Only the normal queue is checked, so this still returns true while items wait in the
        // retry queue.
        return queue.getNormalQueue().isEmpty();
    }
    
    @Override
    public void destroy() {
        StepFrequencyUploadQueue uploadQueue = queue;
        uploadQueue.stop();
        uploadQueue.getNormalQueue().clear();
        uploadQueue.getRetryQueue().clear();
        AppLog.logDebug("StepFrequencyUploadQueue", "清空步频上传队列");
        // Cancelling the scope cancels its coroutines, and any coroutine later launched in that
        // cancelled scope is cancelled at once.
        CoroutineScopeKt.cancel(uploadQueue.getScope(), null);
        AppLog.logDebug("StepFrequencyUploadQueue", "步频上传队列已销毁");
    }
}
