/*
 * Holds a stored long and does one of two things with it when invoked, chosen by mode. With mode 0
 * it writes the number as text into a message builder and calls onChanged on it. With any other
 * mode it treats the number as color bits and draws a thin dashed horizontal line across the
 * middle of a draw scope.
 */
package devicecompat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.calendar.ui.weekdayLabels
import app.proto4.CommonProto

class DrawingOrTextAction(val value: Long, val mode: Int): Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                // The argument's expected type depends on mode, and passing the other kind of
                // object throws ClassCastException.
                val builder = p as CommonProto.Message.Builder
                builder.text = value.toString()
                builder.onChanged()
            }
            else -> {
                // The long is reinterpreted unsigned as Compose color bits, with no numeric
                // conversion.
                val color = value
                val drawScope = p as DrawScope
                weekdayLabels
                // Example: a 200 by 40 px scope gets a line from (0, 20) to (200, 20), with 5dp
                // dashes and gaps and a 0.5dp stroke converted to pixels by the scope's density.
                drawScope.drawLine(
                    color = Color(color.toULong()),
                    start = Offset(0.0f, drawScope.size.height / 2),
                    end = Offset(drawScope.size.width, drawScope.size.height / 2),
                    strokeWidth = drawScope.run { 0.5f.dp.toPx() },
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(drawScope.run { 5f.dp.toPx() }, drawScope.run { 5f.dp.toPx() }), 0f)
                )
            }
        }
    }
}
