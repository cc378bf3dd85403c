/*
 * Declares a download queue keyed by caller-chosen strings, with pause, resume and cancel by that
 * key and a task listing filtered by classify. A nested helper turns bit flags into default
 * argument values before forwarding to enqueue.
 */
package app.download10;

import app.download.DownloadTask;

import app.download3.DownloadTaskPriority;

import download2.DownloadListener;

import java.util.List;

public interface DownloadManager {

    /**
     * The key passed here is the same string that pause, resume and cancel take to address the
     * task.
     */
    boolean enqueue(String url,
                    String path,
                    String key,
                    DownloadListener listener,
                    String classify,
                    DownloadTaskPriority priority,
                    boolean isCleanHistory);
    void pause(String key);
    void resume(String key);
    void cancel(String key);
    List<DownloadTask> getTasks(String classify);


    final class DownloadManagerDefaults {
        /**
         * Bit 0x10 replaces classify with "" and bit 0x20 forces DOWNLOAD_NORMAL priority, and all
         * other bits are ignored. Example: flags 0x30 sends "" and DOWNLOAD_NORMAL, while flags 0
         * passes both arguments through. isCleanHistory is always false on this path.
         */
        public static boolean enqueueWithDefaults(DownloadManager manager,
                                                 String url,
                                                 String path,
                                                 String key,
                                                 DownloadListener listener,
                                                 String classify,
                                                 DownloadTaskPriority priority,
                                                 int flags) {
            String resolvedClassify = (flags & 0x10) != 0 ? "" : classify;
            DownloadTaskPriority resolvedPriority = (flags & 0x20) != 0 ? DownloadTaskPriority.DOWNLOAD_NORMAL : priority;
            return manager.enqueue(url, path, key, listener, resolvedClassify, resolvedPriority, false);
        }
    }
}
