package app.longlink.event

import app.longlink.model.ConnectResultStatus
import com.google.gson.reflect.TypeToken

/**
 * Subclassed so Gson keeps the ConnectResultStatus type at runtime.
 */
class EventTypeToken : TypeToken<ConnectResultStatus>()
