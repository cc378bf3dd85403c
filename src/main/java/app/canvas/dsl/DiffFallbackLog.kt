/*
 * Supplies the message logged when a diff update falls back to a full render, naming the template.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/**
 * diff回退日志
 * 记录diff失败时的日志
 */
class DiffFallbackLog(private val renderer: DslRendererImpl) : () -> String {
    override fun invoke(): String {
        return "diff更新兜底渲染：${renderer.template.name}"
    }
}
