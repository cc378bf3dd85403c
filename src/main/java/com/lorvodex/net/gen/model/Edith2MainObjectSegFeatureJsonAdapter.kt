/*
 * Converts Edith2MainObjectSegFeature to and from a JSON object with keys int32_array and
 * fp64_array. Both keys are read and written as BigDecimal arrays through one shared delegate.
 * fromJson collects the fields and a presence bitmask, then builds the instance through a cached
 * reflective constructor that fills defaults for absent keys. toJson writes both keys in a fixed
 * order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2MainObjectSegFeatureJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2MainObjectSegFeature>() {
    /**
     * The index order here sets the selectName results 0 and 1 that fromJson handles, so
     * reordering names requires matching changes to the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("int32_array", "fp64_array")

    /**
     * One adapter serves both arrays, so int32_array elements are parsed as BigDecimal too, not as
     * Int.
     */
    private val nullableArrayOfBigDecimalAdapter: JsonAdapter<Array<BigDecimal>?> =
        moshi.adapter(Types.arrayOf(BigDecimal::class.java), emptySet(), "int32Array")

    override fun toString(): String = "GeneratedJsonAdapter(Edith2MainObjectSegFeature)"

    @Volatile
    private var constructorRef: Constructor<Edith2MainObjectSegFeature>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Edith2MainObjectSegFeature? {
        reader.beginObject()
        var int32Array: Array<BigDecimal>? = null
        var fp64Array: Array<BigDecimal>? = null
        // All bits set means every parameter takes its default, and each key read clears its own
        // bit. Example: only fp64_array present gives -1 and 0xfffffffd = -3, so bit 0 stays set
        // and int32Array uses its default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    int32Array = nullableArrayOfBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    fp64Array = nullableArrayOfBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The lookup happens once and is then cached. The trailing Int and marker parameters
        // select the constructor that applies the mask.
        val localConstructor = constructorRef ?: Edith2MainObjectSegFeature::class.java.getDeclaredConstructor(
            Array<BigDecimal>::class.java,
            Array<BigDecimal>::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this@Edith2MainObjectSegFeatureJsonAdapter.constructorRef = it }

        val instance: Edith2MainObjectSegFeature = localConstructor.newInstance(
            int32Array,
            fp64Array,
            mask0,
            null
        )

        return instance
    }

    override fun toJson(writer: JsonWriter, value: Edith2MainObjectSegFeature?) {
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
