/*
 * One chip's colours: background start, text and border.
 */
package app.calendar.ui

import androidx.compose.ui.graphics.Color

data class ChipStyle(
    val bgStart: Color,
    val textColor: Color,
    val borderColor: Color
)
