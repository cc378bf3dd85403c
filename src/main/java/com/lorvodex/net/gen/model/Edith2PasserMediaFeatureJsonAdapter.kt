/*
 * Converts Edith2PasserMediaFeature to and from a JSON object through Moshi. fromJson walks the
 * object's keys and decodes each matched one with a shared array adapter. It records in a bit mask
 * which keys were present, then builds the instance through the Kotlin defaults constructor, which
 * is looked up once by reflection and cached. toJson writes both keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2PasserMediaFeatureJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2PasserMediaFeature>() {
    /**
     * selectName returns the index in this list, so 0 is int32_array and 1 is fp64_array, matching
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("int32_array", "fp64_array")

    /**
     * One adapter serves both properties because they share a type; the last argument names the
     * property in error messages.
     */
    private val nullableArrayOfBigDecimalAdapter: JsonAdapter<Array<BigDecimal>?> =
        moshi.adapter(Util.GenericArrayTypeImpl(BigDecimal::class.java), emptySet(), "int32Array")

    @Volatile
    private var constructorRef: Constructor<Edith2PasserMediaFeature>? = null

    /**
     * Capacity 46 is 21 + 24 + 1, the exact length of the three appended pieces.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("Edith2PasserMediaFeature").append(')')
    }

    override fun fromJson(reader: JsonReader): Edith2PasserMediaFeature {
        var int32Array: Array<BigDecimal>? = null
        var fp64Array: Array<BigDecimal>? = null
        // Each cleared bit marks a parameter read from JSON; set bits let the constructor apply its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    int32Array = nullableArrayOfBigDecimalAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, and a repeated key
                    // simply overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    fp64Array = nullableArrayOfBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Threads racing here may each look the constructor up; whichever lookup is stored last is
        // the one kept.
        val localConstructor: Constructor<Edith2PasserMediaFeature> = this.constructorRef
            ?: Edith2PasserMediaFeature::class.java.getDeclaredConstructor(
                Array<BigDecimal>::class.java,
                Array<BigDecimal>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that the defaults constructor requires.
        return localConstructor.newInstance(
            int32Array,
            fp64Array,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Edith2PasserMediaFeature?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("int32_array")
        nullableArrayOfBigDecimalAdapter.toJson(writer, value.int32Array)

        writer.name("fp64_array")
        nullableArrayOfBigDecimalAdapter.toJson(writer, value.fp64Array)

        writer.endObject()
    }
}
