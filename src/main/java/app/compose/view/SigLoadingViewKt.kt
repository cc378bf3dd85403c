/*
 * Composable that shows an Android view built from an asset path in a square of the given size,
 * with an optional caption below, in a centered column.
 */
@file:JvmName("SigLoadingViewKt")

package app.compose.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.chat.sig.DispatchFunction
import theme3.ThemeColors

@Composable
@JvmName("SigLoadingView")
fun SigLoadingView(
    modifier: Modifier = Modifier,
    assetName: String = "sig/loading.json",
    size: Dp = 120.dp,
    text: String? = null,
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Keyed on assetName, so the same DispatchFunction instance survives recompositions and a
        // new one is made only when the asset path changes.
        val initFunction = remember(assetName) {
            DispatchFunction(assetName, 1)
        }
        // The factory passes its Context to that function and casts the result, so the function
        // must return an android.view.View or the cast throws.
        AndroidView(factory = { initFunction(it) as android.view.View }, modifier = Modifier.size(size = size))
        // Null, empty or whitespace-only text shows no caption.
        if (!text.isNullOrBlank()) {
            Text(
                text = text,
                color = ThemeColors.secondaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight(400)
            )
        }
    }
}
