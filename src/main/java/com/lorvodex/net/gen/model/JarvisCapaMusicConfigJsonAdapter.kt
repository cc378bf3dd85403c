/*
 * Converts JarvisCapaMusicConfig to and from JSON with Moshi. All four properties are required
 * non-null strings, so fromJson needs no mask and no reflection. It collects values into nullable
 * locals and calls the constructor directly, throwing if any value is absent. toJson writes the
 * four snake_case keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class JarvisCapaMusicConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisCapaMusicConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cd_color",
        "singer",
        "performer",
        "cd_icon")

    /**
     * One String adapter serves all four properties. It returns null for a JSON null, and fromJson
     * turns that null into an error.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "cdColor")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("JarvisCapaMusicConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisCapaMusicConfig {
        var cdColor: kotlin.String? = null
        var singer: kotlin.String? = null
        var performer: kotlin.String? = null
        var cdIcon: kotlin.String? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, but a null in any occurrence throws at
        // once.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here, inside the loop, through
                // Util.m.
                0 -> cdColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cdColor", "cd_color", reader)
                1 -> singer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("singer", "singer", reader)
                2 -> performer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("performer", "performer", reader)
                3 -> cdIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cdIcon", "cd_icon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the required-property checks. Example:
        // {"cd_color":"red","singer":"A","performer":"B"} closes cleanly, cdIcon is still null,
        // and missingProperty reports cdIcon with the JSON name cd_icon.
        reader.endObject()
        // Keys never seen stay null and fail here through Util.g after the object ends. This way a
        // missing key and a null value raise different errors.
        return JarvisCapaMusicConfig(
            cdColor = cdColor ?: throw Util.missingProperty("cdColor", "cd_color", reader),
            singer = singer ?: throw Util.missingProperty("singer", "singer", reader),
            performer = performer ?: throw Util.missingProperty("performer", "performer", reader),
            cdIcon = cdIcon ?: throw Util.missingProperty("cdIcon", "cd_icon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: JarvisCapaMusicConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is non-null, so each call below writes a string value.
        writer.beginObject()
        writer.name("cd_color")
        stringAdapter.toJson(writer, value.cdColor)
        writer.name("singer")
        stringAdapter.toJson(writer, value.singer)
        writer.name("performer")
        stringAdapter.toJson(writer, value.performer)
        writer.name("cd_icon")
        stringAdapter.toJson(writer, value.cdIcon)
        writer.endObject()
    }
}
