/*
 * Turns one JSON object into an Edith2ConfiglistTitleFont and back, using one reader options table
 * to map the eleven JSON names to local variables. Reading walks the object once and sends each
 * recognised name to a string, BigDecimal or font-style array adapter built from the Moshi
 * instance given to the constructor. It then calls the model's constructor directly with all
 * eleven values, with no mask or default lookup. Writing emits the same eleven names in the same
 * order as the options table.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/**
 * Reads and writes Edith2ConfiglistTitleFont. Any of the eleven JSON names may be null or absent,
 * which reads as null.
 */
public class Edith2ConfiglistTitleFontJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistTitleFont>() {
  /**
   * The position of each name here is the branch number selectName returns in fromJson, so
   * reordering or inserting a name means renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "name", "font_styles",
      "source_package_url", "source_package_md5", "processor_type", "dynamic_source_package_url",
      "dynamic_source_package_md5", "text", "type")

  /**
   * One instance serves all three numeric properties: id, processorType and type.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "id")

  /**
   * Shared by all seven string properties, from icon through text.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  /**
   * Reads and writes font_styles as a typed array rather than a list, matching the array local
   * that fromJson passes to the constructor.
   */
  private val arrayOfEdith2ConfiglistFontStylesAdapter: JsonAdapter<Array<Edith2ConfiglistFontStyles>>
      = moshi.adapter(Types.arrayOf(Edith2ConfiglistFontStyles::class.java), emptySet(), "fontStyles")

  /**
   * Capacity 47 is the exact length of the appended text: 21 for the prefix with its opening
   * parenthesis, 25 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(Edith2ConfiglistTitleFont)")
  }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistTitleFont {
    // If the same name appears twice in one object, each read assigns again, so the later value
    // wins.
    var id: BigDecimal? = null
    var icon: String? = null
    var name: String? = null
    var fontStyles: Array<Edith2ConfiglistFontStyles>? = null
    var sourcePackageUrl: String? = null
    var sourcePackageMd5: String? = null
    var processorType: BigDecimal? = null
    var dynamicSourcePackageUrl: String? = null
    var dynamicSourcePackageMd5: String? = null
    var text: String? = null
    var type: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next name against options and returns its index, or -1 when the
      // name is not listed; for a known name the reader is left at its value, which the branch's
      // adapter then consumes.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is kept as null.
          id = bigDecimalAdapter.fromJson(reader)
        }
        1 -> {
          icon = stringAdapter.fromJson(reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
        }
        3 -> {
          fontStyles = arrayOfEdith2ConfiglistFontStylesAdapter.fromJson(reader)
        }
        4 -> {
          sourcePackageUrl = stringAdapter.fromJson(reader)
        }
        5 -> {
          sourcePackageMd5 = stringAdapter.fromJson(reader)
        }
        6 -> {
          processorType = bigDecimalAdapter.fromJson(reader)
        }
        7 -> {
          dynamicSourcePackageUrl = stringAdapter.fromJson(reader)
        }
        8 -> {
          dynamicSourcePackageMd5 = stringAdapter.fromJson(reader)
        }
        9 -> {
          text = stringAdapter.fromJson(reader)
        }
        10 -> {
          type = bigDecimalAdapter.fromJson(reader)
        }
      }
    }
    // A name that never appeared is passed as null.
    reader.endObject()
    // Arguments are positional and several share a type, so swapping two Strings or two
    // BigDecimals here would still compile yet put values in the wrong fields.
    return Edith2ConfiglistTitleFont(id, icon, name, fontStyles, sourcePackageUrl, sourcePackageMd5,
        processorType, dynamicSourcePackageUrl, dynamicSourcePackageMd5, text, type)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTitleFont?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property is written under its JSON name in options order, through the same adapter
    // fromJson uses for it, so output maps back onto the same local variables when read.
    writer.beginObject()
    writer.name("id")
    bigDecimalAdapter.toJson(writer, value.id)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("font_styles")
    arrayOfEdith2ConfiglistFontStylesAdapter.toJson(writer, value.fontStyles)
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
}
