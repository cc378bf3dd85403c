/*
 * Reads and writes StateColor as a JSON object with four string keys. fromJson clears one mask bit
 * for each key it reads. It calls the constructor directly when all four were present, otherwise a
 * cached reflective defaults constructor that gives each missing property its empty-string
 * default. toJson always writes all four keys.
 */
package com.lorvodex.android.sellavel.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class StateColorJsonAdapter(moshi: Moshi) : JsonAdapter<StateColor>() {
    /**
     * Index order matches the branches and the mask bits 1, 2, 4 and 8 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("background_color",
            "background_color_dark", "text_color", "text_color_dark")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "backgroundColor")
    @Volatile
    private var constructorRef: Constructor<StateColor>? = null
    override fun fromJson(reader: JsonReader): StateColor? {
        var backgroundColor: String? = null
        var backgroundColorDark: String? = null
        var textColor: String? = null
        var textColorDark: String? = null
        var mask = -0x1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected through Util.unexpectedNull, which names the
                    // property and JSON key; all four keys follow this rule.
                    backgroundColor = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("backgroundColor", "background_color",
                                    reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    backgroundColorDark = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("backgroundColorDark",
                                    "background_color_dark", reader)

                    mask = mask and 2.inv()
                }
                2 -> {
                    textColor = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("textColor", "text_color", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    textColorDark = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("textColorDark", "text_color_dark", reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
        val result: StateColor
        // Reading all four keys clears the low four bits, giving 0xfffffff0. With only text_color,
        // clearing 4 from -1 gives 0xfffffffb, so the reflective branch runs and the other three
        // properties become empty strings.
        if (mask == 0xfffffff0.toInt()) {
            // The !! cannot fail, since each bit clears only after a non-null read.
            result = StateColor(backgroundColor!!, backgroundColorDark!!, textColor!!, textColorDark!!)
        } else {
            result = (localConstructor
                    ?: run {
                        // The parameters mirror the Kotlin defaults constructor: four strings, the
                        // int mask, then the marker, which is passed as null.
                        val constructor = StateColor::class.java.getDeclaredConstructor(
                                String::class.java, String::class.java, String::class.java, String::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        constructorRef = constructor
                        constructor
                    }).newInstance(backgroundColor, backgroundColorDark, textColor, textColorDark, mask, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: StateColor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("background_color")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("background_color_dark")
        stringAdapter.toJson(writer, value.backgroundColorDark)
        writer.name("text_color")
        stringAdapter.toJson(writer, value.textColor)
        writer.name("text_color_dark")
        stringAdapter.toJson(writer, value.textColorDark)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the length of GeneratedJsonAdapter(StateColor).
        return buildString(32) { append("GeneratedJsonAdapter(").append("StateColor").append(')') }
    }
}
