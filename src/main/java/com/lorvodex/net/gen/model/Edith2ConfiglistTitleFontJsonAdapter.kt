package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/**
 * Reads and writes Edith2ConfiglistTitleFont. All eleven JSON names are required and none may be
 * null.
 */
public class Edith2ConfiglistTitleFontJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistTitleFont>() {
  /**
   * Position in this list is the index that selectName returns, so the when branches below must
   * keep the same order. Adding or moving a name means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "name", "font_styles",
      "source_package_url", "source_package_md5", "processor_type", "dynamic_source_package_url",
      "dynamic_source_package_md5", "text", "type")

  /**
   * One adapter instance serves id, processor_type and type. The trailing name only labels errors.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  private val arrayOfEdith2ConfiglistFontStylesAdapter: JsonAdapter<Array<Edith2ConfiglistFontStyles>>
      = moshi.adapter(Types.arrayOf(Edith2ConfiglistFontStyles::class.java), emptySet(), "fontStyles")

  /**
   * 47 is the exact length of the appended text, so the builder never grows.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(Edith2ConfiglistTitleFont)")
  }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistTitleFont {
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
      // A name that appears twice is read twice, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = bigDecimalAdapter.fromJson(reader)
          // An explicit JSON null fails here, at the offending value, rather than after the whole
          // object is read.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          icon = stringAdapter.fromJson(reader)
          if (icon == null) {
            throw Util.unexpectedNull("icon", "icon", reader)
          }
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        3 -> {
          fontStyles = arrayOfEdith2ConfiglistFontStylesAdapter.fromJson(reader)
          if (fontStyles == null) {
            throw Util.unexpectedNull("fontStyles", "font_styles", reader)
          }
        }
        4 -> {
          sourcePackageUrl = stringAdapter.fromJson(reader)
          if (sourcePackageUrl == null) {
            throw Util.unexpectedNull("sourcePackageUrl", "source_package_url", reader)
          }
        }
        5 -> {
          sourcePackageMd5 = stringAdapter.fromJson(reader)
          if (sourcePackageMd5 == null) {
            throw Util.unexpectedNull("sourcePackageMd5", "source_package_md5", reader)
          }
        }
        6 -> {
          processorType = bigDecimalAdapter.fromJson(reader)
          if (processorType == null) {
            throw Util.unexpectedNull("processorType", "processor_type", reader)
          }
        }
        7 -> {
          dynamicSourcePackageUrl = stringAdapter.fromJson(reader)
          if (dynamicSourcePackageUrl == null) {
            throw Util.unexpectedNull("dynamicSourcePackageUrl", "dynamic_source_package_url",
                reader)
          }
        }
        8 -> {
          dynamicSourcePackageMd5 = stringAdapter.fromJson(reader)
          if (dynamicSourcePackageMd5 == null) {
            throw Util.unexpectedNull("dynamicSourcePackageMd5", "dynamic_source_package_md5",
                reader)
          }
        }
        9 -> {
          text = stringAdapter.fromJson(reader)
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }
        }
        10 -> {
          type = bigDecimalAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
      }
    }
    // Absence can only be judged once the object is closed. The checks run in declaration order,
    // so when several names are missing only the first one, counting from id, is reported.
    reader.endObject()
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    } else if (icon == null) {
      throw Util.missingProperty("icon", "icon", reader)
    } else if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    } else if (fontStyles == null) {
      throw Util.missingProperty("fontStyles", "font_styles", reader)
    } else if (sourcePackageUrl == null) {
      throw Util.missingProperty("sourcePackageUrl", "source_package_url", reader)
    } else if (sourcePackageMd5 == null) {
      throw Util.missingProperty("sourcePackageMd5", "source_package_md5", reader)
    } else if (processorType == null) {
      throw Util.missingProperty("processorType", "processor_type", reader)
    } else if (dynamicSourcePackageUrl == null) {
      throw Util.missingProperty("dynamicSourcePackageUrl", "dynamic_source_package_url", reader)
    } else if (dynamicSourcePackageMd5 == null) {
      throw Util.missingProperty("dynamicSourcePackageMd5", "dynamic_source_package_md5", reader)
    } else if (text == null) {
      throw Util.missingProperty("text", "text", reader)
    } else if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    // Every local has passed the checks above, so each is smart-cast to non-null here.
    return Edith2ConfiglistTitleFont(id, icon, name, fontStyles, sourcePackageUrl, sourcePackageMd5,
        processorType, dynamicSourcePackageUrl, dynamicSourcePackageMd5, text, type)
  }

  /**
   * A null value throws instead of producing JSON null. Wrapping with nullSafe() is the way to
   * allow it.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTitleFont?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven names are always written, in this fixed order, whatever order they were read in.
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
