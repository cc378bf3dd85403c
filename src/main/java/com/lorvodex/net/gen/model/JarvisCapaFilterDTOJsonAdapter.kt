/*
 * Converts JSON objects to and from JarvisCapaFilterDTO with Moshi. fromJson reads each known key
 * through one of three shared nullable adapters into a local and records which keys appeared in a
 * bit mask. It then passes both to the class's default-argument constructor, which is found by
 * reflection once and cached in constructorRef. toJson writes all ten keys back in a fixed order,
 * so the names in options and in toJson must stay in step with each other and with the mask bits.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaFilterDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaFilterDTO>() {
  /**
   * Each name's position is both what selectName returns and the mask bit cleared for it, so
   * reordering this list means renumbering the when branches and their masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cn_name", "en_name",
      "icon_url", "filter_url", "md5", "strength", "maxStrength", "corner_icon", "source_type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "strength")

  /**
   * javaObjectType selects the boxed Integer adapter, so a JSON null yields null instead of
   * failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "sourceType")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaFilterDTO>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaFilterDTO {
    var id: String? = null
    var cnName: String? = null
    var enName: String? = null
    var iconUrl: String? = null
    var filterUrl: String? = null
    var md5: String? = null
    var strength: BigDecimal? = null
    var maxStrength: BigDecimal? = null
    var cornerIcon: String? = null
    var sourceType: Int? = null
    // All bits start set, meaning every argument takes its default, and each key read clears its
    // own bit. If only md5 arrives, the mask ends as 0xffffffdf and only md5 uses the read value.
    // A key sent as JSON null still clears its bit, so null replaces the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cnName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          enName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          filterUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          md5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          strength = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          maxStrength = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          cornerIcon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          sourceType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested arrays and objects, so reading
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisCapaFilterDTO::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, BigDecimal::class.java,
        BigDecimal::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The constructor takes the read value where a mask bit is clear and the property default
    // where it is set; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        cnName,
        enName,
        iconUrl,
        filterUrl,
        md5,
        strength,
        maxStrength,
        cornerIcon,
        sourceType,
        mask0,
        null
    )
  }

  /**
   * Null properties reach the writer as JSON null; the writer's serializeNulls setting decides
   * whether those keys appear.
   */
  override fun toJson(writer: JsonWriter, value: JarvisCapaFilterDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("cn_name")
    nullableStringAdapter.toJson(writer, value.cnName)
    writer.name("en_name")
    nullableStringAdapter.toJson(writer, value.enName)
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("filter_url")
    nullableStringAdapter.toJson(writer, value.filterUrl)
    writer.name("md5")
    nullableStringAdapter.toJson(writer, value.md5)
    writer.name("strength")
    nullableBigDecimalAdapter.toJson(writer, value.strength)
    writer.name("maxStrength")
    nullableBigDecimalAdapter.toJson(writer, value.maxStrength)
    writer.name("corner_icon")
    nullableStringAdapter.toJson(writer, value.cornerIcon)
    writer.name("source_type")
    nullableIntAdapter.toJson(writer, value.sourceType)
    writer.endObject()
  }

  /**
   * 41 = 21 prefix characters + 19 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("JarvisCapaFilterDTO").append(')')
  }
}
