/*
 * Converts JarvisCapaPhotoAlbums to and from a JSON object with 38 snake_case keys, using one
 * Moshi adapter per property type and sharing it among all properties of that type. fromJson
 * matches each key to a position in options, stores the value in a local, and clears a bit in
 * mask0 or mask1 for each defaulted property it sees. It then calls the Kotlin defaults
 * constructor, which is found by reflection once and cached in constructorRef, so unseen
 * properties take their declared defaults. toJson writes every property back under the same keys
 * in the same order. The options order, the when branches, the mask bits and the constructor's
 * argument list must stay aligned.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * JsonAdapter for [JarvisCapaPhotoAlbums].
 */
class JarvisCapaPhotoAlbumsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaPhotoAlbums>() {
  @Volatile
  private var constructorRef: Constructor<JarvisCapaPhotoAlbums>? = null

  /**
   * selectName gives the position of a key in this list, so position i must match branch i in
   * fromJson and the matching mask bit (positions 32 to 37 use mask1 bits 0 to 5). The list has 38
   * names, numbered 0 to 37, and inserting or reordering one shifts every later index. A key in
   * another case or spelling does not match and falls to the -1 branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("support_music_diary", "producer",
      "weight", "id", "cn_name", "example_url", "example_cover", "gif_cover", "angle_type",
      "description", "source_url", "source_md5", "music_config", "topic", "topics", "bgm",
      "duration_json", "total_duration", "use_count_desc", "material_type", "fragments",
      "cover_second", "album_type", "is_how_to_template", "show_tab", "texts", "user_info",
      "template_extra_data", "video_height", "video_weight", "video_file_id", "cover_file_id",
      "icon_url", "cover_area", "home_page_description", "dynamic_cover", "template_introduction",
      "default_note_title")

  /**
   * Shared by the three properties without a default. fromJson returns null for a JSON null,
   * which is kept.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "supportMusicDiary")

  /**
   * This has the same BigDecimal type as bigDecimalAdapter but is typed nullable. The "id" label
   * does not tie it to one key: the same instance also reads angle_type, show_tab, video_height
   * and video_weight.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")

  /**
   * One instance serves all 17 String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cnName")

  private val nullableJarvisCapaMusicConfigAdapter: JsonAdapter<JarvisCapaMusicConfig?> =
      moshi.adapter(JarvisCapaMusicConfig::class.java, emptySet(), "musicConfig")

  private val nullableJarvisCapaPhotoAlbumTopicAdapter: JsonAdapter<JarvisCapaPhotoAlbumTopic?> =
      moshi.adapter(JarvisCapaPhotoAlbumTopic::class.java, emptySet(), "topic")

  /**
   * Types.arrayOf builds a Java array type, matching the
   * Array<JarvisCapaPhotoAlbumTopic>::class.java entry in the constructor lookup.
   */
  private val nullableArrayOfJarvisCapaPhotoAlbumTopicAdapter:
      JsonAdapter<Array<JarvisCapaPhotoAlbumTopic>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaPhotoAlbumTopic::class.java), emptySet(), "topics")

  private val nullableJarvisCapaBgmAdapter: JsonAdapter<JarvisCapaBgm?> =
      moshi.adapter(JarvisCapaBgm::class.java, emptySet(), "bgm")

  /**
   * javaObjectType gives boxed Double elements, so the result is an object array like the
   * Array<Double> constructor parameter, not a primitive double array.
   */
  private val nullableArrayOfDoubleAdapter: JsonAdapter<Array<Double>?> = moshi.adapter(Types.arrayOf(Double::class.javaObjectType), emptySet(), "durationJson")

  /**
   * Reads total_duration and cover_second, boxed so a null number can be held as null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "totalDuration")

  private val nullableArrayOfJarvisCapaFragmentsAdapter: JsonAdapter<Array<JarvisCapaFragments>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaFragments::class.java), emptySet(), "fragments")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isHowToTemplate")

  private val nullableArrayOfJarvisCapaTextsAdapter: JsonAdapter<Array<JarvisCapaTexts>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaTexts::class.java), emptySet(), "texts")

  private val nullableJarvisCapaPhotoAlbumUserInfoAdapter:
      JsonAdapter<JarvisCapaPhotoAlbumUserInfo?> = moshi.adapter(JarvisCapaPhotoAlbumUserInfo::class.java,
      emptySet(), "userInfo")

  /**
   * Only cover_area uses this; it is boxed like the Int::class.javaObjectType entry in the
   * constructor lookup.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "coverArea")

  /**
   * The capacity of 43 is exactly the output length: 21 characters for "GeneratedJsonAdapter(", 21
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("JarvisCapaPhotoAlbums").append(')')
    }

  /**
   * Reads one JSON object into locals, then builds the result in a single constructor call. Keys
   * may come in any order, and a repeated key overwrites the earlier value while its bit stays
   * cleared. For example, input holding only id and cover_file_id ends with mask0 = -1 and ~8 and
   * ~(1 shl 31) = 2147483639 and mask1 = -1, so every other defaulted property takes its default.
   */
  override fun fromJson(reader: JsonReader): JarvisCapaPhotoAlbums {
    // For a key that never appears, this null only fills that property's argument slot in the
    // constructor call.
    var supportMusicDiary: BigDecimal? = null
    var producer: BigDecimal? = null
    var weight: BigDecimal? = null
    var id: BigDecimal? = null
    var cnName: String? = null
    var exampleUrl: String? = null
    var exampleCover: String? = null
    var gifCover: String? = null
    var angleType: BigDecimal? = null
    var description: String? = null
    var sourceUrl: String? = null
    var sourceMd5: String? = null
    var musicConfig: JarvisCapaMusicConfig? = null
    var topic: JarvisCapaPhotoAlbumTopic? = null
    var topics: Array<JarvisCapaPhotoAlbumTopic>? = null
    var bgm: JarvisCapaBgm? = null
    var durationJson: Array<Double>? = null
    var totalDuration: Double? = null
    var useCountDesc: String? = null
    var materialType: String? = null
    var fragments: Array<JarvisCapaFragments>? = null
    var coverSecond: Double? = null
    var albumType: String? = null
    var isHowToTemplate: Boolean? = null
    var showTab: BigDecimal? = null
    var texts: Array<JarvisCapaTexts>? = null
    var userInfo: JarvisCapaPhotoAlbumUserInfo? = null
    var templateExtraData: String? = null
    var videoHeight: BigDecimal? = null
    var videoWeight: BigDecimal? = null
    var videoFileId: String? = null
    var coverFileId: String? = null
    var iconUrl: String? = null
    var coverArea: Int? = null
    var homePageDescription: String? = null
    var dynamicCover: Boolean? = null
    var templateIntroduction: String? = null
    var defaultNoteTitle: String? = null
    // A cleared bit marks a property read from JSON; set bits fall back to the constructor default.
    var mask0 = -1
    // Bits 0 to 31 of mask0 track options 0 to 31. mask1 holds options 32 to 37 in its bits 0 to
    // 5, because one Int carries only 32 flags. Bits 0 to 2 of mask0 are never cleared, because
    // the three properties without a default are passed as read.
    var mask1 = -1
    // The reader must be at the start of an object, or beginObject throws before any property is
    // read.
    reader.beginObject()
    while (reader.hasNext()) {
      // On a match, selectName consumes the name and gives its index in options. It gives -1 for
      // an unknown name and leaves that name unread.
      when (reader.selectName(options)) {
        // The first three properties have no default, and an explicit JSON null is kept as null.
        0 -> supportMusicDiary = bigDecimalAdapter.fromJson(reader)
        1 -> producer = bigDecimalAdapter.fromJson(reader)
        2 -> weight = bigDecimalAdapter.fromJson(reader)
        3 -> {
          id = nullableBigDecimalAdapter.fromJson(reader)
          // The bit is cleared even when the value read is JSON null, so an explicit null reaches
          // the constructor as null rather than as the default. Here 1 shl 3 is 8, which turns -1
          // into -9.
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          cnName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          exampleUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          exampleCover = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          gifCover = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          angleType = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          sourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          sourceMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          musicConfig = nullableJarvisCapaMusicConfigAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          topic = nullableJarvisCapaPhotoAlbumTopicAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          topics = nullableArrayOfJarvisCapaPhotoAlbumTopicAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          bgm = nullableJarvisCapaBgmAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          durationJson = nullableArrayOfDoubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          totalDuration = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          useCountDesc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          materialType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          fragments = nullableArrayOfJarvisCapaFragmentsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          coverSecond = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          albumType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          isHowToTemplate = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          showTab = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          texts = nullableArrayOfJarvisCapaTextsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          userInfo = nullableJarvisCapaPhotoAlbumUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          templateExtraData = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          videoHeight = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          videoWeight = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          videoFileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          coverFileId = nullableStringAdapter.fromJson(reader)
          // 1 shl 31 is Int.MIN_VALUE, so clearing it drops the sign bit, and mask0 stays
          // non-negative afterwards.
          mask0 = mask0 and (1 shl 31).inv()
        }
        32 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          // From option 32 on, mask1 replaces mask0 and the bit index is the option index minus
          // 32. If icon_url and dynamic_cover were the only keys read, mask1 would be -1 and ~1
          // and ~8 = -10.
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          coverArea = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          homePageDescription = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          dynamicCover = nullableBooleanAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          templateIntroduction = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          defaultNoteTitle = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        -1 -> {
          // selectName left the unknown name unread, so skipName drops it and skipValue then drops
          // its whole value, nested objects and arrays included. This leaves the reader on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // This consumes the closing brace and must follow the loop, so the reader ends up past this
    // object for any caller that reads on.
    reader.endObject()
    // Looks up Kotlin's synthetic defaults constructor: the property types in declaration order,
    // then one Int mask per 32 parameters (two here), then the DefaultConstructorMarker class.
    // Each type must match the declared one exactly, boxed for nullable primitives, or the first
    // parse fails with NoSuchMethodException. The also call stores the result, so later calls skip
    // the reflection.
    val localConstructor: Constructor<JarvisCapaPhotoAlbums> = this.constructorRef
        ?: JarvisCapaPhotoAlbums::class.java.getDeclaredConstructor(BigDecimal::class.java,
        BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, BigDecimal::class.java,
        String::class.java, String::class.java, String::class.java,
        JarvisCapaMusicConfig::class.java, JarvisCapaPhotoAlbumTopic::class.java,
        Array<JarvisCapaPhotoAlbumTopic>::class.java, JarvisCapaBgm::class.java,
        Array<Double>::class.java, Double::class.javaObjectType, String::class.java,
        String::class.java, Array<JarvisCapaFragments>::class.java, Double::class.javaObjectType,
        String::class.java, Boolean::class.javaObjectType, BigDecimal::class.java,
        Array<JarvisCapaTexts>::class.java, JarvisCapaPhotoAlbumUserInfo::class.java,
        String::class.java, BigDecimal::class.java, BigDecimal::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
        Boolean::class.javaObjectType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments are positional, so the masks go after the last property and the marker is always
    // null. One of the first three properties that never appeared is passed as null.
    return localConstructor.newInstance(
      supportMusicDiary,
      producer,
      weight,
      id,
      cnName,
      exampleUrl,
      exampleCover,
      gifCover,
      angleType,
      description,
      sourceUrl,
      sourceMd5,
      musicConfig,
      topic,
      topics,
      bgm,
      durationJson,
      totalDuration,
      useCountDesc,
      materialType,
      fragments,
      coverSecond,
      albumType,
      isHowToTemplate,
      showTab,
      texts,
      userInfo,
      templateExtraData,
      videoHeight,
      videoWeight,
      videoFileId,
      coverFileId,
      iconUrl,
      coverArea,
      homePageDescription,
      dynamicCover,
      templateIntroduction,
      defaultNoteTitle,
      mask0,
      mask1,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Writes all 38 keys in options order, each through the adapter that reads that property in
   * fromJson, so fromJson can read the output back into the same fields. Null properties are
   * passed to their adapters as they are, not skipped here.
   */
  override fun toJson(writer: JsonWriter, value: JarvisCapaPhotoAlbums?) {
    if (value == null) {
      // The value must be non-null here, so a caller with a possibly null value has to wrap this
      // adapter with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("support_music_diary")
    // The three properties without a default are written through bigDecimalAdapter, the same
    // adapter that reads them.
    bigDecimalAdapter.toJson(writer, value.supportMusicDiary)
    writer.name("producer")
    bigDecimalAdapter.toJson(writer, value.producer)
    writer.name("weight")
    bigDecimalAdapter.toJson(writer, value.weight)
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value.id)
    writer.name("cn_name")
    nullableStringAdapter.toJson(writer, value.cnName)
    writer.name("example_url")
    nullableStringAdapter.toJson(writer, value.exampleUrl)
    writer.name("example_cover")
    nullableStringAdapter.toJson(writer, value.exampleCover)
    writer.name("gif_cover")
    nullableStringAdapter.toJson(writer, value.gifCover)
    writer.name("angle_type")
    nullableBigDecimalAdapter.toJson(writer, value.angleType)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("source_url")
    nullableStringAdapter.toJson(writer, value.sourceUrl)
    writer.name("source_md5")
    nullableStringAdapter.toJson(writer, value.sourceMd5)
    writer.name("music_config")
    nullableJarvisCapaMusicConfigAdapter.toJson(writer, value.musicConfig)
    writer.name("topic")
    nullableJarvisCapaPhotoAlbumTopicAdapter.toJson(writer, value.topic)
    writer.name("topics")
    nullableArrayOfJarvisCapaPhotoAlbumTopicAdapter.toJson(writer, value.topics)
    writer.name("bgm")
    nullableJarvisCapaBgmAdapter.toJson(writer, value.bgm)
    writer.name("duration_json")
    nullableArrayOfDoubleAdapter.toJson(writer, value.durationJson)
    writer.name("total_duration")
    nullableDoubleAdapter.toJson(writer, value.totalDuration)
    writer.name("use_count_desc")
    nullableStringAdapter.toJson(writer, value.useCountDesc)
    writer.name("material_type")
    nullableStringAdapter.toJson(writer, value.materialType)
    writer.name("fragments")
    nullableArrayOfJarvisCapaFragmentsAdapter.toJson(writer, value.fragments)
    writer.name("cover_second")
    nullableDoubleAdapter.toJson(writer, value.coverSecond)
    writer.name("album_type")
    nullableStringAdapter.toJson(writer, value.albumType)
    writer.name("is_how_to_template")
    nullableBooleanAdapter.toJson(writer, value.isHowToTemplate)
    writer.name("show_tab")
    nullableBigDecimalAdapter.toJson(writer, value.showTab)
    writer.name("texts")
    nullableArrayOfJarvisCapaTextsAdapter.toJson(writer, value.texts)
    writer.name("user_info")
    nullableJarvisCapaPhotoAlbumUserInfoAdapter.toJson(writer, value.userInfo)
    writer.name("template_extra_data")
    nullableStringAdapter.toJson(writer, value.templateExtraData)
    writer.name("video_height")
    nullableBigDecimalAdapter.toJson(writer, value.videoHeight)
    writer.name("video_weight")
    nullableBigDecimalAdapter.toJson(writer, value.videoWeight)
    writer.name("video_file_id")
    nullableStringAdapter.toJson(writer, value.videoFileId)
    writer.name("cover_file_id")
    nullableStringAdapter.toJson(writer, value.coverFileId)
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("cover_area")
    nullableIntAdapter.toJson(writer, value.coverArea)
    writer.name("home_page_description")
    nullableStringAdapter.toJson(writer, value.homePageDescription)
    writer.name("dynamic_cover")
    nullableBooleanAdapter.toJson(writer, value.dynamicCover)
    writer.name("template_introduction")
    nullableStringAdapter.toJson(writer, value.templateIntroduction)
    writer.name("default_note_title")
    nullableStringAdapter.toJson(writer, value.defaultNoteTitle)
    // This closes the object opened at the start of toJson, and every name call before it must be
    // followed by exactly one value.
    writer.endObject()
  }
}
