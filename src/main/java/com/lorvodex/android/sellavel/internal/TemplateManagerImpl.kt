/*
 * Keeps DSL templates on disk and decides whether each one can be rendered. Construction picks the
 * storage roots and hands them, with the downloader, the DAO and the service, to the shared
 * DslTemplateManager. clearCache sends the list of local templates to the sync service and then
 * acts on the reply: it blocks listed templates in a key-value store and downloads the templates
 * returned. A download lands in a unique cache folder and is then moved into downloadDir under a
 * lock for that path. create, isReady and loadAsync build template sources from the DAO record or
 * from app assets, and isReady combines the record, the files on disk and isTemplateValid. Many
 * branches switch on DslExpUtils flags, and when SellaVel's enableDownloadPriority is set,
 * loadAsync, clearCache and isReady hand off to other tasks instead.
 */
package com.lorvodex.android.sellavel.internal

import android.content.Context
import android.os.Looper
import assets.AssetCopier
import download.BizType
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.android.sellavel.UnZipException
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.TemplatePackage
import com.lorvodex.android.sellavel.template.TemplateService
import com.lorvodex.utils.core.FileUtils
import app.config2.DslExpUtils
import app.download3.BusinessScene
import app.download3.DownloadTaskPriority
import app.download3.TimeoutOption
import app.download.RetryStrategy
import app.canvas.dsl.TemplateDownloadCallback
import app.canvas.dsl.DownloadFailureReporter
import app.canvas.dsl.TemplateListRecordTask
import dsl.LocalTemplatesErrorConsumer
import app.canvas.dsl.ComparatorByKey
import app.canvas.dsl.NoOpConsumer
import dsl.PriorityDownloadErrorConsumer
import app.canvas.dsl.DownloadTaskFactory
import app.canvas.dsl.DownloadPriorityResolver
import app.canvas.dsl.TemplateDownloadAction
import app.canvas.dsl.TemplateDownloadErrorHandler
import app.canvas.dsl.TemplateLoadGate
import app.canvas.dsl.TemplateFetchAction
import app.canvas.dsl.TemplateLoadTask2
import app.canvas.dsl.ActionTask
import app.dsl.PageLoadTracker
import app.dsl.DslTemplateSyncTask
import app.dsl.DslTemplateManager
import io.reactivex.Observable
import io.reactivex.Single
import loader.TemplateLoadOnSubscribe
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.DownloadMonitor
import app.monitor.DslTemplateMonitor
import app.monitor.RenderErrorMonitor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.download.model.DownloadRequest
import app.storage.KeyValueStore
import app.queue.TaskDispatcher
import app.template.CachedTemplate
import app.template.ExecMode
import app.template.FileTemplate
import app.template.PresetType
import app.template.TemplateDao
import app.template.TemplateDownloader
import app.template.TemplateEntity
import app.template.TemplateLoader
import app.template.TemplateSpec
import app.template.TemplateSourceFactory
import app.template.TemplatePackageSource
import app.threadpool3.LightThreadPoolExecutor
import threadpool.ThreadPools
import render.loadTemplatePackage
import render.splitNameAndExtension
import render.splitPathNameExtension
import app.elvaro.VersionUtils
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Implements TemplateLoader on top of one DAO record per template name plus a folder per template
 * on disk. templateStore is exposed as a JVM field and is also published to DslTemplateManager in
 * init.
 */
