/*
 * Converts Edith2ImageTemplateInfo to and from a JSON object with 19 snake_case keys. Reading
 * walks the object once and matches each key by its index in a fixed options table. Each matched
 * value goes into a local, and one bit of a mask is cleared to record that the key was seen. The
 * locals and the mask then go to the class's synthetic defaults constructor, which is found once
 * by reflection and cached. Writing emits all 19 names in a fixed order, using the same child
 * adapters that are resolved from the Moshi instance when this adapter is built.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ImageTemplateInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ImageTemplateInfo>() {
  /**
   * selectName returns a key's position in this list. That position must match both its when
   * branch in fromJson and the constructor parameter index, so reordering only this list would
   * send values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cn_name", "introduction", "first_image_demo",
      "first_origin_image", "first_image_user", "creator_user", "source_url", "source_md5",
      "use_count_desc", "banner_cover", "background_color", "sideslip_images", "slot_nums",
      "image_scale", "topics", "dynamic_filter_id", "image_slots", "tag_name")

  /**
   * Shared by id and slot_nums; the last argument only names the field in Moshi's error messages.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")

  /**
   * One String adapter serves all twelve string properties, although the field name passed here
   * mentions only cnName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cnName")

  /**
   * Used for both first_image_user and creator_user.
   */
  private val nullableEdith2ConfiglistUserInfoAdapter: JsonAdapter<Edith2ConfiglistUserInfo?> =
      moshi.adapter(Edith2ConfiglistUserInfo::class.java, emptySet(), "firstImageUser")

  /**
   * Types.arrayOf builds a generic array type, so Moshi resolves an array adapter over the element
   * type rather than a plain class adapter.
   */
  private val nullableArrayOfEdith2ImageTemplateSlieSlipImageAdapter:
      JsonAdapter<Array<Edith2ImageTemplateSlieSlipImage>?> =
      moshi.adapter(Types.arrayOf(Edith2ImageTemplateSlieSlipImage::class.java), emptySet(), "sideslipImages")

  private val nullableArrayOfEdith2ConfiglistTopicsAdapter:
      JsonAdapter<Array<Edith2ConfiglistTopics>?> =
      moshi.adapter(Types.arrayOf(Edith2ConfiglistTopics::class.java), emptySet(), "topics")

  private val nullableArrayOfEdith2ImageSlotAdapter: JsonAdapter<Array<Edith2ImageSlot>?> =
      moshi.adapter(Types.arrayOf(Edith2ImageSlot::class.java), emptySet(), "imageSlots")

  @Volatile
  private var constructorRef: Constructor<Edith2ImageTemplateInfo>? = null

  /**
   * Keys may arrive in any order. A repeated key overwrites the earlier value because each match
   * simply reassigns its local. Any error the reader raises, such as the next token not being an
   * object, propagates to the caller.
   */
  override fun fromJson(reader: JsonReader): Edith2ImageTemplateInfo {
    var id: BigDecimal? = null
    var cnName: String? = null
    var introduction: String? = null
    var firstImageDemo: String? = null
    var firstOriginImage: String? = null
    var firstImageUser: Edith2ConfiglistUserInfo? = null
    var creatorUser: Edith2ConfiglistUserInfo? = null
    var sourceUrl: String? = null
    var sourceMd5: String? = null
    var useCountDesc: String? = null
    var bannerCover: String? = null
    var backgroundColor: String? = null
    var sideslipImages: Array<Edith2ImageTemplateSlieSlipImage>? = null
    var slotNums: BigDecimal? = null
    var imageScale: String? = null
    var topics: Array<Edith2ConfiglistTopics>? = null
    var dynamicFilterId: String? = null
    var imageSlots: Array<Edith2ImageSlot>? = null
    var tagName: String? = null
    // A set bit tells the defaults constructor to use the default value for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableBigDecimalAdapter.fromJson(reader)
          // Each branch clears the bit matching its parameter index: id clears bit 0, and cn_name
          // clears bit 1 (0xfffffffd). If only these two keys appear, mask0 ends as 0xfffffffc
          // (-4), so every other parameter takes its default. A key sent with an explicit null
          // still clears its bit and passes null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cnName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          introduction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          firstImageDemo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          firstOriginImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          firstImageUser = nullableEdith2ConfiglistUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          creatorUser = nullableEdith2ConfiglistUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          sourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sourceMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          useCountDesc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          bannerCover = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          backgroundColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          sideslipImages = nullableArrayOfEdith2ImageTemplateSlieSlipImageAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          slotNums = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          imageScale = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          topics = nullableArrayOfEdith2ConfiglistTopicsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          dynamicFilterId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          imageSlots = nullableArrayOfEdith2ImageSlotAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          tagName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        -1 -> {
          // Keys not in options yield -1. Both the name and its value are skipped, so unrecognized
          // fields are ignored instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left positioned after this object for the
    // caller.
    reader.endObject()
    // The lookup signature is the 19 property types followed by an int mask and the
    // DefaultConstructorMarker class. This matches the synthetic constructor Kotlin emits for a
    // class whose parameters have defaults.
    val localConstructor: Constructor<Edith2ImageTemplateInfo> = this.constructorRef
        ?: Edith2ImageTemplateInfo::class.java.getDeclaredConstructor(BigDecimal::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Edith2ConfiglistUserInfo::class.java, Edith2ConfiglistUserInfo::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Array<Edith2ImageTemplateSlieSlipImage>::class.java,
            BigDecimal::class.java, String::class.java, Array<Edith2ConfiglistTopics>::class.java,
            String::class.java, Array<Edith2ImageSlot>::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // Arguments follow declaration order, then come the mask and null for the marker parameter.
    // Only bits 0 to 18 of the mask correspond to properties.
    return localConstructor.newInstance(
        id,
        cnName,
        introduction,
        firstImageDemo,
        firstOriginImage,
        firstImageUser,
        creatorUser,
        sourceUrl,
        sourceMd5,
        useCountDesc,
        bannerCover,
        backgroundColor,
        sideslipImages,
        slotNums,
        imageScale,
        topics,
        dynamicFilterId,
        imageSlots,
        tagName,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of writing JSON null; wrapping the adapter with nullSafe() handles
   * that case.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ImageTemplateInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 19 names are written even when their values are null. Moshi's JsonWriter drops a name
    // followed by null unless serializeNulls is enabled, so whether the pair appears depends on
    // that setting.
    writer.beginObject()
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value.id)
    writer.name("cn_name")
    nullableStringAdapter.toJson(writer, value.cnName)
    writer.name("introduction")
    nullableStringAdapter.toJson(writer, value.introduction)
    writer.name("first_image_demo")
    nullableStringAdapter.toJson(writer, value.firstImageDemo)
    writer.name("first_origin_image")
    nullableStringAdapter.toJson(writer, value.firstOriginImage)
    writer.name("first_image_user")
    nullableEdith2ConfiglistUserInfoAdapter.toJson(writer, value.firstImageUser)
    writer.name("creator_user")
    nullableEdith2ConfiglistUserInfoAdapter.toJson(writer, value.creatorUser)
    writer.name("source_url")
    nullableStringAdapter.toJson(writer, value.sourceUrl)
    writer.name("source_md5")
    nullableStringAdapter.toJson(writer, value.sourceMd5)
    writer.name("use_count_desc")
    nullableStringAdapter.toJson(writer, value.useCountDesc)
    writer.name("banner_cover")
    nullableStringAdapter.toJson(writer, value.bannerCover)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value.backgroundColor)
    writer.name("sideslip_images")
    nullableArrayOfEdith2ImageTemplateSlieSlipImageAdapter.toJson(writer, value.sideslipImages)
    writer.name("slot_nums")
    nullableBigDecimalAdapter.toJson(writer, value.slotNums)
    writer.name("image_scale")
    nullableStringAdapter.toJson(writer, value.imageScale)
    writer.name("topics")
    nullableArrayOfEdith2ConfiglistTopicsAdapter.toJson(writer, value.topics)
    writer.name("dynamic_filter_id")
    nullableStringAdapter.toJson(writer, value.dynamicFilterId)
    writer.name("image_slots")
    nullableArrayOfEdith2ImageSlotAdapter.toJson(writer, value.imageSlots)
    writer.name("tag_name")
    nullableStringAdapter.toJson(writer, value.tagName)
    writer.endObject()
  }

  /**
   * Gives a readable label when the adapter is printed.
   */
  override fun toString(): String = "GeneratedJsonAdapter(Edith2ImageTemplateInfo)"
}
