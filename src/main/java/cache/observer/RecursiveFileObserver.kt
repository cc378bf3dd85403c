/*
 * Keeps one directory watcher per directory of a cache tree and uses them to track file access.
 * The constructor walks the tree depth-first into a shared map, and startWatching and stopWatching
 * fan out over that map. Each inner watcher records opens and closes on the cache entry and
 * restamps touched files. When a subdirectory is created, the inner watcher adds a new watcher for
 * it under the outer instance's lock.
 */
package cache.observer

import android.os.FileObserver
import cacheutil.CacheLog
import diskutil.DiskFileUtils
import androidx.collection.ArraySet
import com.lorvodex.utils.XYUtilsCenter
import com.elvatix.diskcache.DiskCacheEntry
import diskcache.BaseFileObserver
import diskcache.CacheScheduler
import java.io.File
import java.util.ArrayList
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap

/**
 * Watches a cache directory and all of its subdirectories, one observer per directory.
 */
class RecursiveFileObserver(val cacheEntry: DiskCacheEntry) : FileObserver("") {
    /**
     * Keyed by directory path; onCreate adds absolute paths with any trailing slash removed.
     */
    val singleObservers = ConcurrentHashMap<String, SingleDirObserver>()
    /**
     * Holds recently stamped paths; each one is removed after CacheScheduler.delayMillis, so
     * repeated touches within that window are skipped.
     */
    val pendingDeletes = ArraySet<String>()
    init {
        val basePath = cacheEntry.cacheDirPath
        val stack = Stack<String>()
        stack.push(basePath)
        while (!stack.isEmpty()) {
            val path = stack.pop()
            // Registered before the isDirectory check, so the base path gets an observer even when
            // it is not a directory.
            singleObservers[path] = SingleDirObserver(cacheEntry, path)
            val file = File(path)
            if (file.isDirectory) {
                // A null listing skips this directory's children, but the directory itself stays
                // registered.
                val listFiles = file.listFiles() ?: continue
                val subDirs = ArrayList<File>()
                for (child in listFiles) {
                    if (child.isDirectory && child.name != "." && child.name != "..") {
                        subDirs.add(child)
                    }
                }
                for (subDir in subDirs) {
                    stack.push(subDir.absolutePath)
                }
            }
        }
    }

    /**
     * Shares its lock with the registration block in onCreate, so no observer is added while this
     * loop runs.
     */
    @Synchronized
    override fun startWatching() {
        val message = "RecursiveFileObserver.startWatching, mSingleObservers.size = " + singleObservers.size
        val logLevel = CacheLog.level
        val application = XYUtilsCenter.getApplication()
        for (fileObserver in singleObservers.values) {
            fileObserver.startWatching()
        }
    }

    @Synchronized
    override fun stopWatching() {
        for (fileObserver in singleObservers.values) {
            fileObserver.stopWatching()
        }
    }

    inner class SingleDirObserver(val cacheEntry: DiskCacheEntry,
                                  fullCacheDirPath: String) :
        BaseFileObserver(
            fullCacheDirPath,
            FileObserver.CLOSE_WRITE or FileObserver.CLOSE_NOWRITE or FileObserver.OPEN or FileObserver.MOVED_TO or FileObserver.CREATE
        ) {
        val cacheDirPath = cacheEntry.cacheDirPath
        override fun touchFile(path: String) {
            val pathTmp = DiskFileUtils.normalizeDirPath(path, cacheDirPath)
            if (pathTmp.isEmpty()) {
                val application = XYUtilsCenter.getApplication()
            }
            if (pendingDeletes.contains(pathTmp)) {
                return
            }
            val deleteFile = File(pathTmp)
            if (!deleteFile.exists()) {
                val application = XYUtilsCenter.getApplication()
                return
            }
            val nondeletableFileWildcard = cacheEntry.nondeletableFileWildcard
            // The wildcard is matched against the raw path, not the normalized one; files that
            // match keep their modification time.
            if (!nondeletableFileWildcard.isNullOrEmpty() &&
                DiskFileUtils.matchesWildcard(path, cacheEntry.nondeletableFileWildcard)) {
                return
            }
            // Stamp the file with the current time moved forward by the expiry in days
            val expire_a = 0
            // With expire_a at 0 the stamp is just the current time; each unit of expire_a adds
            // 86,400,000 ms, which is one day.
            val atimeMills = 86400L * 1000 * expire_a + System.currentTimeMillis()
            deleteFile.setLastModified(atimeMills)
            // Added before the removal is scheduled, so a second event arriving before the
            // callback returns early at the pendingDeletes check above.
            pendingDeletes.add(pathTmp)
            CacheScheduler.handler.postDelayed(
                {
                    pendingDeletes.remove(pathTmp)
                }, CacheScheduler.delayMillis
            )
        }

        override fun onFileClosed(fileName: String, relPath: String) {
            val pathTmp = DiskFileUtils.toCachePath(fileName, cacheEntry.cacheDirPath)
            cacheEntry.recordFileClose(pathTmp)
        }

        override fun onCreate(path: String, event: String?) {
            super.onCreate(path, event)
            val file = File(path)
            if (!file.isDirectory) {
                return
            }
            // The duplicate check and the map insert run as one step with respect to
            // startWatching, stopWatching and other onCreate calls.
            synchronized(this@RecursiveFileObserver) {
                var sub = file.absolutePath
                val message = "RecursiveFileObserver.addNewObservedDir(), dir = " + sub
                val logLevel = CacheLog.level
                val application = XYUtilsCenter.getApplication()
                if ((sub == null) || singleObservers.keys.contains(sub)) {
                    return
                }
                if (!File(sub).exists()) return
                // The trailing slash is stripped and the map is checked again, so "dir/" and "dir"
                // share one observer.
                if (sub.endsWith('/')) sub = sub.substring(0, sub.length - 1)
                if (singleObservers.keys.contains(sub)) return
                val fileObserver = SingleDirObserver(this@RecursiveFileObserver.cacheEntry, sub)
                // Started before insertion, so the new watcher is live even though the outer
                // startWatching has already run.
                fileObserver.startWatching()
                singleObservers[sub] = fileObserver
            }
        }

        override fun onFileOpened(fileName: String, relPath: String) {
            val pathTmp = DiskFileUtils.toCachePath(fileName, cacheDirPath)
            cacheEntry.recordFileOpen(pathTmp)
        }
    }

    override fun onEvent(event: Int, path: String?) {}

}
