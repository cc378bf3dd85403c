/*
 * Captures the ChatMessage type so Gson can decode chat JSON.
 */
package ralnefen

import app.chart.model.ChatMessage
import com.google.gson.reflect.TypeToken

class SignalMessageTypeToken : TypeToken<ChatMessage?>()
