/*
 * Reads and writes JsInfo, a JSON object with one optional path string. Because path accepts null,
 * only its bit in mask0 shows whether the key appeared at all. That bit decides between the plain
 * constructor and a cached default-argument constructor.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JsInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JsInfo>() {
    @Volatile
    private var constructorRef: Constructor<JsInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "path"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "path")

    override fun fromJson(reader: JsonReader): JsInfo {
        var path: String? = null
        // Each cleared bit marks a constructor argument that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null still clears bit 0, so null is passed through rather than
                    // replaced by the default.
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so path appeared; an object without it leaves mask0 at -1
        // and takes the reflective branch, which defaults path.
        if (mask0 == -2) {
            return JsInfo(
                    path = path
            )
        }
        // Missing arguments take their defaults through the synthetic constructor.
        val localConstructor: Constructor<JsInfo> = this.constructorRef
            ?: JsInfo::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(path, mask0, null)
    }

    /**
     * path is written on every call, even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: JsInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JsInfo)"
    }
}