class TemplateManagerImpl(
        private val context: Context,
        private val templateService: TemplateService,
        private val downloader: TemplateDownloader,
        @JvmField
        val templateStore: TemplateDao
) : TemplateLoader {
    /**
     * Root for preset templates copied or unzipped from the APK assets. It is fixed in init, and
     * getTemplateDirName builds the relative paths below it.
     */
    var assetsDir: String
    /**
     * Root that moveTemplateToTarget moves downloaded templates into, as downloadDir/<name>. The
     * same value is published to DslTemplateManager.
     */
    var downloadDir: String

    /**
     * Name of the key-value store that holds the cleanup (block) markers written by clearCache and
     * read by isTemplateValid.
     */
    private val cleanupKey = "xykv_dsl_cleanup"
    /**
     * Marker value. A key whose stored value equals this string makes isTemplateValid return
     * false.
     */
    private val cleanupType = "cleanup"
    /**
     * Key prefix. Full keys are "block_<name>_<version>"; for example, template card at version
     * 1.2.0 gives "block_card_1.2.0".
     */
    private val blockType = "block"
    /**
     * Read once on first use. isTemplateValid compares it against each template's
     * minAndroidVersion.
     */
    private val appVersionName by lazy { getAppVersionName(context) }
    private val kvStore by lazy {
        KeyValueStore.create(cleanupKey)
    }
    /**
     * Keyed "<name>_<version>". Both mark methods store false. Nothing in this class stores true
     * or reads the map.
     */
    val templateStates = ConcurrentHashMap<String, Boolean>()

    /**
     * Storage defaults to the app's external files folder. The sync-handler flag moves both roots
     * under the internal filesDir. With the flag off, a leftover internal tree is deleted unless
     * the canvas-node flag is on.
     */
    init {
        val internalDir = context.filesDir.absolutePath + "/dsl_template_dir"
        // getExternalFilesDir returns null when shared storage is unavailable, so the null case
        // falls back to an empty prefix.
        val externalDir = context.getExternalFilesDir("xy_dsl_templates")?.path ?: ""
        assetsDir = "$externalDir/assets"
        downloadDir = "$externalDir/download"
        if (DslExpUtils.isSyncHandlerEnabled()) {
            assetsDir = "$internalDir/assets"
            downloadDir = "$internalDir/download"
        } else {
            val internalFile = File(internalDir)
            // Reached only with the sync-handler flag off. It removes the internal folder a
            // previous flag-on run would have filled, and it skips the removal when
            // isCanvasNodeOptEnabled is true.
            if (internalFile.exists() && internalFile.isDirectory && !DslExpUtils.isCanvasNodeOptEnabled()) {
                DslLogger.info("TemplateManagerImpl降级") {
                    "删除内部路径"
                }
                FileUtils.delete(internalFile)
            }
        }
        // These assignments run after the final roots are chosen, so DslTemplateManager sees the
        // same downloadDir that moveTemplateToTarget writes into.
        DslTemplateManager.downloader = downloader
        DslTemplateManager.templateStore = templateStore
        DslTemplateManager.downloadDir = downloadDir
        DslTemplateManager.templateService = templateService
        DslLogger.info(TAG) {
            "DSL下载路径:$downloadDir"
        }
    }

    /**
     * Records a failed download as false under "<name>_<version>" and logs the error message.
     */
    fun markDownloadError(template: TemplateEntity, error: Throwable) {
        val templateKey = "${template.name}_${template.version}"
        templateStates[templateKey] = false
        DslLogger.error(TEMPLATE_MANAGER) { "download error: $templateKey, ${error.message}" }
    }

    /**
     * Stores false under the same "<name>_<version>" key as markDownloadError, but logs at info
     * level and takes a source instead of a DAO entity.
     */
    fun markDownloadFailure(template: TemplatePackageSource) {
        val templateKey = "${template.name}_${template.version}"
        templateStates[templateKey] = false
        DslLogger.info(TEMPLATE_MANAGER) { "download finished: $templateKey" }
    }

    /**
     * Turns a downloaded source back into a DAO entity and inserts it. CachedTemplate is stored
     * with fileType "zip" and FileTemplate with "json"; any other type is logged and dropped.
     * After the insert it flushes the download flow registered for the url and reports when the
     * files are missing. If the insert throws, the exception is logged and neither the flush nor
     * the report happens.
     */
    fun downloadTemplate(template: TemplatePackageSource) {
        val entity = when (template) {
            is CachedTemplate -> {
                // prepareTemplate later routes fileType "zip" to enqueueDownload and answers
                // "json" with a WarningException.
                TemplateEntity(template.name, template.url, template.checksum, template.version, template.directory, template.extra, "zip")
            }

            is FileTemplate -> {
                TemplateEntity(template.name, template.url, template.checksum, template.version, template.directory, template.extra, "json")
            }

            else -> {
                DslLogger.error(TEMPLATE_MANAGER) { "unsupported template: ${template.name}" }
                return
            }
        }
        try {
            templateStore.insert(entity)
            DslLogger.debug(TEMPLATE_MANAGER) {
                "insert template: ${entity.name}_${entity.version}"
            }
            // enqueueDownload registered the flow under this same url key. When no flow is
            // registered, the safe call skips the flush.
            DownloadMonitor.FlowRegistry.findFlow(template.url)?.flush()
            // The record stays in the DAO even when the files are missing; only the failure report
            // marks it.
            if (!template.exists()) {
                RenderErrorMonitor.reportFailure(-1039, template.name, template.version, "", template.getPath(),
                        "DSL Template下载异常|${template.name}_${template.version} path:${template.getPath()}")
            }
        } catch (e: Exception) {
            DslLogger.error(TEMPLATE_MANAGER, e) { "insert template error: ${template.name}" }
        }
    }

    /**
     * Moves a downloaded folder from originPath to downloadDir/<name>. It returns (true, target
     * path) or (false, reason). isMoveFallbackEnabled picks between a version with a copy fallback
     * and a simpler rename-only version.
     */
    fun moveTemplateToTarget(template: TemplateEntity, originPath: String): Pair<Boolean, String> {
        if (DslExpUtils.isMoveFallbackEnabled()) {
            // The target is keyed by name only, so each new version replaces the folder of the
            // previous version with the same name.
            val targetFullPath = downloadDir + File.separator + template.name
            // 对同一模板操作加锁，避免重复move
            synchronized(DslTemplateManager.getLock(targetFullPath)) {
                // The try is an expression that yields a Throwable only when an exception escapes.
                // Every normal outcome returns from inside it, so the code after the try runs only
                // on exception.
                val error: Throwable = try {
                    val originFile = File(originPath)
                    // A missing source returns at once, before the target is touched.
                    if (!originFile.exists()) {
                        DslLogger.error(TEMPLATE_MANAGER) {
                            "move ${template.name}: origin file not exists, $originPath"
                        }
                        return false to "原文件不存在"
                    }
                    val targetFile = File(targetFullPath)
                    // 文件存在，删除
                    if (targetFile.exists()) {
                        DslLogger.info(TEMPLATE_MANAGER) {
                            "move ${template.name}: target exists, delete it"
                        }
                        // An existing target is removed first so the rename or copy starts from an
                        // empty location.
                        targetFile.deleteRecursively()
                    }
                    val parentDir = targetFile.parentFile
                    // 目标文件夹不存在，创建
                    if (parentDir != null && !parentDir.exists()) {
                        // The result of mkdirs is ignored. Existence is checked again instead,
                        // which also passes if another thread created the folder in the meantime.
                        parentDir.mkdirs()
                        // 创建失败，返回错误提示
                        if (!parentDir.exists()) {
                            DslLogger.error(TEMPLATE_MANAGER) {
                                "move ${template.name}: create parent dir failed, $parentDir"
                            }
                            return false to "文件移动失败,parentDir创建失败"
                        }
                    }

                    // 尝试 rename
                    if (originFile.renameTo(targetFile)) {
                        DslLogger.info(TEMPLATE_MANAGER) {
                            "move ${template.name}: rename success"
                        }
                        return true to targetFullPath
                    }
                    DslLogger.error(TEMPLATE_MANAGER) {
                        "move ${template.name}: rename failed, try copy"
                    }
                    // 否则尝试复制后删除
                    try {
                        // With the default error handler, copyRecursively throws on the first
                        // failure. A partly copied target is then deleted.
                        originFile.copyRecursively(targetFile)
                    } catch (copyError: Throwable) {
                        DslLogger.error(TEMPLATE_MANAGER) { "move ${template.name}: copy failed, ${copyError.message}" }
                        targetFile.deleteRecursively()
                        return false to "文件移动失败:copy异常=${copyError.message}"
                    }
                    // The copy counts as complete only if dsl.json exists in the target.
                    if (!isTemplateInTarget(targetFullPath)) {
                        DslLogger.warn(TEMPLATE_MANAGER) {
                            "move ${template.name}: template incomplete after copy"
                        }
                        targetFile.deleteRecursively()
                        return false to "文件移动失败:copy fallback后模板不完整"
                    }
                    DslLogger.error(TEMPLATE_MANAGER) {
                        "move ${template.name}: copy fallback success"
                    }
                    // The source is deleted only after the copy has been verified. The result of
                    // the delete is not checked.
                    originFile.deleteRecursively()
                    return true to targetFullPath
                } catch (e: Throwable) {
                    e
                }
                // Reached only from the catch. Removing the target is best effort and ignores any
                // error.
                DslLogger.error(TEMPLATE_MANAGER) { "move ${template.name} error: ${error.message}" }
                try {
                    File(targetFullPath).deleteRecursively()
                } catch (ignored: Throwable) {
                }
                return false to "文件移动失败:${error.message}"
            }
        } else {
            // Rename-only path: delete the target, recreate it with mkdirs, then rename the source
            // onto it. Checks run in that order, there is no copy fallback, and any exception
            // becomes (false, message).
            val targetFullPath = downloadDir + File.separator + template.name
            synchronized(DslTemplateManager.getLock(targetFullPath)) {
                return try {
                    val originFile = File(originPath)
                    if (!originFile.exists()) {
                        false to "原文件不存在"
                    } else {
                        val targetFile = File(targetFullPath)
                        if (targetFile.exists()) {
                            DslLogger.info(TEMPLATE_MANAGER) {
                                "move ${template.name}: target exists, delete it"
                            }
                            targetFile.deleteRecursively()
                        }
                        if (!targetFile.mkdirs()) {
                            false to "文件移动失败,targetDir创建失败"
                        } else if (!targetFile.exists()) {
                            false to "文件移动失败,targetDir不存在"
                        } else if (!originFile.renameTo(targetFile)) {
                            false to "文件移动失败"
                        } else {
                            true to targetFullPath
                        }
                    }
                } catch (e: Throwable) {
                    false to "文件移动失败:${e.message}"
                }
            }
        }
    }

    /**
     * Treats a folder as a complete template when dsl.json exists directly inside it. No other
     * file is checked.
     */
    fun isTemplateInTarget(targetPath: String): Boolean {
        return File(targetPath + File.separator + "dsl.json").exists()
    }

    /**
     * Loads all DAO records on the io scheduler and passes the list to TemplateListRecordTask,
     * with errors going to LocalTemplatesErrorConsumer. The UNBOUND scope means the subscription
     * is never disposed automatically.
     */
    fun refreshTemplates() {
        DslLogger.debug(TEMPLATE_MANAGER) {
            "begin refresh local templates"
        }
        templateStore.all
                .subscribeOn(TaskDispatcher.ioScheduler())
                .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(TemplateListRecordTask, LocalTemplatesErrorConsumer)
    }

    /**
     * Checks unpacked files against the hashes listed in manifest.json. It passes at once when the
     * flag is off or when there is no manifest. Every non-empty entry in fileMD5 is compared with
     * FileUtils.md5 of that file, and the first mismatch returns false. For example,
     * {"fileMD5":{"dsl.json":"abc"}} against a file hashing to "def" gives (false,
     * "...manifestMd5=abc fileMd5=def").
     */
    fun checkManifestMd5(path: String): Pair<Boolean, String> {
        if (!DslExpUtils.isJsInvokeStatsEnabled()) {
            DslLogger.debug(TEMPLATE_MANAGER) {
                "unzipCheck skip"
            }
            return true to ""
        }
        val manifest = File(path, "manifest.json")
        if (!manifest.exists()) {
            return true to ""
        }
        runCatching {
            val manifestContent = manifest.inputStream().bufferedReader().use { it.readText() }
            val json = JSONObject(manifestContent)
            val mdf = json.optJSONObject("fileMD5")
            // If the manifest has no fileMD5 object, optJSONObject returns null and this call
            // throws inside runCatching. The failure is logged and the check passes.
            val iterator = mdf.keys()
            while (iterator.hasNext()) {
                val fileName = iterator.next()
                val fileMD5 = mdf.optString(fileName)
                if (!fileMD5.isNullOrEmpty()) {
                    val target = File(path, fileName)
                    val targetMD5 = FileUtils.md5(target)
                    if (fileMD5 != targetMD5) {
                        // runCatching is inline, so this return leaves checkManifestMd5 itself,
                        // not just the lambda.
                        return "unzipCheck $fileName md5 check fail manifestMd5=$fileMD5 fileMd5=$targetMD5".let { false to it }
                    }
                }
            }
        }.onFailure {
            val msg = "unzipCheck dir={$path}, msg=${it.message}"
            DslLogger.error(TEMPLATE_MANAGER) {
                msg
            }
        }
        return true to ""
    }

    /**
     * Same kind of check, but it runs whatever the flag says and covers only dsl.json and
     * eval.json. Parse and IO errors are logged and count as a pass.
     */
    fun checkDslAndEvalMd5(path: String): Pair<Boolean, String> {
        runCatching {
            val manifest = File(path, "manifest.json")
            if (!manifest.exists()) {
                return true to ""
            }
            val manifestContent = manifest.inputStream().bufferedReader().use { it.readText() }
            val json = JSONObject(manifestContent)
            val mdf = json.optJSONObject("fileMD5")
            // optString gives "" for a missing key, so a file without a listed hash is not
            // checked.
            val dslMd5 = mdf.optString("dsl.json")
            if (dslMd5.isNotEmpty()) {
                val dsl = File(path, "dsl.json")
                val targetMD5 = FileUtils.md5(dsl)
                if (dslMd5 != targetMD5) {
                    return "unzipCheck dsl.json md5 check fail manifestMd5=$dslMd5 fileMd5=$targetMD5".let { false to it }
                }
            }

            val evalMd5 = mdf.optString("eval.json")
            if (evalMd5.isNotEmpty()) {
                val eval = File(path, "eval.json")
                val targetMD5 = FileUtils.md5(eval)
                if (evalMd5 != targetMD5) {
                    return "unzipCheck eval.json md5 check fail manifestMd5=$evalMd5 fileMd5=$targetMD5".let { false to it }
                }
            }

        }.onFailure {
            val msg = "unzipCheck dir={$path}, msg=${it.message}"
            DslLogger.error(TEMPLATE_MANAGER) {
                msg
            }
        }
        return true to ""
    }

    /**
     * Only JSON templates skip downloading; they end in a WarningException. zip and any other
     * fileType go through enqueueDownload with the flag set to false.
     */
    fun prepareTemplate(template: TemplateEntity, originalName: String): Single<TemplatePackageSource> {
        DslLogger.debug(TEMPLATE_MANAGER) {
            "prepare template: ${template.name}_${template.version}, force: false"
        }
        val fileType = template.fileType
        return if (fileType == "zip") {
            enqueueDownload(template, originalName, false)
        } else if (fileType == "json") {
            val msg = "not need download json template: $template"
            DslLogger.debug(TEMPLATE_MANAGER) { msg }
            Single.error(WarningException(msg))
        } else {
            enqueueDownload(template, originalName, false)
        }
    }

    /**
     * Builds a unique temporary location under cacheDir from the name and System.nanoTime(), and
     * hands a download request to the downloader. For example, name card, version 3 and nanoTime
     * 12345 give cacheDir/card_12345/card@3. The listener receives tempPath and this manager so it
     * can finish the move and clean up.
     */
    fun download(template: TemplateEntity, callback: DslTemplateManager.Callback2, priority: DownloadTaskPriority) {
        val cacheDir = SellaVel.getInstance().context.cacheDir.absolutePath
        val separator = File.separator
        val tempPath = cacheDir + separator + template.name + "_" + System.nanoTime()
        val output = "$tempPath$separator${template.name}@${template.version}"
        val request = DownloadRequest(
                template.url,
                template.md5,
                output,
                TemplateDownloadListener(template, callback, tempPath, this),
                "",
                priority,
                false,
                0,
                -1,
                Long.MAX_VALUE,
                BizType.DSL.bizName,
                "",
                TimeoutOption.DEFAULT_10,
                true,
                "",
                RetryStrategy.IGNORE,
                BusinessScene.COMMON
        )
        downloader.setCallback(request)
    }

    /**
     * Loads one template as a source. When download priority is on, it hands off to
     * TemplateLoadOnSubscribe. Otherwise it maps the record from TemplateLoadTask2 to a source. If
     * that source is not expired and either withCache is true or the flag helper allows it, its
     * template info is fetched.
     */
    override fun loadAsync(name: String, withCache: Boolean, preload: Boolean): Single<TemplatePackageSource?> {
        runCatching {
            if (SellaVel.InstanceHolder.isInstalled) {
                SellaVel.getInstance()
            }
        }
        if (SellaVel.getInstance().enableDownloadPriority) {
            return Single.create(TemplateLoadOnSubscribe(name))
        }
        return Single.fromCallable(TemplateLoadTask2(this, name))
                .map { template ->
                    val loader = TemplateSourceFactory.create(template)
                    if (loader != null) {
                        // create uses false for sources backed by DAO records and true for asset
                        // presets; this source follows the same rule.
                        loader.isDownloaded = false
                        if (!loader.isExpired() && (withCache || DslExpUtils.isAllowedTemplate(loader))) {
                            // On the main looper the info fetch is moved to a background task, so
                            // the file parsing stays off the UI thread.
                            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                                MainThreadDispatcher.runInBackground(TemplatePreloadTask(loader, preload))
                            } else {
                                // Off the main thread the fetch runs inline. When preloading and
                                // no info comes back, the local template is deleted so it is not
                                // served again.
                                val cached = TemplateLoadHelper.instance.fetchTemplateInfoSafely(loader)
                                if (preload && cached == null) {
                                    loader.delete()
                                    DslLogger.error(TEMPLATE_MANAGER) {
                                        "preload template failed: ${loader.name}"
                                    }
                                }
                            }
                        }
                    }
                    loader
                }
    }

    /**
     * Runs the server sync. With download priority on, it launches DslTemplateSyncTask and
     * returns. Otherwise it sends the local templates that exist on disk to service.sync and then
     * handles the cleanups and downloads in the reply.
     */
    override fun clearCache() {
        if (SellaVel.getInstance().enableDownloadPriority) {
            DslLogger.info(TEMPLATE_MANAGER) {
                "==> enableDownloadPriority is true"
            }
            TaskDispatcher.launchTask("dsl_sync", DslTemplateSyncTask)
            return
        }
        val all = templateStore.all
        all.flatMap { templates ->
            DslLogger.debug(TEMPLATE_MANAGER) {
                "local templates: ${templates.size}"
            }
            val service = templateService
            val filterLocal = ArrayList<TemplateEntity>()
            var failedList = "["
            for (entity in templates) {
                val isTemplateExists = isTemplateExists(entity)
                if (!isTemplateExists) {
                    failedList += "\"${entity.name}_${entity.version}_${entity.localPath}\","
                }
                // Records whose url ends with "/test/" are left out of the sync list even when
                // their files exist.
                if (isTemplateExists && !entity.url.endsWith("/test/")) {
                    filterLocal.add(entity)
                }
            }
            // The request body looks like
            // {"diffs":[{"template_name":"card","template_version_code":<version>}]}, with one
            // object per kept record.
            val diffs = filterLocal.map {
                mapOf("template_name" to it.name, "template_version_code" to it.version)
            }
            val jsonObject = JSONObject()
            jsonObject.put("diffs", JSONArray(diffs))
            val json = jsonObject.toString()
            DslLogger.debug(TEMPLATE_MANAGER) {
                json
            }
            // Sync 接口
            service.sync(RequestBody.create(jsonMediaType, json))
        }
                // io 线程池
                .subscribeOn(TaskDispatcher.ioScheduler())
                .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe({ templatesResponse ->
                    // 清理模版
                    try {
                        // A cleanup entry blocks a template only when the local record has the
                        // same name and versionCode. isTemplateValid then rejects that name and
                        // version. An error here is logged and does not stop the downloads that
                        // follow.
                        for (cleanupTemplate in templatesResponse.cleanups) {
                            // 组装成 key
                            val key = "${blockType}_${cleanupTemplate.templateName}_${cleanupTemplate.versionCode}"
                            val template = templateStore.findByName(cleanupTemplate.templateName)
                            // 本地存在，且versionCode一致，只有这种场景需要将key写入缓存
                            if (template != null && template.version == cleanupTemplate.versionCode) {
                                kvStore.putString(key, cleanupType)
                                DslLogger.info(TEMPLATE_MANAGER) {
                                    "cleanup template: $key"
                                }
                            }
                        }
                    } catch (th: Throwable) {
                        DslLogger.error(TEMPLATE_MANAGER) { "cleanup error: ${th.message}" }
                    }
                    // This flag chooses between the direct download paths here and the gate/fetch
                    // Observable pipeline in the else branch.
                    if (DslExpUtils.isLongJsMonitorDisabled()) {
                        val templates = templatesResponse.templates
                        // unzipThreadCount(0) sets the concurrency. A value of 0 or less falls
                        // back to the one-by-one loop below.
                        val concurrency = SellaVel.getInstance().expProvider.unzipThreadCount(0)
                        DslLogger.info(TEMPLATE_MANAGER) {
                            "sync templates: size=${templates.size}, concurrency=$concurrency"
                        }
                        if (concurrency > 0) {
                            val resolver = DownloadPriorityResolver(templatesResponse)
                            // Templates that have an entry in templateFeatureDefaults are never
                            // downloaded, on either path.
                            val filter = templates.filter { !DslExpUtils.templateFeatureDefaults.containsKey(it.name) }
                            // The list is sorted by the resolver's priority key. concatMapEager
                            // then runs up to `concurrency` download tasks at once but still emits
                            // results in the sorted order.
                            Observable.fromIterable(filter.sortedWith(ComparatorByKey<TemplateEntity>(resolver)))
                                    .concatMapEager(DownloadTaskFactory(resolver, this), concurrency, Observable.bufferSize())
                                    .subscribeOn(TaskDispatcher.ioScheduler())
                                    .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                                    .subscribe(NoOpConsumer, PriorityDownloadErrorConsumer)
                        } else {
                            // One-by-one path: each template starts at background priority, moves
                            // to normal if named in priority.high, and to urgent if named in
                            // priority.top. Top is checked last, so a name in both lists ends up
                            // urgent.
                            for (entity in templates) {
                                try {
                                    if (DslExpUtils.templateFeatureDefaults.containsKey(entity.name)) {
                                        continue
                                    }
                                    //默认其他运营接口下发的模板下载优先指为低优先级
                                    var priority = DownloadTaskPriority.DOWNLOAD_BACKGROUND
                                    templatesResponse.priority?.high?.forEach { high ->
                                        if (high.name == entity.name) {
                                            priority = DownloadTaskPriority.DOWNLOAD_NORMAL
                                        }
                                    }
                                    templatesResponse.priority?.top?.forEach { top ->
                                        if (top.name == entity.name) {
                                            //如果有最高优先指则指定为最高优先级
                                            priority = DownloadTaskPriority.DOWNLOAD_URGENT
                                        }
                                    }
                                    // Tracking starts before the download is queued, so the
                                    // page-load timing includes the time spent waiting in the
                                    // queue.
                                    PageLoadTracker.startDownload(entity.name, entity.version, entity.url)
                                    DslLogger.info(TEMPLATE_MANAGER) {
                                        "download ${entity.name}, priority=$priority"
                                    }
                                    download(entity, TemplateDownloadCallback(entity, this), priority)
                                } catch (th: Throwable) {
                                    DslLogger.error(TEMPLATE_MANAGER, th) {
                                        "download ${entity.name} error"
                                    }
                                }
                            }
                        }
                    } else {
                        // Pipeline path: each template passes TemplateLoadGate, is mapped by
                        // TemplateFetchAction and is consumed by TemplateDownloadAction. doFinally
                        // runs the finish action once the stream completes, fails or is disposed.
                        val list = templatesResponse.templates
                        val onFinish = ActionTask(DelegatingAction(this))
                        DslLogger.debug(TEMPLATE_MANAGER) { "sync templates: ${list.size}" }
                        Observable.fromIterable(list)
                                .filter(TemplateLoadGate(this))
                                .map(TemplateFetchAction(this))
                                .doFinally(onFinish)
                                .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                                .subscribe(TemplateDownloadAction(this), TemplateDownloadErrorHandler(this))
                    }
                }, {
                    // When the sync fails and the flag is off, the local list is reloaded through
                    // refreshTemplates before the error is logged.
                    if (!DslExpUtils.isLongJsMonitorDisabled()) {
                        refreshTemplates()
                    }
                    DslLogger.error(TEMPLATE_MANAGER, it) {
                        "clear cache error"
                    }
                })
    }

    /**
     * A template can be rendered only when a record exists, its files exist and isTemplateValid
     * accepts it. Error code 1 means no record and 2 means a record that cannot be rendered;
     * "0.0.0" is reported when there is no version. Logging only triggers a background flush and
     * does not change the result.
     */
    override fun isReady(name: String, withLog: Boolean): Boolean {
        runCatching {
            if (SellaVel.InstanceHolder.isInstalled) {
                SellaVel.getInstance()
            }
        }
        if (SellaVel.getInstance().enableDownloadPriority) {
            return DslTemplateManager.hasTemplate(name)
        }
        val template = templateStore.findByName(name)
        val canRender = template != null && isTemplateExists(template) && isTemplateValid(template)
        // 上报模板检查异常
        val errorCode = when {
            template == null -> 1
            !canRender -> 2
            else -> 0
        }
        if (errorCode != 0) {
            DslTemplateMonitor.reportLoadError(errorCode, name, template?.version ?: "0.0.0")
        }
        if (withLog) {
            MainThreadDispatcher.runInBackground {
                try {
                    val tracker = SellaVel.getInstance().monitorCallbacks["resourceState"]
                    if (tracker != null) {
                        tracker.flush()
                    }
                } catch (e: Throwable) {
                    // A failing flush is reported and never reaches the caller.
                    RenderErrorMonitor.reportException(-1057, "hasTemplate track异常：msg=${e.message}", e)
                }
            }
        }
        return canRender
    }

    /**
     * Returns true when the preload flag is on. It returns false for a blocked name and version,
     * or when minAndroidVersion is above the app version and the version does not end in "test".
     * For example, minimum 8.2.0 against app 8.1.0 compares as LEFT_BIGGER_RIGHT, which gives
     * false. Exceptions are reported and the template counts as valid.
     */
    fun isTemplateValid(template: TemplateEntity): Boolean {
        try {
            if (DslExpUtils.isTemplatePreloadEnabled()) {
                return true
            }
            val key = "${blockType}_${template.name}_${template.version}"
            if (kvStore.getString(key, "") == cleanupType) {
                return false
            }
            // 测试版本忽略
            if (!template.version.endsWith("test") && template.minAndroidVersion.isNotEmpty()
                    && VersionUtils.compareVersions(template.minAndroidVersion, appVersionName) == VersionUtils.VersionComparison.LEFT_BIGGER_RIGHT) {
                return false
            }
        } catch (e: Throwable) {
            DslLogger.error(TEMPLATE_MANAGER) { "isTemplateValid异常：${e.message}" }
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -1050, "isTemplateValid异常：${e.message}", e)
        }
        return true
    }

    /**
     * Prefers the downloaded template when isReady passes, which also logs. Otherwise it falls
     * back to a preset in the assets, depending on template.source. The result is then fetched now
     * (SYNC) or in the background (ASYNC). On any exception, the error is reported and whatever
     * source was already built is still returned.
     */
    override fun create(template: TemplateSpec): TemplatePackageSource? {
        val name = template.name
        val presetPath = template.url
        var templatePackageHolder: TemplatePackageSource? = null
        runCatching {
            if (isReady(name, true)) {
                val templateEntity = templateStore.findByName(name)
                if (templateEntity != null) {
                    templatePackageHolder = TemplateSourceFactory.create(templateEntity)
                    templatePackageHolder?.isDownloaded = false
                }
            }
            if (templatePackageHolder == null && presetPath.isNotEmpty()) {
                when (template.source) {
                    PresetType.PRESET -> {
                        // PRESET only reuses a folder that was already copied into assetsDir; it
                        // never copies. The fileExt "" leaves the extension off the folder name.
                        val templateDir = File(assetsDir, getTemplateDirName(context, presetPath, ""))
                        if (templateDir.exists()) {
                            val splitNameAndExtension = splitNameAndExtension(presetPath)
                            val isJson = "json" == splitNameAndExtension.second
                            if (isJson) {
                                templatePackageHolder = TemplatePackage.Parser.parseFile(templateDir)?.let {
                                    FileTemplate(it.name, it.version, "", "", templateDir.toString(), it.minAndroidVersion)
                                }
                            } else {
                                templatePackageHolder = if (templateDir.exists() && templateDir.isDirectory) {
                                    val dstFile = File(templateDir, "dsl.json")
                                    if (dstFile.exists()) {
                                        val md5 = FileUtils.md5(dstFile)
                                        loadTemplatePackage(dstFile, md5)?.let {
                                            CachedTemplate(it.name, it.version, md5, "", templateDir.path, it.minAndroidVersion)
                                        }
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            }
                            // A preset folder that yields no source is deleted, so a later load
                            // copies it again.
                            if (templatePackageHolder == null) {
                                templateDir.deleteRecursively()
                            }
                        }
                    }
                    PresetType.PRESET_WITH_ZIP -> {
                        // template.ready is passed as force, so a ready preset is recopied or
                        // unzipped even when a cached copy exists.
                        templatePackageHolder = loadAssetTemplate(presetPath, template.ready)
                    }
                    else -> {
                        // 不需要更改
                    }
                }
                // Preset sources are marked true. The safe call makes this a no-op when nothing
                // was built.
                templatePackageHolder?.isDownloaded = true
            }
            if (templatePackageHolder != null) {
                when (template.mode) {
                    ExecMode.SYNC -> TemplateLoadHelper.instance.fetchTemplateInfoSafely(templatePackageHolder!!)
                    ExecMode.ASYNC -> MainThreadDispatcher.runInBackground { TemplateLoadHelper.instance.fetchTemplateInfoSafely(templatePackageHolder!!) }
                    else -> {
                        // 不需要更改
                    }
                }
            }
        }.onFailure {
            val msg = "loadTemplate异常：" + name + "_" + template.version + ",presetPath:" + presetPath + ", error:" + it.message
            DslLogger.error(TAG, it) { msg }
            RenderErrorMonitor.reportErrorWithTags(template.name, template.version, -12, msg, it)
        }
        return templatePackageHolder
    }

    /**
     * Registers a new DownloadMonitor under the url, replacing any earlier one, and starts its
     * flow; downloadTemplate looks up the same key to flush it. The downloaded result is unpacked
     * on the io scheduler by TemplateUnzipTask. A failed Result is rethrown, and errors are
     * reported by DownloadFailureReporter.
     */
    fun enqueueDownload(template: TemplateEntity, originalName: String, property: Boolean): Single<TemplatePackageSource> {
        val url = template.url
        val monitor = DownloadMonitor(template.name, template.version, url)
        DownloadMonitor.flowRegistry[url] = monitor
        monitor.startFlow()
        return downloader.download(template, originalName)
                .observeOn(TaskDispatcher.ioScheduler())
                .map<TemplatePackageSource> { TemplateUnzipTask(template, this, property).invoke(it).getOrThrow() }
                .doOnError(DownloadFailureReporter(template))
    }

    /**
     * Chooses the loader by extension: "zip" unzips, "json" copies a single file, and anything
     * else copies a whole asset folder. A null result or an exception both end in
     * IllegalArgumentException. Only an exception also records a downloadFailed event on a monitor
     * keyed by the asset name.
     */
    fun loadAssetTemplate(assetName: String, force: Boolean): TemplatePackageSource {
        val (fileNameWithoutExtension, extension) = splitNameAndExtension(assetName)
        val result = runCatching {
            if ("zip" == extension) {
                unzipAssetTemplate(context, assetName, assetsDir, force)
            } else if ("json" == extension) {
                copyAssetTemplate(context, assetName, assetsDir, force)
            } else {
                copyAssetDirTemplate(context, assetName, assetsDir, force)
            }
        }
        val error = result.exceptionOrNull()
        var errorMsg = ""
        if (error != null) {
            val monitor = DownloadMonitor(fileNameWithoutExtension, "", assetName)
            DownloadMonitor.flowRegistry[assetName] = monitor
            monitor.recordEvent("downloadFailed", error.toString())
            errorMsg = error.message ?: "内置模板加载失败"
            DslLogger.error(TEMPLATE_MANAGER, error) { "loadAssetTemplateInternal2 error: $error" }
        }
        return result.getOrNull()
                ?: throw IllegalArgumentException("Can't load asset template: $assetName, errormsg:$errorMsg")
    }

    /**
     * Holds the static helpers. The companion object also serves as the lock for the atomic folder
     * replacement in copyAssetDirTemplate and unzipAssetTemplate, so those moves are serialized
     * across all instances.
     */
    companion object TemplateFiles {
        private const val TAG = "TemplateManagerImpl"
        private const val TEMPLATE_MANAGER = "TemplateManager"

        /**
         * Content type for the sync request body. toMediaTypeOrNull returns null rather than
         * throwing for a string it cannot parse.
         */
        val jsonMediaType by lazy { "application/json; charset=utf-8".toMediaTypeOrNull() }
        /**
         * Created on first access with unzipThreadCount(0) threads. It is null when that count is
         * 0 or less or when creation throws, and lazy caches the null, so a later access does not
         * try again.
         */
        val unzipExecutor: LightThreadPoolExecutor<Runnable>? by lazy(LazyThreadSafetyMode.NONE) {
            var executor: LightThreadPoolExecutor<Runnable>? = null
            try {
                val initConfig = SellaVel.getInstance().expProvider.unzipThreadCount(0)
                if (initConfig > 0) {
                    DslLogger.info(TEMPLATE_MANAGER) {
                        "ThreadPool init success: $initConfig"
                    }
                    executor = ThreadPools.create(initConfig, initConfig, 8, 128, "dsl_unzip")
                } else {
                    DslLogger.info(TEMPLATE_MANAGER) {
                        "ThreadPool init fail"
                    }
                }
            } catch (throwable: Throwable) {
                DslLogger.error(TEMPLATE_MANAGER, throwable) {
                    "ThreadPool init exception"
                }
            }
            executor
        }

        /**
         * Copies one JSON asset to targetDir/<dir name>, keeping the extension because fileExt is
         * null. Unless force is set, an existing copy that parses is reused. An existing copy that
         * fails to parse is deleted and copied again. Copy failures are reported and rethrown, and
         * null is returned if the new copy does not parse.
         */
        fun copyAssetTemplate(context: Context, assetName: String, targetDir: String, force: Boolean): FileTemplate? {
            val dir = getTemplateDirName(context, assetName, null)

            val destinationDir = File(targetDir, dir)

            if (!force && destinationDir.exists()) {
                val template = TemplatePackage.Parser.parseFile(destinationDir)?.let {
                    FileTemplate(it.name, it.version, "", "", destinationDir.toString(), it.minAndroidVersion)
                }
                if (template != null) {
                    return template
                }
                destinationDir.delete()
            }
            try {
                AssetCopier.copyFile(context.assets, assetName, destinationDir)
            } catch (ex: Throwable) {
                val (fileNameWithoutExtension, _) = splitNameAndExtension(assetName)
                RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "copy failed,error=${ex.message}")
                throw ex
            }
            return TemplatePackage.Parser.parseFile(destinationDir)?.let {
                FileTemplate(it.name, it.version, "", "", destinationDir.toString(), it.minAndroidVersion)
            }
        }

        /**
         * Copies an asset folder into targetDir and builds a CachedTemplate from its dsl.json.
         * "dsl/" returns null when the flag is on, so loadAssetTemplate then throws. Unless force
         * is set, a valid existing folder is reused; an invalid one is deleted first.
         */
        fun copyAssetDirTemplate(context: Context, assetName: String, targetDir: String, force: Boolean): CachedTemplate? {
            if ("dsl/" == assetName && DslExpUtils.isJsParamTypeConvertEnabled()) {
                return null
            }
            val dirName = getTemplateDirName(context, assetName, null)
            val templateDir = File(targetDir, dirName)
            if (!force && templateDir.exists() && templateDir.isDirectory) {
                val cached = if (templateDir.exists() && templateDir.isDirectory) {
                    val dstFile = File(templateDir, "dsl.json")
                    if (dstFile.exists()) {
                        val md5 = FileUtils.md5(dstFile)
                        loadTemplatePackage(dstFile, md5)?.let {
                            CachedTemplate(it.name, it.version, md5, "", templateDir.path, it.minAndroidVersion)
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (cached != null) {
                    return cached
                }
                templateDir.deleteRecursively()
            }
            // Atomic variant: the folder is copied to targetDir/temp/<name> and, under the
            // companion lock, swapped in for the target with a single rename. A failed rename is
            // reported and the partly built target removed. The temporary copy is deleted
            // afterwards in every case.
            if (DslExpUtils.isAtomicTemplateMoveEnabled()) {
                val splitNameAndExtension = splitNameAndExtension(assetName)
                val fileNameWithoutExtension = splitNameAndExtension.first
                // 先拷贝到临时目录，再整体移动到目标目录
                val tempLocation = File(targetDir, "temp/$fileNameWithoutExtension")
                tempLocation.mkdirs()
                try {
                    AssetCopier.copyDir(context.assets, assetName, tempLocation)
                } catch (ex: Throwable) {
                    RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "copy failed,error=${ex.message}")
                    throw ex
                }
                if (tempLocation.exists()) {
                    synchronized(TemplateFiles) {
                        if (templateDir.exists()) {
                            templateDir.deleteRecursively()
                        }
                        templateDir.mkdirs()
                        if (!tempLocation.renameTo(templateDir)) {
                            RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "move failed")
                            if (templateDir.exists()) {
                                templateDir.deleteRecursively()
                            }
                        }
                    }
                }
                tempLocation.deleteRecursively()
            } else {
                // Non-atomic variant: the copy goes straight into the target, so a failed copy can
                // leave a partial folder behind before the exception is rethrown.
                try {
                    AssetCopier.copyDir(context.assets, assetName, templateDir)
                } catch (ex: Throwable) {
                    val (fileNameWithoutExtension, _) = splitNameAndExtension(assetName)
                    RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "copy failed,error=${ex.message}")
                    throw ex
                }
            }
            // Success is judged only by whether dsl.json exists and loads. A folder without
            // dsl.json gives null.
            return if (templateDir.exists() && templateDir.isDirectory) {
                val dstFile = File(templateDir, "dsl.json")
                if (dstFile.exists()) {
                    val md5 = FileUtils.md5(dstFile)
                    loadTemplatePackage(dstFile, md5)?.let {
                        CachedTemplate(it.name, it.version, md5, "", templateDir.path, it.minAndroidVersion)
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Unzips a zip asset into targetDir and returns a CachedTemplate. The zip must contain a
         * top-level folder named after the file without its extension; for example, card.zip is
         * copied to temp/card.zip and unzipped with temp/card expected inside. Unless force is
         * set, an existing valid folder is reused.
         */
        fun unzipAssetTemplate(context: Context, assetName: String, targetDir: String, force: Boolean): CachedTemplate? {
            val templateDir = File(targetDir, getTemplateDirName(context, assetName, ""))
            if (!force && templateDir.exists() && templateDir.isDirectory) {
                val cached = if (templateDir.exists() && templateDir.isDirectory) {
                    val dstFile = File(templateDir, "dsl.json")
                    if (dstFile.exists()) {
                        val md5 = FileUtils.md5(dstFile)
                        loadTemplatePackage(dstFile, md5)?.let {
                            CachedTemplate(it.name, it.version, md5, "", templateDir.path, it.minAndroidVersion)
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (cached != null) {
                    return cached
                }
                templateDir.deleteRecursively()
            }
            // The temp folder is shared and is deleted as a whole after the move or copy.
            val tempDir = File(targetDir, "temp").also { it.mkdirs() }
            val splitNameAndExtension = splitNameAndExtension(assetName)
            val fileNameWithoutExtension = splitNameAndExtension.first
            val extension = splitNameAndExtension.second
            val tempFile = File(tempDir, "$fileNameWithoutExtension.$extension")
            try {
                AssetCopier.copyFile(context.assets, assetName, tempFile)
            } catch (ex: Throwable) {
                RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "copy failed,error=${ex.message}")
                throw ex
            }
            try {
                FileUtils.unzip(tempFile, tempDir.toString())
            } catch (ex: Throwable) {
                RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "unzip failed,error=${ex.message}")
                throw ex
            }
            // Atomic variant: rename under the companion lock. A missing top-level folder counts
            // as failure.
            val wasSuccess = if (DslExpUtils.isAtomicTemplateMoveEnabled()) {
                val moveTempFile = File(tempDir, fileNameWithoutExtension)
                if (moveTempFile.exists()) {
                    synchronized(TemplateFiles) {
                        if (templateDir.exists()) {
                            templateDir.deleteRecursively()
                        }
                        templateDir.mkdirs()
                        moveTempFile.renameTo(templateDir)
                    }
                } else {
                    false
                }
            } else {
                // Non-atomic variant: copyRecursively returns true on success and throws
                // otherwise, because the default error handler is used.
                File(tempDir, fileNameWithoutExtension).copyRecursively(templateDir)
            }
            tempDir.deleteRecursively()
            // On failure the failure is reported and any partial target removed; null is returned.
            // On success the result is built from dsl.json, or null if it is missing.
            if (!wasSuccess) {
                RenderErrorMonitor.reportFailure(-11, fileNameWithoutExtension, "0.0.0", "2", assetName, "move failed")
                if (templateDir.exists()) {
                    templateDir.deleteRecursively()
                }
            } else if (templateDir.exists() && templateDir.isDirectory) {
                val dstFile = File(templateDir, "dsl.json")
                if (dstFile.exists()) {
                    val md5 = FileUtils.md5(dstFile)
                    return loadTemplatePackage(dstFile, md5)?.let {
                        CachedTemplate(it.name, it.version, md5, "", templateDir.path, it.minAndroidVersion)
                    }
                }
            }
            return null
        }

        /**
         * True only when the factory builds a source and that source reports that it exists. A
         * null source returns false. An exception is reported and also returns false.
         */
        fun isTemplateExists(template: TemplateEntity): Boolean {
            runCatching {
                TemplateSourceFactory.create(template)?.let { return it.exists() }
            }.onFailure {
                RenderErrorMonitor.reportTemplateFailure(
                        template.name,
                        template.version,
                        "",
                        template.localPath,
                        -1055,
                        "Template Exists Error:msg=${it.message},path=${template.localPath}",
                        it
                )
            }
            return false
        }

        /**
         * Unzips the stream into destPath and returns destPath/templateName, which must exist
         * afterwards. Every exception, including the one thrown for a missing folder, is rethrown
         * as a new UnZipException that carries the inner message.
         */
        fun unzipStream(inputStream: InputStream, templateName: String, destPath: String): File {
            try {
                FileUtils.unzip(inputStream, destPath)
                // 如果判断成功说明路径一定存在，断言检查
                val file = File(destPath, templateName).takeIf { it.exists() }
                        ?: throw UnZipException("unzipped file was not exists: ${File(destPath, templateName)}, template: $templateName")
                return file
            } catch (e: Exception) {
                throw UnZipException("unzip file error , e = " + e.message)
            }
        }

        /**
         * Builds the relative folder for an asset below a root, including the app version code so
         * an app update leads to a fresh folder. fileExt overrides the extension: "" leaves it off
         * and null keeps the asset's own. For example, parts (a, b, zip) with version code 120 and
         * fileExt null give "120/a/b.zip" when the preload-opt flag is on and "a/b-120.zip" when
         * it is off.
         */
        fun getTemplateDirName(context: Context, assetName: String, fileExt: String?): String {
            val isPreset = DslExpUtils.isTemplatePreloadOptEnabled()
            if (isPreset) {
                val splitNameAndExtension = splitPathNameExtension(assetName)
                val fileNameWithoutExtension = splitNameAndExtension.first
                val pathWithoutExtension = splitNameAndExtension.second
                val extension = fileExt ?: splitNameAndExtension.third
                return StringBuilder().apply {
                    val appVersionCode = getAppVersionCode(context)
                    append("$appVersionCode/")
                    append(fileNameWithoutExtension)
                    // With an empty first part, no slash is added, so the examples become
                    // "120/b.zip" and "b-120.zip".
                    if (fileNameWithoutExtension.isNotEmpty()) {
                        append("/")
                    }
                    append(pathWithoutExtension)
                    if (extension.isNotEmpty()) {
                        append(".")
                        append(extension)
                    }
                }.toString()
            } else {
                val splitNameAndExtension = splitPathNameExtension(assetName)
                val fileNameWithoutExtension = splitNameAndExtension.first
                val pathWithoutExtension = splitNameAndExtension.second
                val extension = fileExt ?: splitNameAndExtension.third
                return StringBuilder(fileNameWithoutExtension).apply {
                    if (fileNameWithoutExtension.isNotEmpty()) {
                        append("/")
                    }
                    append(pathWithoutExtension)
                    append("-")
                    val appVersionCode = getAppVersionCode(context)
                    append("$appVersionCode")
                    if (extension.isNotEmpty()) {
                        append(".")
                        append(extension)
                    }
                }.toString()
            }
        }

        /**
         * Reads the int versionCode and widens it to Long. If the lookup throws, it returns
         * Random.nextLong(), so folder names built from it differ from one call to the next.
         */
        fun getAppVersionCode(context: Context): Long {
            val appVersionCode = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
                        .versionCode
                        .toLong()
            } catch (ex: Exception) {
                DslLogger.error(TEMPLATE_MANAGER, ex) { "get version code failed" }
                Random.nextLong()
            }
            return appVersionCode
        }

        /**
         * Returns "0.0.0" when versionName is null and "" when the lookup throws. isTemplateValid
         * compares this value with each template's minimum version.
         */
        fun getAppVersionName(context: Context): String {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0)
                        .versionName ?: "0.0.0"
            } catch (ex: Exception) {
                DslLogger.error(TEMPLATE_MANAGER, ex) { "get version name failed" }
                ""
            }
        }

    }
}
