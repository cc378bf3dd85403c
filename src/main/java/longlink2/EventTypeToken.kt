package longlink2

import com.google.gson.reflect.TypeToken

/**
 * Subclassed so that Gson can read the Message2 type at runtime.
 */
class EventTypeToken : TypeToken<Message2>()
