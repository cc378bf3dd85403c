/*
 * Image component that differs only in reporting its type as AnimatedImageView.
 */
package com.lorvodex.android.sellavel.kitt.component

import com.lorvodex.android.sellavel.CanvasContext

class DslAnimatedImageView(canvasContext: CanvasContext) : DslImageComponent(canvasContext) {
    override fun getType(): String = "AnimatedImageView"
}
