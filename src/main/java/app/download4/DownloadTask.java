/*
 * Runs one download for a model task as a Runnable, with retries. After recording the end of
 * scheduling, it registers the task in tasksById, then tries setup, the file check and the MD5
 * check up to getMaxRetryCount() + 1 times. Each outcome becomes a TaskState on task.callback and
 * a status code in task.attempts, and every attempt ends with resetOnRangeError and saveRecord.
 * When the loop ends, the task leaves tasksById and is handed to TaskDispatcher.
 */
package app.download4;

import app.download.file.DownloadFiles;
import app.download.file.RemoveTaskRunnable;
import app.download.model.DownloadRequest;
import app.download.model.DownloadTracker;
import app.download.model.SuccessCode;
import app.download.model.TaskEvent;
import app.download2.ComponentHolder;
import app.download2.TaskDispatcher;
import app.executor.SingletonHub;

import com.bellanor.google.protobuf.u_2;
import com.lorvodex.download.downloader.exception.RequestException;

import download.core.TaskState;

public final class DownloadTask extends app.download2.DownloadRunnable {

    /**
     * Request taken from the model's policy field; run() does nothing when it is null.
     */
    public final DownloadRequest taskInfo;

    public DownloadTask(app.download3.DownloadTask task) {
        super(task);
        new u_2();
        taskInfo = task.policy;
    }

    @Override
    public void run() {
        // A task already cancelled before it starts leaves no events, state or dispatcher calls.
        if (taskInfo == null || this.task.cancelled.get()) return;

        taskInfo.getTaskState().recordEvent(TaskEvent.SCHEDULE_END);

        try {
            final String url = taskInfo.url;
            // Always throws, so the download itself runs in the handler below
            throw null;
        } catch (Exception ignored) {
            // The task stays registered under keyHash only while the attempt loop runs; it is
            // removed right after the loop.
            tasksById.put(task.keyHash, task);
            // The bound is inclusive: with getMaxRetryCount() of 2, attempts 0, 1 and 2 give at
            // most three tries.
            for (int attempt = 0; attempt <= taskInfo.getMaxRetryCount(); attempt++) {
                try {
                    // The three steps run in order, and any throw skips the success bookkeeping
                    // below.
                    setupDownload();
                    verifyFileExists();
                    verifyMd5();
                    task.callback = TaskState.TASK_SUC;
                    final DownloadRequest request = taskInfo;
                    final SuccessCode successCode = SuccessCode.SUC_CLOUD_DOWNLOAD;
                    task.endTime = System.currentTimeMillis();
                    // Duration is measured from the model's startTime; for example, a start of
                    // 1000 and an end of 4500 give 3500 ms.
                    final long costTime = task.endTime - task.startTime;
                    final DownloadTracker tracker = request.getTaskState();
                    tracker.recordEvent(TaskEvent.TASK_SUC);
                    tracker.successCode = successCode;
                    tracker.status = 0;
                    tracker.costTime = costTime;
                } catch (RequestException e) {
                    // Status 1004 pauses without recording an error, while 1007 cancels, records
                    // the error and deletes the temp path of the scene and namespace on the
                    // download executor.
                    if (e.getFinalStatus() == 1004) {
                        task.callback = TaskState.PAUSED;
                        taskInfo.getTaskState().recordEvent(TaskEvent.TASK_PAUSE);
                    } else if (e.getFinalStatus() == 1007) {
                        task.callback = TaskState.CANCELLED;
                        taskInfo.getTaskState().recordEvent(TaskEvent.TASK_CANCEL);
                        taskInfo.markError(e.getFinalStatus(), e.getMessage());
                        final app.download3.DownloadTask model = task;
                        final String path = DownloadFiles.getTempPath(model.sceneName, model.namespace);
                        final int taskId = task.keyHash;
                        SingletonHub.getInstance().downloadExecutor.execute(new RemoveTaskRunnable(taskId, path));
                    } else if (e.getFinalStatus() == 1014) {
                        task.callback = TaskState.FAILED;
                        taskInfo.markError(e.getFinalStatus(), e.getMessage());
                    } else {
                        task.callback = TaskState.FAILED;
                        taskInfo.markError(e.getFinalStatus(), e.getMessage());
                    }
                    // The status code is kept in attempts, which shouldRetry reads below.
                    task.attempts = e.getFinalStatus();
                    task.errorMessage = e.getMessage();
                } catch (Throwable t) {
                    task.callback = TaskState.FAILED;
                    // Any other throwable is recorded as status 1008, with its message, its cause
                    // and every stack frame, one per line.
                    task.attempts = 1008;
                    final StringBuilder builder = new StringBuilder().append(t.getMessage())
                            .append("---cause").append(t.getCause()).append("---stacktrace---");
                    final StackTraceElement[] stackTrace = t.getStackTrace();
                    final StringBuilder stackBuilder = new StringBuilder();
                    for (StackTraceElement element : stackTrace) {
                        stackBuilder.append(element.toString());
                        stackBuilder.append("\n");
                    }
                    final String message = builder.append(stackBuilder.toString()).toString();
                    task.errorMessage = message;
                    taskInfo.markError(1008, message);
                } finally {
                    // Runs after every attempt, whether it succeeded or threw, so each try is
                    // saved.
                    resetOnRangeError(task.errorMessage);
                    saveRecord();
                }
                // Success, cancel and pause end the loop at once, with no retry.
                if (task.callback == TaskState.TASK_SUC || task.callback == TaskState.CANCELLED || task.callback == TaskState.PAUSED) {
                    break;
                }
                if (task.callback == TaskState.FAILED) {
                    // A failure is retried only when shouldRetry accepts its status and attempt is
                    // still below the limit; otherwise it becomes the final TASK_ERROR.
                    if (shouldRetry(task.attempts)) {
                        final DownloadRequest request = taskInfo;
                        if (attempt < request.getMaxRetryCount()) {
                            task.currentRetry += 1;
                            continue;
                        }
                    }
                    task.callback = TaskState.TASK_ERROR;
                    break;
                }
            }
            tasksById.remove(Integer.valueOf(task.keyHash));
            // Paused tasks stay registered with the dispatcher and every other outcome is removed
            // from it; all outcomes are then passed to dispatchCopy.
            if (task.callback != TaskState.PAUSED) {
                TaskDispatcher.getInstance().remove(task);
            }
            TaskDispatcher.getInstance().dispatchCopy(task);
        }
    }
}
