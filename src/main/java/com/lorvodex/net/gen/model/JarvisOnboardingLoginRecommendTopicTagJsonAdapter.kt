/*
 * Converts between JSON objects and JarvisOnboardingLoginRecommendTopicTag with Moshi, using seven
 * snake_case keys. fromJson matches each key to an index, reads the value with a shared String or
 * Boolean adapter, and clears that index's bit in an Int mask. It then builds the instance through
 * the Kotlin default-argument constructor, which it looks up by reflection once and caches, so
 * properties whose keys were absent get their declared defaults. toJson writes all seven keys in a
 * fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisOnboardingLoginRecommendTopicTagJsonAdapter(moshi: Moshi) :
        JsonAdapter<JarvisOnboardingLoginRecommendTopicTag>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the 0 to 6 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name",
        "image",
        "type",
        "emoji_url",
        "followed",
        "background_color")

    /**
     * A single String adapter serves all six String properties.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, emptySet(),
        "id")

    /**
     * Uses the boxed Boolean type so that a JSON null becomes a Kotlin null and not a failure.
     */
    private val nullableBooleanAdapter: JsonAdapter<kotlin.Boolean?> = moshi.adapter(kotlin.Boolean::class.javaObjectType, emptySet(),
        "followed")

    /**
     * Filled on the first fromJson call. If two threads race, both run the same lookup and store
     * an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisOnboardingLoginRecommendTopicTag>? = null

    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(${"JarvisOnboardingLoginRecommendTopicTag"})"
    }

    override fun fromJson(reader: JsonReader): JarvisOnboardingLoginRecommendTopicTag {
        var id: kotlin.String? = null
        var name: kotlin.String? = null
        var image: kotlin.String? = null
        var type: kotlin.String? = null
        var emojiUrl: kotlin.String? = null
        var followed: kotlin.Boolean? = null
        var backgroundColor: kotlin.String? = null
        // Bit i stays set while parameter i is unread, which tells the constructor to use that
        // parameter's default. For example, if only "name" is read, the mask is -1 and 0xfffffffd,
        // which is -3: bit 1 is clear and every other bit is still set.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are dropped, both the name and its whole value,
                    // so extra fields never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed on as null and not swapped for the default.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                2 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                4 -> {
                    emojiUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                5 -> {
                    followed = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                6 -> {
                    backgroundColor = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // Reads the volatile field once into a local so that the check and the later use see the
        // same reference.
        var localConstructor: Constructor<JarvisOnboardingLoginRecommendTopicTag>? = this.constructorRef
        if (localConstructor == null) {
            // The parameter types must follow the data class's property order, followed by the Int
            // mask and the marker type. Otherwise getDeclaredConstructor throws
            // NoSuchMethodException.
            localConstructor =
                    JarvisOnboardingLoginRecommendTopicTag::class.java.getDeclaredConstructor(
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.Boolean::class.javaObjectType,
                            kotlin.String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The mask sits after the seven values, and null fills the marker slot.
        return localConstructor!!.newInstance(id,
                name,
                image,
                type,
                emojiUrl,
                followed,
                backgroundColor,
                mask1,
                null)
    }

    override fun toJson(writer: JsonWriter, value: JarvisOnboardingLoginRecommendTopicTag?) {
        // A null top-level value is refused here. Callers that need null support wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is emitted. Whether a key with a null value appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("emoji_url")
        nullableStringAdapter.toJson(writer, value.emojiUrl)
        writer.name("followed")
        nullableBooleanAdapter.toJson(writer, value.followed)
        writer.name("background_color")
        nullableStringAdapter.toJson(writer, value.backgroundColor)
        writer.endObject()
    }
}
