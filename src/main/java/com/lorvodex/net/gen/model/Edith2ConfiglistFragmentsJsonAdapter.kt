/*
 * Maps Edith2ConfiglistFragments to and from JSON with Moshi. All eight fields are optional, so
 * fromJson never throws for missing or null keys. It records each key it reads as a cleared bit in
 * mask0 and passes the values plus the mask to the constructor, which fills in defaults for the
 * set bits. The constructor is looked up on first use and kept in constructorRef, and toJson
 * writes all eight keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class Edith2ConfiglistFragmentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistFragments>() {
  /**
   * The index of each name must equal both the when branch and the constructor parameter position
   * it feeds.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "scale", "tip_msg", "meta_height",
      "meta_width", "threeDimensionalPhoto", "abilities", "extra_cv_json")

  /**
   * javaObjectType requests the boxed Double type so the adapter can yield null; the Int and
   * Boolean adapters below follow the same pattern.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "scale")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "metaHeight")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "threeDimensionalPhoto")

  /**
   * Types.arrayOf builds the Integer[] type, so abilities decode from a JSON array of numbers into
   * a boxed Int array.
   */
  private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int>?> =
      moshi.adapter<Array<Int>?>(Types.arrayOf(Int::class.javaObjectType),
      emptySet(), "abilities")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistFragments>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistFragments").append(')') }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistFragments {
    var duration: Double? = null
    var scale: String? = null
    var tipMsg: String? = null
    var metaHeight: Int? = null
    var metaWidth: Int? = null
    var threeDimensionalPhoto: Boolean? = null
    var abilities: Array<Int>? = null
    var extraCvJson: String? = null
    // Bits 0 through 7 correspond to the eight parameters in order. For example, an object with
    // only duration and abilities clears 0x01 and 0x40, giving -66, so the other six fields take
    // their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognized keys and their values are discarded.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          duration = nullableDoubleAdapter.fromJson(reader)
          // $mask = $mask and 0x0001.inv()
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          scale = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x0002.inv()
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          tipMsg = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x0004.inv()
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          metaHeight = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and 0x0008.inv()
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          metaWidth = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and 0x0010.inv()
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          threeDimensionalPhoto = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and 0x0020.inv()
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          // A null abilities value still clears bit 6 and passes null explicitly.
          abilities = nullableArrayOfIntAdapter.fromJson(reader)
          // $mask = $mask and 0x0040.inv()
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          extraCvJson = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x0080.inv()
          mask0 = mask0 and 0x0080.inv()
        }
      }
    }
    reader.endObject()
    // Array<Int>::class.java resolves to Integer[], which matches the abilities parameter; any
    // mismatch in this list makes getDeclaredConstructor throw NoSuchMethodException.
    val localConstructor: Constructor<Edith2ConfiglistFragments> = this.constructorRef
        ?: Edith2ConfiglistFragments::class.java.getDeclaredConstructor(
        Double::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, Boolean::class.javaObjectType, Array<Int>::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The trailing mask selects which defaults apply, and the marker argument is null as the
    // constructor expects.
    return localConstructor.newInstance(
        duration, 
        scale, 
        tipMsg, 
        metaHeight, 
        metaWidth, 
        threeDimensionalPhoto, 
        abilities, 
        extraCvJson, 
        mask0, 
        null
    )
  }

  /**
   * Nullable fields are handed to their adapters even when null, so each key is still named before
   * its value.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistFragments?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    nullableDoubleAdapter.toJson(writer, value.duration)
    writer.name("scale")
    nullableStringAdapter.toJson(writer, value.scale)
    writer.name("tip_msg")
    nullableStringAdapter.toJson(writer, value.tipMsg)
    writer.name("meta_height")
    nullableIntAdapter.toJson(writer, value.metaHeight)
    writer.name("meta_width")
    nullableIntAdapter.toJson(writer, value.metaWidth)
    writer.name("threeDimensionalPhoto")
    nullableBooleanAdapter.toJson(writer, value.threeDimensionalPhoto)
    writer.name("abilities")
    nullableArrayOfIntAdapter.toJson(writer, value.abilities)
    writer.name("extra_cv_json")
    nullableStringAdapter.toJson(writer, value.extraCvJson)
    writer.endObject()
  }
}
