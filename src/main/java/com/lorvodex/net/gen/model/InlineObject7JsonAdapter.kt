/*
 * Converts between JSON objects and InlineObject7 with Moshi, reading twenty known keys and
 * writing them back in the same order. fromJson walks the object once, keeps each recognised value
 * in a local and clears one bit of an int mask per key seen. It then builds the result through the
 * Kotlin default-arguments constructor, found by reflection once and cached in constructorRef, so
 * keys missing from the JSON take their declared defaults. toJson writes every property under its
 * JSON name through the three shared value adapters.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObject7JsonAdapter(moshi: Moshi) : JsonAdapter<InlineObject7>() {
    /**
     * Index order here drives fromJson: selectName returns a key's position, which picks the when
     * branch and the mask bit, so "token" at 0 clears bit 0 and "source" at 19 clears bit 19. The
     * option index also equals the constructor parameter index, which the mask relies on. Names
     * mix snake_case and camelCase ("ruleId") and must match the wire names exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "openid", "code", "type", "last_login", "idfa", "idfv", "android_id", "gaid", "oaid", "pasteboard", "category", "android_version", "mac", "attribution_id", "imei_encrypted", "ruleId", "after_register", "acct_group_id", "source")

    /**
     * This one nullable String adapter reads and writes all eighteen String properties; "token"
     * only names the property for Moshi and is not a JSON key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Boxed Int and Boolean class objects are requested so that a JSON null decodes to null;
     * ruleId and afterRegister are the only non-String properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "ruleId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "afterRegister")

    @Volatile
    private var constructorRef: Constructor<InlineObject7>? = null

    override fun fromJson(reader: JsonReader): InlineObject7? {
        var token: String? = null
        var openid: String? = null
        var code: String? = null
        var type: String? = null
        var lastLogin: String? = null
        var idfa: String? = null
        var idfv: String? = null
        var androidId: String? = null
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
        // Starts with all 32 bits set, meaning every parameter takes its default, and each key
        // read clears its own bit. Example: a body with only "token" and "ruleId" leaves bits 0
        // and 16 cleared, so only those two arguments are used as passed.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1 for a key outside options, so both the name and its whole
                    // value are skipped and unknown fields cause no error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with JSON null still clears its bit, so the property is set to
                    // null as passed rather than to its default. A repeated key overwrites the
                    // earlier value, and clearing the bit again changes nothing.
                    token = nullableStringAdapter.fromJson(reader)
                    // 4294967294L.toInt() is 0xFFFFFFFE, every bit but bit 0. Each later branch
                    // uses the mask with the next bit missing, up to 0xFFF7FFFF for bit 19 in the
                    // last branch.
                    mask = mask and 4294967294L.toInt()
                }
                1 -> {
                    openid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967293L.toInt()
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967291L.toInt()
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967287L.toInt()
                }
                4 -> {
                    lastLogin = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967279L.toInt()
                }
                5 -> {
                    idfa = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967263L.toInt()
                }
                6 -> {
                    idfv = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967231L.toInt()
                }
                7 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967167L.toInt()
                }
                8 -> {
                    gaid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967039L.toInt()
                }
                9 -> {
                    oaid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294966783L.toInt()
                }
                10 -> {
                    pasteboard = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294966271L.toInt()
                }
                11 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294965247L.toInt()
                }
                12 -> {
                    androidVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294963199L.toInt()
                }
                13 -> {
                    mac = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294959103L.toInt()
                }
                14 -> {
                    attributionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294950911L.toInt()
                }
                15 -> {
                    imeiEncrypted = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294934527L.toInt()
                }
                16 -> {
                    // A ruleId value the Int adapter cannot read throws out of fromJson, and no
                    // partial object is returned.
                    ruleId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4294901759L.toInt()
                }
                17 -> {
                    afterRegister = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294836223L.toInt()
                }
                18 -> {
                    acctGroupId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294705151L.toInt()
                }
                19 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294443007L.toInt()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just after this object for any caller
        // reading a larger document.
        reader.endObject()
        // Reads the volatile field once into a local, so the null check and the call below use the
        // same reference.
        var localConstructor: Constructor<InlineObject7>? = constructorRef
        if (localConstructor == null) {
            // The twenty field types come first, then an int for the mask, then a final parameter
            // of type Util.DEFAULT_CONSTRUCTOR_MARKER. This is the Kotlin default-arguments constructor shape. A field
            // added to InlineObject7 must appear here at the same position and with the same boxed
            // or unboxed type.
            localConstructor = InlineObject7::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // Arguments follow the constructor's parameter order, then the mask. The trailing null
        // fills the Util.DEFAULT_CONSTRUCTOR_MARKER parameter.
        return localConstructor.newInstance(
            token,
            openid,
            code,
            type,
            lastLogin,
            idfa,
            idfv,
            androidId,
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
            mask,
            null
        )}

    override fun toJson(writer: JsonWriter, value: InlineObject7?) {
        // Null input is rejected rather than written as JSON null; a caller that needs null output
        // must use nullSafe() on this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written on each call, in options order. Whether a null property shows
        // up as null or is dropped depends on the writer's serializeNulls setting.
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("openid")
        nullableStringAdapter.toJson(writer, value.openid)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("last_login")
        nullableStringAdapter.toJson(writer, value.lastLogin)
        writer.name("idfa")
        nullableStringAdapter.toJson(writer, value.idfa)
        writer.name("idfv")
        nullableStringAdapter.toJson(writer, value.idfv)
        writer.name("android_id")
        nullableStringAdapter.toJson(writer, value.androidId)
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(InlineObject7)"
    }
}
