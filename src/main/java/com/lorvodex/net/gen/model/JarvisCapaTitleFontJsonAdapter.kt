/*
 * Reads and writes a title font record as a JSON object with eleven snake_case keys. One options
 * table maps each key to an index. fromJson routes each value by that index to one of three shared
 * adapters (numbers, strings, an array of font styles) and then builds the record from the
 * collected locals. toJson writes the keys back in the same fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/**
 * Maps JarvisCapaTitleFont to and from a JSON object. Any of the eleven fields may be null or
 * absent, which reads as null.
 */
class JarvisCapaTitleFontJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaTitleFont>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this exact order; inserting a key in the middle would shift every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "icon", "name", "font_styles", "source_package_url", "source_package_md5", "processor_type",
      "dynamic_source_package_url", "dynamic_source_package_md5", "text", "type")

  /**
   * Shared by id, processor_type and type.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "id")

  /**
   * Shared by all seven string keys, from icon through text.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  private val arrayOfJarvisFontStyleDtoAdapter: JsonAdapter<Array<JarvisFontStyleDto>> =
      moshi.adapter(Types.arrayOf(JarvisFontStyleDto::class.java), emptySet(), "fontStyles")

  override fun fromJson(reader: JsonReader): JarvisCapaTitleFont {
    var id: BigDecimal? = null
    var icon: String? = null
    var name: String? = null
    var fontStyles: Array<JarvisFontStyleDto>? = null
    var sourcePackageUrl: String? = null
    var sourcePackageMd5: String? = null
    var processorType: BigDecimal? = null
    var dynamicSourcePackageUrl: String? = null
    var dynamicSourcePackageMd5: String? = null
    var text: String? = null
    var type: BigDecimal? = null
    // beginObject fails with a data exception if the input is not a JSON object, so arrays or bare
    // values are rejected before any field is read.
    reader.beginObject()
    // If a key repeats, each occurrence is read and the last one wins, because every branch just
    // overwrites its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is kept as null.
        0 -> id = bigDecimalAdapter.fromJson(reader)
        1 -> icon = stringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> fontStyles = arrayOfJarvisFontStyleDtoAdapter.fromJson(reader)
        4 -> sourcePackageUrl = stringAdapter.fromJson(reader)
        5 -> sourcePackageMd5 = stringAdapter.fromJson(reader)
        6 -> processorType = bigDecimalAdapter.fromJson(reader)
        7 -> dynamicSourcePackageUrl = stringAdapter.fromJson(reader)
        8 -> dynamicSourcePackageMd5 = stringAdapter.fromJson(reader)
        9 -> text = stringAdapter.fromJson(reader)
        10 -> type = bigDecimalAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is passed as null.
    return JarvisCapaTitleFont(
        id = id,
        icon = icon,
        name = name,
        fontStyles = fontStyles,
        sourcePackageUrl = sourcePackageUrl,
        sourcePackageMd5 = sourcePackageMd5,
        processorType = processorType,
        dynamicSourcePackageUrl = dynamicSourcePackageUrl,
        dynamicSourcePackageMd5 = dynamicSourcePackageMd5,
        text = text,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaTitleFont?) {
    if (value == null) {
      // A null record is refused here instead of being written as JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the options order; a null field is still passed to its
    // adapter, and whether its key then appears depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    bigDecimalAdapter.toJson(writer, value.id)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("font_styles")
    arrayOfJarvisFontStyleDtoAdapter.toJson(writer, value.fontStyles)
    writer.name("source_package_url")
    stringAdapter.toJson(writer, value.sourcePackageUrl)
    writer.name("source_package_md5")
    stringAdapter.toJson(writer, value.sourcePackageMd5)
    writer.name("processor_type")
    bigDecimalAdapter.toJson(writer, value.processorType)
    writer.name("dynamic_source_package_url")
    stringAdapter.toJson(writer, value.dynamicSourcePackageUrl)
    writer.name("dynamic_source_package_md5")
    stringAdapter.toJson(writer, value.dynamicSourcePackageMd5)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("type")
    bigDecimalAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact result length: 21 characters for the prefix with its parenthesis, 19
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("JarvisCapaTitleFont").append(')') }
}
