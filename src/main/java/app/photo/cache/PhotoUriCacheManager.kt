package app.photo.cache

import android.content.Context
import android.net.Uri
import app.log.AppLog
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * 拍照 URI 缓存管理器
 *
 * 用于缓存拍照的URI。
 *
 * 设计原则：
 * 1. 高效查询：支持获取最近 N 个 URI
 * 2. 删除文件：提供 [clearAndDeleteAll] 清除缓存并删除对应的文件
 */
class PhotoUriCacheManager {

    private val uriQueue = LinkedList<Uri>()
    /** 快速去重集合，与 [uriQueue] 保持内容一致 */
    private val uriSet = HashSet<Uri>()
    private val lock = ReentrantReadWriteLock()

    /**
     * 添加拍照 URI 到缓存（自动去重）
     *
     * @param uri 拍照 URI
     */
    fun addUri(uri: Uri) {
        lock.write {
            // A duplicate add is ignored, so the URI keeps its original queue position.
            if (uri !in uriSet) {
                uriQueue.addLast(uri)
                uriSet.add(uri)
            }
        }
    }

    /**
     * 获取拍照 URI（最多 3 个）
     *
     */
    fun getRecentUris(): List<Uri> = lock.read {
        if (uriQueue.isEmpty()) {
            emptyList()
        } else {
            val count = 3
            // Takes from the tail of the queue, so these are the three most recently added still
            // cached, newest first as the camera bar shows them; fewer are returned when fewer are held.
            uriQueue.takeLast(count).asReversed().distinct()
        }
    }

    /**
     * 获取所有缓存的 URI
     */
    fun getAllUris(): List<Uri> = lock.read { ArrayList(uriQueue) }

    /**
     * 获取当前缓存数量
     */
    fun size(): Int = lock.read { uriQueue.size }

    /**
     * 清除所有 URI 缓存及对应的物理文件
     */
    fun clearAndDeleteAll() {
        // The list is copied under the read lock and the files are deleted without holding it, so
        // slow file I/O does not block adds or reads.
        val uris = getAllUris()
        var deletedCount = 0
        // 删除文件
        uris.forEach { uri ->
            val path = uri.path ?: return@forEach
            val file = java.io.File(path)
            if (file.exists() && file.delete()) {
                deletedCount++
            }
        }

        AppLog.logDebug(TAG, "clearAllCacheAndDeleteFiles: 删除 $deletedCount/${uris.size} 个拍照文件")
        uris.forEach { removeUri(it) }
    }

    /**
     * 清除所有缓存
     */
    fun clear() {
        lock.write {
            uriQueue.clear()
            uriSet.clear()
        }
    }

    /**
     * 删除单个 URI
     */
    fun removeUri(uri: Uri) {
        lock.write {
            // The set is changed only when the queue really held the URI, which keeps the two
            // collections identical.
            if (uriQueue.remove(uri)) {
                uriSet.remove(uri)
            }
        }
    }

    /**
     * 扫描外部存储目录，删除 [step] 判定为孤儿的 jpg 文件。
     *
     * 扫描范围为 [Context.getExternalFilesDir] 根目录（不递归子目录），
     * 只处理 .jpg/.jpeg 文件（大小写不敏感）。
     *
     * 认定为孤儿的条件：`step.invoke(Uri.fromFile(file).toString()) == false`。
     *
     * @param context 用于获取外部文件目录
     * @param step 判孤儿 step（lambda）。invoke 返回 true 表示保留，false 表示孤儿
     */
    suspend fun cleanOrphanFiles(
        context: Context,
        step: suspend (String) -> Boolean
    ) {
        val dir = context.getExternalFilesDir(null)
        if (dir == null) {
            AppLog.logWarn(TAG, "cleanOrphanFiles: getExternalFilesDir 返回 null，跳过清理")
            return
        }

        val files = dir.listFiles { file ->
            file.isFile && file.name.lowercase().let { it.endsWith(".jpg") || it.endsWith(".jpeg") }
        }
        if (files == null) {
            AppLog.logDebug(TAG, "cleanOrphanFiles: listFiles 返回 null（非目录或 IO 错误），跳过清理")
            return
        }

        var deletedCount = 0
        var skippedCount = 0

        // Each step call finishes before the next file is checked; files it keeps are never
        // deleted.
        for (file in files) {
            val uriString = Uri.fromFile(file).toString()

            // step 判 false = 孤儿
            if (step.invoke(uriString)) {
                skippedCount++
                continue
            }

            // A failed delete is logged but counted neither as deleted nor skipped.
            val deleted = file.delete()
            if (deleted) {
                deletedCount++
            } else {
                AppLog.logWarn(TAG, "cleanOrphanFiles: 删除失败: ${file.name}")
            }
        }

        AppLog.logDebug(TAG, "cleanOrphanFiles: 完成，删除 $deletedCount 个孤儿文件，跳过 $skippedCount 个")
    }

    companion object {
        private const val TAG = "PhotoUriCacheManager"

        // Double-Checked Locking 保证单例初始化安全
        @Volatile
        private var instance: PhotoUriCacheManager? = null

        fun getInstance(): PhotoUriCacheManager {
            // The second check inside the lock stops two threads that both saw null from building
            // separate instances.
            return instance ?: synchronized(this) {
                instance ?: PhotoUriCacheManager().also { instance = it }
            }
        }
    }
}
