/*
 * Reads and writes DecorationInfo as a JSON object with the keys color, leading, trailing and
 * style, all strings handled by one shared adapter. fromJson records in a bitmask which keys
 * appeared. If any is missing, it calls a cached reflective constructor so the absent properties
 * take their declared defaults. toJson writes all four back.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DecorationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DecorationInfo>() {

    private val options = JsonReader.Options.of("color", "leading", "trailing", "style")

    /**
     * One adapter serves all four properties; each branch in fromJson throws if the JSON value is
     * null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "color")

    /**
     * Looked up on the first read that misses a key and reused afterwards; threads racing to fill
     * it each find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DecorationInfo>? = null

    override fun fromJson(reader: JsonReader): DecorationInfo? {
        var color: String? = null
        var leading: String? = null
        var trailing: String? = null
        var style: String? = null
        // Each bit still set marks a property that keeps its default value.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    leading = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leading", "leading", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    trailing = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trailing", "trailing", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
                    mask = mask and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were present, so the primary constructor can be used.
        if (mask == -16) {
            return DecorationInfo(color as String, leading as String, trailing as String, style as String)
        }
        // Example: an object with only a color key leaves mask -2, so this constructor keeps color
        // and sets leading and trailing to "0pt" and style to "normal".
        val localConstructor: Constructor<DecorationInfo> = this.constructorRef
                ?: DecorationInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker parameter, and the nulls passed for missing properties
        // are replaced by their defaults.
        return localConstructor.newInstance(color, leading, trailing, style, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: DecorationInfo?) {
        // Null input throws; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("leading")
        stringAdapter.toJson(writer, value.leading)
        writer.name("trailing")
        stringAdapter.toJson(writer, value.trailing)
        writer.name("style")
        stringAdapter.toJson(writer, value.style)
        writer.endObject()
    }
    /**
     * The capacity 36 is the exact length of the produced text.
     */
    override fun toString(): String {
        return buildString(36) { append("GeneratedJsonAdapter(").append("DecorationInfo").append(')') }
    }
}
