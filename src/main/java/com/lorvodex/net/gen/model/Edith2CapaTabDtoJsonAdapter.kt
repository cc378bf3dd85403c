/*
 * Reads and writes Edith2CapaTabDto as a JSON object with tab and text keys, both handled by one
 * shared nullable string adapter. Unknown keys are skipped, and the presence of each known key is
 * recorded in a bit mask. The object is built through a cached reflective constructor that applies
 * defaults for keys left unset.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Edith2CapaTabDtoJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2CapaTabDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("tab", "text")

    private val nullableStringAdapter: JsonAdapter<String?>

    @Volatile
    private var constructorRef: Constructor<Edith2CapaTabDto>? = null

    init {
        val emptySet = emptySet<Annotation>()
        // Both tab and text use this adapter because they share the nullable String type.
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet, "tab")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2CapaTabDto)"

    override fun fromJson(reader: JsonReader): Edith2CapaTabDto {
        reader.beginObject()
        var tab: String? = null
        var text: String? = null
        // A bit stays set for every property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tab = this.nullableStringAdapter.fromJson(reader)
                    // Bit 0 belongs to tab and bit 1 to text. With only text present, mask0 ends
                    // as -3, bit 0 stays set and tab takes its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    text = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Edith2CapaTabDto> = this.constructorRef
            ?: Edith2CapaTabDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With both keys read, mask0 is -4 and both parameters take the parsed values, including
        // explicit nulls.
        return localConstructor.newInstance(tab, text, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Edith2CapaTabDto?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("tab")
            // Keys are written in the order tab then text, whatever order they were read in.
            this@Edith2CapaTabDtoJsonAdapter.nullableStringAdapter.toJson(this, value.tab)
            name("text")
            this@Edith2CapaTabDtoJsonAdapter.nullableStringAdapter.toJson(this, value.text)
            this.endObject()
        }
    }
}
