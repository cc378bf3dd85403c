package pd

import app.plan.TrainingDay
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Two-argument callbacks of a TrainingDayList view. Mode 0 sends a swap (from, to) to JS as
 * topSwap; mode 1 is the list's item callback (index, day) and reports a click on that index.
 */
class ChipPalette(private val view: RNTrainingDayListView, private val mode: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (mode) {
            0 -> {
                val context = view.context as? ReactContext ?: return
                val event = Arguments.createMap()
                event.putInt("from", p1 as Int)
                event.putInt("to", p2 as Int)
                context.getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, "topSwap", event)
            }
            else -> {
                p2 as TrainingDay
                view.onItemClick?.invoke(p1 as Int)
            }
        }
    }
}
