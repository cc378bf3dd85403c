/*
 * Turns a JSON object into an Edith2ConfiglistPhotoAlbums and back with Moshi, covering 45
 * snake_case keys. Reading walks the object once and matches each key by its position in options.
 * It hands the key's value to one of a few shared type adapters held in fields, and clears one bit
 * per key in two Int masks. The filled locals and the masks then go to the class's
 * default-argument constructor. That constructor is found by reflection once and cached in
 * constructorRef, so keys that never appear take the class's declared defaults. Writing emits
 * every key in the same fixed order from the object's properties.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class Edith2ConfiglistPhotoAlbumsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ConfiglistPhotoAlbums>() {
  /**
   * Key positions here are the contract for fromJson: selectName returns the index in this list,
   * the when branch with that number reads the value, and the same index picks the mask bit (0–31
   * in mask0, 32–44 as bits 0–12 of mask1). Inserting or reordering a key shifts every later
   * branch and bit, so this list, the branches and the constructor argument order must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cn_name", "example_url", "example_cover", "gif_cover", "angle_type", "description", "source_url", "source_md5", "support_music_diary", "music_config", "topic", "topics", "bgm", "duration_json", "total_duration", "use_count_desc", "material_type", "fragments", "cover_second", "album_type", "is_how_to_template", "show_tab", "texts", "producer", "user_info", "template_extra_data", "video_height", "video_weight", "video_file_id", "cover_file_id", "weight", "cover_area", "home_page_description", "dynamic_cover", "template_introduction", "category_ids", "property_type", "recommend_tag_name", "icon_url", "corner_text", "corner_image", "detail_page_sub_title", "default_note_title", "tag_name")

  /**
   * Each adapter field is built once from the Moshi instance for one value type and is shared by
   * every key of that type; this one reads id, angle_type, support_music_diary and the other
   * BigDecimal keys. The final argument is only a property label for the lookup and does not limit
   * which keys use the adapter.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")

  /**
   * Reads and writes every String key, from cn_name through tag_name, not only cnName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cnName")

  private val nullableEdith2ConfiglistMusicConfigAdapter:
      JsonAdapter<Edith2ConfiglistMusicConfig?> = moshi.adapter(Edith2ConfiglistMusicConfig::class.java,
      emptySet(), "musicConfig")

  private val nullableEdith2ConfiglistTopicAdapter:
      JsonAdapter<Edith2ConfiglistTopic?> = moshi.adapter(Edith2ConfiglistTopic::class.java,
      emptySet(), "topic")

  /**
   * Types.arrayOf builds the Java array type, so this adapter yields
   * Array<Edith2ConfiglistTopics>, matching the array parameter type used in the constructor
   * lookup.
   */
  private val nullableArrayOfEdith2ConfiglistTopicsAdapter:
      JsonAdapter<Array<Edith2ConfiglistTopics>?> = moshi.adapter(Types.arrayOf(Edith2ConfiglistTopics::class.java), emptySet(), "topics")

  private val nullableEdith2ConfiglistBgmAdapter:
      JsonAdapter<Edith2ConfiglistBgm?> = moshi.adapter(Edith2ConfiglistBgm::class.java, emptySet(),
      "bgm")

  /**
   * javaObjectType makes the element type boxed Double, so the result is Double[] rather than
   * double[], which is the type Array<Double> has in the constructor signature.
   */
  private val nullableArrayOfDoubleAdapter: JsonAdapter<Array<Double>?> =
      moshi.adapter(Types.arrayOf(Double::class.javaObjectType), emptySet(), "durationJson")

  /**
   * Boxed Double so total_duration can be absent or JSON null, which a primitive double could not
   * hold.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "totalDuration")

  private val nullableArrayOfEdith2ConfiglistFragmentsAdapter:
      JsonAdapter<Array<Edith2ConfiglistFragments>?> =
      moshi.adapter(Types.arrayOf(Edith2ConfiglistFragments::class.java), emptySet(), "fragments")

  /**
   * Reads is_how_to_template and dynamic_cover; boxed so that null stays distinct from false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isHowToTemplate")

  private val nullableArrayOfEdith2ConfiglistTextsAdapter:
      JsonAdapter<Array<Edith2ConfiglistTexts>?> =
      moshi.adapter(Types.arrayOf(Edith2ConfiglistTexts::class.java), emptySet(), "texts")

  private val nullableEdith2ConfiglistUserInfoAdapter:
      JsonAdapter<Edith2ConfiglistUserInfo?> = moshi.adapter(Edith2ConfiglistUserInfo::class.java,
      emptySet(), "userInfo")

  /**
   * Only cover_area uses it, the one scalar Int key.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "coverArea")

  /**
   * Shared by category_ids and property_type, both read as Integer arrays.
   */
  private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int>?> = moshi.adapter(Types.arrayOf(Int::class.javaObjectType), emptySet(), "categoryIds")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistPhotoAlbums>? = null

  /**
   * Reads one JSON object that must start at the reader's current position. Each local starts as
   * null and stays null unless its key is read; if a key repeats, the last occurrence wins. Errors
   * from the reader or a nested adapter propagate out unchanged.
   */
  public override fun fromJson(reader: JsonReader): Edith2ConfiglistPhotoAlbums {
    var id: BigDecimal? = null
    var cnName: String? = null
    var exampleUrl: String? = null
    var exampleCover: String? = null
    var gifCover: String? = null
    var angleType: BigDecimal? = null
    var description: String? = null
    var sourceUrl: String? = null
    var sourceMd5: String? = null
    var supportMusicDiary: BigDecimal? = null
    var musicConfig: Edith2ConfiglistMusicConfig? = null
    var topic: Edith2ConfiglistTopic? = null
    var topics: Array<Edith2ConfiglistTopics>? = null
    var bgm: Edith2ConfiglistBgm? = null
    var durationJson: Array<Double>? = null
    var totalDuration: Double? = null
    var useCountDesc: String? = null
    var materialType: String? = null
    var fragments: Array<Edith2ConfiglistFragments>? = null
    var coverSecond: BigDecimal? = null
    var albumType: String? = null
    var isHowToTemplate: Boolean? = null
    var showTab: BigDecimal? = null
    var texts: Array<Edith2ConfiglistTexts>? = null
    var producer: BigDecimal? = null
    var userInfo: Edith2ConfiglistUserInfo? = null
    var templateExtraData: String? = null
    var videoHeight: BigDecimal? = null
    var videoWeight: BigDecimal? = null
    var videoFileId: String? = null
    var coverFileId: String? = null
    var weight: BigDecimal? = null
    var coverArea: Int? = null
    var homePageDescription: String? = null
    var dynamicCover: Boolean? = null
    var templateIntroduction: String? = null
    var categoryIds: Array<Int>? = null
    var propertyType: Array<Int>? = null
    var recommendTagName: String? = null
    var iconUrl: String? = null
    var cornerText: String? = null
    var cornerImage: String? = null
    var detailPageSubTitle: String? = null
    var defaultNoteTitle: String? = null
    var tagName: String? = null
    // Each mask starts with all bits set, which tells the constructor to use the declared default
    // for every parameter. Reading key index k clears bit k of mask0 for k below 32, or bit k−32
    // of mask1 otherwise. A key present with JSON null still clears its bit, so that property
    // becomes null instead of its default.
    var mask0: Int = -1
    var mask1: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName compares the next name against options and returns its index, or -1 for a name
      // not in the list.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are consumed whole, the name and the value including any nested object or
          // array, so the loop stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = this.nullableBigDecimalAdapter.fromJson(reader)
          // 0xfffffffe has every bit set except bit 0, so this and clears only the bit for index
          // 0. Each later branch moves the zero one place left; for example, index 5 uses
          // 0xffffffdf to clear bit 5 (value 32).
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cnName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          exampleUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          exampleCover = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          gifCover = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          angleType = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          description = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          sourceUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sourceMd5 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          supportMusicDiary = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          musicConfig = this.nullableEdith2ConfiglistMusicConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          topic = this.nullableEdith2ConfiglistTopicAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          topics = this.nullableArrayOfEdith2ConfiglistTopicsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          bgm = this.nullableEdith2ConfiglistBgmAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          durationJson = this.nullableArrayOfDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          totalDuration = this.nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          useCountDesc = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          materialType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          fragments = this.nullableArrayOfEdith2ConfiglistFragmentsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          coverSecond = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          albumType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          isHowToTemplate = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          showTab = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          texts = this.nullableArrayOfEdith2ConfiglistTextsAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          producer = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          userInfo = this.nullableEdith2ConfiglistUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          templateExtraData = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          videoHeight = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          videoWeight = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          videoFileId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          coverFileId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          weight = this.nullableBigDecimalAdapter.fromJson(reader)
          // Index 31 is the sign bit, cleared by 0x7fffffff; that literal already fits in Int, so
          // it needs no toInt().
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          coverArea = this.nullableIntAdapter.fromJson(reader)
          // From index 32 on, bits restart at 0 in mask1: cover_area clears bit 0 here, and
          // tag_name at index 44 clears bit 12 with 0xffffefff. Bits 13 and up of mask1 are never
          // cleared.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          homePageDescription = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          dynamicCover = this.nullableBooleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          templateIntroduction = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          categoryIds = this.nullableArrayOfIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          propertyType = this.nullableArrayOfIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          recommendTagName = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          iconUrl = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          cornerText = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          cornerImage = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          detailPageSubTitle = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          defaultNoteTitle = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          tagName = this.nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffefff.toInt()
        }
      }
    }
    // Consumes the closing brace; once hasNext is false the reader sits at the end of the object.
    reader.endObject()
    // Reading constructorRef once into a local gives one null check and one use of the same
    // reference.
    val localConstructor: Constructor<Edith2ConfiglistPhotoAlbums>? = this.constructorRef
    // The if yields the cached or the freshly found constructor, and newInstance is called on it.
    // Arguments follow options order, then mask0 and mask1, and null fills the marker slot. Each
    // set mask bit swaps that argument for the class's default; for example, an object with only
    // id leaves every bit but bit 0 of mask0 set.
    return if (localConstructor == null) {
        // Looks up the constructor that takes the 45 properties in options order, then two ints
        // and the marker type; Kotlin emits such a constructor for a class with default parameter
        // values. Boxed javaObjectType classes match the nullable parameters, while the mask slots
        // are primitive int. If the class's parameters change, this list must change with them, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val constructor = Edith2ConfiglistPhotoAlbums::class.java.getDeclaredConstructor(
            BigDecimal::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, BigDecimal::class.java, String::class.java, String::class.java,
            String::class.java, BigDecimal::class.java, Edith2ConfiglistMusicConfig::class.java,
            Edith2ConfiglistTopic::class.java, Array<Edith2ConfiglistTopics>::class.java,
            Edith2ConfiglistBgm::class.java, Array<Double>::class.java, Double::class.javaObjectType,
            String::class.java, String::class.java, Array<Edith2ConfiglistFragments>::class.java,
            BigDecimal::class.java, String::class.java, Boolean::class.javaObjectType, BigDecimal::class.java,
            Array<Edith2ConfiglistTexts>::class.java, BigDecimal::class.java,
            Edith2ConfiglistUserInfo::class.java, String::class.java, BigDecimal::class.java,
            BigDecimal::class.java, String::class.java, String::class.java, BigDecimal::class.java,
            Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, String::class.java, Array<Int>::class.java,
            Array<Int>::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Cached so reflection runs only on calls that still see null.
        this.constructorRef = constructor
        constructor
    } else {
        localConstructor
    }.newInstance(id, cnName, exampleUrl, exampleCover, gifCover, angleType, description, sourceUrl,
        sourceMd5, supportMusicDiary, musicConfig, topic, topics, bgm, durationJson, totalDuration,
        useCountDesc, materialType, fragments, coverSecond, albumType, isHowToTemplate, showTab,
        texts, producer, userInfo, templateExtraData, videoHeight, videoWeight, videoFileId,
        coverFileId, weight, coverArea, homePageDescription, dynamicCover, templateIntroduction,
        categoryIds, propertyType, recommendTagName, iconUrl, cornerText, cornerImage,
        detailPageSubTitle, defaultNoteTitle, tagName, mask0, mask1, null)
  }

  /**
   * Writes every property under its JSON name in options order, with nested values going through
   * the same shared adapters. A null property is handed to its adapter, which writes a JSON null;
   * whether that name and null reach the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: Edith2ConfiglistPhotoAlbums?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableBigDecimalAdapter.toJson(writer, value_.id)
    writer.name("cn_name")
    this.nullableStringAdapter.toJson(writer, value_.cnName)
    writer.name("example_url")
    this.nullableStringAdapter.toJson(writer, value_.exampleUrl)
    writer.name("example_cover")
    this.nullableStringAdapter.toJson(writer, value_.exampleCover)
    writer.name("gif_cover")
    this.nullableStringAdapter.toJson(writer, value_.gifCover)
    writer.name("angle_type")
    this.nullableBigDecimalAdapter.toJson(writer, value_.angleType)
    writer.name("description")
    this.nullableStringAdapter.toJson(writer, value_.description)
    writer.name("source_url")
    this.nullableStringAdapter.toJson(writer, value_.sourceUrl)
    writer.name("source_md5")
    this.nullableStringAdapter.toJson(writer, value_.sourceMd5)
    writer.name("support_music_diary")
    this.nullableBigDecimalAdapter.toJson(writer, value_.supportMusicDiary)
    writer.name("music_config")
    this.nullableEdith2ConfiglistMusicConfigAdapter.toJson(writer, value_.musicConfig)
    writer.name("topic")
    this.nullableEdith2ConfiglistTopicAdapter.toJson(writer, value_.topic)
    writer.name("topics")
    this.nullableArrayOfEdith2ConfiglistTopicsAdapter.toJson(writer, value_.topics)
    writer.name("bgm")
    this.nullableEdith2ConfiglistBgmAdapter.toJson(writer, value_.bgm)
    writer.name("duration_json")
    // Arrays go out as JSON arrays, one element at a time through the element adapter.
    this.nullableArrayOfDoubleAdapter.toJson(writer, value_.durationJson)
    writer.name("total_duration")
    this.nullableDoubleAdapter.toJson(writer, value_.totalDuration)
    writer.name("use_count_desc")
    this.nullableStringAdapter.toJson(writer, value_.useCountDesc)
    writer.name("material_type")
    this.nullableStringAdapter.toJson(writer, value_.materialType)
    writer.name("fragments")
    this.nullableArrayOfEdith2ConfiglistFragmentsAdapter.toJson(writer, value_.fragments)
    writer.name("cover_second")
    this.nullableBigDecimalAdapter.toJson(writer, value_.coverSecond)
    writer.name("album_type")
    this.nullableStringAdapter.toJson(writer, value_.albumType)
    writer.name("is_how_to_template")
    this.nullableBooleanAdapter.toJson(writer, value_.isHowToTemplate)
    writer.name("show_tab")
    this.nullableBigDecimalAdapter.toJson(writer, value_.showTab)
    writer.name("texts")
    this.nullableArrayOfEdith2ConfiglistTextsAdapter.toJson(writer, value_.texts)
    writer.name("producer")
    this.nullableBigDecimalAdapter.toJson(writer, value_.producer)
    writer.name("user_info")
    this.nullableEdith2ConfiglistUserInfoAdapter.toJson(writer, value_.userInfo)
    writer.name("template_extra_data")
    this.nullableStringAdapter.toJson(writer, value_.templateExtraData)
    writer.name("video_height")
    this.nullableBigDecimalAdapter.toJson(writer, value_.videoHeight)
    writer.name("video_weight")
    this.nullableBigDecimalAdapter.toJson(writer, value_.videoWeight)
    writer.name("video_file_id")
    this.nullableStringAdapter.toJson(writer, value_.videoFileId)
    writer.name("cover_file_id")
    this.nullableStringAdapter.toJson(writer, value_.coverFileId)
    writer.name("weight")
    this.nullableBigDecimalAdapter.toJson(writer, value_.weight)
    writer.name("cover_area")
    // cover_area goes out through the Int adapter, unlike the BigDecimal keys around it, so its
    // value is written as an integer.
    this.nullableIntAdapter.toJson(writer, value_.coverArea)
    writer.name("home_page_description")
    this.nullableStringAdapter.toJson(writer, value_.homePageDescription)
    writer.name("dynamic_cover")
    this.nullableBooleanAdapter.toJson(writer, value_.dynamicCover)
    writer.name("template_introduction")
    this.nullableStringAdapter.toJson(writer, value_.templateIntroduction)
    writer.name("category_ids")
    this.nullableArrayOfIntAdapter.toJson(writer, value_.categoryIds)
    writer.name("property_type")
    this.nullableArrayOfIntAdapter.toJson(writer, value_.propertyType)
    writer.name("recommend_tag_name")
    this.nullableStringAdapter.toJson(writer, value_.recommendTagName)
    writer.name("icon_url")
    this.nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.name("corner_text")
    this.nullableStringAdapter.toJson(writer, value_.cornerText)
    writer.name("corner_image")
    this.nullableStringAdapter.toJson(writer, value_.cornerImage)
    writer.name("detail_page_sub_title")
    this.nullableStringAdapter.toJson(writer, value_.detailPageSubTitle)
    writer.name("default_note_title")
    this.nullableStringAdapter.toJson(writer, value_.defaultNoteTitle)
    writer.name("tag_name")
    this.nullableStringAdapter.toJson(writer, value_.tagName)
    // Closes the object opened by beginObject; the two must pair for the output to be one complete
    // JSON object.
    writer.endObject()
  }

  /**
   * Returns a fixed label naming the target class, which is what appears when the adapter is
   * printed or logged.
   */
  public override fun toString(): String =
      "GeneratedJsonAdapter(Edith2ConfiglistPhotoAlbums)"
}
