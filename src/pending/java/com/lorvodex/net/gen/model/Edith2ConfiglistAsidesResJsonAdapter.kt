package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class Edith2ConfiglistAsidesResJsonAdapter(
    moshi: c0_2
) : r_2<Edith2ConfiglistAsidesRes>() {
    private val options: u_2.a_2 = u_2.a_2.a(
        "asides"
    )

    private val nullableArrayOfEdith2ConfiglistAsideAdapter: r_2<Array<Edith2ConfiglistAside>?> =
            moshi.c(b_2.a_2(Edith2ConfiglistAside::class.java), emptySet(), "asides")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistAsidesRes>? = null

    public override fun a(reader: u_2): Edith2ConfiglistAsidesRes? {
        var asides: Array<Edith2ConfiglistAside>? = null
        // Bit 0 is cleared only when the asides key is read. An empty object passes -1, so asides
        // keeps its default.
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                     asides = nullableArrayOfEdith2ConfiglistAsideAdapter.a(reader)
                     mask0 = mask0 and 1.inv()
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
        // Looked up once and cached in constructorRef. The parameter list must match the data
        // class field plus the Int mask and the marker.
        if (constructor == null) {
            constructor = Edith2ConfiglistAsidesRes::class.java.getDeclaredConstructor(
                Array<Edith2ConfiglistAside>::class.java,
                kotlin.Int::class.java,
                b_2.c
            )
             .also { constructorRef = it }
        }
        return constructor.newInstance(
            /* asides = */asides,
            /* mask0 = */mask0,

            /* constructorMarker = */null,
        )
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(Edith2ConfiglistAsidesRes)"

    public override fun f(writer: z, `value`: Edith2ConfiglistAsidesRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        // The asides key is written whether or not the value is null.
        writer.d()
        writer.r("asides")
        nullableArrayOfEdith2ConfiglistAsideAdapter.f(writer, value.asides)
        writer.k()
    }
}
