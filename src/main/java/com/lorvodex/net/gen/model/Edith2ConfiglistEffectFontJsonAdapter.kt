/*
 * Converts Edith2ConfiglistEffectFont to and from JSON objects with Moshi. fromJson walks the
 * object's keys once, matches each one against options by position, stores the values in locals
 * and records in mask0 which optional fields appeared. It then builds the instance through the
 * Kotlin constructor that takes a defaults mask, which is looked up once and cached in
 * constructorRef. toJson writes the six keys back in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import java.math.BigDecimal
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Edith2ConfiglistEffectFontJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistEffectFont>() {
  /**
   * The key order here fixes the indexes that selectName returns, and the when branches in
   * fromJson depend on those indexes, so reordering one without the other mismatches fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "source_package_url",
      "source_package_md5", "play_start_time", "play_duration")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "playStartTime")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistEffectFont>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistEffectFont").append(')') }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistEffectFont {
    var id: BigDecimal? = null
    var name: String? = null
    var sourcePackageUrl: String? = null
    var sourcePackageMd5: String? = null
    var playStartTime: BigDecimal? = null
    var playDuration: BigDecimal? = null
    // Every set bit means "use the default". Clearing bit 4 or bit 5 marks play_start_time or
    // play_duration as read. For example, an object with only play_duration gives -1 and
    // 0x20.inv() = -33, so playStartTime keeps its default null. Bits 0 to 3 stay set, but those
    // parameters have no default, so the values passed in are used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their whole value rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required field throws at once, and a repeated key overwrites the
          // earlier value.
          id = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          sourcePackageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sourcePackageUrl", "source_package_url", reader)
        }
        3 -> {
          sourcePackageMd5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sourcePackageMd5", "source_package_md5", reader)
        }
        4 -> {
          // An explicit null still clears the bit, so null is passed in instead of the default,
          // which is also null here.
          playStartTime = nullableBigDecimalAdapter.fromJson(reader)
          // $mask = $mask and 0x00000010.inv()
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          playDuration = nullableBigDecimalAdapter.fromJson(reader)
          // $mask = $mask and 0x00000020.inv()
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // The constructor with the mask and marker parameters is looked up once; concurrent first
    // calls may each look it up and store the same constructor.
    val localConstructor: Constructor<Edith2ConfiglistEffectFont> = this.constructorRef
        ?: Edith2ConfiglistEffectFont::class.java.getDeclaredConstructor(BigDecimal::class.java,
        String::class.java, String::class.java, String::class.java, BigDecimal::class.java,
        BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Any required field that was never seen raises missingProperty here, and the marker argument
    // is always null.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        sourcePackageUrl ?: throw Util.missingProperty("sourcePackageUrl", "source_package_url",
            reader),
        sourcePackageMd5 ?: throw Util.missingProperty("sourcePackageMd5", "source_package_md5",
            reader),
        playStartTime,
        playDuration,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistEffectFont?) {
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
}
