/*
 * Maps Edith2StickerAnimation to and from a JSON object for Moshi, using snake_case keys. fromJson
 * reads the keys in any order into locals and clears one mask0 bit for each key it sees. It then
 * builds the value through a cached reflective constructor that gives unseen keys the class's
 * defaults. toJson writes all seven keys in a fixed order through the same three per-type
 * adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2StickerAnimationJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2StickerAnimation>() {

    /**
     * Each name's position here is the index that selectName returns and the mask0 bit that branch
     * clears, so reordering this list means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "weight",
            "icon_url",
            "resource_url",
            "resource_md5",
            "default_speed")

    /**
     * Shared by the id and weight properties, both of which are read and written as nullable Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "defaultSpeed")

    /**
     * Set only after a successful lookup; concurrent first calls may each look up the constructor
     * and store the same one.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2StickerAnimation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Edith2StickerAnimation)"

    override fun fromJson(reader: JsonReader): Edith2StickerAnimation {
        var id: Int? = null
        var name: String? = null
        var weight: Int? = null
        var iconUrl: String? = null
        var resourceUrl: String? = null
        var resourceMd5: String? = null
        var defaultSpeed: Double? = null
        // All bits start set, meaning every parameter takes its default, and each branch clears
        // only its own bit. For example, reading just name and weight leaves 0xfffffff9, so id and
        // the last four properties take defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with JSON null still clears its bit, so null is passed instead
                    // of the default; a repeated key overwrites the earlier value.
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    weight = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    resourceUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    resourceMd5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    defaultSpeed = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The seven property types are followed by the Int mask and the marker type, matching
            // Kotlin's synthetic constructor for a class with default arguments.
            localConstructor = Edith2StickerAnimation::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(id, name, weight, iconUrl, resourceUrl, resourceMd5,
                defaultSpeed,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: Edith2StickerAnimation?) {
        // Null values are rejected; callers writing a nullable value must use the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its property is null, and whether that null appears
        // depends on the writer's serializeNulls setting.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("weight")
        nullableIntAdapter.toJson(writer, value.weight)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("resource_url")
        nullableStringAdapter.toJson(writer, value.resourceUrl)
        writer.name("resource_md5")
        nullableStringAdapter.toJson(writer, value.resourceMd5)
        writer.name("default_speed")
        nullableDoubleAdapter.toJson(writer, value.defaultSpeed)
        writer.endObject()
    }
}
