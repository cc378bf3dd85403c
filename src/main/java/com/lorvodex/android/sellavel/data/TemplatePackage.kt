/*
 * Reads a template package from JSON whose root object holds the package under the key "package",
 * and turns it into a TemplatePackage. Each Parser call builds a fresh Moshi, which finds
 * TemplatePackageJsonAdapter through the @JsonClass annotation. Both entry points feed a
 * JsonReader into readPackage, which hands only the "package" value to that adapter. Failures are
 * logged through DslLogger and reported as a null return.
 */
package com.lorvodex.android.sellavel.data

import java.io.File
import app.eval.ParserType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import okio.Buffer
import okio.buffer
import okio.source

/**
 * Only templateTags, logicEngine, layoutConfig and diffThreshold have defaults. The adapter tracks
 * them with bits 10, 14, 16 and 17 of its mask, which match their parameter positions.
 */
@JsonClass(generateAdapter = true)
data class TemplatePackage constructor(
    @Json(name = "name")
    val name: String,

    @Json(name = "version")
    val version: String,

    @Json(name = "min_android_version")
    val minAndroidVersion: String,

    @Json(name = "parse_type")
    val parseType: String?,

    @Json(name = "opts")
    val opts: Set<Any>?,

    @Json(name = "opts-2456")
    val opts2456: Int?,

    @Json(name = "canvasNodeOpt")
    val canvasNodeOpt: Int?,

    @Json(name = "biz_components")
    val bizComponents: Set<String>?,

    @Json(name = "bizTeam")
    val bizTeam: String?,

    @Json(name = "bizName")
    val bizName: String?,

    @Json(name = "templateTags")
    val templateTags: String? = null,

    @Json(name = "kitt_support_level")
    @JvmField
    val kittLevel: Int?,

    @Json(name = "js_config")
    val jsConfig: Map<String, Any>?,

    @Json(name = "rpx_base")
    val rpxBase: Int?,

    @Json(name = "logic_engine")
    val logicEngine: String = "",

    @Json(name = "view_preload")
    val viewPreload: Map<String, Int>?,

    @Json(name = "layout_config")
    val layoutConfig: Map<String, Any>? = null,

    @Json(name = "diff_threshold")
    val diffThreshold: Double? = null
) {

    /**
     * Compares with "fusion" exactly, so the match is case-sensitive; a package without
     * logic_engine gets the default and so is not fusion.
     */
    val isFusion: Boolean
        get() = logicEngine == "fusion"

    /**
     * True when the package asks for the reused-view parser (parse_type "reusedOpt1112"); the
     * perf monitor reports it as its reuse option.
     */
    fun isBuiltin(): Boolean = parseType == ParserType.REUSED_OPT_1112.parserType

    /**
     * Holds no state; each call builds its own Moshi and reader, and readPackage closes that
     * reader when parsing ends.
     */
    object Parser {

        /**
         * Reads the file as a byte stream through okio, so a missing or unreadable file throws
         * inside the try and ends as null, the same as malformed JSON. Only Exception subclasses
         * are caught here, so an Error still propagates to the caller.
         */
        fun parseFile(file: File): TemplatePackage? {
            try {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(TemplatePackage::class.java)
                val reader = JsonReader.of(file.source().buffer())
                // Returns null without any exception when the root object has no "package" key.
                return readPackage(adapter, reader)
            } catch (e: IllegalArgumentException) {
                // Differs from the general handler below only in the logged message.
                val logTask = DslLogger.DslErrorTask("TemplatePackage", e) {
                    "readFromDSL IllegalArgumentException, ${e.message}"
                }
                // Logging is either handed to the dispatcher or run right away
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return null
            } catch (e: Exception) {
                val logTask = DslLogger.DslErrorTask("TemplatePackage", e) {
                    "readFromDSL exception, " + e.message
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return null
            }
        }

        /**
         * Follows the same flow as parseFile, but wraps the text in an in-memory UTF-8 buffer. The
         * second handler catches Throwable, so errors are also logged and turned into null.
         */
        fun parseString(json: String): TemplatePackage? {
            try {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(TemplatePackage::class.java)
                val reader = JsonReader.of(Buffer().writeUtf8(json))
                return readPackage(adapter, reader)
            } catch (e: IllegalArgumentException) {
                val logTask = DslLogger.DslErrorTask("TemplatePackage", e) {
                    "readFromDSL IllegalArgumentException, ${e.message}"
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return null
            } catch (e: Throwable) {
                val logTask = DslLogger.DslErrorTask("TemplatePackage", e) {
                    StringBuilder("readFromDSL exception, ").append(e.message).toString()
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                    // Both branches return null; the early return only skips the direct invoke.
                    return null
                }
                logTask.invoke()
                return null
            }
        }

        /**
         * Expects the JSON root to be an object; a root array or primitive makes beginObject
         * throw, and the callers log that. Example: {"meta": 1, "package": {...}} skips "meta" and
         * returns the decoded package. If "package" appears twice, the later value replaces the
         * earlier one.
         */
        private fun readPackage(
            adapter: JsonAdapter<TemplatePackage>,
            reader: JsonReader
        ): TemplatePackage? {
            var tp: TemplatePackage? = null
            val options = JsonReader.Options.of("package")
            // use closes the reader, and with it the file or buffer source, even when reading
            // throws.
            reader.use {
                // 开始读取根对象的大括号{
                it.beginObject()
                // 循环遍历，直到遇到root对象中的endObject花括号}
                while (it.hasNext()) {
                    val name = it.selectName(options)
                    when (name) {
                        0 -> tp = adapter.fromJson(it)
                        else -> {
                            // selectName returns -1 without consuming an unmatched name, so the
                            // name and then its value must both be skipped to reach the next key.
                            it.skipName()
                            it.skipValue()
                        }
                    }
                }
                it.endObject()
            }
            return tp
        }
    }
}
