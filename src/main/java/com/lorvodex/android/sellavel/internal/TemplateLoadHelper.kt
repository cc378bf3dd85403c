/*
 * Turns an unpacked template package into a CardData and keeps it in a shared cache keyed by file
 * type. fetchTemplateInfo returns a cached entry when there is one; otherwise it calls
 * loadTemplateInfo. That method takes the template JSON from the package registry or from disk,
 * parses it with Moshi, adds optional eval.json attributes and language data, stores the result,
 * and then fills the script source from index.js. Each timed step reports its elapsed time through
 * the optional stage callback, while read and parse failures go to the render error monitor and
 * are rethrown. fetchTemplateInfoSafely wraps the whole path and returns null on failure.
 */
package com.lorvodex.android.sellavel.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Types
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.SellaVel
import app.canvas.dsl.CardData
import app.canvas.dsl.SafeFetchErrorLog
import app.canvas.dsl.ComponentRegistry
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.dsl.DslTemplateManager
import app.monitor.PipelineStage
import app.monitor.RenderErrorMonitor
import timing.timed
import app.queue.TaskDispatcher
import app.registry3.PackageRegistry
import app.registry3.TemplateCacheInitializer
import render.parseLangJson
import render.TemplateUtils
import app.template.TemplatePackageSource
import java.io.File
import java.io.FileInputStream

/**
 * Loads template card data and caches it in ComponentRegistry keyed by fileType. Use the shared
 * instance from the companion.
 */
