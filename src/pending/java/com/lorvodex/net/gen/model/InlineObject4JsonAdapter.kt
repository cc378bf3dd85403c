package com.lorvodex.net.gen.model

import androidx.appcompat.widget.e
import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

/**
 * Reads and writes InlineObject4 as a JSON object with seventeen nullable fields. Keys outside the
 * options list are skipped on read and never written.
 */
class InlineObject4JsonAdapter(
  moshi: c0_2
) : r_2<InlineObject4>() {
  /**
   * A name's position in this list is the index the when below matches on, the mask bit it clears,
   * and its place in the constructor call. Reordering here without changing all three assigns
   * values to the wrong fields.
   */
  private val options: u_2.a_2 = u_2.a_2.a("user_id", "device_password", "idfa", "idfv",
      "android_id", "gaid", "oaid", "pasteboard", "category", "android_version", "mac",
        "attribution_id", "imei_encrypted", "ruleId", "after_register",
        "acct_group_id", "source")

  private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
      emptySet(), "userId")

    private val nullableIntAdapter: r_2<Int?> = moshi.c(Int::class.javaObjectType,
        emptySet(), "ruleId")

    private val nullableBooleanAdapter: r_2<Boolean?> =
        moshi.c(Boolean::class.javaObjectType, emptySet(), "afterRegister")

  /**
   * The constructor is looked up on the first read and reused after that. Two first reads racing
   * may each look it up and store it; both find the same constructor, so either stored value
   * works.
   */
  @Volatile
  private var constructorRef: Constructor<InlineObject4>? = null

  override fun toString(): String = e.b(35, "GeneratedJsonAdapter(InlineObject4)")

  override fun a(reader: u_2): InlineObject4 {
    var userId: String? = null
    var devicePassword: String? = null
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
    // Every bit starts set, and reading the key at index i clears bit i. For example, reading only
    // user_id and source leaves 0xfffefffe. Bits still set make the constructor use that
    // parameter's declared default. Only bits 0 through 16 ever change.
    var mask0 = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          userId = nullableStringAdapter.a(reader)
          // If a key appears twice, its last value wins; the bit is already clear. An explicit
          // JSON null also clears the bit, so the field gets null instead of its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          devicePassword = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          idfa = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          idfv = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          androidId = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          gaid = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          oaid = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          pasteboard = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          category = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          androidVersion = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          mac = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          attributionId = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          imeiEncrypted = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
          13 -> {
              ruleId = nullableIntAdapter.a(reader)
              mask0 = mask0 and 0xffffdfff.toInt()
          }
          14 -> {
              afterRegister = nullableBooleanAdapter.a(reader)
              mask0 = mask0 and 0xffffbfff.toInt()
          }
          15 -> {
              acctGroupId = nullableStringAdapter.a(reader)
              mask0 = mask0 and 0xffff7fff.toInt()
          }
          16 -> {
              source = nullableStringAdapter.a(reader)
              mask0 = mask0 and 0xfffeffff.toInt()
          }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RestrictedApi")
    val localConstructor: Constructor<InlineObject4> = this.constructorRef ?:
        InlineObject4::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, b_2.c).also {
            this.constructorRef = it
            }
    // Arguments must match the parameter list above: the seventeen fields in options order, then
    // mask0, then null for the final parameter.
    return localConstructor.newInstance(
        userId,
        devicePassword,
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
        mask0,
        null
        )
  }

  /**
   * A null value throws instead of being written. Callers that need to write null must wrap this
   * adapter as the message says.
   */
  override fun f(writer: z, value: InlineObject4?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seventeen keys are written on every call, null fields included, in the same order as
    // options.
    writer.d()
    writer.r("user_id")
    nullableStringAdapter.f(writer, value.userId)
    writer.r("device_password")
    nullableStringAdapter.f(writer, value.devicePassword)
    writer.r("idfa")
    nullableStringAdapter.f(writer, value.idfa)
    writer.r("idfv")
    nullableStringAdapter.f(writer, value.idfv)
    writer.r("android_id")
    nullableStringAdapter.f(writer, value.androidId)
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
    // This key is camel case, unlike the others, and matches the spelling read at index 13.
    // Renaming it on only one side breaks the round trip.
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
}
