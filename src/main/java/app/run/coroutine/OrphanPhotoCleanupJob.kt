/*
 * Runs photo-cache cleanup on the IO dispatcher, passing the cache manager a predicate that asks
 * the repository whether a path is referenced by note media.
 */
package app.run.coroutine

import android.app.Application
import app.log.AppLog
import app.photo.cache.PhotoUriCacheManager
import app.torvevio.TorveVioRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrphanPhotoCleanupJob(private val application: Application) {
    suspend fun execute() {
        withContext(Dispatchers.IO) { Cleanup(application).execute() }
    }

    class Cleanup(private val application: Application) {
        suspend fun execute() {
            try {
                val repository = TorveVioRepository.getInstance()
                val cacheManager = PhotoUriCacheManager.getInstance()
                cacheManager.cleanOrphanFiles(application) { path: String ->
                    repository.hasNoteMediaUri(path)
                }
            } catch (e: Exception) {
                // Any Exception from either singleton or from the cleanup is logged and not
                // rethrown, so the calling coroutine continues.
                AppLog.logError("StartRunViewModel", "孤儿文件清理异常: ${e.message}", e)
            }
        }
    }
}
