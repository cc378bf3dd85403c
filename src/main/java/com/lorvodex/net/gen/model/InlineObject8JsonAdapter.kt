/*
 * Reads and writes InlineObject8 as a JSON object with eighteen known keys. A shared String
 * adapter handles sixteen of the properties, and boxed Int and Boolean adapters handle ruleId and
 * afterRegister. fromJson collects values into locals plus an int mask, then calls the Kotlin
 * default-arguments constructor, which is resolved by reflection on first use and kept in
 * constructorRef. toJson emits the properties in the same order as the options list.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObject8JsonAdapter(moshi: Moshi) : JsonAdapter<InlineObject8>() {
    /**
     * Position i selects branch i in fromJson and clears mask bit i, so "password" is bit 0 and
     * "source" is bit 17. Inserting a key shifts every later branch and bit, so options, branches
     * and the constructor's parameter order must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("password", "zone", "phone", "idfa", "idfv", "android_id", "gaid", "oaid", "pasteboard", "category", "android_version", "mac", "attribution_id", "imei_encrypted", "ruleId", "after_register", "acct_group_id", "source")

    /**
     * "password" only names the property for Moshi; this single instance serves all sixteen String
     * properties in both directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "password")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "ruleId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "afterRegister")

    /**
     * Null until the first fromJson call finishes its reflective lookup; later calls reuse the
     * stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<InlineObject8>? = null

    override fun fromJson(reader: JsonReader): InlineObject8? {
        var password: String? = null
        var zone: String? = null
        var phone: String? = null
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
        // Each bit still set tells the constructor to use that parameter's default, which is null
        // for every InlineObject8 property. Example: a body with only "zone" and "phone" clears
        // bits 1 and 2, leaving 0xFFFFFFF9, which is -7.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys missing from options, such as extra server fields, are skipped whole,
                    // including any nested object or array value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Because every default is null, a key sent as JSON null and a key left out
                    // give the same property value.
                    password = nullableStringAdapter.fromJson(reader)
                    // 0xFFFFFFFE clears bit 0. Each following branch clears the next bit, ending
                    // with 0xFFFDFFFF for bit 17.
                    mask = mask and 4294967294L.toInt()
                }
                1 -> {
                    zone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967293L.toInt()
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967291L.toInt()
                }
                3 -> {
                    idfa = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967287L.toInt()
                }
                4 -> {
                    idfv = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967279L.toInt()
                }
                5 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967263L.toInt()
                }
                6 -> {
                    gaid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967231L.toInt()
                }
                7 -> {
                    oaid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967167L.toInt()
                }
                8 -> {
                    pasteboard = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967039L.toInt()
                }
                9 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294966783L.toInt()
                }
                10 -> {
                    androidVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294966271L.toInt()
                }
                11 -> {
                    mac = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294965247L.toInt()
                }
                12 -> {
                    attributionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294963199L.toInt()
                }
                13 -> {
                    imeiEncrypted = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294959103L.toInt()
                }
                14 -> {
                    ruleId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4294950911L.toInt()
                }
                15 -> {
                    // A value the Boolean adapter cannot read throws from here, and no
                    // InlineObject8 is built.
                    afterRegister = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294934527L.toInt()
                }
                16 -> {
                    acctGroupId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294901759L.toInt()
                }
                17 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294836223L.toInt()
                }
            }
        }
        reader.endObject()
        // The volatile field is read once. A lost race only means another thread does the same
        // lookup and stores an equal constructor.
        var localConstructor: Constructor<InlineObject8>? = constructorRef
        if (localConstructor == null) {
            // The eighteen field types are followed by an int mask and a final Util.DEFAULT_CONSTRUCTOR_MARKER parameter.
            // The order must match InlineObject8's declaration, with ruleId and afterRegister as
            // boxed types.
            localConstructor = InlineObject8::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The trailing null fills the Util.DEFAULT_CONSTRUCTOR_MARKER parameter. The mask goes in the int slot just before
        // it.
        return localConstructor.newInstance(password, zone, phone, idfa, idfv, androidId, gaid, oaid, pasteboard, category, androidVersion, mac, attributionId, imeiEncrypted, ruleId, afterRegister, acctGroupId, source, mask, null)    }

    override fun toJson(writer: JsonWriter, value: InlineObject8?) {
        // A null value throws instead of being written as JSON null; wrap the adapter with
        // nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All eighteen names are written on each call, password included as a plain JSON string.
        // The writer's serializeNulls setting decides whether null entries are kept.
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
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
        return "GeneratedJsonAdapter(InlineObject8)"
    }
}
