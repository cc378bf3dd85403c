package app.dsl

import app.download.model.DownloadRequest
import app.download3.DownloadTaskPriority
import app.monitor.TemplateInfo
import app.template.DslDownloadCallback
import app.template.FileTemplate
import app.template.TemplateDao
import app.template.TemplateDownloader
import app.template.TemplatePackageSource
import app.template.TemplateSourceFactory
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.template.data.CleanUpTemplate
import com.lorvodex.utils.core.FileUtils
import download.BizType
import org.json.JSONObject
import render.loadTemplatePackage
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

    /** Root of the downloaded templates, laid out as downloadDir/name/version. */
    lateinit var downloadDir: String

    private val locks = ConcurrentHashMap<String, Any>()

    /** Callbacks waiting on a download, by name_version. */
    private val pending = ConcurrentHashMap<String, MutableList<DslDownloadCallback>>()

    private fun keyOf(template: TemplateInfo) = "${template.name}_${template.version}"

    fun templateDirOf(template: TemplateInfo): String =
        downloadDir + File.separator + template.name + File.separator + template.version

    /** Downloads the template's zip to a temp dir; DslTemplateDownloader unzips and moves it. */
    fun download(template: TemplateInfo, callback: DslDownloadCallback, priority: DownloadTaskPriority) {
        val key = keyOf(template)
        var first = false
        pending.compute(key) { _, list ->
            (list ?: java.util.Collections.synchronizedList(ArrayList())).also { it.add(callback); first = it.size == 1 }
        }
        // A download of this name_version already running will answer this callback too.
        if (!first) return
        val rootDir = SellaVel.getInstance().context.cacheDir.absolutePath + File.separator + key + "_" + System.nanoTime()
        val request = DownloadRequest(
            url = template.url,
            fileMD5 = template.md5,
            downloadDir = rootDir,
            callback = DslTemplateDownloader(template, DslTemplateDownloadCallback(template, "downloadV2"), rootDir),
            priority = priority,
            biz = BizType.DSL.bizName,
            name = key
        )
        downloader.setCallback(request)
    }

    /** The downloaded template as a package read from its directory. */
    fun prepareTemplate(template: TemplateInfo): TemplatePackageSource =
        FileTemplate(template.name, template.version, "", "", templateDirOf(template), template.minAndroidVersion)

    fun onDownloadSuccess(template: TemplateInfo, packageSource: TemplatePackageSource) {
        pending.remove(keyOf(template))?.toList()?.forEach { it.dispatchSuccess(template, packageSource) }
    }

    fun onDownloadFailed(template: TemplateInfo, code: Int, message: String) {
        pending.remove(keyOf(template))?.toList()?.forEach { it.dispatchFailure(template, code, message) }
    }

    /** Deletes the files of the templates the server asks to clean up, when the local version matches. */
    fun cleanUp(cleanups: List<CleanUpTemplate>) {
        for (cleanup in cleanups) {
            val template = templateStore.findByName(cleanup.templateName) ?: continue
            if (template.version != cleanup.versionCode) continue
            val dir = File(templateDirOf(TemplateInfo(template.name, template.version)))
            synchronized(getLock(dir.path)) {
                dir.deleteRecursively()
            }
        }
    }

    /** Checks every file listed in dir/manifest.json against its md5; second is the failure reason. */
    fun checkManifest(path: String): Pair<Boolean, String> {
        return try {
            val manifest = File(path, "manifest.json")
            if (!manifest.exists()) return false to "manifest.json not found: $path"
            val fileMd5 = JSONObject(manifest.readText()).optJSONObject("fileMD5") ?: return true to ""
            for (fileName in fileMd5.keys()) {
                val expected = fileMd5.optString(fileName)
                val actual = FileUtils.md5(File(path, fileName))
                if (!expected.equals(actual, ignoreCase = true)) {
                    return false to "md5 mismatch: $fileName expected=$expected actual=$actual"
                }
            }
            true to ""
        } catch (e: Throwable) {
            false to "unzipCheck dir={$path}, msg=${e.message}"
        }
    }

    /** Moves the unpacked template to templateDirOf(template); second is the new path or the failure reason. */
    fun moveTemplate(template: TemplateInfo, originPath: String): Pair<Boolean, String> {
        val target = File(templateDirOf(template))
        return synchronized(getLock(target.path)) {
            try {
                if (target.exists()) target.deleteRecursively()
                target.parentFile?.mkdirs()
                val origin = File(originPath)
                if (origin.renameTo(target) || (origin.copyRecursively(target, true) && origin.deleteRecursively())) {
                    true to target.path
                } else {
                    false to "move failed: $originPath -> ${target.path}"
                }
            } catch (e: Throwable) {
                false to "move error: ${e.message}"
            }
        }
    }

    fun getLock(path: String): Any = locks.getOrPut(path) { Any() }

    fun fileExists(path: String): Boolean = File(path).exists()

    /**
     * The recorded template of that name as a package read from what is stored (as
     * TemplateManagerImpl.create reads it); null when none is recorded or its file type is unknown.
     */
    fun loadTemplateByName(name: String): TemplatePackageSource? =
        templateStore.findByName(name)?.let { TemplateSourceFactory.create(it) }

    /**
     * Reads the template's package into PackageRegistry under its file type (as loadTemplateJson
     * does), so that a later render finds it cached.
     */
    fun cacheTemplate(template: TemplatePackageSource) {
        loadTemplatePackage(File(template.unzipDirectory), template.fileType)
    }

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
