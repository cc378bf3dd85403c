/*
 * Turns a template into a CanvasNode by reading and parsing it on every call, with no cache.
 * buildNode reads the file at info.unzipDirectory as UTF-8 text and deserializes it into a raw
 * map. It then loads the language data, renders the map through TemplateRenderer with the locale
 * and experimental options, and converts the result with the node adapter. Each stage passes its
 * time to action. createNode reports failures, except TemplateNotIdenticalError, and always
 * rethrows.
 */
package app.eval

import app.canvas.NodeFactory
import app.canvas.dsl.DefaultValueMapper
import app.canvas.dsl.TemplateRenderer
import app.canvas.support.DslLogger
import app.monitor.PipelineStage
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource
import timing.timed
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.exception.TemplateNotIdenticalError
import render.parseLangJson
import render.ParamWriteAction
import render.TemplateUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * 默认的 TemplateNodeParser 实现：
 *  - 读取 JSON 文件内容，交给 TemplateRenderer 做表达式求值；
 *  - 使用注入的 JSON 适配器将渲染后的 Map 转换为 Node。
 */
class TemplateNodeParser(
    moshi: Moshi,
    renderer: DefaultValueMapper,

) : NodeFactory {

    /**
     * Stored under the TemplateRenderer type. Only render is called on it.
     */
    private val renderer: TemplateRenderer = renderer

    private val rawMapAdapter: JsonAdapter<Map<Any, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))

    private val nodeAdapter: JsonAdapter<CanvasNode> =
        moshi.adapter(CanvasNode::class.java)


    override fun createNode(
        info: TemplatePackageSource,
        param: Any?,
        context: CanvasContext?,
        action: ParamWriteAction,
    ): CanvasNode {
        // Every failure from buildNode passes here, including read errors already wrapped in
        // CanvasException.
        try {
            return buildNode(
                context, info, param, action
            )
        } catch (e: Throwable) {
            // 模板文件不一致的错误不上报，其余错误上报后再抛出
            if (e !is TemplateNotIdenticalError) {
                // The report carries code -1014 and file info with MD5, the same as
                // RenderTreeOptParser uses.
                val fileMd5 = TemplateUtils.getFileInfoWithMd5(info.unzipDirectory)
                val message = "EvaluateNodeParser ${e.message}, fileMsg={${fileMd5}}"
                RenderErrorMonitor.reportTemplateFailure(
                    info.name,
                    info.version,
                    info.directory,
                    "",
                    -1014,
                    message,
                    e
                )
            }
            throw e
        }

    }

    fun buildNode(
        context: CanvasContext?,
        info: TemplatePackageSource,
        param: Any?,
        action: (PipelineStage, String, Long) -> Unit,
    ): CanvasNode {
        // Produces the same start banner that StartParseLogger builds.
        DslLogger.debug("EvaluateNodeParser", null) {
            val builder = StringBuilder("================")
            builder.append(info.name).append('_')
            builder.append(info.version)
                .append(" start parse==================")
                .toString()
        }

        // timed returns the block's result paired with the elapsed milliseconds. Each
        // stage's time then goes to action under its own stage key.
        val (dslJsonString, fileReadTime) = timed<String> {
            // Wraps any read failure in a CanvasException. The message names info.directory and
            // whether it exists, although the file opened is info.unzipDirectory.
            try {
                // use closes the stream even if reading throws.
                FileInputStream(info.unzipDirectory).use { inputStream ->
                    val reader = InputStreamReader(inputStream, Charsets.UTF_8)
                    (reader as? BufferedReader ?: BufferedReader(reader)).readText()
                }
            } catch (e: Throwable) {
                throw CanvasException(
                    "${e.message}, dir={${info.directory}} exist=${File(info.directory).exists()}",
                    e
                )
            }
        }

        action.invoke(PipelineStage.ReadTemplateFile, "read_template_file", fileReadTime)

        // When experiment flag 0 is anything other than 1, a non-null context is released right
        // after the file read. With flag 1 it is left as is.
        if (SellaVel.getInstance().expProvider.getFlag(0) != 1 && context != null) {
            context.release()
        }


        val (rawMap, rawMapParseTime) = timed {
            // Moshi returns null for a JSON null literal, which is turned into a CanvasException.
            rawMapAdapter.fromJson(dslJsonString) ?: throw CanvasException("rawMap is null", null)
        }

        action.invoke(PipelineStage.ParseTemplateJsonStage, "parse_template_json_stage", rawMapParseTime)

        // Language data is loaded after the raw map is parsed and passed to the renderer along
        // with the locale.
        val langJson = parseLangJson(info, action)

        val compositeExperimentalOptions = CompositeExperimentalOptions()

        val (renderValue, dataRenderTime) = timed<Map<Any, Any>> {
            // The options map is filled during rendering and attached to info only afterwards.
            renderer.render(rawMap, param, context?.locale, langJson, compositeExperimentalOptions.options)
        }

        action.invoke(PipelineStage.ParseDataAndBindStage, "parse_data_and_bind_stage", dataRenderTime)

        compositeExperimentalOptions.attach(info)


        val (vNode, nodeBuildTime) = timed {
            // fromJsonValue reads the rendered map as a value tree, without writing it back to
            // JSON text.
            nodeAdapter.fromJsonValue(renderValue)
        }

        action.invoke(PipelineStage.BuildNodeStage, "build_vnode_stage", nodeBuildTime)

        DslLogger.debug("EvaluateNodeParser", null) {
            val builder = StringBuilder("================")
            builder.append(info.name).append('_')
            builder.append(info.version)
                .append(" end parse==================")
                .toString()
        }
        // A null node is turned into a CanvasException, which createNode reports and rethrows.
        return vNode ?: throw CanvasException("node is null", null)
    }
}
