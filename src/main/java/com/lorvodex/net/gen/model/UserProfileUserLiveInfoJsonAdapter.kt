/*
 * Converts UserProfileUserLiveInfo to and from JSON with Moshi. fromJson walks the object's keys
 * and dispatches each of the eight known names to a delegate for its type (String, Int, BigDecimal
 * or Boolean). It clears one mask bit per key read, then builds the result through the data
 * class's synthetic defaults constructor, which is looked up once and kept in constructorRef.
 * toJson emits the eight keys in declaration order using the same delegates.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserProfileUserLiveInfoJsonAdapter(moshi: Moshi) :
        JsonAdapter<UserProfileUserLiveInfo>() {
    /**
     * Starts null; the first fromJson stores the reflected constructor, and volatile makes that
     * store visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfileUserLiveInfo>? = null

    /**
     * The position in this list is both the index selectName returns and the mask bit cleared:
     * room_id is 0, through has_draw at 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("room_id",
            "user_id",
            "live_status",
            "live_link",
            "start_time",
            "has_red_packet",
            "has_goods",
            "has_draw")

    /**
     * Shared by room_id, user_id and live_link.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "roomId")

    /**
     * Boxed Integer type, so live_status may be JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "liveStatus")

    /**
     * start_time is read as BigDecimal through whatever adapter the Moshi instance supplies for
     * that class.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
            emptySet(), "startTime")

    /**
     * Shared by has_red_packet, has_goods and has_draw.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hasRedPacket")

    override fun fromJson(reader: JsonReader): UserProfileUserLiveInfo {
        reader.beginObject()
        // A bit cleared here marks a property read from JSON; bits left set take the default value.
        var mask = -1
        var roomId: String? = null
        var userId: String? = null
        var liveStatus: Int? = null
        var liveLink: String? = null
        var startTime: BigDecimal? = null
        var hasRedPacket: Boolean? = null
        var hasGoods: Boolean? = null
        var hasDraw: Boolean? = null
        while (reader.hasNext()) {
            // Only the returned index matters, not the branch order; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are skipped along with their values, so parsing continues
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    liveStatus = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    liveLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    startTime = nullableBigDecimalAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    hasRedPacket = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    hasGoods = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                // Index n clears bit n. For example, if only room_id and has_draw are present, the
                // mask is 0xffffff7e (-130), so the other six parameters take their null defaults.
                7 -> {
                    hasDraw = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The argument list must mirror the synthetic constructor: eight properties with boxed Int
        // and Boolean types, then the primitive int mask and the marker class.
        val localConstructor: Constructor<UserProfileUserLiveInfo> = this.constructorRef
                ?: UserProfileUserLiveInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        BigDecimal::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null is the marker argument. Because every default is null, a missing key
        // yields the same object as an explicit null.
        return localConstructor.newInstance(roomId, userId, liveStatus, liveLink, startTime, hasRedPacket,
                hasGoods, hasDraw, mask, null)
    }

    /**
     * Writes all eight keys in options order, null values included; null-valued names are kept or
     * dropped according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserProfileUserLiveInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("room_id")
        nullableStringAdapter.toJson(writer, value.roomId)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("live_status")
        nullableIntAdapter.toJson(writer, value.liveStatus)
        writer.name("live_link")
        nullableStringAdapter.toJson(writer, value.liveLink)
        writer.name("start_time")
        nullableBigDecimalAdapter.toJson(writer, value.startTime)
        writer.name("has_red_packet")
        nullableBooleanAdapter.toJson(writer, value.hasRedPacket)
        writer.name("has_goods")
        nullableBooleanAdapter.toJson(writer, value.hasGoods)
        writer.name("has_draw")
        nullableBooleanAdapter.toJson(writer, value.hasDraw)
        writer.endObject()
    }

    /**
     * Label shown when the adapter itself is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(UserProfileUserLiveInfo)"
}
