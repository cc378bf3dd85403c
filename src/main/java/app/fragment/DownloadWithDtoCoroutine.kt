/*
 * Prepares a result from an existing FragmentDto instead of an activity id, then passes it to
 * onComplete on the main thread.
 */
package app.fragment

import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 使用已有的 FragmentDto 进行下载 */
suspend fun startDownloadWithDto(
    dto: FragmentDto,
    onComplete: (PieceReadyResult?) -> Unit
) {
    val result = FragmentDownloadManager.prepareAndGetResult(dto)
    // The flag is cleared before the callback is posted, so onComplete already sees the download
    // as finished.
    FragmentDownloadManager.sigCardDownloading.set(false)
    withContext(Dispatchers.Main) { onComplete(result) }
}
