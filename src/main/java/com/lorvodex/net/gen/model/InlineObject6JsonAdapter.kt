/*
 * Converts InlineObject6 to and from JSON with Moshi. fromJson streams one object, matches each
 * key against a fixed option table, stores each value in a local variable, and builds the data
 * class once the closing brace is consumed. toJson writes all seventeen keys in declaration order.
 * Three nested adapters, fetched once from the Moshi instance at construction, handle every
 * String, Int and Boolean value. The option table order and the when branch indices must stay in
 * step, because each branch depends on a key's position.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InlineObject6JsonAdapter(
    moshi: Moshi
) : JsonAdapter<InlineObject6>() {
    /**
     * Positions here are the indices selectName returns; for example "ruleId" is position 13 and
     * reaches the Int branch, so inserting or reordering a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "idfa", "idfv", "android_id", "channel", "gaid", "oaid", "pasteboard", "category", "android_version", "mac", "attribution_id", "imei_encrypted", "ruleId", "after_register", "acct_group_id", "source")

    /**
     * One shared adapter serves all fifteen String fields; the trailing "token" argument does not
     * limit it to that field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")
    /**
     * The boxed Integer type lets a JSON null come back as a Kotlin null instead of failing as a
     * primitive would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ruleId")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "afterRegister")

    /**
     * Fields absent from the input stay null, a key that appears twice keeps its last value, and a
     * JSON null read by a nested adapter also gives null.
     */
    override fun fromJson(reader: JsonReader): InlineObject6 {
        var token: String? = null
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
        // The next token must be an object start; anything else makes the reader throw before any
        // field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = nullableStringAdapter.fromJson(reader)
                1 -> idfa = nullableStringAdapter.fromJson(reader)
                2 -> idfv = nullableStringAdapter.fromJson(reader)
                3 -> androidId = nullableStringAdapter.fromJson(reader)
                4 -> channel = nullableStringAdapter.fromJson(reader)
                5 -> gaid = nullableStringAdapter.fromJson(reader)
                6 -> oaid = nullableStringAdapter.fromJson(reader)
                7 -> pasteboard = nullableStringAdapter.fromJson(reader)
                8 -> category = nullableStringAdapter.fromJson(reader)
                9 -> androidVersion = nullableStringAdapter.fromJson(reader)
                10 -> mac = nullableStringAdapter.fromJson(reader)
                11 -> attributionId = nullableStringAdapter.fromJson(reader)
                12 -> imeiEncrypted = nullableStringAdapter.fromJson(reader)
                13 -> ruleId = nullableIntAdapter.fromJson(reader)
                14 -> afterRegister = nullableBooleanAdapter.fromJson(reader)
                15 -> acctGroupId = nullableStringAdapter.fromJson(reader)
                16 -> source = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in the option table give -1 and are dropped together with their
                    // whole value, nested structures included, so extra keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs first, so the closing brace is consumed before construction; run only
        // wraps the constructor call around its Unit result.
        return reader.endObject().run {
            InlineObject6(
                token = token,
                idfa = idfa,
                idfv = idfv,
                androidId = androidId,
                channel = channel,
                gaid = gaid,
                oaid = oaid,
                pasteboard = pasteboard,
                category = category,
                androidVersion = androidVersion,
                mac = mac,
                attributionId = attributionId,
                imeiEncrypted = imeiEncrypted,
                ruleId = ruleId,
                afterRegister = afterRegister,
                acctGroupId = acctGroupId,
                source = source
            )
        }
    }

    /**
     * A null value is rejected rather than written as JSON null, so an optional InlineObject6 has
     * to go through a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: InlineObject6?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is emitted even when its value is null; whether it then appears as an explicit
        // null depends on the writer's serializeNulls setting, since otherwise the pending name is
        // dropped.
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)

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

        // This camelCase key must match both the option table entry and the @Json name exactly, or
        // values will not round-trip.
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
     * The capacity 35 equals the length of the appended text: 20 for GeneratedJsonAdapter, 13 for
     * InlineObject6 and 2 for the parentheses.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(InlineObject6)") }
}
