package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class Edith2PasserMediaResultJsonAdapter(moshi: c0_2) : r_2<Edith2PasserMediaResult>() {
    private val options: u_2.a_2 = u_2.a_2.a("key", "value")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java, emptySet(), "key")

    /**
     * The nested model is read and written through whatever adapter the moshi instance returns for
     * Edith2PasserMediaValue.
     */
    private val nullableEdith2PasserMediaValueAdapter: r_2<Edith2PasserMediaValue?> =
        moshi.c(Edith2PasserMediaValue::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<Edith2PasserMediaResult>? = null

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Edith2PasserMediaResult").append(')')
    }

    override fun a(reader: u_2): Edith2PasserMediaResult {
        var key: String? = null
        var value: Edith2PasserMediaValue? = null
        // Each cleared bit marks a parameter read from JSON; set bits let the constructor apply its default.
        var mask0 = -1

        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    key = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    value = nullableEdith2PasserMediaValueAdapter.a(reader)
                    // This clears bit 1. If only key arrives, mask0 ends as 0xfffffffe, so value
                    // takes its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // Concurrent first calls may each look up the constructor. The last one stored is kept,
        // and the lookups are equivalent.
        val localConstructor: Constructor<Edith2PasserMediaResult> = this.constructorRef
            ?: Edith2PasserMediaResult::class.java.getDeclaredConstructor(
                String::class.java,
                Edith2PasserMediaValue::class.java,
                Int::class.javaPrimitiveType,
                b_2.c
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            key,
            value,
            mask0,
            null
        )
    }

    override fun f(writer: z, value: Edith2PasserMediaResult?) {
        // A null value throws here instead of being written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written, even when their properties are null.
        writer.d()
        writer.r("key")
        nullableStringAdapter.f(writer, value.key)

        writer.r("value")
        nullableEdith2PasserMediaValueAdapter.f(writer, value.value)

        writer.k()
    }
}
