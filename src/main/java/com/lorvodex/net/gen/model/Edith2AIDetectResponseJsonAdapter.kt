/*
 * Reads and writes the JSON form of Edith2AIDetectResponse, whose only field is goods_ids. Reading
 * skips other names and clears bit 0 of the mask once goods_ids is seen, even as a JSON null. It
 * then calls the cached default-argument constructor, which uses the default of null when the bit
 * stays set. Writing always emits the goods_ids name.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2AIDetectResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Edith2AIDetectResponse>() {
    private val options: Options = Options.of("goods_ids")

    /**
     * GenericArrayTypeImpl gives Moshi the Array<String> type, so every element is read as a
     * string.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter<Array<String>?>(Util.GenericArrayTypeImpl(String::class.java), emptySet(), "goodsIds")

    /**
     * Found by reflection on the first read, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2AIDetectResponse>? = null

    override fun fromJson(reader: JsonReader): Edith2AIDetectResponse {
        var goodsIds: Array<String>? = null
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    goodsIds = nullableArrayOfStringAdapter.fromJson(reader)
                    // $mask 0b11111110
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
        val localConstructor: Constructor<Edith2AIDetectResponse> =
            constructorRef ?: Edith2AIDetectResponse::class.java.getDeclaredConstructor(
                Array<String>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            goodsIds,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Edith2AIDetectResponse?,
    ) {
        // Null is refused. Wrap the adapter with nullSafe() to write it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("goods_ids")
        nullableArrayOfStringAdapter.toJson(writer, value.goodsIds)
        writer.endObject()
    }

    /**
     * A capacity of 44 is exact: 21 for the prefix, 22 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("Edith2AIDetectResponse")
            .append(')')
            .toString()
}
