/*
 * Attaches slide listeners to components. Each component gets one EventTrigger, created on its
 * first slide registration. That trigger's single SlideActionCallback holds the listeners for all
 * five slide event names, so later registrations only add entries to that map.
 */
package app.gesture

import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component
import canvas.style.EventType
import sellavel.boot.ElementEventListener
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

class SlideGestureHandler : EventProcessor {
    val slideActions = listOf(
        StringHolder("slide_up"),
        StringHolder("slide_down"),
        StringHolder("slide_right"),
        StringHolder("slide_left"),
        StringHolder("slide")
    )
    val componentHandlers = HashMap<Component<*>, SlideActionCallback>()

    override fun process(
        component: Component<*>,
        listener: ElementEventListener,
        eventType: String
    ): Boolean {
        // Returning false tells the caller that this processor does not handle the event name, so
        // names other than the five slide ones pass on.
        if (slideActions.none { it.value == eventType }) return false

        val slideActionCallback = componentHandlers[component]
        if (slideActionCallback != null) {
            // Registering the same event name again for a component replaces the earlier listener.
            slideActionCallback.callbacks[eventType] = listener
        } else {
            // A single "slide" action carrying the direction value below is enough, since
            // SlideActionCallback sorts events by the direction reported to it.
            val eventTypeObj = EventType.fromType("slide")
            val action = Action(
                eventTypeObj.name,
                Collections.singletonMap<String, Any>("direction", 0b10000)
            )
            val actions = LinkedList<Action>().apply { add(action) }
            val trigger = component.actionDispatcher?.createTrigger(eventTypeObj, actions)
            // With no dispatcher or no trigger, nothing is recorded and true is still returned, so
            // the next registration for this component tries to create a trigger again.
            if (trigger != null) {
                componentHandlers[component] = SlideActionCallback().apply {
                    callbacks[eventType] = listener
                }.also {
                    trigger.listener = it
                }
                // reset runs only after the listener is attached, so the trigger starts with its
                // callback in place.
                trigger.reset()
            }
        }
        return true
    }
}
