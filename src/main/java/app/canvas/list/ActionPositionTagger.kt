/*
 * Rewrites an action's data as a copied map carrying the item position and a list tag.
 */
package app.canvas.list

import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component

/**
 * 为事件追加位置和列表 tag 信息
 */
internal class ActionPositionTagger(
    private val position: Int,
    private val component: Component<*>
) : Function1<Action, Unit> {

    override fun invoke(action: Action) {
        val data = LinkedHashMap<String, Any>(action.data)

        data["position"] = position

        // The context flag picks the component's own tag or its node's tag.
        if (component.canvasContext.useNewTag()) {
            data["list_tag"] = component.tag
        } else {
            data["list_tag"] = component.node.tag
        }

        action.data = data
    }
}
