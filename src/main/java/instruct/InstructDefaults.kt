package instruct

import app.info.SalvageInstructListener
import org.json.JSONObject

/**
 * The default instruction handlers: upload_log is only logged (SalvageInstructListener) until
 * log salvage registers its own handler.
 */
object InstructDefaults {
    @JvmStatic
    fun register() {
        val listener = SalvageInstructListener()
        synchronized(InstructRegistry.handlers) {
            InstructRegistry.handlers["upload_log"] = InstructHandler { payload ->
                listener.onResult(runCatching { JSONObject(payload) }.getOrDefault(JSONObject()))
            }
        }
    }
}
