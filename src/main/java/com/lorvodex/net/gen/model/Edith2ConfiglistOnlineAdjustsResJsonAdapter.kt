/*
 * Converts Edith2ConfiglistOnlineAdjustsRes to and from JSON with Moshi. fromJson reads the
 * adjust_configs array through an adapter built from its element class, and skips any other key. A
 * bit mask records whether the key was seen. The instance then comes from a defaults-filling
 * constructor that is resolved by reflection once and cached in a volatile field. toJson writes
 * the single key back through the same array adapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistOnlineAdjustsResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistOnlineAdjustsRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adjust_configs")

  /**
   * The array type is built from Edith2ConfiglistAdjustConfig, so each element is read and written
   * by that class's own adapter.
   */
  private val nullableArrayOfEdith2ConfiglistAdjustConfigAdapter:
      JsonAdapter<Array<Edith2ConfiglistAdjustConfig>?> =
      moshi.adapter(
          Util.GenericArrayTypeImpl(Edith2ConfiglistAdjustConfig::class.java),
          emptySet(), "adjustConfigs")

  /**
   * Stays null until the first fromJson call, which stores the constructor it finds; later calls
   * reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistOnlineAdjustsRes>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistOnlineAdjustsRes {
    reader.beginObject()
    var adjustConfigs: Array<Edith2ConfiglistAdjustConfig>? = null
    // A cleared bit marks a property read from JSON, so its default is not applied
    var mask0 = -1
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          adjustConfigs =
              nullableArrayOfEdith2ConfiglistAdjustConfigAdapter.fromJson(reader)
          // Clearing bit 0 gives a mask of -2, so the parsed array, or an explicit null, is passed
          // on instead of the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic constructor that fills in defaults for the properties left out by the mask
    val localConstructor: Constructor<Edith2ConfiglistOnlineAdjustsRes> = this.constructorRef
        ?: Edith2ConfiglistOnlineAdjustsRes::class.java.getDeclaredConstructor(
            Array<Edith2ConfiglistAdjustConfig>::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // With the key absent the mask is still -1, so adjustConfigs takes its default of null. The
    // last argument fills the marker parameter.
    return localConstructor.newInstance(adjustConfigs, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistOnlineAdjustsRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adjust_configs")
    nullableArrayOfEdith2ConfiglistAdjustConfigAdapter.toJson(writer, value.adjustConfigs)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Edith2ConfiglistOnlineAdjustsRes)"
  }
}
