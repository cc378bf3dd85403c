package track

import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.tracking.TrackEvent
import app.tracking.Tracker
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.R
import event.ActionType

/**
 * The view click/impression tracker (the autotrack binding): b and c keep an event's provider on the
 * view under the autotrack tag. A click on the view (its TYPE_VIEW_CLICKED accessibility event, which
 * View.performClick sends) tracks it through the app's Tracker; an impression is tracked once the view
 * is attached to a window. The provider is invoked at that moment: a TrackEvent it returns is the
 * event, any other value rides on a new event under "value".
 */
object ViewTracker {
    private class Binding(val type: EventType?, val action: ActionType?, val pointId: Int, val provider: (() -> Any?)?)

    /** Binds the provider of [type]'s event to [view]. */
    @JvmStatic
    fun b(view: View?, type: EventType, provider: (() -> Any?)?) {
        bind(view, Binding(type, null, 0, provider))
    }

    /** Binds the provider of [type]'s event to [view], reported under the tracking point [pointId]. */
    @JvmStatic
    fun b(view: View?, type: EventType, pointId: Int, provider: (() -> Any?)?) {
        bind(view, Binding(type, null, pointId, provider))
    }

    /** Binds the provider of the event of the user action [action] to [view]. */
    @JvmStatic
    fun c(view: View?, action: ActionType, provider: (() -> Any?)?) {
        bind(view, Binding(if (action == ActionType.CLICK) EventType.CLICK else null, action, 0, provider))
    }

    private fun bind(view: View?, binding: Binding) {
        if (view == null) return
        val installed = view.getTag(R.id.auto_tracker_tag_view_action_split1) != null
        view.setTag(R.id.auto_tracker_tag_view_action_split1, binding)
        if (binding.type == EventType.IMPRESSION) {
            if (view.isAttachedToWindow) send(binding) else view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    send(binding)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
            return
        }
        if (installed) return
        val previous = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) view.accessibilityDelegate else null
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    (host.getTag(R.id.auto_tracker_tag_view_action_split1) as? Binding)
                        ?.takeIf { it.type == EventType.CLICK }?.let { send(it) }
                }
                if (previous != null) previous.sendAccessibilityEvent(host, eventType) else super.sendAccessibilityEvent(host, eventType)
            }
        }
    }

    private fun send(binding: Binding) {
        val value = binding.provider?.invoke()
        val event = value as? TrackEvent ?: TrackEvent().apply { if (value != null) addParam("value", value) }
        event.eventType = binding.type
        if (binding.action != null) event.action = binding.action
        if (binding.pointId != 0) event.eventId = binding.pointId
        Tracker.get().track(event)
    }
}
