/*
 * Converts a SyscorePlatformFeatureFlagMap to and from JSON by delegating to one Moshi adapter for
 * a map from string keys to values of any type. Because the map adapter does all the work, the
 * flags appear as a bare JSON object with no wrapper around them.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes SyscorePlatformFeatureFlagMap as the plain JSON object of its flags.
 */
public class SyscorePlatformFeatureFlagMapJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SyscorePlatformFeatureFlagMap>() {

    private val flagsAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    /**
     * If the map adapter returns null, the result holds an empty flag map instead.
     */
    override fun fromJson(reader: JsonReader): SyscorePlatformFeatureFlagMap =
        SyscorePlatformFeatureFlagMap(flagsAdapter.fromJson(reader) ?: emptyMap())

    /**
     * A null value is written as JSON null. Otherwise only the flags map is written.
     */
    override fun toJson(writer: JsonWriter, value: SyscorePlatformFeatureFlagMap?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        flagsAdapter.toJson(writer, value.flags)
    }

    override fun toString(): String = "GeneratedJsonAdapter(SyscorePlatformFeatureFlagMap)"
}
