// Stand-in for the Xy prefetch SDK's JS chunk cache (com.lorvodex.prefetch.external), which no
// registry serves: once given a folder, it downloads chunks into it by content hash, answers cache
// lookups and drops chunks past their age or beyond the space limit.
package com.lorvodex.prefetch.external

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

object XyJSChunkPrefetchApi {
    @Volatile
    private var cacheDir: File? = null
    private var totalSpace: Long = 0L
    private var expireGapTime: Long = 0L
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun init(dir: File, totalSpace: Long, expireGapTime: Long) {
        dir.mkdirs()
        this.totalSpace = totalSpace
        this.expireGapTime = expireGapTime
        cacheDir = dir
    }

    @JvmStatic
    fun hasInit(): Boolean = cacheDir != null

    @JvmStatic
    fun getCache(contentHash: String): File? {
        val dir = cacheDir ?: return null
        if (contentHash.isEmpty()) return null
        return File(dir, contentHash).takeIf { it.isFile }
    }

    @JvmStatic
    fun downloadUrl(url: String, contentHash: String, listener: XyJSChunkPrefetchApiListener?) {
        val dir = cacheDir
        if (dir == null) {
            listener?.onFailure("not initialised")
            return
        }
        getCache(contentHash)?.let {
            it.setLastModified(System.currentTimeMillis())
            listener?.onSuccess(it)
            return
        }
        executor.execute {
            val target = File(dir, contentHash)
            val temp = File(dir, "$contentHash.tmp")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.inputStream.use { input -> temp.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                if (!temp.renameTo(target)) throw java.io.IOException("cannot store $contentHash")
                listener?.onSuccess(target)
            } catch (e: Exception) {
                temp.delete()
                listener?.onFailure(e.message ?: e.toString())
            }
        }
    }

    /** Drops chunks older than the expiry gap, then the oldest ones while the cache is over its space. */
    @JvmStatic
    fun manualGc() {
        val dir = cacheDir ?: return
        val now = System.currentTimeMillis()
        val files = dir.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() }?.toMutableList() ?: return
        files.removeAll { file -> (expireGapTime > 0 && now - file.lastModified() > expireGapTime && file.delete()) }
        var size = files.sumOf { it.length() }
        for (file in files) {
            if (totalSpace <= 0 || size <= totalSpace) break
            val length = file.length()
            if (file.delete()) size -= length
        }
    }
}
