package renderer

import canvas.style.JsonValue
import com.google.gson.JsonParser
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import org.json.JSONObject

/** Data sent from the dev tools is rendered in place of the current data. */
class DevToolsListener(private val renderer: DslRendererImpl) : (JSONObject) -> Unit {
    override fun invoke(message: JSONObject) {
        renderer.renderAsync(JsonValue.Factory.wrap(JsonParser.parseString(message.toString()).asJsonObject), null, null)
    }
}
