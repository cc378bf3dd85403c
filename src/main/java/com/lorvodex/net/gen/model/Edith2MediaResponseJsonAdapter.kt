/*
 * Converts Edith2MediaResponse to and from JSON with three optional keys: status, media and
 * medias. fromJson reads each key that is present through its nullable adapter and records which
 * keys it saw in a bitmask. It then builds the object through a default-argument constructor,
 * found by reflection and cached in a volatile field. toJson writes the three keys in declaration
 * order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2MediaResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2MediaResponse>() {
    /**
     * selectName returns 0, 1 or 2 for these keys and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "media", "medias")
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "status")
    private val nullableEdith2MediaResponseMediaAdapter: JsonAdapter<Edith2MediaResponseMedia?> =
        moshi.adapter(Edith2MediaResponseMedia::class.java, emptySet(), "media")
    private val nullableArrayOfEdith2MediaResponseMediasAdapter: JsonAdapter<Array<Edith2MediaResponseMedias?>?> =
        moshi.adapter(Types.arrayOf(Edith2MediaResponseMedias::class.java), emptySet(), "medias")

    @Volatile
    private var constructorRef: Constructor<Edith2MediaResponse>? = null

    override fun fromJson(reader: JsonReader): Edith2MediaResponse {
        var status: BigDecimal? = null
        var media: Edith2MediaResponseMedia? = null
        var medias: Array<Edith2MediaResponseMedias?>? = null
        // Each field read clears its bit; bits still set make the constructor use that field's default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are dropped together with their whole value.
                    reader.skipValue()
                }

                0 -> {
                    status = nullableBigDecimalAdapter.fromJson(reader)
                    // Every default here is null, so a JSON null and an absent key give the same
                    // result. The bit only tells the constructor whether to apply the default.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    media = nullableEdith2MediaResponseMediaAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    medias = nullableArrayOfEdith2MediaResponseMediasAdapter.fromJson(reader)
                    // Example: {"medias":[]} clears only bit 2, leaving mask 0xfffffffb (-5).
                    // status and media then default to null, and medias is an empty array.
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Found on first use and reused. Two threads racing here may each look it up, and they
        // store equal constructors.
        val localConstructor: Constructor<Edith2MediaResponse> = this.constructorRef
            ?: Edith2MediaResponse::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                Edith2MediaResponseMedia::class.java,
                Array<Edith2MediaResponseMedias>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(status, media, medias, mask, null)
    }

    /**
     * A null value object throws. Null fields go to the writer, and its serializeNulls setting
     * decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: Edith2MediaResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableBigDecimalAdapter.toJson(writer, value.status)
        writer.name("media")
        nullableEdith2MediaResponseMediaAdapter.toJson(writer, value.media)
        writer.name("medias")
        nullableArrayOfEdith2MediaResponseMediasAdapter.toJson(writer, value.medias)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 is exactly the length of the text built here.
        return StringBuilder(41).apply { append("GeneratedJsonAdapter").append("(Edith2MediaResponse)") }.toString()
    }
}
