/*
 * Reads and writes Edith2StickerAnimationOfCategoryResponse for Moshi, handling only the
 * sticker_animation_of_category key and skipping every other key. An adapter that Moshi builds for
 * the array type decodes and encodes the array element by element. fromJson records in bit 0 of
 * mask0 whether the key was seen. It then builds the object through the cached constructor that
 * takes defaults, so an absent key gets the property's null default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2StickerAnimationOfCategoryResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<Edith2StickerAnimationOfCategoryResponse>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("sticker_animation_of_category")

    /**
     * Util.GenericArrayTypeImpl gives Moshi a GenericArrayType, so Moshi returns its array
     * adapter, which hands each element to the Edith2StickerAnimationCategory adapter.
     */
    private val nullableArrayOfEdith2StickerAnimationCategoryAdapter:
            JsonAdapter<Array<Edith2StickerAnimationCategory>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2StickerAnimationCategory::class.java), emptySet(),
                    "stickerAnimationOfCategory")

    @Volatile
    private var constructorRef: Constructor<Edith2StickerAnimationOfCategoryResponse>? = null

    override fun toString(): String =
            "GeneratedJsonAdapter(Edith2StickerAnimationOfCategoryResponse)"

    override fun fromJson(reader: JsonReader): Edith2StickerAnimationOfCategoryResponse {
        var stickerAnimationOfCategory: Array<Edith2StickerAnimationCategory>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stickerAnimationOfCategory =
                            nullableArrayOfEdith2StickerAnimationCategoryAdapter.fromJson(reader)
                    // Clearing bit 0 leaves mask0 as -2, which tells the constructor to use the
                    // value read, even a JSON null, instead of the default.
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
        if (localConstructor == null) {
            localConstructor =
                    Edith2StickerAnimationOfCategoryResponse::class.java.getDeclaredConstructor(
                    Array<Edith2StickerAnimationCategory>::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(stickerAnimationOfCategory,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter,
            value: Edith2StickerAnimationOfCategoryResponse?) {
        // Rejects a null value; wrap the adapter with nullSafe to write one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sticker_animation_of_category")
        nullableArrayOfEdith2StickerAnimationCategoryAdapter.toJson(writer,
                value.stickerAnimationOfCategory)
        writer.endObject()
    }
}
