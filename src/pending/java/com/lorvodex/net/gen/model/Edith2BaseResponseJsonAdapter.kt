package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/**
 * Reads and writes Edith2BaseResponse<T>; types[0] supplies the adapter for T, so types must hold
 * at least one element.
 */
internal class Edith2BaseResponseJsonAdapter<T>(moshi: c0_2, types: Array<out Type>) : r_2<Edith2BaseResponse<T>>() {
    private val options: u_2.a_2 =
        u_2.a_2.a("code", "success", "msg", "data")

    private val intAdapter: r_2<Int>

    private val booleanAdapter: r_2<Boolean>

    private val nullableStringAdapter: r_2<String?>

    private val tNullableAnyAdapter: r_2<T>

    @Volatile
    private var constructorRef: Constructor<Edith2BaseResponse<T>>? = null

    init {
        val emptySet = emptySet<Annotation>()
        intAdapter = moshi.c(Int::class.java, emptySet, "code")
        booleanAdapter = moshi.c(Boolean::class.java, emptySet, "success")
        nullableStringAdapter = moshi.c(String::class.java, emptySet, "msg")
        tNullableAnyAdapter = moshi.c(types[0], emptySet, "data")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2BaseResponse)"

    override fun a(reader: u_2): Edith2BaseResponse<T> {
        reader.d()
        // A bit stays set for every defaulted property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        var code: Int? = null
        var success: Boolean? = null
        var msg: String? = null
        var data: T? = null
        while (reader.k()) {
            // The when branches follow the order of names in options: 0 is "code" and 3 is "data".
            // A name outside options gives -1 and sets nothing.
            when (reader.D(this.options)) {
                -1 -> {
                    reader.F()
                    reader.G()
                }
                // A key that is present but null throws here. A key that never appears throws
                // later, before construction.
                0 -> code = this.intAdapter.a(reader)
                    ?: throw b_2.m("code", "code", reader)
                1 -> success = this.booleanAdapter.a(reader)
                    ?: throw b_2.m("success", "success", reader)
                2 -> {
                    msg = this.nullableStringAdapter.a(reader)
                    // Clearing bit 2 (0xfffffffb == (1 shl 2).inv()) marks msg as given, so an
                    // explicit null stays null instead of taking the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> data = this.tNullableAnyAdapter.a(reader)
                    ?: throw b_2.m("data", "data", reader)
            }
        }
        reader.h()
        // T erases to Object, hence Any::class.java for data. The last two parameters are the mask
        // and a trailing slot that is passed null.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Edith2BaseResponse<T>> = this.constructorRef
            ?: (Edith2BaseResponse::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                b_2.c
            ) as Constructor<Edith2BaseResponse<T>>).also { this.constructorRef = it }
        return localConstructor.newInstance(
                code ?: throw b_2.g("code", "code", reader),
                success ?: throw b_2.g("success", "success", reader),
                msg,
                data ?: throw b_2.g("data", "data", reader),
                mask0,
                null
        )
    }

    override fun f(writer: z, value: Edith2BaseResponse<T>?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            d()
            r("code")
            this@Edith2BaseResponseJsonAdapter.intAdapter.f(this, value.code)
            r("success")
            this@Edith2BaseResponseJsonAdapter.booleanAdapter.f(this, value.success)
            r("msg")
            this@Edith2BaseResponseJsonAdapter.nullableStringAdapter.f(this, value.msg)
            r("data")
            this@Edith2BaseResponseJsonAdapter.tNullableAnyAdapter.f(this, value.data)
            this.k()
        }
    }
}
