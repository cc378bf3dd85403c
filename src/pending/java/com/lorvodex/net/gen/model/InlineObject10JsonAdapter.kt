package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Fields are matched by position: index n in options, branch n of the when, and bit n of
 * binaryFrom all refer to constructor parameter n.
 */
public class InlineObject10JsonAdapter(moshi: c0_2) : r_2<InlineObject10>() {
    /**
     * These key spellings must match the ones written in f, including "ruleId", which is camelCase
     * unlike the rest.
     */
    private val options: u_2.a_2 = u_2.a_2.a("token", "op_token", "operator", "phone_operator",
            "md5", "idfa", "idfv", "android_id", "channel", "gaid", "oaid", "pasteboard",
            "category", "android_version", "mac", "attribution_id", "imei_encrypted", "ruleId",
            "after_register", "acct_group_id", "source")

    private val stringAdapter: r_2<String> =
            moshi.c(String::class.java, emptySet(), "token")

    private val nullableStringAdapter: r_2<String?> =
            moshi.c(String::class.java, emptySet(), "phoneOperator")

    private val nullableIntAdapter: r_2<Int?> =
            moshi.c(Int::class.javaObjectType, emptySet(), "ruleId")

    private val nullableBooleanAdapter: r_2<Boolean?> =
            moshi.c(Boolean::class.javaObjectType, emptySet(), "afterRegister")

    @Volatile
    private var constructorRef: Constructor<InlineObject10>? = null

    @Throws(IOException::class)
    override fun a(reader: u_2): InlineObject10? {
        // Optional fields start as null, which is also their declared default, so they end up null
        // whether the key was absent or held null.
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

        reader.d()
        // The three required fields stay null until read; if one is still null at construction,
        // its key never appeared.
        var token: String? = null
        var opToken: String? = null
        var operator: String? = null
        while (reader.k()) {
            when (reader.D(options)) {
                // A null from stringAdapter throws here, before any object is built.
                0 -> token = stringAdapter.a(reader) ?: throw b_2.m("token", "token", reader)
                1 -> opToken = stringAdapter.a(reader) ?: throw b_2.m("opToken", "op_token", reader)
                2 -> operator = stringAdapter.a(reader) ?: throw b_2.m("operator", "operator", reader)
                3 -> {
                    phoneOperator = nullableStringAdapter.a(reader)
                    // Clears bit 3, phoneOperator's parameter index: 0xfffffff7 is -1 with only
                    // bit 3 cleared. A key that is present with a null value still clears its bit,
                    // which passes null explicitly, the same as the default.
                    binaryFrom = binaryFrom and 0xfffffff7.toInt()
                }
                4 -> {
                    md5 = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffffef.toInt()
                }
                5 -> {
                    idfa = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffffdf.toInt()
                }
                6 -> {
                    idfv = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffffbf.toInt()
                }
                7 -> {
                    androidId = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffff7f.toInt()
                }
                8 -> {
                    channel = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffffeff.toInt()
                }
                9 -> {
                    gaid = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffffdff.toInt()
                }
                10 -> {
                    oaid = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffffbff.toInt()
                }
                11 -> {
                    pasteboard = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffff7ff.toInt()
                }
                12 -> {
                    category = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffefff.toInt()
                }
                13 -> {
                    androidVersion = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffdfff.toInt()
                }
                14 -> {
                    mac = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffffbfff.toInt()
                }
                15 -> {
                    attributionId = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xffff7fff.toInt()
                }
                16 -> {
                    imeiEncrypted = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffeffff.toInt()
                }
                17 -> {
                    ruleId = nullableIntAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffdffff.toInt()
                }
                18 -> {
                    afterRegister = nullableBooleanAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfffbffff.toInt()
                }
                19 -> {
                    acctGroupId = nullableStringAdapter.a(reader)
                    binaryFrom = binaryFrom and 0xfff7ffff.toInt()
                }
                20 -> {
                    source = nullableStringAdapter.a(reader)
                    // Bit 20 is the last one used. Bits 0-2 (the required fields) and bits 21-31
                    // stay set and have no effect. Example: if only md5 arrives, binaryFrom ends
                    // as 0xffffffef and every other optional parameter takes its default.
                    binaryFrom = binaryFrom and 0xffefffff.toInt()
                }
                -1 -> {
                    // No field is assigned and binaryFrom is unchanged, so this entry does not
                    // affect the result.
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()

        // The types list mirrors InlineObject10's parameter order. It is followed by an Int that
        // receives binaryFrom and a final argument passed as null. This is Kotlin's
        // default-argument constructor, where each set bit means "use that parameter's default".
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
                b_2.c).also {
            this.constructorRef = it
        }
        // A missing required key throws here, checked in the order token, opToken, operator, so
        // only the first one missing is reported.
        val result = constructor.newInstance(
                token ?: throw b_2.g("token", "token", reader),
                opToken ?: throw b_2.g("opToken", "op_token", reader),
                operator ?: throw b_2.g("operator", "operator", reader),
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

    @Throws(IOException::class)
    override fun f(writer: z, value: InlineObject10?) {
        // A null value is rejected outright; callers that may hold null must wrap the adapter as
        // the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, optional ones included, in the same order as options.
        writer.d()
        writer.r("token")
        stringAdapter.f(writer, value.token)
        writer.r("op_token")
        stringAdapter.f(writer, value.opToken)
        writer.r("operator")
        stringAdapter.f(writer, value.operator)
        writer.r("phone_operator")
        nullableStringAdapter.f(writer, value.phoneOperator)
        writer.r("md5")
        nullableStringAdapter.f(writer, value.md5)
        writer.r("idfa")
        nullableStringAdapter.f(writer, value.idfa)
        writer.r("idfv")
        nullableStringAdapter.f(writer, value.idfv)
        writer.r("android_id")
        nullableStringAdapter.f(writer, value.androidId)
        writer.r("channel")
        nullableStringAdapter.f(writer, value.channel)
        writer.r("gaid")
        nullableStringAdapter.f(writer, value.gaid)
        writer.r("oaid")
        nullableStringAdapter.f(writer, value.oaid)
        writer.r("pasteboard")
        nullableStringAdapter.f(writer, value.pasteboard)
        writer.r("category")
        nullableStringAdapter.f(writer, value.category)
        writer.r("android_version")
        nullableStringAdapter.f(writer, value.androidVersion)
        writer.r("mac")
        nullableStringAdapter.f(writer, value.mac)
        writer.r("attribution_id")
        nullableStringAdapter.f(writer, value.attributionId)
        writer.r("imei_encrypted")
        nullableStringAdapter.f(writer, value.imeiEncrypted)
        writer.r("ruleId")
        nullableIntAdapter.f(writer, value.ruleId)
        writer.r("after_register")
        nullableBooleanAdapter.f(writer, value.afterRegister)
        writer.r("acct_group_id")
        nullableStringAdapter.f(writer, value.acctGroupId)
        writer.r("source")
        nullableStringAdapter.f(writer, value.source)
        writer.k()
    }

    override fun toString(): String {
        // A capacity of 36 fits the output exactly: "GeneratedJsonAdapter(" is 21 characters,
        // "InlineObject10" is 14 and ")" is 1.
        return StringBuilder(36).run {
            append("GeneratedJsonAdapter(").append("InlineObject10").append(')')
            toString()
        }
    }
}
