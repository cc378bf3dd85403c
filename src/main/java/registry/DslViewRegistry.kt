package registry

import android.view.View
import app.canvas.action.ActionHandler
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component
import platform.DslEngineHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The action handler the card engines register for their card actions: it finds the card an
 * action's render belongs to (render instance id to card id, as the card views register them) and
 * hands the action to every registered card view.
 */
class DslViewRegistry : ActionHandler {
    /** Render instance id to card id. */
    val mapping: MutableMap<String, String> = ConcurrentHashMap()

    val listeners: MutableList<ActionListener> = CopyOnWriteArrayList()

    interface ActionListener {
        fun onActionTriggered(cardId: String, action: String, params: Map<String, Any?>)
    }

    override fun handle(component: Component<out View>, action: Action) {
        val renderer = component.canvasContext?.layoutEngine?.renderer
        // An action whose render is not (or no longer) known goes out with an empty card id.
        val instanceId = DslEngineHolder.engines.values.firstNotNullOfOrNull { engine ->
            engine.renderers.entries.firstOrNull { it.value === renderer }?.key
        }
        val cardId = instanceId?.let { mapping[it] } ?: ""
        listeners.forEach { it.onActionTriggered(cardId, action.actionName, action.data) }
    }

    override fun onResult(component: Component<out View>, action: Action, obj: Any?) {}
}
