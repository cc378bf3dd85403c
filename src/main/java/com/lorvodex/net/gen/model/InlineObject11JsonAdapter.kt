/*
 * Converts InlineObject11 to and from a JSON object with the keys "key" and "value", where "value"
 * must be present and not null. fromJson reads the object once, matches each name against a
 * prebuilt options table, and passes each value to a string or int delegate taken from the Moshi
 * instance at construction. Unknown names are skipped. toJson writes both names in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObject11JsonAdapter(moshi: Moshi) : JsonAdapter<InlineObject11>() {

    /**
     * The position of each name is the index that selectName returns: 0 is "key" and 1 is "value".
     * The when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "key"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "value"
    )

    override fun fromJson(reader: JsonReader): InlineObject11? {
        var key: String? = null
        var value: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Nothing checks for null here, so a JSON null or an absent "key" leaves key
                    // null.
                    key = stringAdapter.fromJson(reader)
                }
                1 -> {
                    value = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("value_", "value", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent value fails here, once the whole object is read. A JSON null fails earlier,
        // inside the loop, with a different error.
        if (value == null) throw Util.missingProperty("value_", "value", reader)

        // By this point value is non-null: the loop rejects a JSON null and the check above
        // rejects an absent key.
        return InlineObject11(
            key = key,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: InlineObject11?) {
        // A null value is rejected rather than written, and the message points callers to
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        intAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InlineObject11)"
}
