/*
 * Converts JSON objects with one optional "adjust_configs" array into
 * Edith2ConfiglistBatchAdjustsRes and back, using Moshi's reader and writer. fromJson reads the
 * array through an element-array adapter and records in a bit mask whether the key appeared. It
 * then builds the object through a constructor, found by reflection, that takes that mask. toJson
 * writes the single key back. The constructor lookup is cached in constructorRef, so it is done
 * once per adapter.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@OptIn(ExperimentalStdlibApi::class)
class Edith2ConfiglistBatchAdjustsResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistBatchAdjustsRes>() {
  private val options: Options = Options.of("adjust_configs")

  private val nullableArrayOfEdith2ConfiglistAdjustConfigAdapter:
      JsonAdapter<Array<Edith2ConfiglistAdjustConfig>?> =
      moshi.adapter(Types.arrayOf(Edith2ConfiglistAdjustConfig::class.java), emptySet(), "adjustConfigs")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistBatchAdjustsRes>? = null

  /**
   * The capacity 53 is exactly the length of the result: 20 for the prefix, 2 for the brackets and
   * 31 for the class name.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter").append('(').append("Edith2ConfiglistBatchAdjustsRes").append(')')
  }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistBatchAdjustsRes {
    var adjustConfigs: Array<Edith2ConfiglistAdjustConfig>? = null
    // Every bit starts set, which tells the constructor to use the declared default. Bit 0 is
    // cleared only when adjust_configs is read, so an explicit JSON null is passed on instead of
    // the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adjustConfigs = nullableArrayOfEdith2ConfiglistAdjustConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup runs once unless two threads both reach it before the cache is written. The
    // trailing marker type selects the constructor variant that accepts the default mask.
    val localConstructor: Constructor<Edith2ConfiglistBatchAdjustsRes> =
        this.constructorRef ?:
        Edith2ConfiglistBatchAdjustsRes::class.java.getDeclaredConstructor(Array<Edith2ConfiglistAdjustConfig>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        adjustConfigs,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistBatchAdjustsRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adjust_configs")
    nullableArrayOfEdith2ConfiglistAdjustConfigAdapter.toJson(writer, value.adjustConfigs)
    writer.endObject()
  }
}
