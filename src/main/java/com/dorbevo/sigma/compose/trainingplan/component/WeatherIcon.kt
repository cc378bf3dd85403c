package com.dorbevo.sigma.compose.trainingplan.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.ui.WeatherIconKt

/**
 * A weather code point ("U+2600") as its drawable, sized to [size]; a code with no drawable is
 * drawn as the character itself at [size] in sp, and text that is no code point draws nothing.
 */
@Composable
fun WeatherIcon(weather: String, modifier: Modifier = Modifier, size: Dp = 14.dp) {
    val iconRes = WeatherIconKt.weatherIconResFor(weather)
    if (iconRes != null) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = modifier.size(size))
    } else {
        val text = try {
            String(Character.toChars(weather.removePrefix("U+").removePrefix("u+").toInt(16)))
        } catch (e: IllegalArgumentException) {
            null
        }
        if (text != null) {
            Text(text = text, modifier = modifier, style = TextStyle(fontSize = size.value.sp, textAlign = TextAlign.Center))
        }
    }
}
