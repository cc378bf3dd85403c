/*
 * Business categories, each carrying a fixed integer code from 0 to 4.
 */
package com.lorvodex.xyalphaplayer.player

enum class BizType(val type: Int) {
    DEFAULT(0),
    ALPHA(1),
    CAPA(2),
    MATRIX(3),
    AD(4)
}
