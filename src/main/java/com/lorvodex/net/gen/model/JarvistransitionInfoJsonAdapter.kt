/*
 * Converts between JSON objects and JarvistransitionInfo. fromJson reads keys in any order and
 * matches each against the options table by index. It passes the value to the adapter for its type
 * and clears that parameter's bit in a mask. It then builds the object through the data class's
 * defaults constructor, which is looked up once and cached. toJson writes all ten keys in a fixed
 * order. The element adapters come from the Moshi instance passed to the constructor.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvistransitionInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JarvistransitionInfo>() {
    /**
     * This order fixes the index selectName returns, from 0 for id up to 9 for ability, and each
     * when branch below relies on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "resource_url",
        "resource_md5", "icon_url", "duration", "order_idx", "rmms_id", "cost_duration", "ability")

    /**
     * Requested for the boxed Integer type so it can yield null; one instance serves all five Int
     * properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "costDuration")

    /**
     * Filled on the first fromJson call and reused after that; Volatile makes a value stored by
     * one thread visible to others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<JarvistransitionInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JarvistransitionInfo)"

    /**
     * Unknown keys are skipped, a key seen twice keeps its last value, and a malformed value or
     * non-object input throws from the reader.
     */
    public override fun fromJson(reader: JsonReader): JarvistransitionInfo {
        // A cleared bit marks a parameter read from JSON; set bits take the constructor default.
        var mask0 = -1
        // Locals start null, so a key absent from the input passes null, but its mask bit is still
        // set and makes the constructor use the default instead.
        var id: Int? = null
        var name: String? = null
        var resourceUrl: String? = null
        var resourceMd5: String? = null
        var iconUrl: String? = null
        var duration: Int? = null
        var orderIdx: Int? = null
        var rmmsId: Int? = null
        var costDuration: Boolean? = null
        var ability: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unlisted key needs both its name and its value consumed so that the next
                    // hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // id
                    id = nullableIntAdapter.fromJson(reader)
                    // Example: 0xfffffffe clears only bit 0, so after reading id the mask goes
                    // from -1 to -2, telling the constructor that id was supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // name
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // resourceUrl
                    resourceUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // resourceMd5
                    resourceMd5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // iconUrl
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // duration
                    duration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // orderIdx
                    orderIdx = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // rmmsId
                    rmmsId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // costDuration
                    costDuration = nullableBooleanAdapter.fromJson(reader)
                    // Bit 8 is costDuration; if only id and costDuration appear, the mask ends
                    // with bits 0 and 8 cleared, which is -258.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // ability
                    ability = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                else -> continue
            }
        }
        reader.endObject()
        return localJarvistransitionInfo@ {
            // The parameter list is the ten property types plus an int mask and
            // DefaultConstructorMarker; the lookup throws if the data class's parameters change
            // without this list changing too.
            val localConstructor: Constructor<JarvistransitionInfo> = this.constructorRef ?:
                    JarvistransitionInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                id,
                name,
                resourceUrl,
                resourceMd5,
                iconUrl,
                duration,
                orderIdx,
                rmmsId,
                costDuration,
                ability,
                mask0,
                null
            )
        }.invoke()
    }

    /**
     * Writes every key even when its property is null; whether a null entry appears in the output
     * depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: JarvistransitionInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("resource_url")
        nullableStringAdapter.toJson(writer, value.resourceUrl)
        writer.name("resource_md5")
        nullableStringAdapter.toJson(writer, value.resourceMd5)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("order_idx")
        nullableIntAdapter.toJson(writer, value.orderIdx)
        writer.name("rmms_id")
        nullableIntAdapter.toJson(writer, value.rmmsId)
        writer.name("cost_duration")
        nullableBooleanAdapter.toJson(writer, value.costDuration)
        writer.name("ability")
        nullableIntAdapter.toJson(writer, value.ability)
        writer.endObject()
    }
}
