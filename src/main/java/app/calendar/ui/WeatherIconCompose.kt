@file:JvmName("WeatherIconCompose")

package app.calendar.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Java-callable forms of the two Compose calls in WeatherIconKt.WeatherIcon whose JVM names are
 * mangled (they take the inline-class Dp, TextUnit and TextAlign values), so its Java body can call them.
 */

/** Modifier.size with the size in dp as a plain float. */
fun sizeDp(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/** The code point drawn as text, centred, with the size reused as the font size in sp. */
@Composable
fun CenteredText(text: String, modifier: Modifier, size: Float) {
    Text(text = text, modifier = modifier, style = TextStyle(fontSize = size.sp, textAlign = TextAlign.Center))
}
