package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

internal class Edith2BatchSpecialEffectResponseJsonAdapter(moshi: c0_2) : r_2<Edith2BatchSpecialEffectResponse>() {
    private val options: u_2.a_2 =
        u_2.a_2.a("special_effects")

    private val nullableArrayOfEdith2SpecialEffectAdapter: r_2<Array<Edith2SpecialEffect>?>

    @Volatile
    private var constructorRef: Constructor<Edith2BatchSpecialEffectResponse>? = null

    init {
        val emptySet = emptySet<Annotation>()
        nullableArrayOfEdith2SpecialEffectAdapter = moshi.c(b_2.a_2(Edith2SpecialEffect::class.java), emptySet, "specialEffects")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2BatchSpecialEffectResponse)"

    /**
     * An empty JSON object leaves mask0 at -1, so specialEffects takes its default of null.
     */
    override fun a(reader: u_2): Edith2BatchSpecialEffectResponse {
        reader.d()
        var specialEffects: Array<Edith2SpecialEffect>? = null
        // A bit stays set for every property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        while (reader.k()) {
            when (reader.D(this.options)) {
                -1 -> {
                    reader.F()
                    reader.G()
                }
                0 -> {
                    specialEffects = this.nullableArrayOfEdith2SpecialEffectAdapter.a(reader)
                    // Bit 0 records that "special_effects" appeared, even when its value is null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.h()
        // Looked up once and cached; @Volatile lets other threads see the stored constructor. The
        // parameter list must match the data class's properties in order, followed by the Int
        // mask.
        val localConstructor: Constructor<Edith2BatchSpecialEffectResponse> = this.constructorRef
            ?: Edith2BatchSpecialEffectResponse::class.java.getDeclaredConstructor(
                Array<Edith2SpecialEffect>::class.java,
                Int::class.javaPrimitiveType,
                b_2.c
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(specialEffects, mask0, null)
    }

    override fun f(writer: z, value: Edith2BatchSpecialEffectResponse?) {
        writer.run {
            // Every key is written even when its property is null; the adapter gets the value as
            // it is.
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            d()
            r("special_effects")
            this@Edith2BatchSpecialEffectResponseJsonAdapter.nullableArrayOfEdith2SpecialEffectAdapter.f(this, value.specialEffects)
            this.k()
        }
    }
}
