package com.dorbevo.sigma.view.selection

/**
 * Where the two selection handles stand, in root coordinates: the x of each end and the top and
 * height of its line, plus the bands cut off the top and bottom of the components view.
 * The components view draws the handle path only while one is set.
 */
data class SelectionHandles(
    val start: Handle,
    val end: Handle,
    val visibleTopMargin: Float,
    val visibleBottomMargin: Float,
) {
    data class Handle(val x: Float, val lineTop: Float, val lineHeight: Float)
}
