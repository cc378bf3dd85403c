package com.elvatix.diskcache

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * One cache folder that the disk manager watches and cleans: its path, its limits (0 means no
 * limit), the files it must keep, and the files that are open now (opened and not yet closed).
 */
class DiskCacheEntry(
    val cacheDirPath: String,
    val maxCacheSizeInM: Int = 0,
    val maxCacheNum: Int = 0,
    val maxCacheDay: Int = 0,
    val minCacheDay: Int = 0,
    val nondeletableFileWildcard: String? = null,
    val directChildFileWildcard: String? = null,
    val deleteProxy: ((File) -> Boolean)? = null
) {
    private val openCounts = ConcurrentHashMap<String, Int>()

    val isCacheFolderPathValid: Boolean
        get() = cacheDirPath.isNotEmpty() && File(cacheDirPath).isDirectory

    val isValid: Boolean
        get() = isCacheFolderPathValid && (maxCacheSizeInM > 0 || maxCacheNum > 0 || maxCacheDay > 0)

    fun recordFileOpen(path: String?) {
        openCounts.merge(path ?: return, 1, Int::plus)
    }

    fun recordFileClose(path: String?) {
        openCounts.computeIfPresent(path ?: return) { _, n -> if (n > 1) n - 1 else null }
    }

    fun isFileOpening(path: String?): Boolean = path != null && openCounts.containsKey(path)
}
