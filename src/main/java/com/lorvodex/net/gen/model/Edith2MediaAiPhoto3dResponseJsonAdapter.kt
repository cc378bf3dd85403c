/*
 * Reads and writes Edith2MediaAiPhoto3dResponse, where status is required and result is an
 * optional array of key/value entries. fromJson rejects a JSON null status at once but detects a
 * missing status only after the whole object is consumed. It tracks whether result was present in
 * a bitmask, so the cached default-argument constructor can fill result's default.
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

class Edith2MediaAiPhoto3dResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2MediaAiPhoto3dResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "result")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "status")

    private val nullableArrayOfEdith2MediaResponseMapAdapter: JsonAdapter<Array<Edith2MediaResponseMap?>?> =
        moshi.adapter(Types.arrayOf(Edith2MediaResponseMap::class.java), emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<Edith2MediaAiPhoto3dResponse>? = null

    override fun fromJson(reader: JsonReader): Edith2MediaAiPhoto3dResponse {
        var status: BigDecimal? = null
        var result: Array<Edith2MediaResponseMap?>? = null
        // Each optional field read clears its bit; bits still set make the constructor use that field's default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // status has no default, so it has no mask bit; a JSON null here throws
                // unexpectedNull rather than being stored.
                0 -> status =
                    bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)

                1 -> {
                    result = nullableArrayOfEdith2MediaResponseMapAdapter.fromJson(reader)
                    // result is the second constructor parameter, so it owns bit 1:
                    // {"status":1,"result":null} ends with mask 0xfffffffd (-3), and result is
                    // passed as null rather than defaulted.
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Array<Edith2MediaResponseMap>::class.java is the same JVM class as the field's
        // nullable-element array type.
        val localConstructor: Constructor<Edith2MediaAiPhoto3dResponse> = this.constructorRef
            ?: Edith2MediaAiPhoto3dResponse::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                Array<Edith2MediaResponseMap>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A missing status throws missingProperty here, after endObject, with the object already
        // read.
        return localConstructor.newInstance(
            status ?: throw Util.missingProperty("status", "status", reader),
            result,
            mask,
            null
        )
    }

    /**
     * Writes status and then result; a null value object throws instead of being written.
     */
    override fun toJson(writer: JsonWriter, value: Edith2MediaAiPhoto3dResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        bigDecimalAdapter.toJson(writer, value.status)
        writer.name("result")
        nullableArrayOfEdith2MediaResponseMapAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(50)
            .append("GeneratedJsonAdapter").append("(Edith2MediaAiPhoto3dResponse)")
            .toString()
    }
}
