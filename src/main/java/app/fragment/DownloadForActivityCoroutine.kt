/*
 * Fetches and downloads the piece for an activity id, clears sigCardDownloading, then passes the
 * result to onComplete on the main thread; the result may be null.
 */
package app.fragment

import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startDownloadForActivity(
    activityId: Long,
    onComplete: (PieceReadyResult?) -> Unit
) {
    val result = FragmentDownloadManager.fetchAndDownload(activityId)
    FragmentDownloadManager.sigCardDownloading.set(false)
    withContext(Dispatchers.Main) { onComplete(result) }
}
