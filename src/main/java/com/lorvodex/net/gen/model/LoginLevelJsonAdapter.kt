/*
 * Converts LoginLevel to and from a JSON object. fromJson matches each key against the options
 * table by index. It decodes the value with one of two shared nullable adapters, and it clears
 * that field's bit in mask0; unknown keys are skipped. After the closing brace, it looks up
 * LoginLevel's defaults constructor by reflection and caches it, so fields that are never seen
 * take their declared defaults. toJson writes all eight keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Converter class between json and data model for "JsonClass"<br>
 *
 */
public class LoginLevelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginLevel>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: Options = Options.of("desc", "icon", "image", "image_link", "level_name",
        "link", "number", "title")

    /**
     * One String adapter serves all seven string fields; "desc" is only the property name Moshi
     * can use in its messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, setOf(), "desc")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null becomes null rather than
     * failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        setOf(), "number")

    /**
     * Volatile makes a constructor cached on one thread visible to others; a race between threads
     * only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LoginLevel>? = null

    override fun fromJson(reader: JsonReader): LoginLevel {
        reader.beginObject()
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        var desc: String? = null
        var icon: String? = null
        var image: String? = null
        var imageLink: String? = null
        var levelName: String? = null
        var link: String? = null
        var number: Int? = null
        var title: String? = null
        while (reader.hasNext()){
            // A repeated key runs its branch again, so the last value wins and the bit stays
            // cleared.
            when(reader.selectName(this.options)) {
                0 -> {
                    desc = this.nullableStringAdapter.fromJson(reader)
                    // Example: if only desc appears, mask0 ends as 0xfffffffe, so desc keeps its
                    // read value and the other seven use their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    icon = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    image = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    imageLink = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    levelName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    link = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // An explicit JSON null still clears the bit, so number counts as present with
                    // value null.
                    number = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // On -1, selectName has not consumed the name, so both the name and its value
                    // must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor fills in every field whose bit is still set
        val localConstructor: Constructor<LoginLevel> = this.constructorRef
            ?: LoginLevel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments must follow the constructor's parameter list: the eight fields, then mask0 as
        // the int, then null in the marker slot.
        return localConstructor.newInstance(
            desc,
            icon,
            image,
            imageLink,
            levelName,
            link,
            number,
            title,
            mask0,
            null
            )

    }

        override fun toJson(writer: JsonWriter, `value`: LoginLevel?): Unit {
            // A null model cannot be written here; the caller decides how null is represented.
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Each key is paired with the adapter for its type, and keys are written in the same
            // order as the options table.
            writer.beginObject()
                writer.name("desc")
                    this.nullableStringAdapter.toJson(writer, value.desc)
                    writer.name("icon")
                    this.nullableStringAdapter.toJson(writer, value.icon)
                    writer.name("image")
                    this.nullableStringAdapter.toJson(writer, value.image)
                    writer.name("image_link")
                    this.nullableStringAdapter.toJson(writer, value.imageLink)
                    writer.name("level_name")
                    this.nullableStringAdapter.toJson(writer, value.levelName)
                    writer.name("link")
                    this.nullableStringAdapter.toJson(writer, value.link)
                    writer.name("number")
                    this.nullableIntAdapter.toJson(writer, value.number)
                    writer.name("title")
                    this.nullableStringAdapter.toJson(writer, value.title)
                    writer.endObject()

        }

        /**
         * The label names only the model type, so adapters for different models can be told apart.
         */
        override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
            append("LoginLevel")
            append(")")        
    }
    }
