package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaModelTestResourceJsonAdapter (
    moshi: c0_2
) : r_2<JarvisCapaModelTestResource>() {
    /**
     * The order here must match the when cases: key is 0, md5 is 1, type is 2 and url is 3.
     */
    private val options: u_2.a_2 = u_2.a_2.a("key",
        "md5",
        "type",
        "url")

    /**
     * This adapter is shared by key, md5 and url, although only the name key is passed.
     */
    private val nullableStringAdapter: r_2<String?> =
        moshi.c(String::class.java, emptySet(), "key")

    private val nullableBigDecimalAdapter: r_2<BigDecimal?> =
        moshi.c(BigDecimal::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaModelTestResource>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("JarvisCapaModelTestResource").append(')')
    }

    override fun a(reader: u_2): JarvisCapaModelTestResource {
        var key: String? = null
        var md5: String? = null
        var type: BigDecimal? = null
        var url: String? = null
        // Bits 0 to 3 track which fields were read. For example, reading type clears bit 2 (0x4).
        // Bits left set make the default-argument constructor use the null defaults.
        var mask = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    key = nullableStringAdapter.a(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    md5 = nullableStringAdapter.a(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    type = nullableBigDecimalAdapter.a(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    url = nullableStringAdapter.a(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unmatched names leave both their field and their mask bit untouched.
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()

        // Cached reflective lookup. A race only repeats the lookup and stores an equivalent
        // constructor.
        val localConstructor = constructorRef
            ?: JarvisCapaModelTestResource::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                b_2.c,
        ).also { constructorRef = it }
            return localConstructor.newInstance(key, md5, type, url, mask, null)

    }

    /**
     * Always writes all four keys. A null value throws.
     */
    override fun f(writer: z, value: JarvisCapaModelTestResource?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.r("key")
        nullableStringAdapter.f(writer, value.key)
        writer.r("md5")
        nullableStringAdapter.f(writer, value.md5)
        writer.r("type")
        nullableBigDecimalAdapter.f(writer, value.type)
        writer.r("url")
        nullableStringAdapter.f(writer, value.url)
        writer.k()
    }
}
