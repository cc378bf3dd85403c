package com.lorvodex.net.gen.model

import androidx.appcompat.widget.e
import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

/**
 * Reads and writes InlineObject5 as a JSON object with seventeen nullable fields. Keys outside the
 * options list are skipped on read and never written.
 */
class InlineObject5JsonAdapter(
  moshi: c0_2
) : r_2<InlineObject5>() {
  /**
   * Each name's index selects its when branch, the mask bit it clears, and its constructor
   * argument slot. token takes index 0 and channel takes index 4; all three uses must change
   * together.
   */
  private val options: u_2.a_2 = u_2.a_2.a("token", "idfa", "idfv", "android_id", "channel",
      "gaid", "oaid", "pasteboard", "category", "android_version", "mac", "attribution_id",
      "imei_encrypted", "ruleId", "after_register", "acct_group_id", "source")

  private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
      emptySet(), "token")

    private val nullableIntAdapter: r_2<Int?> = moshi.c(Int::class.javaObjectType,
        emptySet(), "ruleId")

    private val nullableBooleanAdapter: r_2<Boolean?> =
        moshi.c(Boolean::class.javaObjectType, emptySet(), "afterRegister")

  /**
   * Filled on the first read and reused after that. Racing first reads may each store a
   * constructor, but both lookups return the same one.
   */
  @Volatile
  private var constructorRef: Constructor<InlineObject5>? = null

  override fun toString(): String = e.b(35, "GeneratedJsonAdapter(InlineObject5)")

  override fun a(reader: u_2): InlineObject5 {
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
    // Starts with all bits set; reading the key at index i clears bit i. For example, reading only
    // token and ruleId gives 0xffffdffe. Set bits select the null default, and bits 17 through 31
    // stay set.
    var mask0 = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          token = nullableStringAdapter.a(reader)
          // A repeated key overwrites the earlier value. A JSON null clears the bit too, which
          // yields the same null the default would give.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          idfa = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          idfv = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          androidId = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          channel = nullableStringAdapter.a(reader)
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
    val localConstructor: Constructor<InlineObject5> = this.constructorRef ?:
        InlineObject5::class.java.getDeclaredConstructor(String::class.java, String::class.java,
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
    // Argument order is fixed: the seventeen fields in options order, then mask0, then null for
    // the trailing parameter. A mismatch with the lookup above fails at call time.
    return localConstructor.newInstance(
        token,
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
   * Rejects null with an exception instead of writing it. A null-safe wrapper is needed to write
   * nullable values.
   */
  override fun f(writer: z, value: InlineObject5?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every key on every call, including null fields, in options order.
    writer.d()
    writer.r("token")
    nullableStringAdapter.f(writer, value.token)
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
    // This key stays camel case to match index 13 on the read side; the other keys use snake case.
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
