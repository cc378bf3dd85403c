/*
 * Turns a template package into a CanvasNode, reusing a cached TemplateParseInfo when the registry
 * has one. On a miss, createNode gathers the DSL JSON, its raw map, the token trees from an
 * optional eval.json and the language extras, and stores them on the registry entity. buildNode
 * then binds data and converts the result to a node. Each stage passes its timing to the
 * ParamWriteAction. Debug messages go through DslDebugTask, which runs in the background when
 * logging is enabled.
 */
package app.eval

import app.canvas.NodeFactory
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.expr.eval.ExpressionScope
import app.expr.parse.TokenTree
import app.monitor.PipelineStage
import app.monitor.RenderErrorMonitor
import app.registry3.EvalJsonParseTask
import app.registry3.PackageRegistry
import app.registry3.RawMapDeserializeTask
import app.registry3.ReadEvalJsonFile
import app.registry3.TemplateParseInfo
import app.template.TemplatePackageSource
import timing.timed
import app.utils.OpenGlUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import kotlin.jvm.internal.Ref
import render.parseLangJson
import render.ParamWriteAction
import render.TemplateUtils
import java.io.File

/**
 * 新版模板解析入口：
 * - 缓存模板解析结果（模板 JSON、AST 节点、语言包），再完成数据绑定与节点构建。
 */
