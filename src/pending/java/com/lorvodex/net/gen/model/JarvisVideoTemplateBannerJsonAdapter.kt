package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisVideoTemplateBannerJsonAdapter(moshi: c0_2) : r_2<JarvisVideoTemplateBanner>() {
    /**
     * Indices 0 to 4 must line up with the when branches and the mask bits in a().
     */
    private val options: u_2.a_2 = u_2.a_2.a("name", "pic_url", "jump_url", "desc",
        "weight")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java, emptySet(),
        "name")

    private val nullableBigDecimalAdapter: r_2<BigDecimal?> = moshi.c(BigDecimal::class.java, emptySet(),
        "weight")

    @Volatile
    private var constructorRef: Constructor<JarvisVideoTemplateBanner>? = null

    override fun a(reader: u_2): JarvisVideoTemplateBanner {
        var name: String? = null
        var picUrl: String? = null
        var jumpUrl: String? = null
        var desc: String? = null
        var weight: BigDecimal? = null
        // Starting from -1, reading name, picUrl, jumpUrl, desc and weight clears bits 0 to 4 in
        // that order. If only "desc" and "weight" arrive, -1 & 0xFFFFFFF7 & 0xFFFFFFEF = -25.
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    name = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    picUrl = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    jumpUrl = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    desc = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    weight = nullableBigDecimalAdapter.a(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // The parameter types must mirror the constructor exactly: five field types, a primitive
        // Int mask, then b_2.c. A mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException at runtime.
        val localConstructor: Constructor<JarvisVideoTemplateBanner> = this.constructorRef ?:
                JarvisVideoTemplateBanner::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, BigDecimal::class.java, kotlin.Int::class.javaPrimitiveType,
        b_2.c).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            name,
            picUrl,
            jumpUrl,
            desc,
            weight,
            mask0,
            null
        )
    }

    /**
     * Capacity 47 is 21 for the prefix, 25 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("JarvisVideoTemplateBanner").append(')')
    }

    /**
     * All five keys are always written in a fixed order, and null fields are passed on to the
     * nullable adapters.
     */
    override fun f(writer: z, value: JarvisVideoTemplateBanner?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.r("name")
        nullableStringAdapter.f(writer, value.name)
        writer.r("pic_url")
        nullableStringAdapter.f(writer, value.picUrl)
        writer.r("jump_url")
        nullableStringAdapter.f(writer, value.jumpUrl)
        writer.r("desc")
        nullableStringAdapter.f(writer, value.desc)
        writer.r("weight")
        nullableBigDecimalAdapter.f(writer, value.weight)
        writer.k()
    }
}
