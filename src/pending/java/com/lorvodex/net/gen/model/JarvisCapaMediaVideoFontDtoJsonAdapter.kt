package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * Reads and writes JarvisCapaMediaVideoFontDto. Any field not read from the input takes its
 * default from the class constructor.
 */
class JarvisCapaMediaVideoFontDtoJsonAdapter (
    moshi: c0_2
) : r_2<JarvisCapaMediaVideoFontDto>() {
    /**
     * The order here must match the when cases below: id is 0 and topics is 5.
     */
    private val options: u_2.a_2 = u_2.a_2.a("id",
        "url",
        "icon",
        "md5",
        "type",
        "topics")

    /**
     * This one adapter serves both id and type, although only the name id is passed.
     */
    private val nullableBigDecimalAdapter: r_2<BigDecimal?> =
        moshi.c(BigDecimal::class.java, emptySet(), "id")

    private val nullableStringAdapter: r_2<String?> =
        moshi.c(String::class.java, emptySet(), "url")

    private val nullableArrayOfJarvisCapaTopicDTOAdapter: r_2<Array<JarvisCapaTopicDTO>?> =
        moshi.c(Array<JarvisCapaTopicDTO>::class.java, emptySet(), "topics")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaMediaVideoFontDto>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("JarvisCapaMediaVideoFontDto").append(')')
    }

    override fun a(reader: u_2): JarvisCapaMediaVideoFontDto {
        var id: BigDecimal? = null
        var url: String? = null
        var icon: String? = null
        var md5: String? = null
        var type: BigDecimal? = null
        var topics: Array<JarvisCapaTopicDTO>? = null
        // All bits start set, and each key read clears its own bit. For example, topics (index 5)
        // clears 0x20, which leaves 0xffffffdf. Bits still set make the Kotlin default-argument
        // constructor use that parameter's default.
        var mask = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    id = nullableBigDecimalAdapter.a(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    url = nullableStringAdapter.a(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    icon = nullableStringAdapter.a(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    md5 = nullableStringAdapter.a(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    type = nullableBigDecimalAdapter.a(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    topics = nullableArrayOfJarvisCapaTopicDTOAdapter.a(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                -1 -> {
                    // Names outside options store nothing and clear no bit, so that field keeps
                    // its default.
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()

        // The constructor is looked up once and cached. Concurrent first calls may both do the
        // lookup, but they only store an equivalent constructor.
        val localConstructor = constructorRef
            ?: JarvisCapaMediaVideoFontDto::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java, String::class.java, String::class.java,
                BigDecimal::class.java,
                Array<JarvisCapaTopicDTO>::class.java,
                Int::class.javaPrimitiveType,
                b_2.c,
        ).also { constructorRef = it }
            // mask goes after the six values, and the last argument is always null.
            return localConstructor.newInstance(id, url, icon, md5, type, topics, mask, null)

    }

    /**
     * Emits all six keys in options order, even when a value is null. A null DTO throws instead.
     */
    override fun f(writer: z, value: JarvisCapaMediaVideoFontDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.r("id")
        nullableBigDecimalAdapter.f(writer, value.id)
        writer.r("url")
        nullableStringAdapter.f(writer, value.url)
        writer.r("icon")
        nullableStringAdapter.f(writer, value.icon)
        writer.r("md5")
        nullableStringAdapter.f(writer, value.md5)
        writer.r("type")
        nullableBigDecimalAdapter.f(writer, value.type)
        writer.r("topics")
        nullableArrayOfJarvisCapaTopicDTOAdapter.f(writer, value.topics)
        writer.k()
    }
}
