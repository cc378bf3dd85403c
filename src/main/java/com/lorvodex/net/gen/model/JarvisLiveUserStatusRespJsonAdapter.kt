/*
 * Maps JarvisLiveUserStatusResp to and from a JSON object with eight snake_case keys. fromJson
 * walks the object once and sends each recognised key to a shared adapter for its value type:
 * string, boxed Int, BigDecimal or boxed Boolean. Keys it did not see stay flagged in a mask for
 * the Kotlin defaults constructor, which it looks up reflectively and caches in constructorRef.
 * toJson writes the same keys back in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisLiveUserStatusRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisLiveUserStatusResp>() {
    /**
     * Each name's index becomes the branch number in fromJson, so adding, removing or reordering a
     * key means changing both places together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "room_id",
        "user_id",
        "live_status",
        "live_link",
        "start_time",
        "has_red_packet",
        "has_goods",
        "has_draw"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "roomId")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, which fits the nullable
     * liveStatus; the Boolean adapter below is requested the same way for the three has_* flags.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "liveStatus")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "startTime")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasRedPacket")

    /**
     * Left null until the first fromJson call, then reused so that the reflective lookup runs once
     * per adapter instance.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisLiveUserStatusResp>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("JarvisLiveUserStatusResp").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisLiveUserStatusResp {
        var roomId: String? = null
        var userId: String? = null
        var liveStatus: Int? = null
        var liveLink: String? = null
        var startTime: BigDecimal? = null
        var hasRedPacket: Boolean? = null
        var hasGoods: Boolean? = null
        var hasDraw: Boolean? = null
        // Eight keys use bits 0 to 7, and a bit that is still set tells the constructor to apply
        // that property's default. For example, input with only room_id and has_draw clears bit 0
        // (0xfffffffe) and bit 7 (0xffffff7f), leaving 0xffffff7e.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the same key appears twice, the later value replaces the earlier one.
                    roomId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    liveStatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    liveLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    startTime = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    hasRedPacket = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    hasGoods = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    hasDraw = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
        JarvisLiveUserStatusResp::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
            BigDecimal::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The argument order must match the parameter types looked up above: the eight properties
        // in declaration order, with nullable Int and Boolean as boxed types, then the primitive
        // int mask, then null for the marker. Any change to the data class's properties requires
        // changing that list, options and the branches together.
        return localConstructor.newInstance(
            roomId,
            userId,
            liveStatus,
            liveLink,
            startTime,
            hasRedPacket,
            hasGoods,
            hasDraw,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: JarvisLiveUserStatusResp?) {
        // Callers that may hold a null object must wrap this adapter with nullSafe. Otherwise the
        // call fails before anything is written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All eight names are written unconditionally, and null values are passed to the value
        // adapters. Whether those null entries reach the output depends on the writer's
        // serializeNulls setting.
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
}
