/*
 * Reads and writes Animation as a JSON object with path and trigger keys, skipping unknown keys.
 * Both fields have defaults, so fromJson clears one mask bit per key found. It uses the primary
 * constructor only when both keys were present. Otherwise a reflected defaults constructor, cached
 * in a volatile field, fills in the missing values.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnimationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Animation>() {
    @Volatile
    private var constructorRef: Constructor<Animation>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("path",
            "trigger")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "path")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "trigger")

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Animation").append(')')
        }

    override fun fromJson(reader: JsonReader): Animation {
        var path: String? = null
        // Starts as false, but when the trigger key is absent this value is ignored: its mask bit
        // stays set and the defaults constructor substitutes true.
        var trigger: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path",
                            "path", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    trigger = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("trigger", "trigger", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were read; for input {"path":"a"} mask0
        // is -2, the reflective path runs and trigger becomes true.
        if (mask0 == -4) {
            return Animation(
                path as String,
                trigger as Boolean
            )
        } else {
            // 有字段缺省时通过带默认值掩码的构造函数创建
            val localConstructor: Constructor<Animation> = this.constructorRef
                ?: Animation::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                path,
                trigger,
                mask0,
                null
            )
        }
    }

    /**
     * Writes both keys every time; a null value is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Animation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("trigger")
        booleanAdapter.toJson(writer, value_.trigger)
        writer.endObject()
    }
}
