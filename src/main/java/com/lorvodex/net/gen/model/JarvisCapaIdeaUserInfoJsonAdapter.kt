/*
 * Converts JarvisCapaIdeaUserInfo to and from a JSON object with fifteen snake_case keys. fromJson
 * walks the object key by key and matches each name against the options table. It reads each value
 * with one of four delegate adapters and records in a bit mask which keys appeared. It then builds
 * the result through a constructor found by reflection, passing the mask so that properties whose
 * keys were absent take whatever defaults they declare. toJson writes the same fifteen keys back
 * in table order, and the only mutable state is the cached constructor.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisCapaIdeaUserInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaIdeaUserInfo>() {
  /**
   * selectName returns the position in this table, so key i is handled by branch i in fromJson and
   * clears bit i of the mask, which must match constructor parameter i. Reordering or inserting a
   * name means renumbering the branches, the mask constants and the reflective parameter list
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wallet", "creations", "use_count",
      "image_template_user_info", "total_creations", "total_use_count", "nickname", "image_b",
      "image_s", "level_img", "level_id", "rule_description_url", "attention_relation", "resume",
      "idea_creator_types")

  /**
   * This one adapter serves all twelve string keys; "wallet" is passed only as the field name
   * Moshi uses in its diagnostics.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wallet")

  private val nullableImageTemplateUserInfoAdapter:
      JsonAdapter<JarvisCapaIdeaUserInfoImageTemplateUserInfo?> =
      moshi.adapter(JarvisCapaIdeaUserInfoImageTemplateUserInfo::class.java, emptySet(),
      "imageTemplateUserInfo")

  /**
   * The boxed Integer type lets attention_relation hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "attentionRelation")

  private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int?>?> =
      moshi.adapter(Types.arrayOf(Int::class.javaObjectType), emptySet(), "ideaCreatorTypes")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaIdeaUserInfo>? = null

  /**
   * 44 is the exact length of "GeneratedJsonAdapter(JarvisCapaIdeaUserInfo)": 21 + 22 + 1
   * characters.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JarvisCapaIdeaUserInfo").append(')') }

  /**
   * Every local starts null, so a key that never appears also leaves null here; only its mask bit
   * tells it apart from an explicit JSON null.
   */
  public override fun fromJson(reader: JsonReader): JarvisCapaIdeaUserInfo {
    var wallet: String? = null
    var creations: String? = null
    var useCount: String? = null
    var imageTemplateUserInfo: JarvisCapaIdeaUserInfoImageTemplateUserInfo? = null
    var totalCreations: String? = null
    var totalUseCount: String? = null
    var nickname: String? = null
    var imageB: String? = null
    var imageS: String? = null
    var levelImg: String? = null
    var levelId: String? = null
    var ruleDescriptionUrl: String? = null
    var attentionRelation: Int? = null
    var resume: String? = null
    var ideaCreatorTypes: Array<Int?>? = null
    // -1 has all 32 bits set, meaning "use the default" for every parameter, and each recognised
    // key clears its own bit. For example, a body with only wallet and nickname ends with mask0 =
    // 0xffffffbe (bits 0 and 6 cleared). Those two values are used, and the other thirteen
    // parameters fall back to whatever defaults they declare.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value; its bit is already clear, so clearing
      // it again changes nothing.
      when (reader.selectName(this.options)) {
        0 -> {
          // wallet
          wallet = this.nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value was JSON null, so an explicit null reaches the
          // constructor as null rather than being replaced by a default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // creations
          creations = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // use_count
          useCount = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // image_template_user_info
          imageTemplateUserInfo = this.nullableImageTemplateUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // total_creations
          totalCreations = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // total_use_count
          totalUseCount = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // nickname
          nickname = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // image_b
          imageB = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // image_s
          imageS = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // level_img
          levelImg = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // level_id
          levelId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // rule_description_url
          ruleDescriptionUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // attention_relation
          attentionRelation = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // resume
          resume = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // idea_creator_types
          ideaCreatorTypes = this.nullableArrayOfIntAdapter.fromJson(reader)
          // Bit 14 is the highest one used; bits 15 to 31 stay set but correspond to no parameter
          // and are ignored.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<JarvisCapaIdeaUserInfo> = this.constructorRef ?:
        JarvisCapaIdeaUserInfo::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java,
        JarvisCapaIdeaUserInfoImageTemplateUserInfo::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
        String::class.java, Array<Int>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup must list the class's constructor parameter types in order, then the Int mask
        // and the DefaultConstructorMarker type. If they drift apart, getDeclaredConstructor
        // throws NoSuchMethodException on the first parse.
        this.constructorRef = it }
    // Arguments follow the constructor parameter order. mask0 goes into the Int slot, and the
    // final null fills the marker slot, which exists only to give this constructor a distinct
    // signature.
    return localConstructor.newInstance(
        wallet,
        creations,
        useCount,
        imageTemplateUserInfo,
        totalCreations,
        totalUseCount,
        nickname,
        imageB,
        imageS,
        levelImg,
        levelId,
        ruleDescriptionUrl,
        attentionRelation,
        resume,
        ideaCreatorTypes,
        mask0,
        null
    )
  }

  /**
   * Writes all fifteen keys in table order whether or not they were present when read. Whether
   * null properties are emitted or dropped depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: JarvisCapaIdeaUserInfo?): Unit {
    if (value == null) return throw NullPointerException(
        "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("wallet")
    this.nullableStringAdapter.toJson(writer, value.wallet)
    writer.name("creations")
    this.nullableStringAdapter.toJson(writer, value.creations)
    writer.name("use_count")
    this.nullableStringAdapter.toJson(writer, value.useCount)
    writer.name("image_template_user_info")
    this.nullableImageTemplateUserInfoAdapter.toJson(writer, value.imageTemplateUserInfo)
    writer.name("total_creations")
    this.nullableStringAdapter.toJson(writer, value.totalCreations)
    writer.name("total_use_count")
    this.nullableStringAdapter.toJson(writer, value.totalUseCount)
    writer.name("nickname")
    this.nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("image_b")
    this.nullableStringAdapter.toJson(writer, value.imageB)
    writer.name("image_s")
    this.nullableStringAdapter.toJson(writer, value.imageS)
    writer.name("level_img")
    this.nullableStringAdapter.toJson(writer, value.levelImg)
    writer.name("level_id")
    this.nullableStringAdapter.toJson(writer, value.levelId)
    writer.name("rule_description_url")
    this.nullableStringAdapter.toJson(writer, value.ruleDescriptionUrl)
    writer.name("attention_relation")
    this.nullableIntAdapter.toJson(writer, value.attentionRelation)
    writer.name("resume")
    this.nullableStringAdapter.toJson(writer, value.resume)
    writer.name("idea_creator_types")
    this.nullableArrayOfIntAdapter.toJson(writer, value.ideaCreatorTypes)
    writer.endObject()
  }
}
