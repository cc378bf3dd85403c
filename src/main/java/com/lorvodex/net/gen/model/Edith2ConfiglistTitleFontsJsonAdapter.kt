/*
 * Reads a JSON object into Edith2ConfiglistTitleFonts and writes one back, covering seventeen
 * names through four value adapters: nullable Int, nullable String, and typed arrays of font
 * styles and of topics. While reading, each recognised name stores its value in a local and also
 * clears one bit of an integer mask, so a name that was absent can be told apart from one given as
 * explicit null. The locals and the mask then go to the data class's default-argument constructor,
 * which is found once by reflection and cached. That constructor substitutes the declared defaults
 * wherever a bit is still set. Writing emits all seventeen names in options order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ConfiglistTitleFontsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistTitleFonts>() {
  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistTitleFonts>? = null

  /**
   * Position in this list is both the branch number in fromJson and the bit cleared in mask0, so
   * id is index 0 and bit 0 and topics is index 16 and bit 16; reordering names needs both
   * renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "real_id", "name", "icon", "md5",
      "font_styles", "source_package_url", "source_package_md5", "processor_type", "type",
      "text_package", "dynamic_source_package_url", "dynamic_source_package_md5", "text",
      "support_smart_color_type", "default_color", "topics")

  /**
   * Serves all four Int properties (id, realId, processorType, type); javaObjectType requests
   * boxed Integer so a null value can be held.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by all eleven String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableArrayOfEdith2ConfiglistFontStylesAdapter:
      JsonAdapter<Array<Edith2ConfiglistFontStyles>?> = moshi.adapter(Types.arrayOf(Edith2ConfiglistFontStyles::class.java), emptySet(), "fontStyles")

  private val nullableArrayOfEdith2ConfiglistTopicAdapter: JsonAdapter<Array<Edith2ConfiglistTopic>?>
      = moshi.adapter(Types.arrayOf(Edith2ConfiglistTopic::class.java), emptySet(), "topics")

  /**
   * Capacity 48 is the appended text's length, one more than the single-font adapter's 47 because
   * of the trailing s in the class name.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(Edith2ConfiglistTitleFonts)")
  }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistTitleFonts {
    var id: Int? = null
    var realId: Int? = null
    var name: String? = null
    var icon: String? = null
    var md5: String? = null
    var fontStyles: Array<Edith2ConfiglistFontStyles>? = null
    var sourcePackageUrl: String? = null
    var sourcePackageMd5: String? = null
    var processorType: Int? = null
    var type: Int? = null
    var textPackage: String? = null
    var dynamicSourcePackageUrl: String? = null
    var dynamicSourcePackageMd5: String? = null
    var text: String? = null
    var supportSmartColorType: String? = null
    var defaultColor: String? = null
    var topics: Array<Edith2ConfiglistTopic>? = null
    // Each property read clears its bit; bits left set make the constructor use the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so the property gets null rather than its
          // default; with the current defaults both cases give null, but a non-null default would
          // apply only when the name is absent.
          id = nullableIntAdapter.fromJson(reader)
          // 0xfffffffe is every bit except bit 0, and each later branch clears the next bit up,
          // ending with 0xfffeffff for bit 16. For example, input holding only id and name leaves
          // -1 with bits 0 and 2 cleared: 0xfffffffa, which is -6.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          realId = nullableIntAdapter.fromJson(reader)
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
          md5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fontStyles = nullableArrayOfEdith2ConfiglistFontStylesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sourcePackageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          sourcePackageMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          processorType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          textPackage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          dynamicSourcePackageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          dynamicSourcePackageMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          supportSmartColorType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          defaultColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          topics = nullableArrayOfEdith2ConfiglistTopicAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
      }
    }
    reader.endObject()
    // Kotlin's default-argument constructor takes the seventeen properties in declaration order,
    // then the Int mask, then a DefaultConstructorMarker. Nullable Ints appear as boxed Integer
    // while the mask is primitive int, and this type list must match that signature exactly or
    // getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<Edith2ConfiglistTitleFonts> = this.constructorRef
        ?: Edith2ConfiglistTitleFonts::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
            Array<Edith2ConfiglistFontStyles>::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Array<Edith2ConfiglistTopic>::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Bits of mask0 still set tell the constructor to ignore the argument in that slot and use the
    // declared default; the trailing null fills the marker parameter, which only makes this
    // constructor's signature distinct.
    return localConstructor.newInstance(id, realId, name, icon, md5, fontStyles, sourcePackageUrl,
        sourcePackageMd5, processorType, type, textPackage, dynamicSourcePackageUrl,
        dynamicSourcePackageMd5, text, supportSmartColorType, defaultColor, topics, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTitleFonts?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seventeen names are written in options order, with each property, null or not, handed to
    // its value adapter; the mask plays no part when writing.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("real_id")
    nullableIntAdapter.toJson(writer, value.realId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("md5")
    nullableStringAdapter.toJson(writer, value.md5)
    writer.name("font_styles")
    nullableArrayOfEdith2ConfiglistFontStylesAdapter.toJson(writer, value.fontStyles)
    writer.name("source_package_url")
    nullableStringAdapter.toJson(writer, value.sourcePackageUrl)
    writer.name("source_package_md5")
    nullableStringAdapter.toJson(writer, value.sourcePackageMd5)
    writer.name("processor_type")
    nullableIntAdapter.toJson(writer, value.processorType)
    writer.name("type")
    nullableIntAdapter.toJson(writer, value.type)
    writer.name("text_package")
    nullableStringAdapter.toJson(writer, value.textPackage)
    writer.name("dynamic_source_package_url")
    nullableStringAdapter.toJson(writer, value.dynamicSourcePackageUrl)
    writer.name("dynamic_source_package_md5")
    nullableStringAdapter.toJson(writer, value.dynamicSourcePackageMd5)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("support_smart_color_type")
    nullableStringAdapter.toJson(writer, value.supportSmartColorType)
    writer.name("default_color")
    nullableStringAdapter.toJson(writer, value.defaultColor)
    writer.name("topics")
    // topics is written last, matching its index 16 in options and bit 16 in the reading mask.
    nullableArrayOfEdith2ConfiglistTopicAdapter.toJson(writer, value.topics)
    writer.endObject()
  }
}
