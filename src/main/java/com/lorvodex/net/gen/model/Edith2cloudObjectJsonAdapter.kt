/*
 * Converts Edith2cloudObject to and from a JSON object with the keys bucket, region, fileId and
 * type. fromJson accepts the keys in any order and skips unknown ones. A JSON null for any of the
 * three strings is rejected at once, while a missing string key is rejected after the object ends.
 * Only type has a default, so only its mask bit can change before the cached default-arguments
 * constructor is called.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2cloudObjectJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2cloudObject>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bucket", "region", "fileId",
    "type")

    /**
     * One String adapter serves all three required keys; it returns null on a JSON null, which
     * fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "bucket")

    /**
     * Uses the boxed Integer class so that a JSON null reads as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<Edith2cloudObject>? = null

    /**
     * 39 = a 20-character prefix + 2 parentheses + the 17-character class name.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter")
        append('(')
        append("Edith2cloudObject")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Edith2cloudObject {
        // With all bits set, every parameter starts as take-the-default, though the constructor
        // only consults bit 3, which is type's bit.
        var mask0 = -1
        var bucket: String? = null
        var region: String? = null
        var fileId: String? = null
        var type: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bucket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bucket",
                            "bucket", reader)
                }
                1 -> {
                    region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
                            "region", reader)
                }
                2 -> {
                    fileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId",
                            "fileId", reader)
                }
                3 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    // Clears bit 3 (value 8), the bit for type as the fourth parameter, so -1
                    // becomes -9 and the constructor keeps the value that was read, even null,
                    // instead of its default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The parameters are the four properties, then the mask and the default-constructor
        // marker, the shape Kotlin generates for a class with default arguments; after the first
        // call the lookup is served from the cache.
        val localConstructor: Constructor<Edith2cloudObject> = this.constructorRef ?:
        Edith2cloudObject::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
        bucket ?: throw Util.missingProperty("bucket", "bucket", reader),
        region ?: throw Util.missingProperty("region", "region", reader),
        fileId ?: throw Util.missingProperty("fileId", "fileId", reader),
        type,
        mask0,
        null
        )
    }

    override fun toJson(writer: JsonWriter, value: Edith2cloudObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bucket")
        stringAdapter.toJson(writer, value.bucket)
        writer.name("region")
        stringAdapter.toJson(writer, value.region)
        writer.name("fileId")
        stringAdapter.toJson(writer, value.fileId)
        // All four names are written in this fixed order, whatever order the input used.
        writer.name("type")
        nullableIntAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
