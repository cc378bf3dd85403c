/*
 * Converts a bound value map into a CanvasNode through the parser's node adapter.
 */
package app.eval

import com.lorvodex.android.sellavel.data.CanvasNode

class BuildNodeTask(val parser: RenderTreeOptParser, val value: Map<Any, Any>) : () -> CanvasNode? {
    override fun invoke(): CanvasNode? = parser.nodeProvider.fromJsonValue(value as Any?)
}