class RenderTreeOptParser(
    val configProvider: OpenGlUtils,
    moshi: Moshi,
    val astProvider: ExpressionScope,
    val allowedKeys: Set<String>
) : NodeFactory {
    private val rawMapAdapter: JsonAdapter<Map<Any, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))

    /**
     * Public because BuildNodeTask reaches it through the parser to convert the bound map into a
     * node.
     */
    val nodeProvider: JsonAdapter<CanvasNode> =
        moshi.adapter(CanvasNode::class.java)

    override fun createNode(
        templateSource: TemplatePackageSource,
        param: Any?,
        context: CanvasContext?,
        action: ParamWriteAction
    ): CanvasNode {
        // With DslLogger disabled, the task is invoked directly on the calling thread instead of
        // being dispatched.
        DslLogger.DslDebugTask("RenderTreeOptParserOpt", null, StartParseMessage()).also {
            if (DslLogger.enabled) MainThreadDispatcher.runInBackground(it) else it.invoke()
        }
        val path = templateSource.directory
        // A non-null value skips all file reading and parsing. Only the data binding and node
        // building in buildNode run again.
        val cached = PackageRegistry.obtainFor(templateSource).templateParseInfo
        val result = cached
            ?.also {
                DslLogger.DslDebugTask("RenderTreeOptParserOpt", null, CacheHitLog(templateSource)).also { task ->
                    if (DslLogger.enabled) MainThreadDispatcher.runInBackground(task) else task.invoke()
                }
                // On a hit it reports 1 in the slot that other stages use for elapsed time.
                action.invoke(PipelineStage.UseTemplateCache, "use_json_cache", 1L)
            }
            ?: run {
                // This entity receives the new TemplateParseInfo at the end of this branch.
                // Nothing is stored if any step before that throws.
                val cacheEntity = PackageRegistry.obtain(templateSource.fileType, templateSource.name, templateSource.version)
                val storedJson = cacheEntity.dslJsonStr
                // Stored JSON that is null or empty counts as absent, so the template is read with
                // ReadEvalJsonFile. Otherwise the read stage is reported with -1, because no file
                // was read.
                val dslJsonString = if (storedJson.isNullOrEmpty()) {
                    val (json, readTime) = timed(ReadEvalJsonFile(templateSource))
                    action.invoke(PipelineStage.ReadTemplateFile, "read_template_file", readTime)
                    json
                } else {
                    action.invoke(PipelineStage.ReadTemplateFile, "read_template_file", -1L)
                    storedJson
                }

                // Built from SellaVel's shared Moshi instance. It yields an untyped map whose key
                // and value types are not checked at run time.
                val rawMapAdapter: JsonAdapter<Map<Any, Any>> = SellaVel.getInstance().moshi.adapter(
                    Types.newParameterizedType(
                        Map::class.java,
                        Any::class.java,
                        Any::class.java
                    )
                )
                // timed returns the task's result paired with its elapsed time, which is
                // destructured here.
                val (rawMap, rawMapParseTime) = timed(
                    RawMapDeserializeTask(
                        rawMapAdapter = rawMapAdapter,
                        rawMapJson = dslJsonString,
                        template = templateSource
                    )
                )


                action.invoke(PipelineStage.ParseTemplateJsonStage, "parse_template_json_stage", rawMapParseTime)


                // 读取并解析eval.json文件，由expressionScope解析
                val evalFile = File(templateSource.resolvePath("eval.json"))
                // Starts as an empty map, so an absent eval.json, or one that is not a regular
                // file, leaves no AST nodes. EvalJsonParseTask writes its result into element, and
                // its return value is discarded.
                val treeNodeMapRef = Ref.ObjectRef<Map<String, TokenTree>>().apply { element = emptyMap() }
                if (evalFile.exists() && evalFile.isFile) {
                    val expressionScope = SellaVel.getInstance().expressionScope
                    val (_, astParseTime) = timed(
                        EvalJsonParseTask(
                            file = evalFile,
                            parseContext = expressionScope,
                            result = treeNodeMapRef,
                            templateFile = templateSource
                        )
                    )
                    // Reported only when eval.json was parsed. Without the file, no
                    // ParseASTNodeStage event is sent.
                    action.invoke(PipelineStage.ParseASTNodeStage, "parse_ast_node_stage", astParseTime)
                }

                val astNodeMap = treeNodeMapRef.element



                // Extras are set before the info is stored, so a later cache hit also carries the
                // language data.
                TemplateParseInfo(
                    templateDSLJson = dslJsonString,
                    astNodeMap = astNodeMap,
                    rawMap = rawMap,
                ).also { info ->
                    info.extras = parseLangJson(templateSource, action)
                    cacheEntity.templateParseInfo = info
                }
            }
        // ---------- 调用 buildNode ----------
        val node = try {
            // Only failures from buildNode reach the catch below. Errors raised while reading or
            // parsing on a cache miss propagate without a report. Null extras become an empty map.
            buildNode(context, param, result.rawMap, result.astNodeMap, action, templateSource, result.extras.orEmpty())
        } catch (e: Throwable) {
            // The report attaches file info with MD5 for unzipDirectory and uses code -1014. The
            // same throwable is rethrown so the caller sees the original error.
            val fileMd5 = TemplateUtils.getFileInfoWithMd5(templateSource.unzipDirectory)
            val message = "RenderTreeOptParserOpt ${e.message}, fileMsg={$fileMd5}"
            RenderErrorMonitor.reportTemplateFailure(
                templateSource.name,
                templateSource.version,
                templateSource.directory,
                "",
                -1014,
                message,
                e
            )
            throw e
        }
        // The end banner is logged only when node building succeeds.
        DslLogger.DslDebugTask("RenderTreeOptParserOpt", null, EndParseMessage()).also {
            if (DslLogger.enabled) MainThreadDispatcher.runInBackground(it) else it.invoke()
        }
        return node
    }

    /**
     * Works on template parts that are already parsed. It reads no files and never touches the
     * registry cache.
     */
    fun buildNode(
        context: CanvasContext?,
        param: Any?,
        rawMap: Map<Any, Any>,
        astNodeMap: Map<String, TokenTree>,
        action: ParamWriteAction,
        templateSource: TemplatePackageSource,
        extras: Map<String, Any>,
    ): CanvasNode {
        DslLogger.DslDebugTask("RenderTreeOptParserOpt", null, StartParseLogger(templateSource)).also {
            if (DslLogger.enabled) MainThreadDispatcher.runInBackground(it) else it.invoke()
        }
        // A fresh collector per call keeps options from one render out of the next.
        val optionsCollector = CompositeExperimentalOptions()

        val (renderValue, dataRenderTime) = timed(
            ParseDataTask(
                info = templateSource,
                parser = this,
                rawMap = rawMap,
                param = param,
                astNodeMap = astNodeMap,
                context = context,
                extras = extras,
                optionsCollector = optionsCollector
            )
        )

        action.invoke(PipelineStage.ParseDataAndBindStage, "parse_data_and_bind_stage", dataRenderTime)
        // Attaches the options gathered during binding to templateSource before the node is built.
        optionsCollector.attach(templateSource)


        val (result, buildTime) = timed(
            BuildNodeTask(
                parser = this,
                value = renderValue
            )
        )


        action.invoke(PipelineStage.BuildNodeStage, "build_vnode_stage", buildTime)

        DslLogger.DslDebugTask("RenderTreeOptParserOpt", null, EndParseLogger(templateSource)).also {
            if (DslLogger.enabled) MainThreadDispatcher.runInBackground(it) else it.invoke()
        }

        // A null from the adapter becomes a CanvasException, which createNode then reports.
        return result ?: throw CanvasException("node is null", null)
    }
}
