/*
 * Sets a click listener on the view at construction, chosen by the first action's "click_times"
 * extra. No actions or a count of 0 or less installs MultiActionClickListener. A positive count,
 * such as "3", installs MultiClickListener(3), which calls dispatch(null).
 */
package canvas.trigger

import android.view.View
import canvas.style.EventType
import com.dorbevo.sigma.run.fragment.MultiActionClickListener
import com.lorvodex.android.sellavel.data.Action
import render.SafeNumberParser

class ClickActionBinder(view: View, actions: List<Action>) :
    EventTrigger(view, actions) {

    override fun getEventType(): EventType {
        return EventType.CLICK
    }

    init {
        val clickTimes = actions.takeIf { it.isNotEmpty() }?.first()?.let {
            SafeNumberParser.safeToInt(0, it.actionExt["click_times"])
        } ?: 0
        if (clickTimes <= 0) {
            view.setOnClickListener(MultiActionClickListener(this, 7))
        } else {
            val clickListener = MultiClickListener(clickTimes) {
                dispatch(null)
            }
            view.setOnClickListener(clickListener)
        }
    }
}
