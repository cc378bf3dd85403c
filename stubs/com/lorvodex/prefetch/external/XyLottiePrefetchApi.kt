// Stand-in for the Xy prefetch SDK's Lottie file cache (com.lorvodex.prefetch.external), which no
// registry serves: once given a folder, it answers which prefetched Lottie file belongs to a URL.
package com.lorvodex.prefetch.external

import java.io.File
import java.security.MessageDigest

object XyLottiePrefetchApi {
    @Volatile
    private var cacheDir: File? = null

    @JvmStatic
    fun init(dir: File) {
        dir.mkdirs()
        cacheDir = dir
    }

    /** The cached file of this URL (named by the URL's MD5), or null when it was not prefetched. */
    @JvmStatic
    fun getCache(url: String): File? {
        val dir = cacheDir ?: return null
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(dir, name).takeIf { it.isFile }
    }
}
