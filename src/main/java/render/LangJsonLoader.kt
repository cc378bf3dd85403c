/*
 * Loads a template's lang.json as a map. The file is read as UTF-8 and parsed with a shared
 * untyped Moshi adapter inside a timed block, and that block's duration is passed to trackMonitor.
 * Failures are reported to RenderErrorMonitor, logged, and end in null instead of an exception.
 */
package render

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import app.monitor.PipelineStage
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource
import timing.timed
import com.lorvodex.android.sellavel.SellaVel
import com.squareup.moshi.Types
import java.io.File
import java.io.FileInputStream

/**
 * Created once from the shared SellaVel moshi instance. It parses into an untyped map.
 */
private val langMapType = SellaVel.getInstance().moshi
    .adapter<Map<Any, Any>>(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))

fun parseLangJson(template: TemplatePackageSource, trackMonitor: ((PipelineStage, String, Long) -> Unit)?): Map<String, Any>? {
    try {
        var langMap: Map<String, Any>? = null
        val file = File(template.resolvePath("lang.json"))
        // A missing lang.json, or a directory at that path, returns null with no report and no
        // timing callback.
        if (file.exists() && file.isFile) {
            var json = ""
            val costPack = timed {
                try {
                    json = FileInputStream(file).use {
                        it.bufferedReader(Charsets.UTF_8).use { reader -> reader.readText() }
                    }
                    // A null parse result stays null; the safe cast checks only that the value is
                    // a Map, not the type of its keys.
                    langMap = langMapType.fromJson(json) as? Map<String, Any>
                } catch (throwable: Throwable) {
                    val fileMsg = getFileInfoWithMd5(template.resolvePath("lang.json"))
                    val errorMsg = "解析lang.json失败｜error=${throwable.message}|lang.json fileMsg=$fileMsg|json=$json"
                    RenderErrorMonitor.reportTemplateFailure(
                        template.name, template.version, template.directory,
                        "", -14, errorMsg, throwable
                    )
                    val errTask = DslErrorTask("TemplateLoadHelper", throwable) { errorMsg }
                    // The task is logged in the background when DslLogger is enabled, and inline
                    // otherwise.
                    if (DslLogger.enabled) MainThreadDispatcher.runInBackground(errTask) else errTask.invoke()
                }
            }
            // The duration is reported even after a parse failure, because the inner catch
            // swallows it.
            trackMonitor?.invoke(PipelineStage.ParseLangJsonStage, "parse_lang_json_stage", costPack.second)
        }
        return langMap
    } catch (throwable: Throwable) {
        RenderErrorMonitor.reportTemplateFailure(
            template.name,
            template.version,
            template.directory,
            "",
            -14,
            "解析lang.json异常",
            throwable
        )
    }
    return null
}
