package com.lorvodex.xhsreactnative.utils.ssr

/** The window and screen sizes, in physical pixels with their scale, a render was made for. */
data class Dimensions(
    val windowPhysicalPixels: PhysicalPixels = PhysicalPixels(),
    val screenPhysicalPixels: PhysicalPixels = PhysicalPixels()
) {
    data class PhysicalPixels(
        val width: Float = 0f,
        val height: Float = 0f,
        val scale: Float = 1f
    )
}
