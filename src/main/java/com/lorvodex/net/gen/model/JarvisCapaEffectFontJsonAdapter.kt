/*
 * Converts JarvisCapaEffectFont to and from JSON objects. fromJson matches each key against
 * options and keeps the values it reads in locals. It clears a mask bit for each optional key it
 * sees, then builds the object through a cached Kotlin defaults constructor. toJson writes all six
 * keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaEffectFontJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaEffectFont>() {
  /**
   * selectName returns the position of the key in this list, so the when branches in fromJson must
   * follow the same order; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name",
      "source_package_url",
      "source_package_md5",
      "play_start_time",
      "play_duration"
  )

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "playStartTime")

  /**
   * Looked up on the first fromJson call and reused afterwards; a race between threads only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaEffectFont>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaEffectFont {
    var id: BigDecimal? = null
    var name: String? = null
    var sourcePackageUrl: String? = null
    var sourcePackageMd5: String? = null
    var playStartTime: BigDecimal? = null
    var playDuration: BigDecimal? = null
    // A cleared bit tells the defaults constructor that the property was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {

      when (reader.selectName(options)) {
        // A JSON null on a required key throws at once. A missing key is caught only after the
        // whole object is read. A repeated key keeps its last value.
        0 -> id = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

        2 -> sourcePackageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourcePackageUrl",
            "source_package_url", reader)

        3 -> sourcePackageMd5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourcePackageMd5",
            "source_package_md5", reader)

        4 -> {
          playStartTime = nullableBigDecimalAdapter.fromJson(reader)
          // Bit 4 matches the fifth constructor parameter, and a set bit tells the constructor to
          // use that parameter's default. Example: reading only play_duration leaves mask0 at -1
          // and 0xffffffdf, so bit 4 stays set and playStartTime falls back to null.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          playDuration = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<JarvisCapaEffectFont> = this.constructorRef
        ?: JarvisCapaEffectFont::class.java.getDeclaredConstructor(BigDecimal::class.java,
            String::class.java, String::class.java, String::class.java, BigDecimal::class.java,
            BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter that only the defaults constructor has.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        sourcePackageUrl ?: throw Util.missingProperty("sourcePackageUrl", "source_package_url", reader),
        sourcePackageMd5 ?: throw Util.missingProperty("sourcePackageMd5", "source_package_md5", reader),
        playStartTime,
        playDuration,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaEffectFont?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    bigDecimalAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("source_package_url")
    stringAdapter.toJson(writer, value.sourcePackageUrl)
    writer.name("source_package_md5")
    stringAdapter.toJson(writer, value.sourcePackageMd5)
    writer.name("play_start_time")
    nullableBigDecimalAdapter.toJson(writer, value.playStartTime)
    writer.name("play_duration")
    nullableBigDecimalAdapter.toJson(writer, value.playDuration)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the
   * closing bracket.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("JarvisCapaEffectFont").append(')') }
}
