/*
 * Converts JarvisCapaExtraAuthority to and from JSON. fromJson reads each of the nine optional
 * keys into a local, clears that key's bit in mask0 and skips unknown keys. It then passes the
 * values and the mask to a cached Kotlin defaults constructor. toJson writes all nine keys in
 * declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaExtraAuthorityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaExtraAuthority>() {
  /**
   * Order matters: selectName returns the index into this list, and that index is both the bit
   * cleared in mask0 and the position of the constructor parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "allow_long_video",
      "has_advanced",
      "has_collection",
      "has_image_collection",
      "has_video_advanced",
      "upload_cover",
      "long_video_seconds",
      "chapter",
      "advanced_options"
  )

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "allowLongVideo")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "longVideoSeconds")

  /**
   * Types.arrayOf builds the generic array type for String[], which Moshi then looks up as an
   * array adapter.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "advancedOptions")

  /**
   * Filled on the first fromJson call and reused afterwards; concurrent first calls may each do
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaExtraAuthority>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaExtraAuthority {
    var allowLongVideo: Boolean? = null
    var hasAdvanced: Boolean? = null
    var hasCollection: Boolean? = null
    var hasImageCollection: Boolean? = null
    var hasVideoAdvanced: Boolean? = null
    var uploadCover: Boolean? = null
    var longVideoSeconds: BigDecimal? = null
    var chapter: Boolean? = null
    var advancedOptions: Array<String>? = null
    // A cleared bit tells the defaults constructor that the property was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {

      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit; the value passed is then null, which here
          // equals the default.
          allowLongVideo = nullableBooleanAdapter.fromJson(reader)
          // Key index n clears bit n, so allow_long_video at index 0 clears 0x1.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hasAdvanced = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hasCollection = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          hasImageCollection = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          hasVideoAdvanced = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          uploadCover = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          longVideoSeconds = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          chapter = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          advancedOptions = nullableArrayOfStringAdapter.fromJson(reader)
          // Example: an object holding only chapter and advanced_options ends with mask0 at
          // 0xfffffe7f, with bits 7 and 8 clear, so the other seven parameters take their null
          // defaults.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list must match the nine properties in order, followed by the Int mask and the
    // marker type that Kotlin adds to the defaults constructor; a mismatch makes
    // getDeclaredConstructor throw NoSuchMethodException.
    val localConstructor: Constructor<JarvisCapaExtraAuthority> = this.constructorRef
        ?: JarvisCapaExtraAuthority::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, BigDecimal::class.java,
            Boolean::class.javaObjectType, Array<String>::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker slot; newInstance wraps any exception thrown inside the
    // constructor in an InvocationTargetException.
    return localConstructor.newInstance(
        allowLongVideo,
        hasAdvanced,
        hasCollection,
        hasImageCollection,
        hasVideoAdvanced,
        uploadCover,
        longVideoSeconds,
        chapter,
        advancedOptions,
        mask0,
        null
    )
  }

  /**
   * Null fields are handed to the nullable adapters, so each of the nine key names is written
   * whatever its value.
   */
  override fun toJson(writer: JsonWriter, value: JarvisCapaExtraAuthority?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allow_long_video")
    nullableBooleanAdapter.toJson(writer, value.allowLongVideo)
    writer.name("has_advanced")
    nullableBooleanAdapter.toJson(writer, value.hasAdvanced)
    writer.name("has_collection")
    nullableBooleanAdapter.toJson(writer, value.hasCollection)
    writer.name("has_image_collection")
    nullableBooleanAdapter.toJson(writer, value.hasImageCollection)
    writer.name("has_video_advanced")
    nullableBooleanAdapter.toJson(writer, value.hasVideoAdvanced)
    writer.name("upload_cover")
    nullableBooleanAdapter.toJson(writer, value.uploadCover)
    writer.name("long_video_seconds")
    nullableBigDecimalAdapter.toJson(writer, value.longVideoSeconds)
    writer.name("chapter")
    nullableBooleanAdapter.toJson(writer, value.chapter)
    writer.name("advanced_options")
    nullableArrayOfStringAdapter.toJson(writer, value.advancedOptions)
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 for the prefix, 24 for the class name and 1 for the closing
   * bracket.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("JarvisCapaExtraAuthority").append(')') }
}
