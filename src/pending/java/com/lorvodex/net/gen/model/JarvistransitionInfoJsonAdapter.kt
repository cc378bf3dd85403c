package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

public class JarvistransitionInfoJsonAdapter(
    moshi: c0_2,
) : r_2<JarvistransitionInfo>() {
    /**
     * Position in this list is the branch number in a(). Key i also clears bit i of mask0, so
     * adding or reordering keys means shifting both the branches and the masks.
     */
    private val options: u_2.a_2 = u_2.a_2.a("id", "name", "resource_url",
        "resource_md5", "icon_url", "duration", "order_idx", "rmms_id", "cost_duration", "ability")

    private val nullableIntAdapter: r_2<Int?> = moshi.c(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
        emptySet(), "name")

    private val nullableBooleanAdapter: r_2<Boolean?> = moshi.c(Boolean::class.javaObjectType,
        emptySet(), "costDuration")

    /**
     * Caches the constructor lookup. Racing threads may each look it up and store it, and either
     * result works.
     */
    @Volatile
    private var constructorRef: Constructor<JarvistransitionInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JarvistransitionInfo)"

    public override fun a(reader: u_2): JarvistransitionInfo {
        // A cleared bit marks a parameter read from JSON; set bits take the constructor default.
        var mask0 = -1
        var id: Int? = null
        var name: String? = null
        var resourceUrl: String? = null
        var resourceMd5: String? = null
        var iconUrl: String? = null
        var duration: Int? = null
        var orderIdx: Int? = null
        var rmmsId: Int? = null
        var costDuration: Boolean? = null
        var ability: Int? = null
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                -1 -> {
                    // Keys outside options reach this branch. They set no property and leave mask0
                    // unchanged.
                    reader.F()
                    reader.G()
                }
                0 -> {
                    // id
                    id = nullableIntAdapter.a(reader)
                    // The bit is cleared even when JSON holds an explicit null. Every default here
                    // is also null, so the result is the same either way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // name
                    name = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // resourceUrl
                    resourceUrl = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // resourceMd5
                    resourceMd5 = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // iconUrl
                    iconUrl = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // duration
                    duration = nullableIntAdapter.a(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // orderIdx
                    orderIdx = nullableIntAdapter.a(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // rmmsId
                    rmmsId = nullableIntAdapter.a(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // costDuration
                    costDuration = nullableBooleanAdapter.a(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // ability
                    ability = nullableIntAdapter.a(reader)
                    // Example: if only id and ability arrive, mask0 = 0xfffffdfe. Bits 0 and 9 are
                    // cleared, and the other eight properties take their defaults.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                else -> continue
            }
        }
        reader.h()
        return localJarvistransitionInfo@ {
            // The parameter list is the ten property types in declaration order, then an int for
            // the mask and one trailing parameter. It must follow any change to the data class's
            // properties.
            val localConstructor: Constructor<JarvistransitionInfo> = this.constructorRef ?:
                    JarvistransitionInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, b_2.c).also { this.constructorRef = it }
            // Argument order must match the lookup above, with mask0 and null filling the two
            // trailing slots.
            localConstructor.newInstance(
                id,
                name,
                resourceUrl,
                resourceMd5,
                iconUrl,
                duration,
                orderIdx,
                rmmsId,
                costDuration,
                ability,
                mask0,
                null
            )
        }.invoke()
    }

    public override fun f(writer: z, value: JarvistransitionInfo?) {
        // Only a null top-level value is rejected here. Nullable properties are still passed on.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named on each call, in this fixed order, regardless of the property's
        // value.
        writer.d()
        writer.r("id")
        nullableIntAdapter.f(writer, value.id)
        writer.r("name")
        nullableStringAdapter.f(writer, value.name)
        writer.r("resource_url")
        nullableStringAdapter.f(writer, value.resourceUrl)
        writer.r("resource_md5")
        nullableStringAdapter.f(writer, value.resourceMd5)
        writer.r("icon_url")
        nullableStringAdapter.f(writer, value.iconUrl)
        writer.r("duration")
        nullableIntAdapter.f(writer, value.duration)
        writer.r("order_idx")
        nullableIntAdapter.f(writer, value.orderIdx)
        writer.r("rmms_id")
        nullableIntAdapter.f(writer, value.rmmsId)
        writer.r("cost_duration")
        nullableBooleanAdapter.f(writer, value.costDuration)
        writer.r("ability")
        nullableIntAdapter.f(writer, value.ability)
        writer.k()
    }
}
