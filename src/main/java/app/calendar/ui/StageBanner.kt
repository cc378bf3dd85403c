/*
 * Lays out a stage header: a row with a fully completed phase icon and a gradient-filled title on
 * the left and an optional subtitle on the right, followed by an optional detail line underneath.
 * The title group and the subtitle share one row, so their layout weights decide which one gives
 * up space when the text is long.
 */
package app.calendar.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme3.ThemeColors

/**
 * Stage banner: phase icon and title, an optional right-aligned subtitle, and an optional detail line below.
 */
@Composable
fun StageBanner(
    variant: Int,
    title: String,
    detail: String?,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
) {
    // Title text gradient, #C6FFB1 to #FFFFFF, left to right
    val textGradient = remember {
        // remember builds the brush once and reuses it across recompositions, so a new gradient is
        // not allocated each time.
        Brush.horizontalGradient(listOf(Color(0xFFC6FFB1), Color(0xFFFFFFFF)))
    }

    Column(
        modifier = modifier.padding(top = 24.dp, bottom = 26.dp),
    ) {
        // SpaceBetween pushes the subtitle to the far right edge while the icon and title stay on
        // the left.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight with fill set to false lets this group shrink when space is short but never
            // stretch, so the subtitle keeps its width and SpaceBetween still has room to place it
            // on the right.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A progress of 100 is at least 1, so the icon is always drawn as a complete solid
                // green outline.
                PhaseScoreIcon(variant = variant, progress = 100.0f, iconSize = 16.dp)
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = title,
                    style = TextStyle(
                        brush = textGradient,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Medium,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                )
            }
            // Only null hides the subtitle; an empty string still adds the spacer and an empty
            // text.
            if (subtitle != null) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = subtitle,
                    style = TextStyle(
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight.Medium,
                        color = ThemeColors.secondaryText,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                    maxLines = 1,
                )
            }
        }
        // Blank details are skipped as well as null ones, and the contract of isNullOrBlank
        // smart-casts detail to String inside this block.
        if (!detail.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = detail,
                style = TextStyle(
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Normal,
                    color = ThemeColors.disabledText,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        }
    }
}
