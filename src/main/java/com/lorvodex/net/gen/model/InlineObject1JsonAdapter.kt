/*
 * Reads and writes InlineObject1, a JSON object with one optional, nullable "ruleId". fromJson
 * records in a bitmask whether the field appeared, then builds the object through a reflective
 * constructor that takes the value plus that mask. Because of this, an absent field gets its
 * declared default, while an explicit null stays null. The constructor lookup runs once and is
 * cached in a volatile field shared across calls.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObject1JsonAdapter(moshi: Moshi) : JsonAdapter<InlineObject1>() {

    /**
     * Volatile so that a constructor cached by one thread is visible to other threads; if two
     * threads race, the only effect is a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<InlineObject1>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("ruleId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "ruleId"
    )

    override fun fromJson(reader: JsonReader): InlineObject1? {
        var ruleId: Int? = null
        // A bit stays set while its field is absent, so the default constructor applies the default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ruleId = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 marks ruleId as present, so -1 becomes 0xfffffffe (-2).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The lookup asks for the nullable Int, an int mask and the marker type, in that order.
        val localConstructor: Constructor<InlineObject1> = this.constructorRef
            ?: InlineObject1::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 tells the constructor whether to
        // use ruleId or the default.
        return localConstructor.newInstance(ruleId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: InlineObject1?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleId")
        nullableIntAdapter.toJson(writer, value.ruleId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InlineObject1)"
}
