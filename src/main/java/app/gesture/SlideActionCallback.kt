/*
 * Receives slide events from an EventTrigger and fans them out to listeners registered by event
 * name. A direction code is mapped to a name. The matching "slide_<dir>" listener is called with
 * null, and the generic "slide" listener is called with the direction name.
 */
package app.gesture

import android.view.View
import com.lorvodex.android.sellavel.data.Action
import canvas.style.EventType
import canvas.trigger.EventTrigger
import sellavel.boot.ElementEventListener
import java.util.HashMap

class SlideActionCallback : EventTrigger.Listener {
    val callbacks = HashMap<String, ElementEventListener>()
    override fun onEvent(
        view: View?,
        action: Action?,
        eventType: EventType?,
        direction: Any?,
        flag: Boolean
    ) {
        // For example, direction 2 maps to "left", so callbacks["slide_left"] gets null and
        // callbacks["slide"] gets "left". A non-Int or unmapped direction gives "unknown", so only
        // "slide" fires.
        val dirName = directionNames[direction as? Int] ?: "unknown"
        val slideDirection = slideDirections.find { it.second == dirName }

        if (slideDirection != null) {
            callbacks[slideDirection.first]?.onEvent(null)
        }
        callbacks["slide"]?.onEvent(dirName)
    }

    companion object {
        val slideDirections = listOf(
            StringPair("slide_left", "left"),
            StringPair("slide_right", "right"),
            StringPair("slide_up", "up"),
            StringPair("slide_down", "down")
        )

        val directionNames = mapOf(
            8 shr 1 to "up",
            8 shl 0 to "down",
            8 shr 2 to "left",
            8 shr 3 to "right",
        )
    }
}
