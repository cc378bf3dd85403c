package com.lorvodex.android.sellavel.internal

import android.content.Context
import com.lorvodex.android.sellavel.template.TemplateService
import app.canvas.support.DslLogger
import app.dsl.DslTemplateManager
import app.download3.DownloadTaskPriority
import app.monitor.TemplateInfo
import app.template.DslDownloadCallback
import app.template.TemplateDao
import app.template.TemplateDownloader
import app.template.TemplateEntity
import app.template.TemplatePackageSource
import io.reactivex.Single
import app.elvaro.VersionUtils
import app.canvas.dsl.TemplateLoadTask
import app.dsl.DslTemplateSyncTask
import app.template.TemplateLoader
import app.template.TemplateSourceFactory
import app.template.TemplateSpec
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads templates through DslTemplateManager (one download per name_version at a time) and
 * tells which local templates can be used on this app version.
 */
class UnifiedTemplateManager(
    context: Context,
    templateService: TemplateService,
    downloader: TemplateDownloader,
    @JvmField val templateDao: TemplateDao
) : TemplateLoader {
    init {
        // downloadTemplate goes through DslTemplateManager, which downloads and stores with these.
        DslTemplateManager.templateService = templateService
        DslTemplateManager.downloader = downloader
        DslTemplateManager.templateStore = templateDao
    }

    /** name_version of the templates being downloaded; true while the download runs. */
    val downloading = ConcurrentHashMap<String, Boolean>()

    val downloadOptions: DownloadTaskPriority = DownloadTaskPriority.DOWNLOAD_BACKGROUND

    val appVersion: Lazy<String> = lazy { TemplateManagerImpl.getAppVersionName(context) }

    fun markDownloadError(template: TemplateEntity, error: Throwable) {
        val key = template.name + '_' + template.version
        downloading[key] = false
        DslLogger.error(TAG, error) { "download error: $key, ${error.message}" }
    }

    /** A template needing a newer app than this one can't be used; test versions always can. */
    fun isTemplateValid(template: TemplateEntity): Boolean {
        if (template.version.endsWith("test") || template.minAndroidVersion.isEmpty()) return true
        return if (VersionUtils.compareVersions(template.minAndroidVersion, appVersion.value) == VersionUtils.VersionComparison.LEFT_BIGGER_RIGHT) {
            DslLogger.warn(TAG, null, MinVersionMismatchLog(template, this))
            false
        } else {
            true
        }
    }

    /** A template is ready when its row is valid for this app version and its files are on disk. */
    override fun isReady(name: String, force: Boolean): Boolean {
        val template = templateDao.findByName(name) ?: return false
        return TemplateManagerImpl.isTemplateExists(template) && isTemplateValid(template)
    }

    /** Loads the local template's package; fails with NoSuchElementException when none is usable. */
    override fun loadAsync(name: String, preload: Boolean, allowRemote: Boolean): Single<TemplatePackageSource> =
        Maybe.fromCallable { TemplateLoadTask(this, name).call() as TemplateEntity? }
            .flatMap { entity -> TemplateSourceFactory.create(entity)?.let { Maybe.just(it) } ?: Maybe.empty() }
            .toSingle()

    override fun create(spec: TemplateSpec): TemplatePackageSource? {
        val template = templateDao.findByName(spec.name) ?: return null
        if (!TemplateManagerImpl.isTemplateExists(template) || !isTemplateValid(template)) return null
        return TemplateSourceFactory.create(template)
    }

    /** Reports the local templates and lets the server's answer clean up and download (off the main thread). */
    override fun clearCache() {
        Schedulers.io().scheduleDirect { DslTemplateSyncTask() }
    }

    class LocalEntityMissingLog(private val templateName: String) : () -> Any {
        override fun invoke(): Any = "local template entity missing: $templateName"
    }

    class InvalidTemplateSkipLog(private val entity: TemplateEntity, private val templateName: String) : () -> Any {
        override fun invoke(): Any =
            "skip invalid local template: $templateName, version=${entity.version}, minAndroidVersion=${entity.minAndroidVersion}"
    }

    companion object {
        private const val TAG = "UnifiedTemplateManager"

        /** Emits the downloaded package; fails with DownLoadException naming the template. */
        fun downloadTemplate(
            manager: UnifiedTemplateManager,
            template: TemplateEntity,
            options: DownloadTaskPriority
        ): Single<TemplatePackageSource> {
            val info = TemplateInfo(template.name, template.version, template.url, template.md5, template.fileType, template.minAndroidVersion)
            val key = template.name + '_' + template.version
            return Single.create { emitter ->
                DslTemplateManager.download(info, object : DslDownloadCallback(0) {
                    override fun onSuccess(templatePackageSource: TemplatePackageSource) {
                        manager.downloading.remove(key)
                        emitter.onSuccess(templatePackageSource)
                    }

                    override fun onFailure(downloadPool: TemplateInfo) {
                        manager.downloading[key] = false
                        emitter.tryOnError(DownLoadException(template, IllegalStateException("download failed: $key")))
                    }
                }, options)
            }
        }
    }
}
