/*
 * Reads and writes Edith2StickerAnimationResponse for Moshi using only the sticker_animation key.
 * The nested object goes to the Edith2StickerAnimation adapter that Moshi supplies. fromJson
 * creates the result through a cached reflective constructor that takes a default mask.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2StickerAnimationResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<Edith2StickerAnimationResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("sticker_animation")

    private val nullableEdith2StickerAnimationAdapter:
            JsonAdapter<Edith2StickerAnimation?> =
            moshi.adapter(Edith2StickerAnimation::class.java, emptySet(),
                    "stickerAnimation")

    @Volatile
    private var constructorRef: Constructor<Edith2StickerAnimationResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Edith2StickerAnimationResponse)"

    override fun fromJson(reader: JsonReader): Edith2StickerAnimationResponse {
        var stickerAnimation: Edith2StickerAnimation? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stickerAnimation = nullableEdith2StickerAnimationAdapter.fromJson(reader)
                    // If the key is absent, mask0 stays -1 and the constructor substitutes the
                    // null default; if the key is present, bit 0 is cleared and the value read is
                    // used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        // Looked up only while constructorRef is unset; the parameter list is the property type,
        // then the Int mask, then the marker type.
        if (localConstructor == null) {
            localConstructor =
                    Edith2StickerAnimationResponse::class.java.getDeclaredConstructor(
                    Edith2StickerAnimation::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(stickerAnimation, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Edith2StickerAnimationResponse?) {
        // Null input is not written; the exception points callers to nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sticker_animation")
        nullableEdith2StickerAnimationAdapter.toJson(writer, value.stickerAnimation)
        writer.endObject()
    }
}
