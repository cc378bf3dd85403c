/*
 * Converts InlineObject5 to and from a JSON object keyed by the seventeen names in options.
 * fromJson fills one local per known key, tracks which keys appeared in a bit mask, and builds the
 * object through the cached defaults constructor. toJson writes every key back through the String,
 * Int and Boolean adapters. Index in options, when branch, mask bit and constructor parameter
 * position must stay aligned for each field.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InlineObject5JsonAdapter(
  moshi: Moshi
) : JsonAdapter<InlineObject5>() {
  /**
   * Each name's position here is what selectName returns. token is 0 and channel is 4, which
   * differs from the InlineObject4 list, so the two adapters cannot share indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "idfa", "idfv", "android_id", "channel",
      "gaid", "oaid", "pasteboard", "category", "android_version", "mac", "attribution_id",
      "imei_encrypted", "ruleId", "after_register", "acct_group_id", "source")

  /**
   * A single nullable String adapter reads and writes all fifteen String fields; "token" only
   * labels Moshi lookup errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "token")

    /**
     * The boxed types make JSON null a readable value for ruleId and afterRegister.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "ruleId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "afterRegister")

  @Volatile
  private var constructorRef: Constructor<InlineObject5>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InlineObject5)"

  override fun fromJson(reader: JsonReader): InlineObject5 {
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
    // Starts with all bits set, meaning every parameter uses its default; each key read clears bit
    // i for index i. Example: {"token":"a","channel":"b"} leaves mask0 = 0xffffffee, so only token
    // and channel are passed through.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The branch is chosen by the key's index in options; -1 marks a key not listed there.
      when (reader.selectName(options)) {
        0 -> {
          token = nullableStringAdapter.fromJson(reader)
          // Because every InlineObject5 default is null, a JSON null here yields the same property
          // value as an absent key.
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
          // channel is index 4, so this clears bit 4 (0x10).
          channel = nullableStringAdapter.fromJson(reader)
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
              // Clears bit 13 for ruleId; a value the Int adapter cannot read raises its exception
              // and stops the parse.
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
              mask0 = mask0 and 0xfffeffff.toInt()
          }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unconsumed name has to be skipped before its value; the object is built from the
          // known keys alone.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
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
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The constructor is cached only after the lookup succeeds, so a failed lookup is
            // retried on the next call.
            this.constructorRef = it
            }
    // The seventeen values go in declaration order, then mask0, then null for the marker
    // parameter.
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
   * A null value throws rather than writing JSON null. Each key is written in options order, and
   * null properties vanish from the output unless the writer serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value: InlineObject5?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    // Must stay spelled exactly as in options so that round-tripped JSON refills ruleId.
    writer.name("ruleId")
      nullableIntAdapter.toJson(writer, value.ruleId)
      writer.name("after_register")
      nullableBooleanAdapter.toJson(writer, value.afterRegister)
      writer.name("acct_group_id")
      nullableStringAdapter.toJson(writer, value.acctGroupId)
      writer.name("source")
      nullableStringAdapter.toJson(writer, value.source)
      // Closes the object only after all seventeen names, matching the single beginObject above.
      writer.endObject()
  }
}
