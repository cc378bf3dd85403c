package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass

/**
 * The platform's feature flags as the server sends them (the login answer's v8_exp): one JSON
 * object, each key a flag name and its value as given.
 */
@JsonClass(generateAdapter = true)
class SyscorePlatformFeatureFlagMap(
    val flags: Map<String, Any?> = emptyMap()
) {
    operator fun get(name: String): Any? = flags[name]

    fun containsKey(name: String): Boolean = flags.containsKey(name)
}
