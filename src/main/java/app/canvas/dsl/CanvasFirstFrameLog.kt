/*
 * Supplies the log line announcing that a component tree rendered its first frame, naming the tree
 * by its info.
 */
package app.canvas.dsl

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

/**
 * Canvas渲染首帧日志记录器
 * 记录首帧渲染日志
 */
internal class CanvasFirstFrameLog(private val tree: ComponentTree<out ViewGroup>) : () -> String {
    override fun invoke(): String {
        return "CanvasRenderer(${tree.info.name}) first frame rendered."
    }
}
