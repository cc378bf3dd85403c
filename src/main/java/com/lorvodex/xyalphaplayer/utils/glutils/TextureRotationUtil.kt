package com.lorvodex.xyalphaplayer.utils.glutils

/**
 * Vertex positions of the full-view quad, drawn as a triangle strip: bottom-left, bottom-right,
 * top-left, top-right, two floats (x, y) each.
 */
object TextureRotationUtil {
    @JvmField
    val CUBE = floatArrayOf(
        -1f, -1f,
        1f, -1f,
        -1f, 1f,
        1f, 1f,
    )
}
