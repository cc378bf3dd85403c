// Stands in for dotLottie's native player (dlplayer) layout type; dotLottie is not served.
package com.dotlottie.dlplayer

/** How an animation is fitted into its view: the fit name and the x/y alignment (0..1). */
data class Layout(val fit: String, val align: List<Float>)

/** Contained and centred. */
fun createDefaultLayout(): Layout = Layout("contain", listOf(0.5f, 0.5f))
