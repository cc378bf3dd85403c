/*
 * A single invokable serves two unrelated jobs chosen by mode, with constructor slots typed Any?
 * and cast per mode. Mode 0 handles the summary card's expand click: it sets the shared expanded
 * flag, records a toggle event, calls onFinished, and adds a layout-change listener built from the
 * pre-expand height. Any other mode emits one lazy-list item per TrainingDay into the given
 * LazyListScope, followed by a spacer. A slot that does not match its mode fails with a cast
 * exception.
 */
package app.chat.midautumn

import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import app.plan.TrainingDay
import com.dorbevo.sigma.chat.view.RichContentBlockView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drag.DragState
import app.drag.IndexedItemMapper
import app.drag.ItemKeyMapper
import app.drag.LazyItemContent
import app.chart.model.DslComponentData
import kotlin.jvm.internal.Ref
import reporting.ExposureTracker
import reporting.ExposureTracker.ExposureType
import app.state.reducer.TrailDetailStateUpdater

internal class ClickExpandHandler(
    private val holder: Any?,
    private val layoutOrPayload: Any?,
    private val cardState: Any?,
    private val cardType: String?,
    private val runMode: Any?,
    private val status: Any?,
    private val viewOrMap: Any?,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                // This is the same BooleanRef that CardRenderCallback gives to ClickFoldHandler,
                // so expand and fold toggle one shared value.
                val wasExpanded = holder as Ref.BooleanRef
                val layout = layoutOrPayload as FrameLayout
                val componentData = cardState as DslComponentData
                val runModeText = runMode as String?
                val statusText = status as String?
                val view = viewOrMap as RichContentBlockView
                val action = input as String
                // Any other action string is ignored.
                if (action == "action_click_to_expand") {
                    wasExpanded.element = true
                    // The height is read before anything else changes, so the listener receives
                    // the pre-expand height to compare against.
                    val oldHeight = layout.height
                    ExposureTracker.track(
                        ExposureType.SUMMARY_TOGGLE_CLICK,
                        componentData.cardId,
                        cardType = cardType,
                        runMode = runModeText,
                        status = statusText,
                        action = "expand"
                    )
                    // onFinished is nullable and is skipped when unset.
                    view.onFinished?.invoke()

                    val revealRunnable = BlockLayoutRevealListener(
                        view, layout, componentData, cardType.orEmpty(), runModeText.orEmpty(), statusText.orEmpty(), wasExpanded, oldHeight
                    )
                    // A new listener is added on every expand click. Any removal is left to the
                    // listener itself.
                    layout.addOnLayoutChangeListener(revealRunnable)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val horizontal = holder as List<TrainingDay>
                // The slots mean something different in this mode: the list, a DragState, an index
                // predicate, item content, an optional listener and a height map.
                val capacity = layoutOrPayload as DragState
                @Suppress("UNCHECKED_CAST")
                val value = cardState as (Int) -> Boolean
                @Suppress("UNCHECKED_CAST")
                val items = runMode as @Composable (Int) -> Unit
                @Suppress("UNCHECKED_CAST")
                val listener = status as ((Int, TrainingDay) -> Unit)?
                @Suppress("UNCHECKED_CAST")
                val height = viewOrMap as HashMap<Int, Pair<Float, Float>>
                val block = input as LazyListScope
                val calendarComposable = TrailDetailStateUpdater(4)
                // There is one item per TrainingDay. An empty list emits no items, but the
                // trailing spacer is still added.
                block.items(
                    count = horizontal.size,
                    key = (IndexedItemMapper(calendarComposable, horizontal) as (Int) -> Any),
                    contentType = ItemKeyMapper(horizontal),
                    itemContent = { index ->
                        with(LazyItemContent(horizontal, capacity, value, cardType as String, items, listener, height)) {
                            // This mode requires a non-null cardType, since the cast to String
                            // fails when the item composes.
                            Content(index)
                        }
                    }
                )
                // A 16dp spacer is always appended after all list items (the compiled singleton item; the
                // non-editing column of DragDropListScreen ends the same way).
                block.item { Spacer(modifier = Modifier.height(16.dp)) }
            }
        }
    }
}
