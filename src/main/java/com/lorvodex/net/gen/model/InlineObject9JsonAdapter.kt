/*
 * Converts InlineObject9 to and from a JSON object for Moshi. fromJson matches each incoming key
 * against a fixed name table, reads the value with a string, Int or Boolean adapter, and clears
 * the matching bit in a mask; it then builds the object through the Kotlin defaults constructor,
 * which is found once by reflection and cached. toJson writes the nineteen keys in the same fixed
 * order. The table index, the `when` branch, the mask bit and the constructor parameter position
 * must all agree for each field.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObject9JsonAdapter (
    moshi: Moshi
) : com.squareup.moshi.JsonAdapter<InlineObject9>() {

    /**
     * Index order matters: selectName returns the position in this list, which fromJson uses both
     * as the branch number and as the mask bit, so the key at index 15, "ruleId", clears bit 15.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "mobile_token",
        "zone",
        "phone",
        "idfa",
        "idfv",
        "android_id",
        "channel",
        "gaid",
        "oaid",
        "pasteboard",
        "category",
        "android_version",
        "mac",
        "attribution_id",
        "imei_encrypted",
        "ruleId",
        "after_register",
        "acct_group_id",
        "source"
    )

    /**
     * One shared nullable String adapter serves all seventeen String fields; the last argument
     * only names the property in error messages.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "mobileToken")

    /**
     * The boxed Integer type is requested so the adapter can yield null for a JSON null instead of
     * failing as a primitive int would.
     */
    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "ruleId")

    private val nullableBooleanAdapter: com.squareup.moshi.JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "afterRegister")

    @Volatile
    private var constructorRef: Constructor<InlineObject9>? = null

    /**
     * Reads one JSON object; keys may arrive in any order, unknown keys are skipped, and a key
     * seen twice keeps the last value read.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): InlineObject9 {
        reader.beginObject()
        // A bit still set in mask0 makes the constructor use that parameter's default value.
        var mask0 = -1
        var mobileToken: String? = null
        var zone: String? = null
        var phone: String? = null
        var idfa: String? = null
        var idfv: String? = null
        var androidId: String? = null
        var channel: String? = null
        var gaid: String? = null
        var oaid: String? = null
        var pasteboard: String? = null
        var category: String? = null
        var androidVersion: String? = null
        var mac: String? = null
        var attributionId: String? = null
        var imeiEncrypted: String? = null
        var ruleId: Int? = null
        var afterRegister: Boolean? = null
        var acctGroupId: String? = null
        var source: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mobileToken = nullableStringAdapter.fromJson(reader)
                    // A present key clears its bit even when the JSON value is null, so the
                    // constructor takes the passed null rather than the default; both are null
                    // here, but a non-null default would differ.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    zone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    idfa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    idfv = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    gaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    oaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    pasteboard = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    androidVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    mac = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    attributionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    imeiEncrypted = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    // Non-integer numbers such as 1.5 make the Int adapter throw, aborting the
                    // whole read.
                    ruleId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    afterRegister = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    acctGroupId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, including nested objects or arrays, so the next loop starts
                    // on a name.
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the closing brace, so a malformed object is rejected
        // before any instance is built.
        reader.endObject()
        // The parameter list is the nineteen field types in declaration order, then the primitive
        // int mask and the DefaultConstructorMarker; any mismatch with InlineObject9's constructor
        // makes getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<InlineObject9> = this.constructorRef ?: InlineObject9::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Arguments follow the same order; mask0 selects which parameters fall back to defaults,
        // and the trailing null fills the marker slot.
        return localConstructor.newInstance(
            mobileToken,
            zone,
            phone,
            idfa,
            idfv,
            androidId,
            channel,
            gaid,
            oaid,
            pasteboard,
            category,
            androidVersion,
            mac,
            attributionId,
            imeiEncrypted,
            ruleId,
            afterRegister,
            acctGroupId,
            source,
            mask0,
            null
        )
    }

    /**
     * Writes all nineteen names in table order; with Moshi's default writer settings a null value
     * and its name are left out of the output unless serializeNulls is enabled.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: InlineObject9?) {
        // A null instance is rejected here rather than written as JSON null; wrapping the adapter
        // with nullSafe() handles that case before this method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobile_token")
        nullableStringAdapter.toJson(writer, value.mobileToken)
        writer.name("zone")
        nullableStringAdapter.toJson(writer, value.zone)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("idfa")
        nullableStringAdapter.toJson(writer, value.idfa)
        writer.name("idfv")
        nullableStringAdapter.toJson(writer, value.idfv)
        writer.name("android_id")
        nullableStringAdapter.toJson(writer, value.androidId)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("gaid")
        nullableStringAdapter.toJson(writer, value.gaid)
        writer.name("oaid")
        nullableStringAdapter.toJson(writer, value.oaid)
        writer.name("pasteboard")
        nullableStringAdapter.toJson(writer, value.pasteboard)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("android_version")
        nullableStringAdapter.toJson(writer, value.androidVersion)
        writer.name("mac")
        nullableStringAdapter.toJson(writer, value.mac)
        writer.name("attribution_id")
        nullableStringAdapter.toJson(writer, value.attributionId)
        writer.name("imei_encrypted")
        nullableStringAdapter.toJson(writer, value.imeiEncrypted)
        writer.name("ruleId")
        nullableIntAdapter.toJson(writer, value.ruleId)
        writer.name("after_register")
        nullableBooleanAdapter.toJson(writer, value.afterRegister)
        writer.name("acct_group_id")
        nullableStringAdapter.toJson(writer, value.acctGroupId)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    /**
     * The capacity 35 is exactly the length of the appended text.
     */
    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(InlineObject9)").toString()
    }
}
