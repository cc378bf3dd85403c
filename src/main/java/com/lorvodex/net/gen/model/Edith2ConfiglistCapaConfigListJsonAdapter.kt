/*
 * Converts Edith2ConfiglistCapaConfigList to and from JSON with Moshi. fromJson collects the three
 * keys into locals and tracks in a mask which of the two defaulted properties were present. It
 * then invokes the constructor variant that takes that mask, found once by reflection and cached.
 * plus_default_tab is required: an explicit null fails while reading, and a missing key fails when
 * the object is built. toJson writes all three keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@OptIn(ExperimentalStdlibApi::class)
class Edith2ConfiglistCapaConfigListJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistCapaConfigList>() {
  private val options: Options = Options.of("plus_default_tab", "show_tabs", "tab_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "plusDefaultTab")

  private val nullableArrayOfEdith2CapaTabDtoAdapter: JsonAdapter<Array<Edith2CapaTabDto>?> =
      moshi.adapter(Types.arrayOf(Edith2CapaTabDto::class.java), emptySet(), "showTabs")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tabType")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistCapaConfigList>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter").append('(').append("Edith2ConfiglistCapaConfigList").append(')')
  }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistCapaConfigList {
    var plusDefaultTab: String? = null
    var showTabs: Array<Edith2CapaTabDto>? = null
    var tabType: Int? = null
    // Bits 1 and 2 follow show_tabs and tab_type. For example, if only show_tabs appears, -1 and
    // 0xfffffffd gives 0xfffffffd, so bit 2 stays set and tabType takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is rejected at once. The mask records nothing for plusDefaultTab
          // because it has no default.
          plusDefaultTab = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plusDefaultTab",
              "plus_default_tab", reader)
        }
        1 -> {
          showTabs = nullableArrayOfEdith2CapaTabDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tabType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Edith2ConfiglistCapaConfigList> =
        this.constructorRef ?:
        Edith2ConfiglistCapaConfigList::class.java.getDeclaredConstructor(String::class.java,
            Array<Edith2CapaTabDto>::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // plusDefaultTab is checked for absence before the reflective call, so a missing key fails
    // with missingProperty and its names.
    return localConstructor.newInstance(
        plusDefaultTab ?: throw Util.missingProperty("plusDefaultTab", "plus_default_tab", reader),
        showTabs,
        tabType,
        mask0,
        null
    )
  }

  /**
   * A null input throws. Emitting JSON null for the whole object needs the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistCapaConfigList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plus_default_tab")
    stringAdapter.toJson(writer, value.plusDefaultTab)
    writer.name("show_tabs")
    nullableArrayOfEdith2CapaTabDtoAdapter.toJson(writer, value.showTabs)
    writer.name("tab_type")
    nullableIntAdapter.toJson(writer, value.tabType)
    writer.endObject()
  }
}
