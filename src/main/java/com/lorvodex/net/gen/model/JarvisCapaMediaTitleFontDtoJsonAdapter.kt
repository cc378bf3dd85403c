/*
 * Converts JarvisCapaMediaTitleFontDto to and from JSON with Moshi. fromJson walks the object
 * once, matching each key against options by index and storing its value in a local. For each
 * optional key seen, it clears a bit in mask0. It then builds the DTO through the Kotlin
 * default-argument constructor, which it finds by reflection and caches in constructorRef. toJson
 * writes all sixteen keys in a fixed order, and both directions share the child adapters created
 * from the given Moshi.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaMediaTitleFontDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaMediaTitleFontDto>() {
  /**
   * The index of each name here is its case number in the when of fromJson, and case n clears bit
   * n of mask0. Inserting or reordering a name shifts every later case and bit, so all three must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("support_smart_color_type",
      "id", "name", "icon", "source_package_url", "source_package_md5", "processor_type",
      "dynamic_source_package_url", "dynamic_source_package_md5", "composed_resource_url",
      "composed_resource_md5", "text", "type", "font_styles", "default_color", "topics")

  /**
   * A non-null result is enforced by fromJson, which throws on a JSON null for
   * support_smart_color_type.
   */
  private val bigDecimalAdapter: JsonAdapter<java.math.BigDecimal> =
      moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "supportSmartColorType")

  /**
   * Same BigDecimal lookup as above but typed nullable, and reused for id, processorType and type.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<java.math.BigDecimal?> =
      moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "id")

  /**
   * One String adapter serves all ten String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Types.arrayOf gives Moshi an array type, so each element is read by whatever adapter Moshi
   * resolves for JarvisFontStyleDto.
   */
  private val nullableArrayOfJarvisFontStyleDtoAdapter: JsonAdapter<kotlin.Array<JarvisFontStyleDto>?>
      = moshi.adapter(Types.arrayOf(JarvisFontStyleDto::class.java), emptySet(), "fontStyles")

  private val nullableArrayOfJarvisCapaTopicDTOAdapter: JsonAdapter<kotlin.Array<JarvisCapaTopicDTO>?>
      = moshi.adapter(Types.arrayOf(JarvisCapaTopicDTO::class.java), emptySet(), "topics")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaMediaTitleFontDto>? = null

  /**
   * Keys may arrive in any order; a repeated key overwrites the earlier value, so the last
   * occurrence wins.
   */
  override fun fromJson(reader: JsonReader): JarvisCapaMediaTitleFontDto {
    var supportSmartColorType: java.math.BigDecimal? = null
    var id: java.math.BigDecimal? = null
    var name: String? = null
    var icon: String? = null
    var sourcePackageUrl: String? = null
    var sourcePackageMd5: String? = null
    var processorType: java.math.BigDecimal? = null
    var dynamicSourcePackageUrl: String? = null
    var dynamicSourcePackageMd5: String? = null
    var composedResourceUrl: String? = null
    var composedResourceMd5: String? = null
    var text: String? = null
    var type: java.math.BigDecimal? = null
    var fontStyles: kotlin.Array<JarvisFontStyleDto>? = null
    var defaultColor: String? = null
    var topics: kotlin.Array<JarvisCapaTopicDTO>? = null
    // 每读到一个可选字段就清掉对应位，其余位交给构造器使用默认值
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown name must be skipped together with its value so the reader stays aligned on
          // the next key.
          reader.skipName()
          reader.skipValue()
        }


        0 -> {
          // A present but null value fails here with unexpectedNull, while an absent key fails
          // later with missingProperty. Bit 0 of mask0 is never cleared because this parameter has
          // no default.
          supportSmartColorType = bigDecimalAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("supportSmartColorType", "support_smart_color_type", reader)
        }


        1 -> {
          id = nullableBigDecimalAdapter.fromJson(reader)
          // Clearing bit 1 (-1 and 0xfffffffd) tells the constructor that id was supplied. This
          // happens even for a JSON null, so an explicit null replaces the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }


        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }


        3 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }


        4 -> {
          sourcePackageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }


        5 -> {
          sourcePackageMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }


        6 -> {
          processorType = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }


        7 -> {
          dynamicSourcePackageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }


        8 -> {
          dynamicSourcePackageMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }


        9 -> {
          composedResourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }


        10 -> {
          composedResourceMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }


        11 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }


        12 -> {
          type = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }


        13 -> {
          fontStyles = nullableArrayOfJarvisFontStyleDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }


        14 -> {
          defaultColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }


        15 -> {
          topics = nullableArrayOfJarvisCapaTopicDTOAdapter.fromJson(reader)
          // Example: if only name (bit 2) and topics (bit 15) are read, mask0 ends as 0xffff7ffb,
          // so every other optional parameter takes its declared default.
          mask0 = mask0 and 0xffff7fff.toInt()
        }


        else -> {}
      }
    }
    // Consumes the closing brace so the caller's reader is positioned after this object.
    reader.endObject()
    // The sixteen property types must follow declaration order, then the Int mask and the marker
    // class, to match the synthetic default-argument constructor. Any mismatch makes
    // getDeclaredConstructor throw NoSuchMethodException.
    val localConstructor: Constructor<JarvisCapaMediaTitleFontDto> = this.constructorRef ?:
        JarvisCapaMediaTitleFontDto::class.java.getDeclaredConstructor(java.math.BigDecimal::class.java,
        java.math.BigDecimal::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, java.math.BigDecimal::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, java.math.BigDecimal::class.java,
        kotlin.Array<JarvisFontStyleDto>::class.java, String::class.java,
        kotlin.Array<JarvisCapaTopicDTO>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // An absent required key is reported only after the whole object has been consumed. The
    // trailing null fills the marker slot.
    return localConstructor.newInstance(
        supportSmartColorType ?: throw
            Util.missingProperty("supportSmartColorType", "support_smart_color_type", reader),
        id,
        name,
        icon,
        sourcePackageUrl,
        sourcePackageMd5,
        processorType,
        dynamicSourcePackageUrl,
        dynamicSourcePackageMd5,
        composedResourceUrl,
        composedResourceMd5,
        text,
        type,
        fontStyles,
        defaultColor,
        topics,
        mask0,
        /* DefaultConstructorMarker */ null
        )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaMediaTitleFontDto?) {
    // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
    // handles that case.
    if (value == null) {
      throw @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("support_smart_color_type")
    bigDecimalAdapter.toJson(writer, value.supportSmartColorType)
    // Every optional key is written even when its value is null; whether such null entries appear
    // depends on the writer's serializeNulls setting.
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("source_package_url")
    nullableStringAdapter.toJson(writer, value.sourcePackageUrl)
    writer.name("source_package_md5")
    nullableStringAdapter.toJson(writer, value.sourcePackageMd5)
    writer.name("processor_type")
    nullableBigDecimalAdapter.toJson(writer, value.processorType)
    writer.name("dynamic_source_package_url")
    nullableStringAdapter.toJson(writer, value.dynamicSourcePackageUrl)
    writer.name("dynamic_source_package_md5")
    nullableStringAdapter.toJson(writer, value.dynamicSourcePackageMd5)
    writer.name("composed_resource_url")
    nullableStringAdapter.toJson(writer, value.composedResourceUrl)
    writer.name("composed_resource_md5")
    nullableStringAdapter.toJson(writer, value.composedResourceMd5)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("type")
    nullableBigDecimalAdapter.toJson(writer, value.type)
    writer.name("font_styles")
    nullableArrayOfJarvisFontStyleDtoAdapter.toJson(writer, value.fontStyles)
    writer.name("default_color")
    nullableStringAdapter.toJson(writer, value.defaultColor)
    writer.name("topics")
    nullableArrayOfJarvisCapaTopicDTOAdapter.toJson(writer, value.topics)
    writer.endObject()
  }

  /**
   * Fixed text naming the adapted class; it carries no instance state.
   */
  public override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaMediaTitleFontDto)"
}
