package longlink2

import com.google.gson.reflect.TypeToken

/**
 * Subclassed so that Gson can read the EventMessage type at runtime.
 */
class EventTypeToken : TypeToken<EventMessage>()
