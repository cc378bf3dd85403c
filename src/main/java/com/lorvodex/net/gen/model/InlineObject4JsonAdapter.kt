/*
 * Converts InlineObject4 to and from a JSON object whose keys are the seventeen wire names in
 * options. fromJson reads each recognised key into a local and clears that key's bit in an int
 * mask. It then builds the object through the class's defaults constructor, which is found once by
 * reflection and cached. toJson writes all seventeen keys in a fixed order through the three
 * shared value adapters. The options order, the when indexes, the mask bits and the constructor
 * parameter order must all agree, or values land in the wrong fields.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InlineObject4JsonAdapter(
  moshi: Moshi
) : JsonAdapter<InlineObject4>() {
  /**
   * selectName returns a key's position in this list, so each entry's index must equal its branch
   * number in fromJson and its bit in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "device_password", "idfa", "idfv",
      "android_id", "gaid", "oaid", "pasteboard", "category", "android_version", "mac",
        "attribution_id", "imei_encrypted", "ruleId", "after_register",
        "acct_group_id", "source")

  /**
   * One String adapter serves all fifteen String fields; the last argument only names a field in
   * Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

    /**
     * Boxed Int and Boolean types are requested so that a JSON null reads as null instead of
     * failing as a primitive would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "ruleId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "afterRegister")

  /**
   * Holds the defaults constructor after its first reflective lookup, so later fromJson calls skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<InlineObject4>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InlineObject4)"

  override fun fromJson(reader: JsonReader): InlineObject4 {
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
    // Every bit starts set, and a set bit tells the defaults constructor to use that parameter's
    // declared default instead of the passed value. Bit i belongs to options index i. Example: a
    // body with only user_id and ruleId ends with mask0 = 0xffffdffe, so the other fifteen
    // parameters take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unlisted key gives -1. A repeated key is read again and its later value replaces the
      // earlier one; its bit is already clear.
      when (reader.selectName(options)) {
        0 -> {
          userId = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null also reaches this branch, so the field is passed as null with
          // its bit cleared rather than falling back to its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          devicePassword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          idfa = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          idfv = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          androidId = nullableStringAdapter.fromJson(reader)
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
              // ruleId is index 13, so this clears bit 13 (0x2000); its wire key keeps the
              // camelCase spelling.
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
          // selectName leaves an unknown name unconsumed, so the name is skipped before its value;
          // unknown keys are dropped without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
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
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Threads racing on the first call may each look the constructor up and store their
            // own equal result.
            this.constructorRef = it
            }
    // Arguments follow the class's parameter order, then mask0 for the defaults and null for the
    // marker parameter, which only sets this constructor apart from the class's own.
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
   * Keys are written in the same order as options. Every key is emitted, and a null property
   * writes a JSON null, which JsonWriter drops together with its name unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value: InlineObject4?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.name("device_password")
    nullableStringAdapter.toJson(writer, value.devicePassword)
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
    // This key must match the "ruleId" entry in options so that a written object reads back into
    // the same field.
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
}
