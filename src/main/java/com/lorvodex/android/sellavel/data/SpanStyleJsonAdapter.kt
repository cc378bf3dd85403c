/*
 * Reads any JSON object as a fresh SpanStyle by skipping every key, and writes each SpanStyle as
 * an empty object.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpanStyleJsonAdapter(moshi: Moshi) : JsonAdapter<SpanStyle>() {
    /**
     * With no names listed, selectName returns -1 for every key, so all keys are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()
    override fun fromJson(reader: JsonReader): SpanStyle? {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == -1) {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        return SpanStyle()
    }

    override fun toJson(writer: JsonWriter, value: SpanStyle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the length of GeneratedJsonAdapter(SpanStyle).
        return buildString(31) { append("GeneratedJsonAdapter(").append("SpanStyle").append(')') }
    }
}
