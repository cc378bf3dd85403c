/*
 * Converts one Edith2MediaResponseMap entry to and from a JSON object with the keys key and value.
 * The nested value is read and written by the adapter Moshi supplies for Edith2MediaResponse. The
 * entry itself uses the bitmask and cached-constructor pattern of the other adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2MediaResponseMapJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2MediaResponseMap>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")
    private val nullableEdith2MediaResponseAdapter: JsonAdapter<Edith2MediaResponse?> =
        moshi.adapter(Edith2MediaResponse::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<Edith2MediaResponseMap>? = null

    override fun fromJson(reader: JsonReader): Edith2MediaResponseMap {
        var key: String? = null
        var value: Edith2MediaResponse? = null
        // Each field read clears its bit; bits still set make the constructor use that field's default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch order does not matter: selectName gives 0 for key, 1 for value and -1 for
            // anything else.
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    value = nullableEdith2MediaResponseAdapter.fromJson(reader)
                    // Example: {"key":"a"} clears only bit 0, so mask is 0xfffffffe (-2), and
                    // value falls back to its null default.
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor takes key, value, the mask and a marker passed as null. It is cached
        // after the first lookup.
        val localConstructor: Constructor<Edith2MediaResponseMap> = this.constructorRef
            ?: Edith2MediaResponseMap::class.java.getDeclaredConstructor(
                String::class.java,
                Edith2MediaResponse::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(key, value, mask, null)
    }

    /**
     * map is the entry being written, and a null entry throws. Whether a null key or value appears
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, map: Edith2MediaResponseMap?) {
        if (map == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, map.key)
        writer.name("value")
        nullableEdith2MediaResponseAdapter.toJson(writer, map.value)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 44 is exactly the length of the resulting text.
        return StringBuilder(44)
            .append("GeneratedJsonAdapter").append("(Edith2MediaResponseMap)")
            .toString()
    }
}
