/*
 * Supplies the message logged when diff rendering reused existing views, tagged with template
 * name_version.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/**
 * diff重用成功日志
 * 记录diff重用成功的日志
 */
class DiffReuseSuccessLog(private val renderer: DslRendererImpl) : () -> String {
    override fun invoke(): String {
        return "renderWithDiffNew|视图复用成功｜${renderer.template.name}_${renderer.template.version}"
    }
}
