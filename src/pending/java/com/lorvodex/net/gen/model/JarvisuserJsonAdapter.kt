package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

public class JarvisuserJsonAdapter(
    moshi: c0_2,
) : r_2<Jarvisuser>() {
    /**
     * Index i maps to branch i in a(). For the two optional keys it also maps to bit i of mask0.
     */
    private val options: u_2.a_2 = u_2.a_2.a("images",
        "red_official_verified", "user_id", "nick_name")

    private val stringAdapter: r_2<String> = moshi.c(String::class.java,
        emptySet(), "images")

    private val booleanAdapter: r_2<Boolean> =
        moshi.c(Boolean::class.javaPrimitiveType, emptySet(), "redOfficialVerified")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
        emptySet(), "userId")

    /**
     * Caches the constructor lookup. Racing threads may each store one, and either works.
     */
    @Volatile
    private var constructorRef: Constructor<Jarvisuser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Jarvisuser)"

    public override fun a(reader: u_2): Jarvisuser {
        // A cleared bit marks a parameter read from JSON; set bits take the constructor default.
        var mask0 = -1
        var images: String? = null
        var redOfficialVerified: Boolean? = null
        var userId: String? = null
        var nickName: String? = null
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                -1 -> {
                    // Unknown keys land here and change neither properties nor mask0.
                    reader.F()
                    reader.G()
                }
                0 -> {
                    // images
                    images = stringAdapter.a(reader)
                    // An explicit JSON null for images fails immediately, before later keys are
                    // read.
                    if (images == null) {
                        throw b_2.m("images", "images", reader)
                    }
                }
                1 -> {
                    // redOfficialVerified
                    redOfficialVerified = booleanAdapter.a(reader)
                    // A JSON null for red_official_verified fails here in the same way.
                    if (redOfficialVerified == null) {
                        throw b_2.m("redOfficialVerified", "red_official_verified", reader)
                    }
                }
                2 -> {
                    // userId
                    userId = nullableStringAdapter.a(reader)
                    // Only bits 2 and 3 are ever cleared. With both optional keys present, mask0 =
                    // 0xfffffff3.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // nickName
                    nickName = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                else -> continue
            }
        }
        reader.h()
        return localJarvisuser@ {
            // Bits 0 and 1 stay set, but those parameters have no default, so the passed values
            // are used.
            val localConstructor: Constructor<Jarvisuser> = this.constructorRef ?:
                    Jarvisuser::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, b_2.c).also { this.constructorRef = it }
            // A missing images or red_official_verified key fails here, after the whole object has
            // been read.
            localConstructor.newInstance(
                images ?: throw b_2.g("images", "images", reader),
                redOfficialVerified ?: throw b_2.g("redOfficialVerified", "red_official_verified",
                        reader),
                userId,
                nickName,
                mask0,
                null
            )
        }.invoke()
    }

    public override fun f(writer: z, value: Jarvisuser?) {
        // A null top-level value is rejected.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.r("images")
        stringAdapter.f(writer, value.images)
        writer.r("red_official_verified")
        booleanAdapter.f(writer, value.redOfficialVerified)
        writer.r("user_id")
        nullableStringAdapter.f(writer, value.userId)
        writer.r("nick_name")
        nullableStringAdapter.f(writer, value.nickName)
        writer.k()
    }
}
