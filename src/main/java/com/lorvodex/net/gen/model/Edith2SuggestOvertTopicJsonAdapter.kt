/*
 * Converts between JSON objects and Edith2SuggestOvertTopic for Moshi, mapping id, name, rank and
 * trace_info to the four properties. fromJson reads the keys in any order and clears one mask0 bit
 * for each key it sees. It then builds the object through a cached reflective constructor that
 * fills in defaults for the bits still set. toJson writes the four keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2SuggestOvertTopicJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2SuggestOvertTopic>() {

    /**
     * Each name's index here is what selectName returns and which mask0 bit gets cleared.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "rank",
            "trace_info")

    /**
     * Used for id, name and trace_info.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rank")

    @Volatile
    private var constructorRef: Constructor<Edith2SuggestOvertTopic>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Edith2SuggestOvertTopic)"

    override fun fromJson(reader: JsonReader): Edith2SuggestOvertTopic {
        var id: String? = null
        var name: String? = null
        var rank: Int? = null
        var traceInfo: String? = null
        // Starts with every bit set. For input with only id and rank, bits 0 and 2 are cleared,
        // giving 0xfffffffa, so name and traceInfo take their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    rank = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    traceInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Edith2SuggestOvertTopic::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter of the constructor that takes defaults.
        return localConstructor.newInstance(id, name, rank, traceInfo, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Edith2SuggestOvertTopic?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four keys are always written; a null property follows the writer's serializeNulls
        // setting.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("rank")
        nullableIntAdapter.toJson(writer, value.rank)
        writer.name("trace_info")
        nullableStringAdapter.toJson(writer, value.traceInfo)
        writer.endObject()
    }
}
