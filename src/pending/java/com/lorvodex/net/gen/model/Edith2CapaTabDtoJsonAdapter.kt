package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

internal class Edith2CapaTabDtoJsonAdapter(moshi: c0_2) : r_2<Edith2CapaTabDto>() {
    private val options: u_2.a_2 =
        u_2.a_2.a("tab", "text")

    private val nullableStringAdapter: r_2<String?>

    @Volatile
    private var constructorRef: Constructor<Edith2CapaTabDto>? = null

    init {
        val emptySet = emptySet<Annotation>()
        // One adapter serves both tab and text, since both are String?.
        nullableStringAdapter = moshi.c(String::class.java, emptySet, "tab")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2CapaTabDto)"

    override fun a(reader: u_2): Edith2CapaTabDto {
        reader.d()
        var tab: String? = null
        var text: String? = null
        // A bit stays set for every property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        // A name outside options gives -1, reads into no variable and leaves the mask unchanged.
        while (reader.k()) {
            when (reader.D(this.options)) {
                -1 -> {
                    reader.F()
                    reader.G()
                }
                // Index 0 clears bit 0 and index 1 clears bit 1. With only "text" present, mask0
                // becomes 0xfffffffd.
                0 -> {
                    tab = this.nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    text = this.nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.h()
        val localConstructor: Constructor<Edith2CapaTabDto> = this.constructorRef
            ?: Edith2CapaTabDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                b_2.c
            ).also { this.constructorRef = it }
        // Argument order must match the constructor looked up above: tab, text, mask, then null.
        return localConstructor.newInstance(tab, text, mask0, null)
    }

    override fun f(writer: z, value: Edith2CapaTabDto?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            d()
            r("tab")
            this@Edith2CapaTabDtoJsonAdapter.nullableStringAdapter.f(this, value.tab)
            r("text")
            this@Edith2CapaTabDtoJsonAdapter.nullableStringAdapter.f(this, value.text)
            this.k()
        }
    }
}
