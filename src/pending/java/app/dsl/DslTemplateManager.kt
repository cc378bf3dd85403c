package app.dsl

import app.template.TemplateDao
import app.template.TemplateDownloader
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import com.lorvodex.android.sellavel.template.TemplateService
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * What the template downloader, unzipper and loaders share: the download and sync services and the
 * template table that TemplateManagerImpl hands over when it starts, and one lock per template
 * directory so that a directory is moved or read by one thread at a time.
 */
object DslTemplateManager {

    lateinit var downloader: TemplateDownloader

    lateinit var templateStore: TemplateDao

    lateinit var templateService: TemplateService

    private val locks = ConcurrentHashMap<String, Any>()

    fun getLock(path: String): Any = locks.getOrPut(path) { Any() }

    fun fileExists(path: String): Boolean = File(path).exists()

    /** A template of that name is recorded and its files are on disk. */
    fun hasTemplate(name: String): Boolean {
        val template = templateStore.findByName(name) ?: return false
        return TemplateManagerImpl.isTemplateExists(template)
    }

    /** The outcome of one template download: its files are in place, or the step that failed. */
    interface Callback2 {
        fun onComplete()

        fun onError(code: Int, errorMsg: String)
    }

    interface DownloadCallback : Callback2
}
