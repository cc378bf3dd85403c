/*
 * Shows a row of seven tappable day cells backed by an observable list of selected day indices,
 * seeded from selectedDays. A cell's index is its position in dayLabels (0 to 6), and a selected
 * cell gets a gradient border and brighter text. Taps go to DayToggleAction, which receives the
 * cell's current selection flag, the shared state list, maxDays and both callbacks.
 */
package app.compose.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val dayLabels = listOf("一", "二", "三", "四", "五", "六", "日")
private val itemSize = 40.dp
private val itemCornerRadius = 12.dp
private val idleBackground = Color.White.copy(alpha = 0.08f)
private val dimTextColor = Color.White.copy(alpha = 0.36f)
private val selectedTextColor = Color(0xFFCEFFC7)
private val selectedBorder = Brush.linearGradient(
    listOf(Color(0xFFC6FFB2), Color.White)
)

@Composable
fun TrainingDailyPicker(
    modifier: Modifier = Modifier,
    selectedDays: List<Int> = emptyList(),
    maxDays: Int = 7,
    onMaxReached: (() -> Unit)? = null,
    onChange: ((List<Int>) -> Unit)? = null
) {
    val context = LocalContext.current
    val shape = RoundedCornerShape(itemCornerRadius)

    // Keyed on selectedDays, so the local list is rebuilt from the parameter whenever an unequal
    // list is passed in. Until then, changes to it recompose the cells that read it.
    val selectedState = remember(selectedDays) {
        mutableStateListOf<Int>().apply { addAll(selectedDays) }
    }

    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        dayLabels.forEachIndexed { index, label ->
            val isSelected = selectedState.contains(index)
            // Unselected cells get no border, only the shared translucent background and shape.
            val bg = Modifier.size(itemSize)
                .then(if (isSelected) Modifier.border(1.dp, brush = selectedBorder, shape) else Modifier)
                .background(idleBackground, shape)

            // Remembered per cell position in the loop. With indication = null below there is no
            // press ripple, and this source is not read anywhere else here.
            val interaction = remember { MutableInteractionSource() }

            Box(
                modifier = bg.clickable(
                    onClick = DayToggleAction(isSelected, selectedState, index, onChange, maxDays, onMaxReached, context) ,
                    indication = null,
                    interactionSource = interaction
                ),
                contentAlignment = Alignment.Center
            ) {
                Text(text = label, color = if (isSelected) selectedTextColor else dimTextColor, fontSize = 13.sp)
            }
        }
    }
}
