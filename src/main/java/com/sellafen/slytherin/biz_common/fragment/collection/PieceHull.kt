package com.sellafen.slytherin.biz_common.fragment.collection

import android.graphics.Bitmap
import android.graphics.PointF

/**
 * The outline of a piece's image: the convex hull of its visible pixels, which the piece's physics
 * body takes in place of its square box.
 */
object PieceHull {
    /**
     * The convex hull of the pixels of [bitmap] whose alpha is not 0, in bitmap coordinates,
     * counter-clockwise (Andrew's monotone chain over each row's leftmost and rightmost visible
     * pixel). An image with fewer than three such points gives fewer than three points.
     */
    @JvmStatic
    fun of(bitmap: Bitmap): List<PointF> {
        val w = bitmap.width
        val h = bitmap.height
        val row = IntArray(w)
        val points = ArrayList<PointF>()
        for (y in 0 until h) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1)
            val left = row.indexOfFirst { it ushr 24 != 0 }
            if (left < 0) continue
            val right = row.indexOfLast { it ushr 24 != 0 }
            points.add(PointF(left.toFloat(), y.toFloat()))
            if (right != left) points.add(PointF(right.toFloat(), y.toFloat()))
        }
        if (points.size < 3) return points
        points.sortWith(compareBy<PointF> { it.x }.thenBy { it.y })
        val hull = ArrayList<PointF>()
        fun cross(o: PointF, a: PointF, b: PointF) = (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x)
        for (p in points) {
            while (hull.size >= 2 && cross(hull[hull.size - 2], hull[hull.size - 1], p) <= 0f) hull.removeAt(hull.size - 1)
            hull.add(p)
        }
        val lower = hull.size + 1
        for (i in points.size - 2 downTo 0) {
            val p = points[i]
            while (hull.size >= lower && cross(hull[hull.size - 2], hull[hull.size - 1], p) <= 0f) hull.removeAt(hull.size - 1)
            hull.add(p)
        }
        hull.removeAt(hull.size - 1)
        return hull
    }
}
