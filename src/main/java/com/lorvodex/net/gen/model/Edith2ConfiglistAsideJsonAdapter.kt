/*
 * Converts Edith2ConfiglistAside to and from a JSON object with the keys speaker, profile,
 * frontend, backend and topics. fromJson gathers each recognized key into a local variable,
 * records in a bitmask which keys appeared, and builds the object through the Kotlin
 * default-argument constructor, which is found by reflection once and then cached. toJson writes
 * all five keys in a fixed order. The Moshi passed in supplies the String adapter and the array
 * adapter used for topics.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistAsideJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistAside>() {
    /**
     * Each position here is the index that selectName returns, so it must stay in step with the
     * when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "speaker",
        "profile",
        "frontend",
        "backend",
        "topics"
    )

    /**
     * One String adapter serves all four text fields; the name argument names only the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> =
            moshi.adapter(kotlin.String::class.java, emptySet(),
            "speaker"
        )

    private val nullableArrayOfEdith2ConfiglistTopicInfoAdapter: JsonAdapter<Array<Edith2ConfiglistTopicInfo>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistTopicInfo::class.java), emptySet(), "topics")

    /**
     * Reflective constructor cached after first use; volatile so that a value stored by one thread
     * is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistAside>? = null

    public override fun fromJson(reader: JsonReader): Edith2ConfiglistAside? {
        var speaker: kotlin.String? = null
        var profile: kotlin.String? = null
        var frontend: kotlin.String? = null
        var backend: kotlin.String? = null
        var topics: Array<Edith2ConfiglistTopicInfo>? = null
        // All bits set means every parameter takes its default, and each key read clears its bit.
        // For example, if only profile is present, -1 and 2.inv() gives -3, so the other four
        // parameters fall back to their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null still clears
            // the bit and stores null.
            when (reader.selectName(options)) {
                0 -> {
                     speaker = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 1.inv()
                }
                1 -> {
                     profile = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 2.inv()
                }
                2 -> {
                     frontend = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 4.inv()
                }
                3 -> {
                     backend = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 8.inv()
                }
                4 -> {
                     topics = nullableArrayOfEdith2ConfiglistTopicInfoAdapter.fromJson(reader)
                     mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var constructor = constructorRef
        // Concurrent first calls may each do the lookup; whichever result is written last is kept.
        if (constructor == null) {
            // The parameter list matches the default-argument constructor: the five properties,
            // then the Int mask, then the marker type.
            constructor = Edith2ConfiglistAside::class.java.getDeclaredConstructor(
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                Array<Edith2ConfiglistTopicInfo>::class.java,
                kotlin.Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
             .also { constructorRef = it }
        }
        return constructor.newInstance(
            /* speaker = */speaker,
            /* profile = */profile,
            /* frontend = */frontend,
            /* backend = */backend,
            /* topics = */topics,
            /* mask0 = */mask0,

            /* constructorMarker = */null,
        )
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(Edith2ConfiglistAside)"

    /**
     * Writes every key even when its value is null; whether nulls appear in the output depends on
     * the writer's serializeNulls setting. A null root value throws instead.
     */
    public override fun toJson(writer: JsonWriter, `value`: Edith2ConfiglistAside?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        writer.beginObject()
        writer.name("speaker")
        nullableStringAdapter.toJson(writer, value.speaker)
        writer.name("profile")
        nullableStringAdapter.toJson(writer, value.profile)
        writer.name("frontend")
        nullableStringAdapter.toJson(writer, value.frontend)
        writer.name("backend")
        nullableStringAdapter.toJson(writer, value.backend)
        writer.name("topics")
        nullableArrayOfEdith2ConfiglistTopicInfoAdapter.toJson(writer, value.topics)
        writer.endObject()
    }
}
