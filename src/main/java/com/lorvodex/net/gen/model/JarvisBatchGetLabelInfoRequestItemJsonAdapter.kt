/*
 * Reads and writes JarvisBatchGetLabelInfoRequestItem as a JSON object whose keys type and
 * label_id are both required. fromJson fills two locals from the matching keys and skips unknown
 * ones. Only after endObject does it check that both were seen, and then it calls the plain
 * constructor. No default mask is used, since neither property has a default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JarvisBatchGetLabelInfoRequestItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisBatchGetLabelInfoRequestItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "label_id")

    /**
     * One String adapter serves both keys. A JSON null comes back from it as null, which the
     * branches below turn into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String {
        return "GeneratedJsonAdapter(JarvisBatchGetLabelInfoRequestItem)"
    }

    override fun fromJson(reader: JsonReader): JarvisBatchGetLabelInfoRequestItem {
        var type: String? = null
        var labelId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // A JSON null fails at once with a JsonDataException naming the property and
                    // its JSON key, before the missing-key check below.
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                    }
                }

                1 -> {
                    // If a key repeats, the later value replaces the earlier one.
                    labelId = stringAdapter.fromJson(reader)
                    if (labelId == null) {
                        throw Util.unexpectedNull(
                            "labelId",
                            "label_id",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Reached only when a key never appeared. For {"label_id":"a"}, type is still null here,
        // so missingProperty reports type.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        } else if (labelId == null) {
            throw Util.missingProperty("labelId", "label_id", reader)
        } else {
            return JarvisBatchGetLabelInfoRequestItem(type, labelId)
        }
    }

    override fun toJson(writer: JsonWriter, value: JarvisBatchGetLabelInfoRequestItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("label_id")
        stringAdapter.toJson(writer, value.labelId)
        writer.endObject()
    }
}
