package download.api

import app.download.DownloadTask
import app.download3.DownloadTaskPriority
import download2.DownloadListener

/** A file downloader: its tasks by url, and starting, pausing, resuming and cancelling them. */
interface IDownloadManager {
    fun getTasks(url: String): MutableList<DownloadTask>

    fun enqueue(
        url: String?, md5: String?, dirPath: String, downloadListener: DownloadListener, audioPath: String?,
        priority: DownloadTaskPriority, allowResumable: Boolean
    ): Boolean

    fun pause(url: String?)

    fun cancel(url: String?)

    fun resume(url: String?)
}
