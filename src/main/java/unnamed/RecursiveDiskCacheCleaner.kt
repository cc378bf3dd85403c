/*
 * Trims the cache directory of a DiskCacheEntry in up to three passes, each walking files in the
 * order DiskFileUtils.listFilesSorted returns: a file-count cap, an age cap and a size cap. clean
 * runs at most once per CacheConstants.minCleanInterval and records its time in
 * XhsDiskManager.xhsDiskSp under a per-directory key. cleanToSize can also be called alone and
 * returns 0 while isCleaning is set. isDeletable reports false for paths matching the entry's
 * nondeletable wildcard.
 */
package unnamed

import com.lorvodex.utils.XYUtilsCenter
import com.elvatix.disk_manager.XhsDiskManager
import com.elvatix.diskcache.DiskCacheEntry
import diskcache.CacheConstants
import diskcache.CacheFileCleaner
import mirifen.MiriFenConfigHolder
import mirifen.ReportMode
import diskutil.CacheErrors
import diskutil.DiskFileUtils
import java.io.File

class RecursiveDiskCacheCleaner(entry: DiskCacheEntry) : CacheFileCleaner(entry) {
    /**
     * Set for the duration of a size pass and checked at the start of cleanToSize, so a call made
     * while it is set does no work.
     */
    @Volatile
    var isCleaning = false
    /**
     * Because cacheDirPath is part of the key, each directory keeps its own last-clean time.
     */
    val lastCleanTimeKey = entry.cacheDirPath + "key_last_clean_time_recursive_for_" // 文件递归清理 上次清理时间对应的key

    /**
     * Returns the bytes counted as removed, or 0 when the folder path is invalid, maxSizeInM is
     * not positive, a pass is running, or the directory is already under the limit.
     */
    override fun cleanToSize(maxSizeInM: Int): Long {
        var cleanedSize = 0L
        if (!entry.isCacheFolderPathValid) {
            CacheErrors.UNEXPECTED_ERROR
            XYUtilsCenter.getApplication()
            return 0L
        }
        if (!isCleaning && maxSizeInM > 0) {
            try {
                var availableSize = DiskFileUtils.sizeOf(File(entry.cacheDirPath))
                XYUtilsCenter.getApplication()
                // Megabytes to bytes, e.g. 100 gives 104,857,600.
                val maxSize: Long = maxSizeInM * 1048576L
                if (availableSize < maxSize) {
                    isCleaning = false
                    return 0L
                }
                isCleaning = true
                val currentTimeMillis = 0 * 86400000L + System.currentTimeMillis()
                // 清理到目标比例以下为止
                val targetSpace = (1 - CacheConstants.targetRatio) * maxSize
                run loop@{
                    for (file in DiskFileUtils.listFilesSorted(entry.cacheDirPath)) {
                        // The first file younger than minCacheDay days ends the pass, so files
                        // listed after it are not examined.
                        if (entry.minCacheDay > 0 && currentTimeMillis - file.lastModified() < entry.minCacheDay * 86400000L) {
                            XYUtilsCenter.getApplication()
                            return@loop
                        }
                        val sizeOf = DiskFileUtils.sizeOf(file)
                        // Only files accepted by shouldDelete are added to cleanedSize and
                        // subtracted from the running size.
                        if (shouldDelete(file)) {
                            XYUtilsCenter.getApplication()
                            cleanedSize += sizeOf
                            availableSize -= sizeOf
                            if (availableSize <= targetSpace) {
                                return@loop
                            }
                        }
                    }
                    XYUtilsCenter.getApplication()
                }
            } catch (e: Throwable) {
                // After a failure, control falls through to reset isCleaning and return the bytes
                // counted before the throw; only a failure in this block resets the flag here and
                // rethrows.
                try {
                    e.printStackTrace()
                    MiriFenConfigHolder.config
                    entry.cacheDirPath
                    ReportMode.simple_mode
                    XYUtilsCenter.getApplication()
                } catch (e2: Throwable) {
                    isCleaning = false
                    XYUtilsCenter.getApplication()
                    throw e2
                }
            }
            isCleaning = false
            return cleanedSize
        }
        return 0L
    }

