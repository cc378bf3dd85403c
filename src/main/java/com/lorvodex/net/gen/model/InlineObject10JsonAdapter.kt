/*
 * Converts InlineObject10 to and from JSON with Moshi's streaming reader and writer. fromJson
 * reads keys in any order into locals and records in an int bitmask which optional keys appeared.
 * It then builds the object through the reflective default-argument constructor, cached in
 * constructorRef after the first lookup. toJson writes all 21 properties in declaration order. The
 * four delegate adapters are fetched from the Moshi instance once, at construction, and reused on
 * every call.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

public class InlineObject10JsonAdapter(moshi: Moshi) : JsonAdapter<InlineObject10>() {
    /**
     * The order of these names fixes the indices selectName returns, 0 for "token" up to 20 for
     * "source"; reordering them would break both the when branches and the matching bit positions
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "op_token", "operator", "phone_operator",
            "md5", "idfa", "idfv", "android_id", "channel", "gaid", "oaid", "pasteboard",
            "category", "android_version", "mac", "attribution_id", "imei_encrypted", "ruleId",
            "after_register", "acct_group_id", "source")

    /**
     * Used for the three required strings; a JSON null comes back from it as null and is turned
     * into an unexpectedNull error in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Shared by all sixteen optional string fields; a JSON null simply yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phoneOperator")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null reads as null instead of
     * failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "ruleId")

    /**
     * Same boxed lookup for Boolean, used only for after_register.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "afterRegister")

    @Volatile
    private var constructorRef: Constructor<InlineObject10>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): InlineObject10? {
        // Optional fields start as null, so an absent key and an explicit JSON null both leave
        // null here; only the bitmask tells the two apart.
        var phoneOperator: String? = null
        var md5: String? = null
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
        // Set bits mark parameters that fall back to their defaults
        var binaryFrom = -1

        reader.beginObject()
        // Required fields also stay null until read, which lets the constructor step detect a key
        // that never appeared.
        var token: String? = null
        var opToken: String? = null
        var operator: String? = null
        // A repeated key overwrites its earlier value, and for an optional key clears the same bit
        // again, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null fails here with unexpectedNull, while an absent
                // key fails later with missingProperty.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> opToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opToken", "op_token", reader)
                2 -> operator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator", "operator", reader)
                3 -> {
                    phoneOperator = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, matching parameter index 3: -1 and 0xfffffff7 gives
                    // 0xfffffff7, so phoneOperator is passed as read instead of taking its
                    // default. Each later branch clears the bit equal to its own index, up to bit
                    // 20 for source.
                    binaryFrom = binaryFrom and 0xfffffff7.toInt()
                }
                4 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffffef.toInt()
                }
                5 -> {
                    idfa = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffffdf.toInt()
                }
                6 -> {
                    idfv = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffffbf.toInt()
                }
                7 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffff7f.toInt()
                }
                8 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffffeff.toInt()
                }
                9 -> {
                    gaid = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffffdff.toInt()
                }
                10 -> {
                    oaid = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffffbff.toInt()
                }
                11 -> {
                    pasteboard = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffff7ff.toInt()
                }
                12 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffefff.toInt()
                }
                13 -> {
                    androidVersion = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffdfff.toInt()
                }
                14 -> {
                    mac = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffffbfff.toInt()
                }
                15 -> {
                    attributionId = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffff7fff.toInt()
                }
                16 -> {
                    imeiEncrypted = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffeffff.toInt()
                }
                17 -> {
                    ruleId = nullableIntAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffdffff.toInt()
                }
                18 -> {
                    afterRegister = nullableBooleanAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfffbffff.toInt()
                }
                19 -> {
                    acctGroupId = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xfff7ffff.toInt()
                }
                20 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    binaryFrom = binaryFrom and 0xffefffff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for an unknown name without consuming it, so both the
                    // name and its whole value, nested objects or arrays included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The types list the 21 properties in declaration order, then a primitive int mask and the
        // marker class; the list must match Kotlin's default-argument constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val constructor = constructorRef ?: InlineObject10::class.java.getDeclaredConstructor(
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
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Storing the constructor lets later calls skip the reflective lookup.
            this.constructorRef = it
        }
        // Required values are checked in order token, opToken, operator, so a body missing all
        // three reports token. The mask follows the properties and the marker gets null; set bits
        // 3 to 20 make Kotlin use the null default for fields never named, while bits 0 to 2 are
        // ignored since those parameters have no default. For a body with only the three required
        // keys the mask stays -1 and all eighteen optional fields take defaults.
        val result = constructor.newInstance(
                token ?: throw Util.missingProperty("token", "token", reader),
                opToken ?: throw Util.missingProperty("opToken", "op_token", reader),
                operator ?: throw Util.missingProperty("operator", "operator", reader),
                phoneOperator,
                md5,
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
                binaryFrom,
                null)
        return result
    }

    /**
     * Writes each property as a name and value in declaration order, nulls included; whether a
     * null is emitted or its name dropped depends on the writer's serializeNulls setting.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: InlineObject10?) {
        // The adapter writes only non-null instances and throws rather than emitting a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("op_token")
        stringAdapter.toJson(writer, value.opToken)
        writer.name("operator")
        stringAdapter.toJson(writer, value.operator)
        writer.name("phone_operator")
        nullableStringAdapter.toJson(writer, value.phoneOperator)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value.md5)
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
        // ruleId goes out under its camelCase key, the same spelling that options expects at index
        // 17.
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

    override fun toString(): String {
        // Capacity 36 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 14 of
        // "InlineObject10" and 1 of ")".
        return StringBuilder(36).run {
            append("GeneratedJsonAdapter(").append("InlineObject10").append(')')
            toString()
        }
    }
}
