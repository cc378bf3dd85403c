/*
 * Serializes InlineObject2 to and from JSON using seventeen optional keys: fifteen strings,
 * "ruleId" as an int and "after_register" as a boolean. fromJson matches each key to an index in
 * the options table and reads its value through one of three nullable delegates taken from Moshi
 * at construction. It then clears the mask bit whose position equals that index. After the object
 * ends, the values and the mask go to a reflective constructor, found once and cached, so absent
 * keys take their declared defaults while keys sent as null stay null. toJson writes the keys in
 * the same order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObject2JsonAdapter(moshi: Moshi) : JsonAdapter<InlineObject2>() {

    /**
     * Volatile so that a constructor cached by one thread is visible to others; if two threads
     * race, the only effect is a repeated reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<InlineObject2>? = null

    /**
     * Each name's position is both the index that selectName returns and the mask bit cleared for
     * it. Inserting or reordering a name means renumbering every when branch and mask constant
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token",
        "idfa",
        "idfv",
        "android_id",
        "gw_auth",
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
     * This single delegate reads and writes all fifteen string fields, not only token.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "token"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "ruleId"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "afterRegister"
    )

    /**
     * Every local starts as null. An absent key and an explicit JSON null both leave the local
     * null, and only mask0 tells them apart.
     */
    override fun fromJson(reader: JsonReader): InlineObject2? {
        var token: String? = null
        var idfa: String? = null
        var idfv: String? = null
        var androidId: String? = null
        var gwAuth: String? = null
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
        // A bit stays set while its field is absent, so the default constructor applies the default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    // Option index n clears bit n. Here that is bit 0, so -1 becomes 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    idfa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    idfv = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    gwAuth = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    gaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    oaid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    pasteboard = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    androidVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    mac = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    attributionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    imeiEncrypted = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    ruleId = nullableIntAdapter.fromJson(reader)
                    // The int delegate is nullable, so a JSON null is accepted here rather than
                    // raising an error as "value" does in InlineObject11.
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    afterRegister = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    acctGroupId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    // Index 16 clears bit 16 (0x10000). With all seventeen keys present, mask0
                    // ends as 0xfffe0000, which is -131072.
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not cause errors.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter list is the seventeen property types in declaration order, then the int
        // mask, then the marker. It must match InlineObject2's properties exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<InlineObject2> = this.constructorRef
            ?: InlineObject2::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the same order as the parameter list, and the final null fills the
        // marker parameter.
        return localConstructor.newInstance(
            token,
            idfa,
            idfv,
            androidId,
            gwAuth,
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

    override fun toJson(writer: JsonWriter, value: InlineObject2?) {
        // A null value is rejected rather than written, and the message points callers who need to
        // write null to nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The keys are written in the same order as the options table. Whether a null value keeps
        // its key in the output depends on the writer's serializeNulls setting.
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("idfa")
        nullableStringAdapter.toJson(writer, value.idfa)
        writer.name("idfv")
        nullableStringAdapter.toJson(writer, value.idfv)
        writer.name("android_id")
        nullableStringAdapter.toJson(writer, value.androidId)
        writer.name("gw_auth")
        nullableStringAdapter.toJson(writer, value.gwAuth)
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
        // The boolean delegate is nullable, so a null afterRegister is passed to the writer rather
        // than rejected.
        nullableBooleanAdapter.toJson(writer, value.afterRegister)
        writer.name("acct_group_id")
        nullableStringAdapter.toJson(writer, value.acctGroupId)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InlineObject2)"
}
