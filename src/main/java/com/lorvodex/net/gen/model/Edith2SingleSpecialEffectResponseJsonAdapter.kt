/*
 * Converts Edith2SingleSpecialEffectResponse to and from a JSON object whose one recognized key is
 * "special_effect". fromJson passes that key's value to a delegate adapter from Moshi and notes in
 * a bit mask that the key was seen. It then builds the result through a cached reflected
 * constructor that takes the mask. toJson writes the same key through the same delegate.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * 单一特效响应
 */
class Edith2SingleSpecialEffectResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2SingleSpecialEffectResponse>() {
    /**
     * selectName returns 0 for "special_effect" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("special_effect")

    private val nullableEdith2SpecialEffectAdapter: JsonAdapter<Edith2SpecialEffect?> =
            moshi.adapter(Edith2SpecialEffect::class.java, emptySet(), "specialEffect")

    @Volatile
    private var constructorRef: Constructor<Edith2SingleSpecialEffectResponse>? = null

    @Suppress("NestedBlockDepth", "ImplicitNullableNothingType", "VariableNaming")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Edith2SingleSpecialEffectResponse {
        var _value_specialEffect: Edith2SpecialEffect? = null

        // All bits set means every parameter takes its default, so an empty object {} leaves the
        // mask at -1 and specialEffect null.
        var _mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _value_specialEffect = nullableEdith2SpecialEffectAdapter.fromJson(reader)
                    // Clearing bit 0 (-1 becomes -2) makes the constructor keep the value read,
                    // even when the JSON value was null.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value, nested objects included, keeps the reader
                    // positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Build through the synthetic defaults constructor; fields whose bit is still set in the mask get their default.
        val localConstructor: Constructor<Edith2SingleSpecialEffectResponse> = this.constructorRef
                ?: Edith2SingleSpecialEffectResponse::class.java.getDeclaredConstructor(
                        Edith2SpecialEffect::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter in the looked-up signature.
        return localConstructor.newInstance(
                _value_specialEffect,
                _mask0,
                null
        )
    }

    @Suppress("UNNECESSARY_SAFE_CALL", "VariableNaming")
    override fun toJson(writer: JsonWriter, value: Edith2SingleSpecialEffectResponse?) {
        // Null is rejected here; callers that need nulls wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("special_effect")
        nullableEdith2SpecialEffectAdapter.toJson(writer, value.specialEffect)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Edith2SingleSpecialEffectResponse)"
}
