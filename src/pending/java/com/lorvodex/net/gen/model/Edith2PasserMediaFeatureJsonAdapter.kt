package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2PasserMediaFeatureJsonAdapter(moshi: c0_2) : r_2<Edith2PasserMediaFeature>() {
    private val options: u_2.a_2 = u_2.a_2.a("int32_array", "fp64_array")

    /**
     * One adapter serves both array fields because they share the element type BigDecimal.
     */
    private val nullableArrayOfBigDecimalAdapter: r_2<Array<BigDecimal>?> =
        moshi.c(b_2.a_2(BigDecimal::class.java), emptySet(), "int32Array")

    @Volatile
    private var constructorRef: Constructor<Edith2PasserMediaFeature>? = null

    /**
     * Capacity 46 is the exact length: 21 for the prefix, 24 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("Edith2PasserMediaFeature").append(')')
    }

    override fun a(reader: u_2): Edith2PasserMediaFeature {
        var int32Array: Array<BigDecimal>? = null
        var fp64Array: Array<BigDecimal>? = null
        // Each cleared bit marks a parameter read from JSON; set bits let the constructor apply its default.
        var mask0 = -1

        reader.d()
        while (reader.k()) {
            // A repeated key is read again, and its later value replaces the earlier one.
            when (reader.D(options)) {
                0 -> {
                    int32Array = nullableArrayOfBigDecimalAdapter.a(reader)
                    // This clears bit 0. If only fp64_array arrives, mask0 ends as 0xfffffffd, so
                    // int32Array takes its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    fp64Array = nullableArrayOfBigDecimalAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // Concurrent first calls may each look up the constructor. Whichever is stored last is
        // kept, and the lookups are equivalent.
        val localConstructor: Constructor<Edith2PasserMediaFeature> = this.constructorRef
            ?: Edith2PasserMediaFeature::class.java.getDeclaredConstructor(
                Array<BigDecimal>::class.java,
                Array<BigDecimal>::class.java,
                Int::class.javaPrimitiveType,
                b_2.c
            ).also { this.constructorRef = it }
        // Arguments follow the signature above: the fields in order, then mask0, then null for the
        // final parameter.
        return localConstructor.newInstance(
            int32Array,
            fp64Array,
            mask0,
            null
        )
    }

    override fun f(writer: z, value: Edith2PasserMediaFeature?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        // Every key is written, whether or not its property is null.
        writer.r("int32_array")
        nullableArrayOfBigDecimalAdapter.f(writer, value.int32Array)

        writer.r("fp64_array")
        nullableArrayOfBigDecimalAdapter.f(writer, value.fp64Array)

        writer.k()
    }
}
