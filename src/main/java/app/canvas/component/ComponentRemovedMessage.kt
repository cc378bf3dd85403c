/*
 * Lazily builds a log line naming a removed component's type and node id when invoked.
 */
package app.canvas.component

import android.view.View
import com.lorvodex.android.sellavel.render.Component

class ComponentRemovedMessage(
    val component: Component<View>
) : Function0<String> {

    override fun invoke(): String =
        "Component=${component.type} nid=${component.nodeId} onViewRemoved"
}
