/*
 * Converts Edith2MainObjectSegValue to and from a JSON object with four nullable keys: status,
 * media, medias and feature. fromJson reads each key through its own adapter from the Moshi
 * instance and records in an int bitmask which keys it saw. It then builds the object through a
 * constructor found by reflection and cached after the first use. toJson writes the four keys in a
 * fixed order.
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

class Edith2MainObjectSegValueJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2MainObjectSegValue>() {
    /**
     * selectName returns a matched key's position in this list, 0 for status through 3 for
     * feature, and the when branches below use those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "media", "medias", "feature")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "status")

    private val nullableEdith2MainObjectSegMediaAdapter: JsonAdapter<Edith2MainObjectSegMedia?> =
        moshi.adapter(Edith2MainObjectSegMedia::class.java, emptySet(), "media")

    private val nullableArrayOfEdith2MainObjectSegMediasAdapter: JsonAdapter<Array<Edith2MainObjectSegMedias>?> =
        moshi.adapter(Types.arrayOf(Edith2MainObjectSegMedias::class.java), emptySet(), "medias")

    private val nullableEdith2MainObjectSegFeatureAdapter: JsonAdapter<Edith2MainObjectSegFeature?> =
        moshi.adapter(Edith2MainObjectSegFeature::class.java, emptySet(), "feature")

    @Volatile
    private var constructorRef: Constructor<Edith2MainObjectSegValue>? = null

    override fun fromJson(reader: JsonReader): Edith2MainObjectSegValue {
        var status: BigDecimal? = null
        var media: Edith2MainObjectSegMedia? = null
        var medias: Array<Edith2MainObjectSegMedias>? = null
        var feature: Edith2MainObjectSegFeature? = null
        // Each field read clears its bit; bits still set make the constructor use that field's default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not one of the four, so its name and its whole value, nested
            // objects included, are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    status = nullableBigDecimalAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    media = nullableEdith2MainObjectSegMediaAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    medias = nullableArrayOfEdith2MainObjectSegMediasAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    feature = nullableEdith2MainObjectSegFeatureAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // This is Kotlin's default-argument constructor: the four field values, the mask, then a
        // marker parameter that is passed as null.
        val localConstructor: Constructor<Edith2MainObjectSegValue> = this.constructorRef
            ?: Edith2MainObjectSegValue::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                Edith2MainObjectSegMedia::class.java,
                Array<Edith2MainObjectSegMedias>::class.java,
                Edith2MainObjectSegFeature::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: an object with only media and feature clears bits 1 and 3, so mask is
        // 0xfffffff5 (-11), and status and medias take their defaults. A repeated key overwrites
        // the local, and its bit is already clear.
        return localConstructor.newInstance(status, media, medias, feature, mask, null)
    }

    /**
     * A null value object throws instead of becoming JSON null. Null fields are passed to the
     * writer, whose serializeNulls setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: Edith2MainObjectSegValue?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableBigDecimalAdapter.toJson(writer, value.status)
        writer.name("media")
        nullableEdith2MainObjectSegMediaAdapter.toJson(writer, value.media)
        writer.name("medias")
        nullableArrayOfEdith2MainObjectSegMediasAdapter.toJson(writer, value.medias)
        writer.name("feature")
        nullableEdith2MainObjectSegFeatureAdapter.toJson(writer, value.feature)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 46 is exactly the length of the text built here.
        return StringBuilder(46).apply { append("GeneratedJsonAdapter").append("(Edith2MainObjectSegValue)") }.toString()
    }
}
