/*
 * Maps a JSON object with twelve keys to and from JarvisCapaSpecialEffectDto. Each value goes
 * through a nullable adapter for Int, String, Boolean, Double, or an array of JarvisTopicInfo or
 * JarvisCapaSpecialAdjustParamDto. fromJson collects the values and clears one bit of mask0 for
 * each key it sees. It then passes the values and the mask to the Kotlin default-argument
 * constructor, found by reflection and cached in constructorRef. Because every DTO property
 * defaults to null, an absent key and an explicit JSON null both end as null. toJson writes all
 * twelve keys in the same order as options.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisCapaSpecialEffectDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaSpecialEffectDto>() {
    /**
     * selectName returns a matched name's position in this list, from 0 for id to 11 for
     * adjust_params, and fromJson clears the bit with that same number in mask0.
     */
    private val options: Options = Options.of("id", "name", "weight", "icon_url", "resource_url",
            "resource_md5", "start_time", "end_time", "split_joint", "topics", "default_show_time",
            "adjust_params")

    /**
     * Shared by id, weight, start_time and end_time; the label only names this lookup in Moshi's
     * errors.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "splitJoint")

    /**
     * Types.arrayOf builds the JarvisTopicInfo array type, so the adapter Moshi resolves reads a
     * JSON array element by element into a typed array.
     */
    private val nullableArrayOfJarvisTopicInfoAdapter: JsonAdapter<Array<JarvisTopicInfo>?> =
        moshi.adapter(Types.arrayOf(JarvisTopicInfo::class.java), emptySet(),
        "topics"
    )

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "defaultShowTime")

    private val nullableArrayOfJarvisCapaSpecialAdjustParamDtoAdapter:
            JsonAdapter<Array<JarvisCapaSpecialAdjustParamDto>?> =
            moshi.adapter(Types.arrayOf(JarvisCapaSpecialAdjustParamDto::class.java), emptySet(),
        "adjustParams"
    )

    /**
     * Two threads racing on the first fromJson call may each perform the lookup; each stores the
     * same constructor, so the cost is just a repeated reflection call.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaSpecialEffectDto>? = null

    public override fun fromJson(reader: JsonReader): JarvisCapaSpecialEffectDto {
        reader.beginObject()
        // A cleared bit marks a property that was read, so its default is not applied.
        var mask0 = -1
        var id: Int? = null
        var name: String? = null
        var weight: Int? = null
        var iconUrl: String? = null
        var resourceUrl: String? = null
        var resourceMd5: String? = null
        var startTime: Int? = null
        var endTime: Int? = null
        var splitJoint: Boolean? = null
        var topics: Array<JarvisTopicInfo>? = null
        var defaultShowTime: Double? = null
        var adjustParams: Array<JarvisCapaSpecialAdjustParamDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.nullableIntAdapter.fromJson(reader)
                    // Bit n of mask0 belongs to option index n; 0xfffffffe clears bit 0 for id.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    weight = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    iconUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    resourceUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    resourceMd5 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    startTime = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    endTime = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    splitJoint = this.nullableBooleanAdapter.fromJson(reader)
                    // Example: a body holding only split_joint and topics clears bits 8 and 9,
                    // leaving mask0 at 0xFFFFFCFF, so the constructor applies defaults to the
                    // other ten properties.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    topics = this.nullableArrayOfJarvisTopicInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    defaultShowTime = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    adjustParams =
                            this.nullableArrayOfJarvisCapaSpecialAdjustParamDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // extra keys in the body do not disturb the reading of later keys.
                    reader.skipValue()
                }
            }
        }
        // The loop stops only when hasNext is false, so the reader is at the closing brace that
        // endObject expects.
        reader.endObject()
        // Parameter types must match the declared constructor exactly: boxed types for the
        // nullable properties and a primitive int for the mask. Any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<JarvisCapaSpecialEffectDto> =
            this.constructorRef ?: JarvisCapaSpecialEffectDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Boolean::class.javaObjectType, Array<JarvisTopicInfo>::class.java,
                Double::class.javaObjectType, Array<JarvisCapaSpecialAdjustParamDto>::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Argument order mirrors the parameter list above, with mask0 and the null marker last.
        return localConstructor.newInstance(
            id,
            name,
            weight,
            iconUrl,
            resourceUrl,
            resourceMd5,
            startTime,
            endTime,
            splitJoint,
            topics,
            defaultShowTime,
            adjustParams,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: JarvisCapaSpecialEffectDto?) {
        // Callers that may pass null must wrap this adapter with nullSafe(), otherwise this
        // exception ends serialization.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still handed to their adapters, and whether the key then appears
        // with a null value depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("weight")
        this.nullableIntAdapter.toJson(writer, value.weight)
        writer.name("icon_url")
        this.nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("resource_url")
        this.nullableStringAdapter.toJson(writer, value.resourceUrl)
        writer.name("resource_md5")
        this.nullableStringAdapter.toJson(writer, value.resourceMd5)
        writer.name("start_time")
        this.nullableIntAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        this.nullableIntAdapter.toJson(writer, value.endTime)
        writer.name("split_joint")
        this.nullableBooleanAdapter.toJson(writer, value.splitJoint)
        writer.name("topics")
        this.nullableArrayOfJarvisTopicInfoAdapter.toJson(writer, value.topics)
        writer.name("default_show_time")
        this.nullableDoubleAdapter.toJson(writer, value.defaultShowTime)
        writer.name("adjust_params")
        this.nullableArrayOfJarvisCapaSpecialAdjustParamDtoAdapter.toJson(writer, value.adjustParams)
        writer.endObject()
    }

    /**
     * 48 equals the length of GeneratedJsonAdapter(JarvisCapaSpecialEffectDto).
     */
    public override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("JarvisCapaSpecialEffectDto")
            append(')')
        }
}
