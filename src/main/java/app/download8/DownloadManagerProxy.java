/*
 * Exposes one shared DownloadManager through the IDownloadManager interface, and every instance
 * method forwards to it unchanged. The static delegate is built once, with a DownloadLogger for
 * log lines and a DownloadTracker for lifecycle events. The static INSTANCE and the static
 * download helper give callers a way in without holding a reference. All instances share the same
 * delegate, so pausing, cancelling or resuming by task id acts on tasks queued through any of
 * them.
 */
package app.download8;

import java.util.List;

import download.api.IDownloadManager;
import download2.DownloadListener;
import download.DownloadManager;
import app.download3.DownloadTaskPriority;
import app.download3.TimeoutOption;
import app.download.DownloadTask;

public final class DownloadManagerProxy implements IDownloadManager {
    public static final DownloadManagerProxy INSTANCE = new DownloadManagerProxy();

    public static final DownloadManager delegate =
            new DownloadManager(new DownloadLogger(), new DownloadTracker());

    @Override
    public boolean enqueue(String url, String fileName, String dest, DownloadListener listener,
                           String md5, DownloadTaskPriority priority, boolean retain) {
        return delegate.enqueue(url, fileName, dest, listener, md5, priority, retain);
    }

    /**
     * Goes through the delegate's startDownloadInternal rather than enqueue, so that the extra
     * string, timeout option, retry limit and force flag reach the download along with the usual
     * arguments.
     */
    public boolean enqueueWithParams(String url, String fileName, String dest,
                                     DownloadListener listener, String md5,
                                     DownloadTaskPriority priority, boolean retain,
                                     String extra, TimeoutOption timeout,
                                     int maxRetry, boolean force, String dirPath) {
        return delegate.startDownloadInternal(url, fileName, dest, listener, md5,
                priority, retain, extra, timeout, maxRetry, force, null);
    }


    /**
     * Enqueues on the shared instance at normal priority, keeping earlier history.
     */
    public static boolean download(String url, String md5, String dirPath,
                                   DownloadListener listener, String filePath) {
        return INSTANCE.enqueue(url, md5, dirPath, listener, filePath,
                DownloadTaskPriority.DOWNLOAD_NORMAL, false);
    }

    @Override
    public List<DownloadTask> getTasks(String taskId) {
        return delegate.getTasks(taskId);
    }

    @Override
    public void pause(String taskId) {
        delegate.pause(taskId);
    }

    @Override
    public void cancel(String taskId) {
        delegate.cancel(taskId);
    }

    @Override
    public void resume(String taskId) {
        delegate.resume(taskId);
    }

}
