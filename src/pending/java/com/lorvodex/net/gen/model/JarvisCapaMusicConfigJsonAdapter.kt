package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2

/**
 * There is no mask or reflective constructor here, because with no defaults every value is passed
 * directly.
 */
class JarvisCapaMusicConfigJsonAdapter(
    moshi: c0_2
) : r_2<JarvisCapaMusicConfig>() {
    private val options: u_2.a_2 = u_2.a_2.a("cd_color",
        "singer",
        "performer",
        "cd_icon")

    /**
     * One non-null adapter reads all four fields. The name cdColor only refers to the first.
     */
    private val stringAdapter: r_2<kotlin.String> =
        moshi.c(kotlin.String::class.java, emptySet(), "cdColor")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("JarvisCapaMusicConfig").append(')')
    }

    override fun a(reader: u_2): JarvisCapaMusicConfig {
        var cdColor: kotlin.String? = null
        var singer: kotlin.String? = null
        var performer: kotlin.String? = null
        var cdIcon: kotlin.String? = null
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                // A key that is present with a null value fails here, inside the loop, through
                // b_2.m.
                0 -> cdColor = stringAdapter.a(reader) ?: throw b_2.m("cdColor", "cd_color", reader)
                1 -> singer = stringAdapter.a(reader) ?: throw b_2.m("singer", "singer", reader)
                2 -> performer = stringAdapter.a(reader) ?: throw b_2.m("performer", "performer", reader)
                3 -> cdIcon = stringAdapter.a(reader) ?: throw b_2.m("cdIcon", "cd_icon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // Keys never seen stay null and fail here through b_2.g after the object ends. This way a
        // missing key and a null value raise different errors.
        return JarvisCapaMusicConfig(
            cdColor = cdColor ?: throw b_2.g("cdColor", "cd_color", reader),
            singer = singer ?: throw b_2.g("singer", "singer", reader),
            performer = performer ?: throw b_2.g("performer", "performer", reader),
            cdIcon = cdIcon ?: throw b_2.g("cdIcon", "cd_icon", reader)
        )
    }

    /**
     * Every field is non-null, so each key is written with a string.
     */
    override fun f(writer: z, value: JarvisCapaMusicConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.r("cd_color")
        stringAdapter.f(writer, value.cdColor)
        writer.r("singer")
        stringAdapter.f(writer, value.singer)
        writer.r("performer")
        stringAdapter.f(writer, value.performer)
        writer.r("cd_icon")
        stringAdapter.f(writer, value.cdIcon)
        writer.k()
    }
}
