/*
 * Converts InlineObject3 to and from JSON with Moshi. The constructor resolves one nested adapter
 * per value type and a key table whose index order matches the branches in fromJson. fromJson
 * reads each known key into a local variable and clears that key's bit in a mask, and it skips
 * unknown keys. It then builds the object through the class's default-argument constructor, which
 * it finds by reflection and caches on first use. toJson writes every property under its key in
 * declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InlineObject3JsonAdapter : JsonAdapter<InlineObject3> {
  @Volatile
  private var constructorRef: Constructor<InlineObject3>? = null

  private val options: JsonReader.Options

  private val nullableStringAdapter: JsonAdapter<kotlin.String?>

  private val nullableIntAdapter: JsonAdapter<kotlin.Int?>

  private val nullableBooleanAdapter: JsonAdapter<kotlin.Boolean?>

  constructor(moshi: Moshi) {
    // The position of each key is the index that selectName returns. Key n must therefore stay in
    // step with branch n in fromJson and with bit n of the mask.
    this.options = JsonReader.Options.of( "mobile_token", "zone", "phone", "idfa", "idfv", "android_id", "gaid", "oaid", "pasteboard", "category", "android_version", "mac", "attribution_id", "imei_encrypted", "ruleId", "after_register", "acct_group_id", "source" )
    // One String adapter serves all sixteen String properties. The last argument only names a
    // property for Moshi's error messages.
    this.nullableStringAdapter = moshi.adapter(String::class.java,  emptySet(), "mobileToken")
    // javaObjectType requests the adapter for the boxed Integer, so a JSON null decodes to null
    // where the primitive int adapter would throw.
    this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType,  emptySet(), "ruleId")
    this.nullableBooleanAdapter = moshi.adapter(Boolean::class.javaObjectType,  emptySet(), "afterRegister")
  }

  override fun fromJson(reader: JsonReader): InlineObject3 {
    // Bit n stays set while field n is absent, so the constructor applies its default.
    var mask0 = -1
    var mobileToken: kotlin.String? = null
    var zone: kotlin.String? = null
    var phone: kotlin.String? = null
    var idfa: kotlin.String? = null
    var idfv: kotlin.String? = null
    var androidId: kotlin.String? = null
    var gaid: kotlin.String? = null
    var oaid: kotlin.String? = null
    var pasteboard: kotlin.String? = null
    var category: kotlin.String? = null
    var androidVersion: kotlin.String? = null
    var mac: kotlin.String? = null
    var attributionId: kotlin.String? = null
    var imeiEncrypted: kotlin.String? = null
    var ruleId: kotlin.Int? = null
    var afterRegister: kotlin.Boolean? = null
    var acctGroupId: kotlin.String? = null
    var source: kotlin.String? = null
    // beginObject throws if the next token is not an object, such as a JSON array or null.
    reader.beginObject()
    // Keys may arrive in any order. If a known key repeats, its later value overwrites the earlier
    // one, and its bit is already clear.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null still clears bit 0, so null is passed explicitly rather than as the
          // default; for these properties the result is the same.
          mobileToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          zone = nullableStringAdapter.fromJson(reader)
          // Example: if only zone and ruleId arrive, the mask becomes -1 and 0xfffffffd and
          // 0xffffbfff, which is 0xffffbffd. The other sixteen properties then take their
          // defaults.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          idfa = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          idfv = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          androidId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          gaid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          oaid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          pasteboard = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          androidVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          mac = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          attributionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          imeiEncrypted = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // A JSON number with a fractional part, such as 1.5, makes the Int adapter throw
          // JsonDataException.
          ruleId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          afterRegister = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          acctGroupId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types are the eighteen property types in declaration order, then an int for
    // the mask, then Moshi's marker class. This is the shape of the constructor Kotlin emits for
    // default arguments. Eighteen properties fit in one int mask, but a 33rd property would need a
    // second mask int.
    val localConstructor: Constructor<InlineObject3> = this.constructorRef
        ?: InlineObject3::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Arguments are positional, so their order must match the property order. The final null fills
    // the marker parameter.
    return localConstructor.newInstance(
        mobileToken,
        zone,
        phone,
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

  override fun toJson(writer: JsonWriter, value: InlineObject3?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, whatever order they were read in. Whether keys with
    // null values appear depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("mobile_token")
    nullableStringAdapter.toJson(writer, value.mobileToken)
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

  override fun toString(): String =
      "GeneratedJsonAdapter(InlineObject3)"
}
