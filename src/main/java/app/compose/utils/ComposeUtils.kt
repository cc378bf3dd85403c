/*
 * Two Compose helpers: an image composable that forwards a possibly null URL and its layout
 * options to Glide's GlideImage, and a click modifier that routes clicks through DebouncedClick
 * with a 500 ms interval.
 */
package app.compose.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun XYNetworkImage(
    url: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop
) {
    GlideImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}

fun Modifier.debouncedClickable(onClick: () -> Unit): Modifier {
    val intervalMs = 500L
    // composed gives each use site its own remembered click time, interaction source and action.
    return composed {
        // Time of the last accepted click, shared with the click action
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on onClick, so a new lambda builds a new action, while lastClickTime is kept with
        // its value.
        val clickAction = remember(intervalMs, onClick) {
            DebouncedClick(intervalMs, onClick, lastClickTime)
        }
        // With indication null, no press feedback is drawn.
        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = clickAction
        )
    }
}
