/*
 * Converts between JSON objects and JarvisCapaUserInfo using Moshi, mapping thirteen JSON keys
 * onto the data class properties. Reading walks the object once. It sends each key, by its
 * position in options, to one of three shared value adapters and records in a bitmask which keys
 * appeared. It then builds the instance through Kotlin's default-arguments constructor, which it
 * finds by reflection and caches in constructorRef. Writing emits every property in one fixed key
 * order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaUserInfoJsonAdapter (
    moshi: Moshi
) : JsonAdapter<JarvisCapaUserInfo>() {

    /**
     * Each name's position here is the index selectName returns, so this order must stay in step
     * with the when branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("desc",
        "nickname", "images", "rid", "fans", "likes", "ndiscovery", "red_official_verified",
        "red_official_verify_type", "show_red_official_verify_icon", "userid", "type", "ui_type")

    /**
     * All three value adapters are looked up once, when this adapter is built, so a Moshi with no
     * adapter for one of these types fails here rather than on the first parse.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "desc")

    /**
     * Shared by fans, likes, ndiscovery and red_official_verify_type. Moshi's built-in adapters do
     * not cover BigDecimal, so the Moshi passed in must have one registered.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<java.math.BigDecimal?> =
        moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "fans")

    /**
     * javaObjectType selects the boxed Boolean so a JSON null can pass through; this adapter is
     * reused for both flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "redOfficialVerified")

    /**
     * Set on the first fromJson call and reused after that; concurrent first calls may each look
     * it up, with the same result.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaUserInfo>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("JarvisCapaUserInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisCapaUserInfo {
        var desc: String? = null
        var nickname: String? = null
        var images: String? = null
        var rid: String? = null
        var fans: java.math.BigDecimal? = null
        var likes: java.math.BigDecimal? = null
        var ndiscovery: java.math.BigDecimal? = null
        var redOfficialVerified: Boolean? = null
        var redOfficialVerifyType: java.math.BigDecimal? = null
        var showRedOfficialVerifyIcon: Boolean? = null
        var userid: String? = null
        var type: String? = null
        var uiType: String? = null
        // A cleared bit marks a parameter read from JSON; set bits fall back to the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Yields the key's index in options, or -1 for any key not listed, whose name and
            // value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    nickname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    images = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    rid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fans = nullableBigDecimalAdapter.fromJson(reader)
                    // Bit n stands for parameter n, counting desc as 0. fans is parameter 4, so
                    // 0xffffffef clears bit 4. If fans is the only key read, the final mask is
                    // 0xffffffef and the other twelve parameters take their defaults.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    likes = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    ndiscovery = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    redOfficialVerified = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    redOfficialVerifyType = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    showRedOfficialVerifyIcon = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    userid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    uiType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // The thirteen property types in declaration order, followed by the primitive int mask and
        // the marker type, select the default-arguments constructor instead of the plain one.
        val localConstructor = constructorRef ?:
            JarvisCapaUserInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                java.math.BigDecimal::class.java, java.math.BigDecimal::class.java,
                java.math.BigDecimal::class.java, Boolean::class.javaObjectType,
                java.math.BigDecimal::class.java, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // The trailing null fills the marker slot. Since every default is null, a missing key and
        // an explicit JSON null give the same property value.
        return localConstructor.newInstance(desc, nickname, images, rid, fans, likes, ndiscovery,
            redOfficialVerified, redOfficialVerifyType, showRedOfficialVerifyIcon, userid, type,
            uiType, mask0, null)
    }

    override fun toJson(writer: JsonWriter,
                   value: JarvisCapaUserInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, nulls included, in options order; whether a null yields a
        // null entry or is dropped follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)

        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)

        writer.name("images")
        nullableStringAdapter.toJson(writer, value.images)

        writer.name("rid")
        nullableStringAdapter.toJson(writer, value.rid)

        writer.name("fans")
        nullableBigDecimalAdapter.toJson(writer, value.fans)

        writer.name("likes")
        nullableBigDecimalAdapter.toJson(writer, value.likes)

        writer.name("ndiscovery")
        nullableBigDecimalAdapter.toJson(writer, value.ndiscovery)

        writer.name("red_official_verified")
        nullableBooleanAdapter.toJson(writer, value.redOfficialVerified)

        writer.name("red_official_verify_type")
        nullableBigDecimalAdapter.toJson(writer, value.redOfficialVerifyType)

        writer.name("show_red_official_verify_icon")
        nullableBooleanAdapter.toJson(writer, value.showRedOfficialVerifyIcon)

        writer.name("userid")
        nullableStringAdapter.toJson(writer, value.userid)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("ui_type")
        nullableStringAdapter.toJson(writer, value.uiType)
        writer.endObject()
    }
}
