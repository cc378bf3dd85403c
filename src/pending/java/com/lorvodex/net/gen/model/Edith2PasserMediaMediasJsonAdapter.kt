package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2PasserMediaMediasJsonAdapter(moshi: c0_2) : r_2<Edith2PasserMediaMedias>() {
    private val options: u_2.a_2 = u_2.a_2.a("type", "raw_data", "file_id", "url")

    private val nullableBigDecimalAdapter: r_2<BigDecimal?> =
        moshi.c(BigDecimal::class.java, emptySet(), "type")

    /**
     * The three String fields share this adapter. The name passed to it is that of the first
     * field.
     */
    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java, emptySet(), "rawData")

    @Volatile
    private var constructorRef: Constructor<Edith2PasserMediaMedias>? = null

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Edith2PasserMediaMedias").append(')')
    }

    override fun a(reader: u_2): Edith2PasserMediaMedias {
        var type: BigDecimal? = null
        var rawData: String? = null
        var fileId: String? = null
        var url: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits let the constructor apply its default.
        var mask0 = -1

        reader.d()
        while (reader.k()) {
            // A repeated key is read again, and its later value overwrites the earlier one.
            when (reader.D(options)) {
                0 -> {
                    type = nullableBigDecimalAdapter.a(reader)
                    // The masks clear bits 0 to 3 in parameter order. Reading type and url leaves
                    // 0xfffffff6, so rawData and fileId take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    rawData = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    fileId = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    url = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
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
        val localConstructor: Constructor<Edith2PasserMediaMedias> = this.constructorRef
            ?: Edith2PasserMediaMedias::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                b_2.c
            ).also { this.constructorRef = it }
        // Arguments must match the signature above: four fields, then mask0, then null for the
        // final parameter.
        return localConstructor.newInstance(
            type,
            rawData,
            fileId,
            url,
            mask0,
            null
        )
    }

    override fun f(writer: z, value: Edith2PasserMediaMedias?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its property is null.
        writer.d()
        writer.r("type")
        nullableBigDecimalAdapter.f(writer, value.type)

        writer.r("raw_data")
        nullableStringAdapter.f(writer, value.rawData)

        writer.r("file_id")
        nullableStringAdapter.f(writer, value.fileId)

        writer.r("url")
        nullableStringAdapter.f(writer, value.url)

        writer.k()
    }
}