internal class TemplateLoadHelper {
    /**
     * Cache of CardData keyed by template fileType; fetchTemplateInfo reads it and
     * loadTemplateInfo writes it.
     */
    val templateCacheStore = ComponentRegistry.components
    /**
     * Untyped map adapter, shared by the template JSON and eval.json parses.
     */
    val rawMapAdapter: JsonAdapter<Map<Any, Any>> =
        SellaVel.getInstance().moshi.adapter(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))

    fun fetchTemplateInfo(template: TemplatePackageSource, onStage: Function3<PipelineStage, String, Long, Unit>?): CardData {
        templateCacheStore[template.fileType]?.let { cards ->
            val task = DslLogger.DslDebugTask("TemplateLoadHelper", null) { "fetchTemplateInfo use cache name=${cards.name}_${cards.version}" }
            // The debug log runs in the background when logging is enabled and inline otherwise;
            // the same pattern recurs for every log task below.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            // A cache hit reports the constant 1 in place of an elapsed time.
            onStage?.invoke(PipelineStage.UseTemplateCache, "use_json_cache", 1)
            return cards
        }

        // The per-directory lock path is taken only for a downloaded template with a non-empty
        // directory while experiment flag 1 equals 1.
        return if (template.isDownloaded &&
            template.directory.isNotEmpty() &&
            SellaVel.getInstance().expProvider.getFlag(1) == 1
        ) {
            // Loads of the same directory are serialised so the cache is filled only once
            val directoryLock = DslTemplateManager.getLock(template.directory)
            synchronized(directoryLock) {
                // The cache is checked again under the lock, because another thread may have
                // filled it while this one waited; on a miss, the return inside synchronized keeps
                // the lock for the whole load.
                val info = templateCacheStore[template.fileType]
                    ?: return loadTemplateInfo(template, onStage)
                val task = DslLogger.DslDebugTask("TemplateLoadHelper", null) { "fetchTemplateInfo use cache name=${info.name}_${info.version}" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                onStage?.invoke(PipelineStage.UseTemplateCache, "use_json_cache", 1)
                info
            }
        } else {
            // Unlocked path: concurrent misses for the same fileType each run a full load, and the
            // last cache write stays.
            loadTemplateInfo(template, onStage)
        }
    }

    /**
     * Always does a full load without reading the cache first, and overwrites any existing entry
     * for the fileType.
     */
    fun loadTemplateInfo(template: TemplatePackageSource, onStage: Function3<PipelineStage, String, Long, Unit>?): CardData {
        val cacheEntity = PackageRegistry.obtainFor(template)
        // Loads the template package from unzipDirectory when the registry entry has none.
        if (cacheEntity.templatePackage == null) {
            TemplateUtils.loadTemplatePackage(File(template.unzipDirectory), template.fileType)
        }

        // JSON already held by the registry entry is used as is; only a null or empty string
        // triggers the file read.
        var json = cacheEntity.dslJsonStr.orEmpty()
        if (json.isEmpty()) {
            val result = timed {
                try {
                    FileInputStream(template.unzipDirectory)
                        .bufferedReader()
                        .use { it.readText() }
                } catch (error: Throwable) {
                    val fileMsg = TemplateUtils.getFileInfoWithMd5(template.unzipDirectory)
                    val errorMessage = "TemplateLoadHelper FileInputStream ${error.message}, fileMsg={${fileMsg}}"
                    // Monitor reports happen only when a stage callback is given, so calls from
                    // fetchTemplateInfoSafely (which passes null) skip them.
                    onStage?.let {
                        RenderErrorMonitor.reportTemplateFailure(
                            template.name,
                            template.version,
                            template.directory,
                            "",
                            -1071,
                            errorMessage,
                            error
                        )
                    }
                    // A read failure surfaces as CanvasException with the original error as its
                    // cause.
                    throw CanvasException(errorMessage, error)
                }
            }
            // timed yields (result, elapsed), and the elapsed time goes to the stage
            // callback.
            onStage?.invoke(PipelineStage.ReadTemplateFile, "read_template_file", result.second)
            json = result.first
        }

        val parseResult = timed {
            try {
                rawMapAdapter.fromJson(json)
            } catch (error: Throwable) {
                val fileMsg = TemplateUtils.getFileInfoWithMd5(template.unzipDirectory)
                val errorMessage = "TemplateLoadHelper反序列化RawMap失败｜error=${error.message}|fileMsg=$fileMsg|json=$json"
                onStage?.let {
                    RenderErrorMonitor.reportTemplateFailure(
                        template.name,
                        template.version,
                        template.directory,
                        "",
                        -1072,
                        errorMessage,
                        error
                    )
                }
                val task = DslLogger.DslErrorTask("TemplateLoadHelper", error) { errorMessage }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }

                // Only malformed or type-mismatched JSON, and only in experiment mode 1 or 3,
                // queues a TemplateCacheInitializer for this template; the original error is
                // rethrown unwrapped.
                if (error is JsonEncodingException || error is JsonDataException) {
                    val mode = SellaVel.getInstance().expProvider.getMode(0)
                    if (mode == 1 || mode == 3) {
                        TaskDispatcher.postShortIo("dsl_corrupt_fix", TemplateCacheInitializer(template))
                    }
                }

                throw error
            }
        }
        onStage?.invoke(PipelineStage.ParseTemplateJsonStage, "parse_template_json_stage", parseResult.second)

        val standardJson = parseResult.first
        // eval.json is optional; when it is missing, only an error is logged and the attributes
        // stay null.
        val evalFile = File(template.resolvePath("eval.json"))
        var evalAttributes: Map<Any, Any>? = null
        if (evalFile.exists() && evalFile.isFile) {
            var evalJson = ""
            val attributesTiming = timed {
                try {
                    // For this one template name with flag 1, reads of the file are serialised on
                    // the interned name, so every thread holding an equal name string locks the
                    // same object.
                    if (template.name == "alpha_infocard_text" &&
                        SellaVel.getInstance().expProvider.getFlag(1) == 1
                    ) {
                        synchronized(template.name.intern()) {
                            evalJson = FileInputStream(evalFile).use { stream -> stream.bufferedReader().use { it.readText() } }
                        }
                    } else {
                        evalJson = FileInputStream(evalFile).use { stream -> stream.bufferedReader().use { it.readText() } }
                    }
                    // The parse sits inside the same timed block, so the reported time covers both
                    // the read and the parse.
                    evalAttributes = rawMapAdapter.fromJson(evalJson)
                } catch (error: Throwable) {
                    val fileMsg = TemplateUtils.getFileInfoWithMd5(template.resolvePath("eval.json"))
                    val errorMessage = "解析eval.json失败｜error=${error.message}|eval.json fileMsg=$fileMsg|json=$evalJson"
                    onStage?.let {
                        RenderErrorMonitor.reportTemplateFailure(
                            template.name,
                            template.version,
                            template.directory,
                            "",
                            -1073,
                            errorMessage,
                            error
                        )
                    }
                    val task = DslLogger.DslErrorTask("TemplateLoadHelper", error) { errorMessage }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                    // Rethrowing aborts the load before anything is cached.
                    throw error
                }
            }
            onStage?.invoke(PipelineStage.ParseASTNodeStage, "parse_ast_node_stage", attributesTiming.second)
        } else {
            val task = DslLogger.DslErrorTask("TemplateLoadHelper", null) {
                "TemplateLoadHelper加载模版,丢失eval.json文件|${template.name}_${template.version}|path=${template.directory}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }

        val cardData = CardData(template.name, template.version, json, standardJson)
        cardData.attributes = evalAttributes as Map<String, Any>?
        cardData.data = parseLangJson(template, onStage)
        // The cache is written before the index.js step, so that step changes the cached object.
        templateCacheStore[template.fileType] = cardData

        try {
            // The entry was just written, so this normally yields cardData itself; the safe fetch
            // runs only if the entry has gone missing since.
            val templateInfo = templateCacheStore[template.fileType] ?: fetchTemplateInfoSafely(template)
            if (templateInfo == null) {
                val message = "记载js文件异常：templateInfo为空"
                RenderErrorMonitor.reportErrorWithTags(
                    template.name,
                    template.version,
                    -1064,
                    message
                )
                return cardData
            }

            val source = templateInfo.source
            // An existing source is kept; index.js is read only when the source is empty and the
            // file exists.
            if (source.isNotEmpty()) {
                return cardData
            }

            val indexFile = File(template.resolvePath("index.js"))
            if (!indexFile.exists()) {
                return cardData
            }

            templateInfo.source = FileInputStream(indexFile).use { stream -> stream.bufferedReader().use { it.readText() } }
        } catch (error: Throwable) {
            RenderErrorMonitor.reportErrorWithTags(
                template.name,
                template.version,
                -1064,
                "记载js文件异常：${error.message}"
            )
        }

        return cardData
    }

    /**
     * Passes no stage callback, so stage timings and template-failure reports are skipped; any
     * failure is logged with SafeFetchErrorLog and becomes null.
     */
    fun fetchTemplateInfoSafely(template: TemplatePackageSource): CardData? {
        return runCatching {
            fetchTemplateInfo(template, null)
        }.onFailure { error ->
            val task = DslLogger.DslErrorTask("TemplateLoadHelper", error, SafeFetchErrorLog(template, error))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }.getOrNull()
    }

    companion object {
        /**
         * Built on first access; Kotlin's default lazy mode synchronises that creation, which also
         * creates the Moshi adapter from SellaVel.getInstance().
         */
        val instance: TemplateLoadHelper by lazy { TemplateLoadHelper() }
    }
}
