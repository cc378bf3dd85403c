/*
 * Parses a template's eval.json into a map of TokenTree nodes and hands the map back through a
 * shared Ref.ObjectRef rather than a return value. On any throwable it gets md5 file info for the
 * template's eval.json, reports code -1008 to RenderErrorMonitor, logs the error and then rethrows
 * the original exception.
 */
package app.registry3

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.expr.eval.ExpressionScope
import app.expr.parse.loadNodeTree
import app.expr.parse.TokenTree
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource
import render.TemplateUtils
import java.io.File
import kotlin.jvm.internal.Ref

class EvalJsonParseTask(
    private val file: File,
    private val parseContext: ExpressionScope,
    private val result: Ref.ObjectRef<Map<String, TokenTree>>,
    private val templateFile: TemplatePackageSource,
) : Function0<Unit> {

    override fun invoke() {
        try {
            // The caller reads result.element after invoke. It is assigned only when loadNodeTree
            // returns, so on failure it keeps whatever it held before.
            result.element =
                loadNodeTree(file, parseContext, DslExpUtils.isLongJsThreadMonitorEnabled())
        } catch (e: Throwable) {
            val fileInfo = TemplateUtils.getFileInfoWithMd5(
                templateFile.resolvePath(
                    "eval.json"
                )
            )
            val errorMsg = "cacheTemplateParseInfo 解析eval.json失败｜error=${e.message}|fileMsg=$fileInfo"
            RenderErrorMonitor.reportTemplateFailure(
                templateFile.name, templateFile.version, templateFile.directory,
                "",
                -1008, errorMsg, e
            )
            // The log task either goes to the dispatcher or runs in place
            val logTask = DslLogger.DslErrorTask("TemplateCacheManager", e, TemplateCacheMessage(errorMsg))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            // Rethrowing after reporting and logging means the caller's own failure handling still
            // sees the original exception type.
            throw e
        }
    }
}