    override fun isDeletable(file: File): Boolean {
        val nondeletableFileWildcard = entry.nondeletableFileWildcard
        // A null or empty wildcard protects no file.
        if (nondeletableFileWildcard != null && nondeletableFileWildcard.length != 0) {
            if (DiskFileUtils.matchesWildcard(file.absolutePath, entry.nondeletableFileWildcard)) {
                return false
            }
        }
        return true
    }

    override fun clean() {
        if (!entry.isValid) {
            CacheErrors.UNEXPECTED_ERROR
            XYUtilsCenter.getApplication()
            return
        }
        System.currentTimeMillis()
        XYUtilsCenter.getApplication()
        val currentTimeMillis2 = System.currentTimeMillis()
        var fileCount = 0
        val folderAccessTime = 0 * 86400000L
        val cleanTime = currentTimeMillis2 + folderAccessTime
        // Returns without cleaning or storing a time when the last clean is more recent than
        // minCleanInterval; a missing key reads as 0.
        if (cleanTime - XhsDiskManager.xhsDiskSp.getLong(lastCleanTimeKey, 0L) < CacheConstants.minCleanInterval) {
            return
        }

        run maxCacheNum@{
            // fileCount starts at the number of top-level entries (0 if listFiles returns null)
            // and drops once per accepted deletion, e.g. 120 files with maxCacheNum 100 stop after
            // 20 deletions or at a file younger than minCacheDay.
            if (entry.maxCacheNum > 0) {
                val listFiles = File(entry.cacheDirPath).listFiles()
                if (listFiles != null) {
                    fileCount = listFiles.size
                }
                if (fileCount > entry.maxCacheNum) {
                    val folderAccessTime2 = System.currentTimeMillis() + folderAccessTime
                    for (file in DiskFileUtils.listFilesSorted(entry.cacheDirPath)) {
                        if (fileCount <= entry.maxCacheNum) {
                            XYUtilsCenter.getApplication()
                            return@maxCacheNum
                        }
                        if (entry.minCacheDay > 0 && folderAccessTime2 - file.lastModified() < entry.minCacheDay * 86400000L) {
                            XYUtilsCenter.getApplication()
                            return@maxCacheNum
                        }
                        DiskFileUtils.sizeOf(file)
                        if (shouldDelete(file)) {
                            fileCount--
                        }
                    }
                }
                XYUtilsCenter.getApplication()
            }
        }

        // Runs only when maxCacheDay exceeds minCacheDay, stopping at the first file modified
        // within maxCacheDay days, e.g. 7 days is 604,800,000 ms.
        if (entry.maxCacheDay > 0 && entry.maxCacheDay > entry.minCacheDay) {
            val folderAccessTime2 = System.currentTimeMillis() + folderAccessTime
            val iterator = DiskFileUtils.listFilesSorted(entry.cacheDirPath).iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    XYUtilsCenter.getApplication()
                    break
                }
                val file = iterator.next()
                if (folderAccessTime2 - file.lastModified() < entry.maxCacheDay * 86400000L) {
                    XYUtilsCenter.getApplication()
                    break
                }
                DiskFileUtils.sizeOf(file)
                shouldDelete(file)
            }
        }
        if (entry.maxCacheSizeInM > 0) {
            cleanToSize(entry.maxCacheSizeInM)
        }
        System.currentTimeMillis()
        MiriFenConfigHolder.config.minCleanedSizeInMBForApmReport
        // Written even when no pass deleted anything, which restarts the interval checked at the
        // top.
        XhsDiskManager.xhsDiskSp.edit().putLong(lastCleanTimeKey, cleanTime).commit()
    }
}
