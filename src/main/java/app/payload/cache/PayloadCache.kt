package app.payload.cache

import com.google.gson.JsonObject

/**
 * One cached upload payload, stored as JSON under its token: when it was cached (-1 when the stored
 * value could not be read), the payload itself, and how often a retry has been started.
 */
data class PayloadCache(
    val token: String,
    val timestamp: Long,
    val payload: JsonObject?,
    var retryCount: Int = 0,
)
