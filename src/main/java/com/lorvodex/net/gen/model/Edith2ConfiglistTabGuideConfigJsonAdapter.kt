/*
 * Converts Edith2ConfiglistTabGuideConfig to and from a JSON object with the keys id, type and
 * materials. fromJson records which keys appeared as cleared bits in mask0 and passes that mask to
 * the cached default-argument constructor. toJson writes all three keys in a fixed order. The same
 * BigDecimal adapter reads both id and type.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2ConfiglistTabGuideConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Edith2ConfiglistTabGuideConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "materials")

  /**
   * Moshi's built-in adapters do not cover BigDecimal, so the Moshi passed in must have one
   * registered, or this lookup throws while the adapter is being built.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")

  private val nullableArrayOfEdith2TabGuideMaterialAdapter:
      JsonAdapter<Array<Edith2TabGuideMaterial>?> =
      moshi.adapter(Types.arrayOf(Edith2TabGuideMaterial::class.java), emptySet(), "materials")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistTabGuideConfig>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistTabGuideConfig {
    var id: BigDecimal? = null
    var type: BigDecimal? = null
    var materials: Array<Edith2TabGuideMaterial>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableBigDecimalAdapter.fromJson(reader)
          // The Long literal converted with toInt keeps its low 32 bits, which gives the same mask
          // as in the other adapters: only bit 0 is cleared.
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          type = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
          materials = nullableArrayOfEdith2TabGuideMaterialAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        else -> continue
      }
    }
    reader.endObject()
    // Bits still set in mask0 tell the synthetic constructor which properties take their defaults.
    val constructorRef= this.constructorRef ?:
    	    Edith2ConfiglistTabGuideConfig::class.java.getDeclaredConstructor(BigDecimal::class.java, BigDecimal::class.java, Array<Edith2TabGuideMaterial>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
    	      this.constructorRef = it
    	    }
    // With only "materials" present, mask0 is 0xFFFFFFFB: bits 0 and 1 stay set, so id and type
    // take their null defaults.
    return constructorRef.newInstance(id, type, materials, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTabGuideConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value.id)
    writer.name("type")
    nullableBigDecimalAdapter.toJson(writer, value.type)
    writer.name("materials")
    nullableArrayOfEdith2TabGuideMaterialAdapter.toJson(writer, value.materials)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistTabGuideConfig").append(')')
    }
}
