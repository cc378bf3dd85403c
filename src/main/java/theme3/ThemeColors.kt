/*
 * Fixed color constants for one theme: a page background, highlight and accent, four white text
 * shades, and six status colors.
 */
package theme3

import androidx.compose.ui.graphics.Color

object ThemeColors {

    val pageBg = Color(0xFF0E1111)
    val highlight = Color(0xFF07E882)

    val accent = Color(0xFFFF2E4D)

    /**
     * Text shades are white and differ only by alpha.
     */
    val primaryText = Color.White.copy(alpha = 0.84f)
    val secondaryText = Color.White.copy(alpha = 0.84f)
    val mutedText = Color.White.copy(alpha = 0.56f)
    val disabledText = Color.White.copy(alpha = 0.36f)

    /**
     * The first three colors are for low, moderate and high risk levels, and the last three are
     * for grade levels.
     */
    val riskLow = Color(0xFF60D14E)
    val riskModerate = Color(0xFF4BBFFF)
    val riskHigh = Color(0xFFFFBF00)
    val excellent = Color(0xFFF2723F)
    val veryGood = Color(0xFFFF4548)
    val good = Color(0xFFCB6DF3)
}
