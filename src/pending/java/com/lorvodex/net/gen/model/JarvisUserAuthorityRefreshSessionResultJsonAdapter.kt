package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2

class JarvisUserAuthorityRefreshSessionResultJsonAdapter(moshi: c0_2) :
        r_2<JarvisUserAuthorityRefreshSessionResult>() {
    private val options: u_2.a_2 = u_2.a_2.a("new_sid")

    private val stringAdapter: r_2<String> = moshi.c(String::class.java, emptySet(),
        "newSid")

    /**
     * Capacity 61 is 21 for the prefix, 39 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("JarvisUserAuthorityRefreshSessionResult").append(')')
    }

    /**
     * "new_sid" is required and non-null. An explicit null and a missing key both end in a throw,
     * built by b_2.m and b_2.g respectively.
     */
    override fun a(reader: u_2): JarvisUserAuthorityRefreshSessionResult {
        var newSid: String? = null
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> newSid = stringAdapter.a(reader) ?: throw b_2.m("newSid",
                        "new_sid", reader)
                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // No mask or reflective constructor is needed because the class declares no default
        // values.
        return JarvisUserAuthorityRefreshSessionResult(
                newSid = newSid ?: throw b_2.g("newSid", "new_sid", reader)
        )
    }

    override fun f(writer: z, value: JarvisUserAuthorityRefreshSessionResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.r("new_sid")
        stringAdapter.f(writer, value.newSid)
        writer.k()
    }
}
