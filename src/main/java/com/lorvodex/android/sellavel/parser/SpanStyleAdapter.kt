package com.lorvodex.android.sellavel.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.data.CanvasImageStyle
import com.lorvodex.android.sellavel.data.CanvasSpaceStyle
import com.lorvodex.android.sellavel.data.CanvasTextStyle
import com.lorvodex.android.sellavel.data.SpanStyle

class SpanStyleAdapter {
    // Pre-built options for selecting the "type" field
    private val typeOptions = JsonReader.Options.of("type")

    @FromJson
    fun fromJson(
        reader: JsonReader,
        imageSpan: JsonAdapter<CanvasImageStyle>,
        textSpan: JsonAdapter<CanvasTextStyle>,
        spaceSpan: JsonAdapter<CanvasSpaceStyle>
    ): List<SpanStyle> {
        val spanStyles = mutableListOf<SpanStyle>()
        // Decodes an array of span objects, picking a delegate adapter by each object's "type"
        // field.
        reader.beginArray()
        while (reader.hasNext()) {
            // peekJson reads ahead on a copy, so finding "type" leaves the real reader at the
            // object's start for the delegate.
            val buffered = reader.peekJson()
            buffered.beginObject()
            val type = findTypeValue(buffered)
            val spanStyle = when (type) {
                "image" -> imageSpan
                "text" -> textSpan
                "space" -> spaceSpan
                else -> {
                    // A missing or unknown type aborts the whole list: the remaining entries are
                    // skipped and spans already collected are dropped.
                    while (reader.hasNext()) reader.skipValue()
                    reader.endArray()
                    return emptyList()
                }
            }.fromJson(reader)
            // A delegate that returns null leaves no entry for that object.
            spanStyle?.let {
                spanStyles.add(it)
            }
        }
        reader.endArray()
        return spanStyles
    }

    @ToJson
    fun toJson(spanStyle: List<SpanStyle>): String {
        // Writing always produces an empty string.
        return ""
    }

    /**
     * Returns the value of the "type" field of the object the reader is positioned in,
     * skipping any other entries, or null if there is none.
     */
    private fun findTypeValue(reader: JsonReader): String? {
        var result: String? = null
        while (reader.hasNext()) {
            if (reader.selectName(typeOptions) == 0) {
                // Stops at the first "type" name; nextString requires that value to be a string.
                result = reader.nextString()
                break
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        return result
    }
}
