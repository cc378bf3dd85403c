package app.payload.cache

import com.google.gson.Gson

/**
 * The one Gson that reads and writes the cached upload payloads kept in the "XYSalvage" store.
 */
object PayloadGson {
    @JvmField
    val gson: Gson = Gson()
}
