/*
 * Converts JSON objects with code, success, msg and data keys to and from Edith2BaseResponse,
 * decoding data with an adapter chosen from the type argument given at construction. Reading walks
 * the object once and matches each key to its slot in options. Values are kept in locals, and a
 * bit mask records whether the defaulted msg was seen. The object is then built through a
 * reflectively found constructor that also takes that mask. Writing emits the four keys in a fixed
 * order through the same adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class Edith2BaseResponseJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) : JsonAdapter<Edith2BaseResponse<T>>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "success", "msg", "data")

    private val intAdapter: JsonAdapter<Int>

    private val booleanAdapter: JsonAdapter<Boolean>

    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Built from types[0], so this adapter must be created with at least one type argument; it
     * decodes data as T.
     */
    private val tNullableAnyAdapter: JsonAdapter<T>

    /**
     * Looked up on the first read and reused after that; because it is volatile, a concurrent
     * first read at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2BaseResponse<T>>? = null

    init {
        val emptySet = emptySet<Annotation>()
        intAdapter = moshi.adapter(Int::class.java, emptySet, "code")
        booleanAdapter = moshi.adapter(Boolean::class.java, emptySet, "success")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet, "msg")
        tNullableAnyAdapter = moshi.adapter(types[0], emptySet, "data")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2BaseResponse)"

    override fun fromJson(reader: JsonReader): Edith2BaseResponse<T> {
        reader.beginObject()
        // A bit stays set for every defaulted property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        var code: Int? = null
        var success: Boolean? = null
        var msg: String? = null
        var data: T? = null
        while (reader.hasNext()) {
            // The returned index follows the order of names in options, so reordering them would
            // send values to the wrong branch. Unknown keys give -1 and are skipped with their
            // values. A repeated key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> success = this.booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                2 -> {
                    msg = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, which is msg's position, so -1 becomes -5. Code, success and
                    // data keep their bits, but they are instead required by the checks below.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> data = this.tNullableAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data", "data", reader)
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Edith2BaseResponse<T>> = this.constructorRef
            ?: (Edith2BaseResponse::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<Edith2BaseResponse<T>>).also { this.constructorRef = it }
        // A key absent from the object fails here with missingProperty, while a JSON null on a
        // required key already failed inside the loop with unexpectedNull.
        return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                success ?: throw Util.missingProperty("success", "success", reader),
                msg,
                data ?: throw Util.missingProperty("data", "data", reader),
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Edith2BaseResponse<T>?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("code")
            this@Edith2BaseResponseJsonAdapter.intAdapter.toJson(this, value.code)
            name("success")
            this@Edith2BaseResponseJsonAdapter.booleanAdapter.toJson(this, value.success)
            name("msg")
            this@Edith2BaseResponseJsonAdapter.nullableStringAdapter.toJson(this, value.msg)
            name("data")
            this@Edith2BaseResponseJsonAdapter.tNullableAnyAdapter.toJson(this, value.data)
            this.endObject()
        }
    }
}
