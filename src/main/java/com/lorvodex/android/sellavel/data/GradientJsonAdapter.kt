/*
 * Reads and writes Gradient as a JSON object whose color and color_dark keys hold string lists and
 * whose direction key holds a GradientDirection. fromJson records in a bitmask which keys
 * appeared. When all three are present it calls the plain constructor; otherwise it calls a cached
 * reflective constructor that fills absent properties with their declared defaults. toJson always
 * writes all three keys.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GradientJsonAdapter(moshi: Moshi) : JsonAdapter<Gradient>() {
    private val options = JsonReader.Options.of("color", "color_dark", "direction")

    /**
     * Built as MutableList<String>, which maps to the same java.util.List as List<String>, and
     * shared by both color lists; a JSON null for either list throws.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "colors")
    private val gradientOrientationTypeAdapter: JsonAdapter<GradientDirection> = moshi.adapter(GradientDirection::class.java, emptySet(), "direction")

    /**
     * Looked up on the first read that misses a key and reused afterwards; threads racing to fill
     * it each find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Gradient>? = null

    override fun fromJson(reader: JsonReader): Gradient? {
        var colors: List<String>? = null
        var darkColors: List<String>? = null
        var direction: GradientDirection? = null
        // Each bit still set marks a property that keeps its default value.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    colors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors", "color", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    darkColors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("darkColors", "color_dark", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    direction = gradientOrientationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction", "direction", reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were present, so the primary constructor can be used.
        if (mask == -8) {
            return Gradient(colors as List<String>, darkColors as List<String>, direction as GradientDirection)
        }
        // Example: an object with only a direction key gives mask -5, so colors and darkColors
        // become empty lists while direction keeps the value that was read.
        val localConstructor: Constructor<Gradient> = this.constructorRef
                ?: Gradient::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                        GradientDirection::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The trailing null fills the marker parameter; the nulls passed for absent lists are
        // replaced by defaults.
        return localConstructor.newInstance(colors, darkColors, direction, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Gradient?) {
        // Null input throws; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("color")
        listOfStringAdapter.toJson(writer, value.colors)
        writer.name("color_dark")
        listOfStringAdapter.toJson(writer, value.darkColors)
        writer.name("direction")
        gradientOrientationTypeAdapter.toJson(writer, value.direction)
        writer.endObject()
    }

    override fun toString(): String {
        // 30 is the exact length of the produced text.
        return buildString(30) { append("GeneratedJsonAdapter(").append("Gradient").append(')') }
    }
}
