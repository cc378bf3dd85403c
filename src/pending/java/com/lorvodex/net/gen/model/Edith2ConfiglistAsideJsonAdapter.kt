package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class Edith2ConfiglistAsideJsonAdapter(
    moshi: c0_2
) : r_2<Edith2ConfiglistAside>() {
    /**
     * List positions must match the when branches and the mask bits below: index 0 is speaker,
     * index 4 is topics.
     */
    private val options: u_2.a_2 = u_2.a_2.a(
        "speaker",
        "profile",
        "frontend",
        "backend",
        "topics"
    )

    private val nullableStringAdapter: r_2<kotlin.String?> =
            moshi.c(kotlin.String::class.java, emptySet(),
            "speaker"
        )

    private val nullableArrayOfEdith2ConfiglistTopicInfoAdapter: r_2<Array<Edith2ConfiglistTopicInfo>?> =
            moshi.c(b_2.a_2(Edith2ConfiglistTopicInfo::class.java), emptySet(), "topics")

    /**
     * Filled on the first read and reused after that. Concurrent first reads may each look it up,
     * and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistAside>? = null

    public override fun a(reader: u_2): Edith2ConfiglistAside? {
        var speaker: kotlin.String? = null
        var profile: kotlin.String? = null
        var frontend: kotlin.String? = null
        var backend: kotlin.String? = null
        var topics: Array<Edith2ConfiglistTopicInfo>? = null
        // All bits start set, and reading a field clears its own bit. Reading only speaker and
        // topics gives -1 and ~1 and ~16 = -18.
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                     speaker = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 1.inv()
                }
                1 -> {
                     profile = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 2.inv()
                }
                2 -> {
                     frontend = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 4.inv()
                }
                3 -> {
                     backend = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 8.inv()
                }
                4 -> {
                     topics = nullableArrayOfEdith2ConfiglistTopicInfoAdapter.a(reader)
                     mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        @Suppress("UNCHECKED_CAST")
        var constructor = constructorRef
        if (constructor == null) {
            // Parameter types must follow the field order, then the Int mask and the marker type.
            // Editing the data class without updating this list makes the lookup throw
            // NoSuchMethodException.
            constructor = Edith2ConfiglistAside::class.java.getDeclaredConstructor(
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                Array<Edith2ConfiglistTopicInfo>::class.java,
                kotlin.Int::class.java,
                b_2.c
            )
             .also { constructorRef = it }
        }
        // Fields whose bit is still set take the constructor's default, and the marker argument is
        // always null.
        return constructor.newInstance(
            /* speaker = */speaker,
            /* profile = */profile,
            /* frontend = */frontend,
            /* backend = */backend,
            /* topics = */topics,
            /* mask0 = */mask0,

            /* constructorMarker = */null,
        )
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(Edith2ConfiglistAside)"

    public override fun f(writer: z, `value`: Edith2ConfiglistAside?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        writer.d()
        writer.r("speaker")
        nullableStringAdapter.f(writer, value.speaker)
        writer.r("profile")
        nullableStringAdapter.f(writer, value.profile)
        writer.r("frontend")
        nullableStringAdapter.f(writer, value.frontend)
        writer.r("backend")
        nullableStringAdapter.f(writer, value.backend)
        writer.r("topics")
        nullableArrayOfEdith2ConfiglistTopicInfoAdapter.f(writer, value.topics)
        writer.k()
    }
}
