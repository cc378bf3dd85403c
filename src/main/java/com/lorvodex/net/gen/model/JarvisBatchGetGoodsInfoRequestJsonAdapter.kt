/*
 * Converts JarvisBatchGetGoodsInfoRequest to and from JSON, reading only the good_ids key and
 * skipping all others. fromJson marks in mask0 whether good_ids appeared. It then builds the
 * object through Kotlin's default-arguments constructor, which is found by reflection on the first
 * read and cached in constructorRef.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisBatchGetGoodsInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisBatchGetGoodsInfoRequest>() {
    /**
     * selectName returns 0 for good_ids and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("good_ids")

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Util.GenericArrayTypeImpl(String::class.java), emptySet(), "goodIds")

    @Volatile
    private var constructorRef: Constructor<JarvisBatchGetGoodsInfoRequest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(JarvisBatchGetGoodsInfoRequest)"
    }

    override fun fromJson(reader: JsonReader): JarvisBatchGetGoodsInfoRequest {
        var goodIds: Array<String>? = null
        // Each bit left set tells the default constructor to use the default value of that property.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    goodIds = nullableArrayOfStringAdapter.fromJson(reader)
                    // Clearing bit 0 turns mask0 from -1 into -2, so the constructor takes the
                    // read value, even a JSON null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Read the volatile field once. If two threads race, each looks up and stores an
        // equivalent constructor.
        val localConstructor: Constructor<JarvisBatchGetGoodsInfoRequest>? = constructorRef
        val result =
                if (localConstructor == null) {
                    // Kotlin adds this constructor for default arguments: the declared parameters,
                    // then the Int mask, then a marker slot passed as null.
                    val newConstructor =
                        JarvisBatchGetGoodsInfoRequest::class.java.getDeclaredConstructor(
                                Array<String>::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                            .apply {
                                constructorRef = this
                            }
                    newConstructor.newInstance(
                            goodIds,
                            mask0,
                            null
                        )
                } else {
                    localConstructor.newInstance(goodIds, mask0, null)
                }
        return result
    }

    /**
     * Always writes the good_ids name; a null array is emitted or dropped according to the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: JarvisBatchGetGoodsInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("good_ids")
        nullableArrayOfStringAdapter.toJson(writer, value.goodIds)
        writer.endObject()
    }
}
