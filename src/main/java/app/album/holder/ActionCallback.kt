/*
 * Runs one of three behaviours chosen by the type code, casting its four constructor values to
 * what that branch needs. Code 0 handles a tap on an item's select view. Code 1 emits one
 * clickable text row per key into a lazy list. Any other code runs a one-time splash render that
 * schedules a follow-up action. A wrong value order or type makes the cast throw.
 */
package app.album.holder

import android.app.Dialog
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.viewholder.MaterialItemHolder
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.run2.DispatchAction0
import kotlin.jvm.internal.Ref
import app.router2.HandlerTask
import app.router2.PendingCallbacks
import splash.ui.SplashCallback
import splash.ui.EvviNiaRunnable

class ActionCallback(private val p1: Any?, private val p2: Any?, private val p3: Any?, private val p4: Any?, private val type: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (type) {
            0 -> {
                val holder = p1 as MaterialItemHolder
                val materialItem = p2 as MaterialItem
                val selectItemLayout = p3 as MaterialSelectItemLayout
                val viewSelect = p4 as FrameLayout
                val config = holder.viewConfig
                // A null viewConfig also enters this branch; only a non-null config with uiType
                // "none_style" skips it.
                if (config?.uiType != "none_style") {
                    holder.selectState?.clear()
                    // results are not used
                    holder.selectState?.items?.contains(materialItem)
                    holder.selectState?.items?.size
                }
                // The select handler runs only while the layout allows clicks and the select view
                // and all its ancestors are visible; the position is read from the holder at tap
                // time.
                if (selectItemLayout.canClickable && viewSelect.isShown) {
                    MaterialItemHolder.onSelectViewClicked(holder, materialItem, holder.bindingAdapterPosition)
                }
                return Unit
            }
            1 -> {
                val items = p1 as List<*>
                val selectedKey = p2 as String
                val onItemClick = p3 as (String) -> Unit
                // The list gets items.size entries with no stable key and no content type, so rows
                // are identified by position only.
                val label = p4 as String
                (arg as LazyListScope).items(
                    items.size,
                    null,
                    { null }
                ) { index ->
                    // each entry is a key string; the selected one is bold and a tap reports its key
                    val key = items[index].toString()
                    // Row text is the label followed by the key, so label "Size: " and key "M"
                    // show "Size: M".
                    Text(text = label + key, modifier = Modifier.clickable { onItemClick(key) },
                        fontWeight = if (key == selectedKey) FontWeight.Bold else FontWeight.Normal)
                }
                return Unit
            }
            else -> {
                // The shared flag makes this branch act once: the first call sets it and renders,
                // and later calls return Unit without doing anything.
                val handled = p1 as Ref.BooleanRef
                val callback = p2 as SplashCallback
                val activity = p3 as AppCompatActivity
                val dialog = p4 as Dialog
                val value = arg as String
                return if (handled.element) {
                    Unit
                } else {
                    handled.element = true
                    callback.onRender(value)
                    // A fresh flag is created for each run and handed to the action, which is
                    // reached both through the handler task and through the delayed post below.
                    val finished = Ref.BooleanRef()
                    val action = DispatchAction0(2, finished, activity, dialog)
                    val task = CollectionAction(action, 25)
                    // run now when the handler is ready, otherwise queue until it is
                    if (PendingCallbacks.ready) {
                        PendingCallbacks.mainHandler.post(HandlerTask(0, task))
                    } else {
                        // Before the handler is ready, the task is wrapped in a lambda and parked
                        // in the pending list rather than posted.
                        PendingCallbacks.pendingTasks.add { task() }
                    }
                    // Apart from the handler path, the same action is also posted on the decor
                    // view after 1000 ms.
                    activity.window.decorView.postDelayed(EvviNiaRunnable(0) { action() }, 1000L)
                    Unit
                }
            }
        }
    }
}
