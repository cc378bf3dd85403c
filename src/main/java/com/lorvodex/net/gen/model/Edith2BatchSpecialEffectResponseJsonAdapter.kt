/*
 * Reads and writes Edith2BatchSpecialEffectResponse as a JSON object whose only known key is
 * special_effects, decoded as an array of Edith2SpecialEffect. Other keys are skipped. The result
 * is built through a constructor that takes a mask telling which parameters fall back to their
 * defaults.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Edith2BatchSpecialEffectResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2BatchSpecialEffectResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("special_effects")

    private val nullableArrayOfEdith2SpecialEffectAdapter: JsonAdapter<Array<Edith2SpecialEffect>?>

    @Volatile
    private var constructorRef: Constructor<Edith2BatchSpecialEffectResponse>? = null

    init {
        val emptySet = emptySet<Annotation>()
        // GenericArrayTypeImpl describes Array<Edith2SpecialEffect>, so Moshi supplies an array
        // adapter whose elements use the Edith2SpecialEffect adapter.
        nullableArrayOfEdith2SpecialEffectAdapter = moshi.adapter(Util.GenericArrayTypeImpl(Edith2SpecialEffect::class.java), emptySet, "specialEffects")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2BatchSpecialEffectResponse)"

    override fun fromJson(reader: JsonReader): Edith2BatchSpecialEffectResponse {
        reader.beginObject()
        var specialEffects: Array<Edith2SpecialEffect>? = null
        // A bit stays set for every property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    specialEffects = this.nullableArrayOfEdith2SpecialEffectAdapter.fromJson(reader)
                    // Clearing bit 0 marks the key as present, so even an explicit null is passed
                    // through. If the key never appears, mask0 stays -1 and the default applies.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Found once by its parameter types and cached in constructorRef. The trailing Int and
        // marker parameters match the mask and the null passed below.
        val localConstructor: Constructor<Edith2BatchSpecialEffectResponse> = this.constructorRef
            ?: Edith2BatchSpecialEffectResponse::class.java.getDeclaredConstructor(
                Array<Edith2SpecialEffect>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(specialEffects, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Edith2BatchSpecialEffectResponse?) {
        writer.run {
            // Only non-null values are accepted here; the message points to nullSafe for nullable
            // use.
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("special_effects")
            this@Edith2BatchSpecialEffectResponseJsonAdapter.nullableArrayOfEdith2SpecialEffectAdapter.toJson(this, value.specialEffects)
            this.endObject()
        }
    }
}
