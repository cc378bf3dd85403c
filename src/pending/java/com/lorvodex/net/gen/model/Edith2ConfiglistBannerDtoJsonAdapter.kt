package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ConfiglistBannerDtoJsonAdapter(
    moshi: c0_2
) : r_2<Edith2ConfiglistBannerDto>() {
    /**
     * Positions must match the when branches and mask bits: bannerId is index 0 and bit 1, icon is
     * index 6 and bit 64.
     */
    private val options: u_2.a_2 = u_2.a_2.a(
        "bannerId",
        "type",
        "title",
        "subtitle",
        "deepLink",
        "weight",
        "icon"
    )

    /**
     * This adapter is shared by all three BigDecimal fields, and the String adapter below serves
     * title, subtitle, deepLink and icon.
     */
    private val nullableBigDecimalAdapter: r_2<BigDecimal?> = moshi.c(BigDecimal::class.java,
            emptySet(), "bannerId")

    private val nullableStringAdapter: r_2<kotlin.String?> = moshi.c(kotlin.String::class.java,
            emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistBannerDto>? = null

    public override fun a(reader: u_2): Edith2ConfiglistBannerDto? {
        var bannerId: BigDecimal? = null
        var type: BigDecimal? = null
        var title: kotlin.String? = null
        var subtitle: kotlin.String? = null
        var deepLink: kotlin.String? = null
        var weight: BigDecimal? = null
        var icon: kotlin.String? = null
        // Seven fields use bits 1 through 64. Reading only title and weight clears 4 and 32,
        // giving -1 and ~36 = -37.
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                     bannerId = nullableBigDecimalAdapter.a(reader)
                     mask0 = mask0 and 1.inv()
                }
                1 -> {
                     type = nullableBigDecimalAdapter.a(reader)
                     mask0 = mask0 and 2.inv()
                }
                2 -> {
                     title = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 4.inv()
                }
                3 -> {
                     subtitle = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 8.inv()
                }
                4 -> {
                     deepLink = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 16.inv()
                }
                5 -> {
                     weight = nullableBigDecimalAdapter.a(reader)
                     mask0 = mask0 and 32.inv()
                }
                6 -> {
                     icon = nullableStringAdapter.a(reader)
                     mask0 = mask0 and 64.inv()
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
            // Seven field types in declaration order come first, then the Int mask and the marker.
            // Reordering or retyping a field in the data class breaks this lookup.
            constructor = Edith2ConfiglistBannerDto::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                BigDecimal::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                BigDecimal::class.java,
                kotlin.String::class.java,
                kotlin.Int::class.java,
                b_2.c
            )
             .also { constructorRef = it }
        }
        // Arguments follow the same order, and a field whose bit is still set keeps its default of
        // null.
        return constructor.newInstance(
            /* bannerId = */bannerId,
            /* type = */type,
            /* title = */title,
            /* subtitle = */subtitle,
            /* deepLink = */deepLink,
            /* weight = */weight,
            /* icon = */icon,
            /* mask0 = */mask0,

            /* constructorMarker = */null,
        )
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(Edith2ConfiglistBannerDto)"

    public override fun f(writer: z, `value`: Edith2ConfiglistBannerDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        writer.d()
        // All seven keys are written in this fixed order, null or not, so output key order does
        // not follow input order.
        writer.r("bannerId")
        nullableBigDecimalAdapter.f(writer, value.bannerId)
        writer.r("type")
        nullableBigDecimalAdapter.f(writer, value.type)
        writer.r("title")
        nullableStringAdapter.f(writer, value.title)
        writer.r("subtitle")
        nullableStringAdapter.f(writer, value.subtitle)
        writer.r("deepLink")
        nullableStringAdapter.f(writer, value.deepLink)
        writer.r("weight")
        nullableBigDecimalAdapter.f(writer, value.weight)
        writer.r("icon")
        nullableStringAdapter.f(writer, value.icon)
        writer.k()
    }
}
