/*
 * Builds a CanvasNode tree for a template package in three phases: load the package's template
 * text and optional eval.json expression trees (or reuse a cached copy), evaluate every expression
 * key, then decode the template JSON with a Moshi instance that includes the evaluation
 * environment and convert the result to CanvasNode. Each phase's duration goes to paramWriter
 * under its own pipeline stage. The environment is shared by all evaluation tasks and by the later
 * decoding step, so evaluation must finish before decoding starts.
 */
package app.eval

import app.canvas.MapTypeAdapterFactory
import app.canvas.NodeFactory
import app.canvas.support.DslLogger
import app.config.enableMultiThread
import app.config2.DslExpUtils
import app.expr.eval.ExpressionScope
import app.expr.parse.loadNodeTree
import app.expr.parse.TokenTree
import app.utils.OpenGlUtils
import app.monitor.PipelineStage
import app.registry3.TemplatePackageInfo
import app.registry3.PackageStore
import app.task.LambdaRunnable
import app.template.TemplatePackageSource
import app.threadpool3.ThreadPoolManager
import timing.timed as measureExecutionTime
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.parser.AnyMoshiAdapterOpt
import render.ParamWriteAction
import task4.TaskPriority
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch

class TemplateEvaluator(
    private val moshiBuilder: Moshi,
    private val refCache: ExpressionScope,
    private val logger: OpenGlUtils
) : NodeFactory {
    /**
     * Shared package cache keyed by fileType alone, so any later call with the same fileType
     * reuses the first entry stored, whatever its name or version.
     */
    private val templateCacheRegistry = PackageStore.cache

    override fun createNode(
        h: TemplatePackageSource,
        data: Any?,
        canvasContext: CanvasContext,
        paramWriter: ParamWriteAction
    ): CanvasNode {
        DslLogger.debug("EvalOptParser") { "================${h.name}_${h.version} start parse==================" }
        val unzipDirectory = h.directory
        val cacheInfo = templateCacheRegistry[h.fileType]
        val templateInfo = if (cacheInfo == null) {
            // Read failures are rethrown as CanvasException carrying the directory and whether it
            // exists, so a missing unzip directory shows in the message.
            val (json, readDuration) = measureExecutionTime {
                try {
                    val fileInputStream = FileInputStream(h.unzipDirectory)
                    val inputStreamReader = InputStreamReader(
                        fileInputStream,
                        Charsets.UTF_8
                    )
                    BufferedReader(inputStreamReader).use { it.readText() }
                } catch (throwable: Throwable) {
                    throw CanvasException(throwable.message + ", dir={${h.directory}} exist=${File(h.directory).exists()}", throwable)
                }
            }
            paramWriter(PipelineStage.ReadTemplateFile, "read_template_file", readDuration)

            val file = File(h.resolvePath("eval.json"))

            var nodeAltMap: Map<String, TokenTree> = emptyMap()
            if (file.exists() && file.isFile) {
                val (_, parseDuration) = measureExecutionTime {
                    try {
                        nodeAltMap = loadNodeTree(
                            file,
                            refCache,
                            DslExpUtils.isLongJsThreadMonitorEnabled()
                        )
                    } catch (throwable: Throwable) {
                        // A failure here is only printed; nodeAltMap stays empty, so no
                        // expressions are evaluated and that empty map is what gets cached.
                        throwable.printStackTrace()
                    }
                }
                paramWriter(PipelineStage.ParseASTNodeStage, "parse_ast_node_stage", parseDuration)
            }
            val templateInfo = TemplatePackageInfo(
                h.name,
                h.version,
                nodeAltMap,
                json,
                emptyMap()
            )
            templateCacheRegistry[h.fileType] = templateInfo
            templateInfo
        } else {
            DslLogger.debug("EvalOptParser") { "fetchTemplateInfo use cache name=${cacheInfo.name}_${cacheInfo.label}" }
            // The cache path reports a fixed 1 instead of a measured duration.
            paramWriter(PipelineStage.UseTemplateCache, "use_json_cache", 1)
            cacheInfo
        }
        val evalAltMap = templateInfo.pageMap
        // One environment receives the incoming data and the expression map; it runs the
        // evaluations below and is then registered with the decoding Moshi instance, so the same
        // object takes part in decoding.
        val environment = AnyMoshiAdapterOpt(
            logger,
            refCache,
            data, evalAltMap
        )
        val (_, totalCalcDuration) = measureExecutionTime {
            // When enableMultiThread is false, keys are evaluated one by one on this thread.
            // Otherwise each key becomes its own pool task.
            if (!enableMultiThread) {
                evalAltMap.keys.forEach { key ->
                    try {
                        environment.evaluate(key)
                    } catch (exception: Exception) {
                        // a failing expression is skipped
                    }
                }
            } else {
                // The latch counts one per key and is released in finally, so await returns even
                // when an expression throws; with an empty map the count is zero and await returns
                // at once.
                val latch = CountDownLatch(evalAltMap.size)
                evalAltMap.keys.forEach { key ->
                    ThreadPoolManager.execute(
                        task = LambdaRunnable(
                            {
                                try {
                                    environment.evaluate(key)
                                } catch (exception: Exception) {
                                    // a failing expression is skipped
                                } finally {
                                    latch.countDown()
                                }
                            },
                            "execute exp"
                        ),
                        priority = TaskPriority.EXTRA_HIGH
                    )
                }
                // Blocks this thread until every pool task has finished, so decoding below never
                // starts while evaluations are still running.
                latch.await()
            }
        }
        if (!enableMultiThread) {
            paramWriter(PipelineStage.SerialRunEvalStage, "serial_run_eval_stage", totalCalcDuration)
        } else {
            paramWriter(PipelineStage.ParallelRunEvalStage, "parallel_run_eval_stage", totalCalcDuration)
        }

        // newBuilder leaves moshiBuilder itself unchanged; only this derived instance knows about
        // the map factory and the environment.
        val moshi = moshiBuilder.newBuilder().add(MapTypeAdapterFactory()).add(environment).build()
        val adapter = moshi.adapter<Map<*, *>>(
            Types.newParameterizedType(
                Map::class.java,
                Any::class.java,
                Any::class.java
            )
        )

        val (node, parseDuration) = measureExecutionTime {
            // fromJson parses the string held in templateInfo.path as JSON; a null result becomes
            // a CanvasException.
            adapter.fromJson(templateInfo.path) ?: throw CanvasException("node is null", null)
        }

        paramWriter(PipelineStage.ParseTemplateJsonStage, "parse_template_json_stage", parseDuration)
        // Throws ClassCastException if the decoded map is not a HashMap, and smart-casts node for
        // the conversion below.
        node as HashMap<*, *>
        paramWriter(PipelineStage.ParseDataAndBindStage, "parse_data_and_bind_stage", environment.elapsedTime)

        val refEvaluator = environment.parser
        val summary = "summary" +
            " printCost totalCnt=${environment.callCount} expCacheCnt=${environment.cacheHitCount} totalRefCnt=${environment.expressionCount}" +
            System.lineSeparator() +
            " 表达和引用总共耗时 = ${environment.elapsedTime}ms" +
            " evalRefCnt = ${refEvaluator.refCount.get()}" +
            " evalRefCacheCnt = ${refEvaluator.cacheHits.get()}" +
            " evalRefResolveCnt = ${refEvaluator.refResolveCount.get()}"
        DslLogger.info("AnyMoshiAdapterOpt") { summary }

        // Uses the original moshiBuilder, so neither the environment nor the map factory takes
        // part in converting the map to CanvasNode.
        val canvasNodeAdapter = moshiBuilder.adapter(CanvasNode::class.java)

        val (root, optDuration) = measureExecutionTime {
            canvasNodeAdapter.fromJsonValue(node)
        }
        paramWriter(PipelineStage.BuildNodeOptStage, "build_vnode_stage", optDuration)
        if (root == null) {
            throw CanvasException("node is null", null)
        }
        DslLogger.debug("EvalOptParser") { "================${h.name}_${h.version} end parse==================" }
        return root
    }

}
