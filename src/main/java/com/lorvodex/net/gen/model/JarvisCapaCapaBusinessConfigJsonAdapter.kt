/*
 * Converts JSON objects to and from JarvisCapaCapaBusinessConfig with Moshi, mapping fifteen
 * snake_case keys to the model's properties. fromJson accepts keys in any order through a shared
 * Options table and hands each value to a per-type delegate adapter. It also records which keys
 * appeared in an int bitmask. It then builds the model through a reflectively found constructor
 * that takes that mask, so keys that never appeared fall back to the class's declared defaults.
 * toJson writes the same keys in a fixed order through the same delegates, and the Options order,
 * when indices, mask bits and constructor argument order must all stay aligned.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@kotlin.Suppress("NAME_SHADOWING")
public class JarvisCapaCapaBusinessConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaCapaBusinessConfig>() {
  /**
   * Index n in this list is the value selectName returns for that key, the when branch that
   * handles it, and the bit n cleared in the mask; inserting or reordering a name shifts all
   * three, so each must be changed together.
   */
  private val options: Options = Options.of("is_birthday", "is_enterprise", "is_idea_creator",
      "idea_creator_types", "show_image_template", "default_show_type", "alert", "resource_version",
      "live_tab_config", "entrance_goods_note_type", "goods_types", "shop_guide_config",
      "show_mention_goods", "show_video_template", "template_creator_apply_url")

  /**
   * One adapter serves all six Boolean keys; the boxed javaObjectType lets a JSON null come back
   * as null rather than failing on a primitive. The last argument is only a property label.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isBirthday")

  /**
   * Elements are boxed Int, matching the Array<Int> constructor parameter looked up in fromJson.
   */
  private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int>?> =
      moshi.adapter(Types.arrayOf(Int::class.javaObjectType), emptySet(), "ideaCreatorTypes")

  /**
   * Shared by default_show_type and entrance_goods_note_type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "defaultShowType")

  private val nullableArrayOfJarvisCapaAlertConfigAdapter: JsonAdapter<Array<JarvisCapaAlertConfig>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaAlertConfig::class.java), emptySet(), "alert")

  private val nullableJarvisCapaCommonResourceVersionConfigAdapter: JsonAdapter<JarvisCapaCommonResourceVersionConfig?> =
      moshi.adapter(JarvisCapaCommonResourceVersionConfig::class.java, emptySet(), "resourceVersion")

  private val nullableJarvisCapaCapaBusinessConfigLiveTabConfigAdapter: JsonAdapter<JarvisCapaCapaBusinessConfigLiveTabConfig?> =
      moshi.adapter(JarvisCapaCapaBusinessConfigLiveTabConfig::class.java, emptySet(), "liveTabConfig")

  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "goodsTypes")

  private val nullableJarvisCapaCapaBusinessConfigShopGuideConfigAdapter: JsonAdapter<JarvisCapaCapaBusinessConfigShopGuideConfig?> =
      moshi.adapter(JarvisCapaCapaBusinessConfigShopGuideConfig::class.java, emptySet(),
      "shopGuideConfig")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "templateCreatorApplyUrl")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaCapaBusinessConfig>? = null

  /**
   * Capacity 50 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 28 of the
   * class name and one ")".
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("JarvisCapaCapaBusinessConfig").append(')') }

  public override fun fromJson(reader: JsonReader): JarvisCapaCapaBusinessConfig {
    var isBirthday: Boolean? = null
    var isEnterprise: Boolean? = null
    var isIdeaCreator: Boolean? = null
    var ideaCreatorTypes: Array<Int>? = null
    var showImageTemplate: Boolean? = null
    var defaultShowType: Int? = null
    var alert: Array<JarvisCapaAlertConfig>? = null
    var resourceVersion: JarvisCapaCommonResourceVersionConfig? = null
    var liveTabConfig: JarvisCapaCapaBusinessConfigLiveTabConfig? = null
    var entranceGoodsNoteType: Int? = null
    var goodsTypes: Array<String>? = null
    var shopGuideConfig: JarvisCapaCapaBusinessConfigShopGuideConfig? = null
    var showMentionGoods: Boolean? = null
    var showVideoTemplate: Boolean? = null
    var templateCreatorApplyUrl: String? = null
    // Presence mask: -1 has all 32 bits set, meaning every parameter still takes its default;
    // reading key n clears bit n.
    var i = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 when the key
      // is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unknown key and skipValue drops its whole
          // value, nested objects or arrays included, so the loop resumes at the next key.
          reader.skipValue()
        }
        0 -> {
          isBirthday = nullableBooleanAdapter.fromJson(reader)
          // Clearing bit 0 makes the constructor take isBirthday from JSON. The bit is cleared
          // even when the JSON value is null, so an explicit null overrides the default instead of
          // falling back to it; a repeated key just overwrites the variable.
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          isEnterprise = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          isIdeaCreator = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xfffffffb.toInt()
        }
        3 -> {
          ideaCreatorTypes = nullableArrayOfIntAdapter.fromJson(reader)
          i = i and 0xfffffff7.toInt()
        }
        4 -> {
          showImageTemplate = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xffffffef.toInt()
        }
        5 -> {
          defaultShowType = nullableIntAdapter.fromJson(reader)
          i = i and 0xffffffdf.toInt()
        }
        6 -> {
          alert = nullableArrayOfJarvisCapaAlertConfigAdapter.fromJson(reader)
          i = i and 0xffffffbf.toInt()
        }
        7 -> {
          resourceVersion = nullableJarvisCapaCommonResourceVersionConfigAdapter.fromJson(reader)
          // Example: for a body holding only is_birthday and resource_version, -1 and 0xfffffffe
          // gives 0xfffffffe, then and 0xffffff7f gives 0xffffff7e, so bits 0 and 7 are clear and
          // the other thirteen parameters use their defaults.
          i = i and 0xffffff7f.toInt()
        }
        8 -> {
          liveTabConfig = nullableJarvisCapaCapaBusinessConfigLiveTabConfigAdapter.fromJson(reader)
          i = i and 0xfffffeff.toInt()
        }
        9 -> {
          entranceGoodsNoteType = nullableIntAdapter.fromJson(reader)
          i = i and 0xfffffdff.toInt()
        }
        10 -> {
          goodsTypes = nullableArrayOfStringAdapter.fromJson(reader)
          i = i and 0xfffffbff.toInt()
        }
        11 -> {
          shopGuideConfig = nullableJarvisCapaCapaBusinessConfigShopGuideConfigAdapter.fromJson(reader)
          i = i and 0xfffff7ff.toInt()
        }
        12 -> {
          showMentionGoods = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xffffefff.toInt()
        }
        13 -> {
          showVideoTemplate = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xffffdfff.toInt()
        }
        14 -> {
          templateCreatorApplyUrl = nullableStringAdapter.fromJson(reader)
          // Bit 14 (0x4000) is the highest one used; bits 15 to 31 stay set.
          i = i and 0xffffbfff.toInt()
        }
        else -> {
        }
      }
    }
    // endObject expects the closing brace, which the loop reaches by consuming or skipping every
    // key.
    reader.endObject()

    // Looks up the Kotlin default-arguments constructor: the fifteen property types in declaration
    // order, then a primitive int mask and Util's DefaultConstructorMarker. Boxed types are needed
    // because the properties are nullable; any mismatch in order or type makes
    // getDeclaredConstructor throw NoSuchMethodException.
    val localConstructor: Constructor<JarvisCapaCapaBusinessConfig> = this.constructorRef ?:
        JarvisCapaCapaBusinessConfig::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, Array<Int>::class.java,
        Boolean::class.javaObjectType, Int::class.javaObjectType, Array<JarvisCapaAlertConfig>::class.java,
        JarvisCapaCommonResourceVersionConfig::class.java,
        JarvisCapaCapaBusinessConfigLiveTabConfig::class.java, Int::class.javaObjectType,
        Array<String>::class.java, JarvisCapaCapaBusinessConfigShopGuideConfig::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker slot. Exceptions thrown inside the constructor arrive
    // wrapped in InvocationTargetException.
    return localConstructor.newInstance(isBirthday, isEnterprise, isIdeaCreator, ideaCreatorTypes,
        showImageTemplate, defaultShowType, alert, resourceVersion, liveTabConfig,
        entranceGoodsNoteType, goodsTypes, shopGuideConfig, showMentionGoods, showVideoTemplate,
        templateCreatorApplyUrl, i, null)
  }

  public override fun toJson(writer: JsonWriter, value: JarvisCapaCapaBusinessConfig?) {
    // Moshi's nullSafe() wrapper writes a JSON null for a null value; calling this adapter
    // directly with null fails here instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null values included; whether a null property produces "key": null or
    // is dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("is_birthday")
    nullableBooleanAdapter.toJson(writer, value.isBirthday)
    writer.name("is_enterprise")
    nullableBooleanAdapter.toJson(writer, value.isEnterprise)
    writer.name("is_idea_creator")
    nullableBooleanAdapter.toJson(writer, value.isIdeaCreator)
    writer.name("idea_creator_types")
    nullableArrayOfIntAdapter.toJson(writer, value.ideaCreatorTypes)
    writer.name("show_image_template")
    nullableBooleanAdapter.toJson(writer, value.showImageTemplate)
    writer.name("default_show_type")
    nullableIntAdapter.toJson(writer, value.defaultShowType)
    writer.name("alert")
    nullableArrayOfJarvisCapaAlertConfigAdapter.toJson(writer, value.alert)
    writer.name("resource_version")
    nullableJarvisCapaCommonResourceVersionConfigAdapter.toJson(writer, value.resourceVersion)
    writer.name("live_tab_config")
    nullableJarvisCapaCapaBusinessConfigLiveTabConfigAdapter.toJson(writer, value.liveTabConfig)
    writer.name("entrance_goods_note_type")
    nullableIntAdapter.toJson(writer, value.entranceGoodsNoteType)
    writer.name("goods_types")
    nullableArrayOfStringAdapter.toJson(writer, value.goodsTypes)
    writer.name("shop_guide_config")
    nullableJarvisCapaCapaBusinessConfigShopGuideConfigAdapter.toJson(writer, value.shopGuideConfig)
    writer.name("show_mention_goods")
    nullableBooleanAdapter.toJson(writer, value.showMentionGoods)
    writer.name("show_video_template")
    nullableBooleanAdapter.toJson(writer, value.showVideoTemplate)
    writer.name("template_creator_apply_url")
    nullableStringAdapter.toJson(writer, value.templateCreatorApplyUrl)
    writer.endObject()
  }
}
