package com.lorvodex.android.sellavel.internal

import app.monitor.TemplateInfo

/**
 * Lazy log texts of the unified template manager's unzip task (app.canvas.dsl.TemplateUnzipTask),
 * one per outcome, each naming the template by name and version.
 */
object TemplateLogs {

    class MissingDslLog(private val template: TemplateInfo) : () -> Any {
        override fun invoke(): Any = "unzip failed: dsl file missing ${template.name}_${template.version}"
    }

    class UnzipFailedLog(private val template: TemplateInfo, private val error: Throwable) : () -> Any {
        override fun invoke(): Any = "unzip failed: ${template.name}_${template.version} error=$error"
    }

    class AllDoneLog(private val template: TemplateInfo) : () -> Any {
        override fun invoke(): Any = "dualWrite: all done ${template.name}_${template.version}"
    }

    class TemplateUnavailableLog(private val template: TemplateInfo) : () -> Any {
        override fun invoke(): Any = "dualWrite failed: template unavailable ${template.name}_${template.version}"
    }

    /** The pair is the manifest check's result: pass or fail, and the reason text. */
    class Md5FailedLog(private val template: TemplateInfo, private val check: Pair<Boolean, String>) : () -> Any {
        override fun invoke(): Any = "md5 check failed: ${template.name}_${template.version} reason=${check.second}"
    }

    class UnexpectedErrorLog(private val template: TemplateInfo, private val error: Throwable) : () -> Any {
        override fun invoke(): Any = "unzip task error: ${template.name}_${template.version} error=$error"
    }
}
