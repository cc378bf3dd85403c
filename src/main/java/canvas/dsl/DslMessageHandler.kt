/*
 * Action handler that, only for DslComponent targets, builds DslMessage values from action data
 * and passes each to the canvas host renderer's setSource. Inline entries under "msg_list" take
 * precedence; if that key is missing or is not a list, ids under "msg_id_list" are looked up in
 * the component's own messages. In both routes, only entries typed "direct" are sent, and onResult
 * does nothing.
 */
package canvas.dsl

import android.view.View
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.render.Component
import app.canvas.action.ActionHandler
import app.canvas.dsl.CanvasHost
import render.TemplateUtils

class DslMessageHandler : ActionHandler {
    override fun handle(component: Component<out View>, action: Action) {
        if (component is DslComponent) {
            // The cast checks only that the value is a List; a non-map element throws
            // ClassCastException when indexed.
            val msgList = action.data["msg_list"] as? List<Map<*, *>>
            if (msgList != null) {
                msgList.forEach {
                    if (TemplateUtils.safeToStringEmpty(it["type"]) == "direct") {
                        val msg = DslMessage(
                            TemplateUtils.safeToStringEmpty(it["tag"]),
                            TemplateUtils.safeToStringEmpty(it["name"]),
                            it["body"] as? Map<*, *>
                        )
                        (component.canvasContext as CanvasHost).renderer?.setSource(msg)
                    }
                }
            } else {
                val msgIdList = action.data["msg_id_list"] as? List<String>
                if (msgIdList != null) {
                    // Ids are handled in list order; an id with no direct match sends nothing.
                    msgIdList.forEach { id ->
                        var msg: DslMessage? = null
                        // Only the first direct message with a matching id is sent.
                        for (item in component.messages) {
                            // A non-map entry in messages throws ClassCastException here.
                            item as Map<*, *>
                            // A matching id with another type is skipped, and the search
                            // continues.
                            if (TemplateUtils.safeToStringEmpty(item["id"]) == id) {
                                if (TemplateUtils.safeToStringEmpty(item["type"]) == "direct") {
                                    msg = DslMessage(
                                        TemplateUtils.safeToStringEmpty(item["tag"]),
                                        TemplateUtils.safeToStringEmpty(item["name"]),
                                        item["body"] as? Map<*, *>
                                    )
                                    break
                                }
                            }
                        }
                        msg?.let { (component.canvasContext as CanvasHost).renderer?.setSource(it) }
                    }
                }
            }
        }
    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {
    }
}
