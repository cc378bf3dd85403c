/*
 * Reads and writes Edith2SpecialEffectCategory as a JSON object with the keys "category" and
 * "special_effects". fromJson sends each key's value to its own delegate: a string adapter, or an
 * array adapter built from Types.arrayOf. It clears one mask bit per key seen. It then calls the
 * reflected defaults constructor, cached in constructorRef, so that absent keys take their
 * default. toJson writes both names in the same order through the same delegates.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * 特效分类
 */
class Edith2SpecialEffectCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2SpecialEffectCategory>() {
    /**
     * Option order fixes the selectName indexes: 0 is "category", 1 is "special_effects", -1 is
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
            "special_effects")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * The array type comes from Types.arrayOf, so Moshi resolves an adapter for
     * Edith2SpecialEffect elements.
     */
    private val nullableArrayOfEdith2SpecialEffectAdapter: JsonAdapter<Array<Edith2SpecialEffect>?> =
            moshi.adapter(Types.arrayOf(Edith2SpecialEffect::class.java), emptySet(), "specialEffects")

    @Volatile
    private var constructorRef: Constructor<Edith2SpecialEffectCategory>? = null

    @Suppress("NestedBlockDepth", "ImplicitNullableNothingType", "VariableNaming")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Edith2SpecialEffectCategory {
        var _value_category: String? = null
        var _value_specialEffects: Array<Edith2SpecialEffect>? = null

        // Bit 0 tracks category and bit 1 tracks specialEffects; -1 means both still take
        // defaults.
        var _mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _value_category = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; a duplicate key clears it again and the later value wins.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    _value_specialEffects = nullableArrayOfEdith2SpecialEffectAdapter.fromJson(reader)
                    // Clears bit 1, so {"special_effects":[]} gives -1 and 0xfffffffd = -3. Bit 0
                    // stays set, and category falls back to null.
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unrecognized value whole so the loop reaches the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Build through the synthetic defaults constructor; fields whose bit is still set in the mask get their default.
        val localConstructor: Constructor<Edith2SpecialEffectCategory> = this.constructorRef
                ?: Edith2SpecialEffectCategory::class.java.getDeclaredConstructor(
                        String::class.java,
                        Array<Edith2SpecialEffect>::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // With both keys present the mask is -4, so both parsed values are kept.
        return localConstructor.newInstance(
                _value_category,
                _value_specialEffects,
                _mask0,
                null
        )
    }

    @Suppress("UNNECESSARY_SAFE_CALL", "VariableNaming")
    override fun toJson(writer: JsonWriter, value: Edith2SpecialEffectCategory?) {
        // A null value is refused; wrap with nullSafe() to write one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        // Written after "category", matching the option order used when reading.
        writer.name("special_effects")
        nullableArrayOfEdith2SpecialEffectAdapter.toJson(writer, value.specialEffects)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Edith2SpecialEffectCategory)"
}
