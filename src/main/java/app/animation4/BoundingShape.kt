/*
 * Describes a shape by one radius around the origin: a polygon uses its farthest point, and a box
 * uses the larger of its two half-extents. Each radius is computed once, when the object is built.
 */
package app.animation4

import android.graphics.PointF
import kotlin.math.max
import kotlin.math.sqrt

sealed class BoundingShape {
    abstract fun getRadius(): Float

    data class PolygonBounds(
        val points: List<PointF>
    ) : BoundingShape() {
        // Largest distance of any point from the origin, 0 when there are no points.
        private val radius: Float = run {
            val iterator = points.iterator()
            if (iterator.hasNext()) {
                // The first point seeds the maximum and each later point can only raise it, so the
                // points (3,4) and (1,1) give 5.
                var maxRadius = sqrt(iterator.next().run { x * x + y * y }.toDouble()).toFloat()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    maxRadius = max(
                        maxRadius,
                        sqrt((next.x * next.x + next.y * next.y).toDouble()).toFloat()
                    )
                }
                maxRadius
            } else {
                null
            }
        } ?: 0.0f

        override fun getRadius(): Float {
            return radius
        }
    }

    data class OrientedBox(
        val radiusX: Float,
        val radiusY: Float
    ) : BoundingShape() {
        /**
         * For radiusX 2 and radiusY 3 this is 3, not the corner distance of about 3.6.
         */
        private val maxRadius: Float = max(radiusX, radiusY)

        override fun toString(): String {
            return "OBB(radiusX=$radiusX, radiusY=$radiusY)"
        }

        override fun getRadius(): Float {
            return maxRadius
        }
    }
}
