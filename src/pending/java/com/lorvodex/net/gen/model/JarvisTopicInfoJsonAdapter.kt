package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * Reads and writes JarvisTopicInfo under the JSON keys "id", "name", "image", "link" and
 * "discuss_num". Every field may be null.
 */
class JarvisTopicInfoJsonAdapter(moshi: c0_2) : r_2<JarvisTopicInfo>() {
    /**
     * The index order here must match the when branches in a(). Index 4 is "discuss_num", which is
     * stored in discussNum.
     */
    private val options: u_2.a_2 = u_2.a_2.a("id", "name", "image", "link", "discuss_num")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java, emptySet(), "id")

    private val nullableBigDecimalAdapter: r_2<BigDecimal?> = moshi.c(BigDecimal::class.java, emptySet(),
        "discussNum")

    /**
     * Cached after the first lookup. Two concurrent first calls may both look it up, and either
     * result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisTopicInfo>? = null

    override fun a(reader: u_2): JarvisTopicInfo {
        var id: String? = null
        var name: String? = null
        var image: String? = null
        var link: String? = null
        var discussNum: BigDecimal? = null
        // Starts with all bits set, and each key read clears its bit (id is bit 0, up to
        // discussNum at bit 4). Set bits therefore mark keys that never appeared. With only "id"
        // and "link" present the result is -10 (0xFFFFFFF6).
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    id = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    image = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    link = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    discussNum = nullableBigDecimalAdapter.a(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        val localConstructor: Constructor<JarvisTopicInfo> = this.constructorRef ?:
                JarvisTopicInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, BigDecimal::class.java, kotlin.Int::class.javaPrimitiveType, b_2.c).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            id,
            name,
            image,
            link,
            discussNum,
            mask0,
            null
        )
    }

    /**
     * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for the class name and 1
     * for ')'.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("JarvisTopicInfo").append(')')
    }

    override fun f(writer: z, value: JarvisTopicInfo?) {
        // A null value is rejected instead of being written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.r("id")
        nullableStringAdapter.f(writer, value.id)
        writer.r("name")
        nullableStringAdapter.f(writer, value.name)
        writer.r("image")
        nullableStringAdapter.f(writer, value.image)
        writer.r("link")
        nullableStringAdapter.f(writer, value.link)
        writer.r("discuss_num")
        nullableBigDecimalAdapter.f(writer, value.discussNum)
        writer.k()
    }
}
