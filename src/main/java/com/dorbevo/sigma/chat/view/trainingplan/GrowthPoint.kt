/*
 * Holds one labelled point whose value, y and status may each be null.
 */
package com.dorbevo.sigma.chat.view.trainingplan

data class GrowthPoint(
    val xLabel: String,
    val value: Float?,
    val y: Float?,
    val status: String?
)
