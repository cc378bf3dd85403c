/*
 * Holds one photo-album template record decoded from JSON by Moshi, with each @Json name mapping a
 * snake_case key onto a camelCase Kotlin property. Nested objects and arrays, such as music
 * config, topics, background music, fragments, texts and user info, decode through their own model
 * classes. Every property is nullable, so a JSON null decodes to null instead of failing. Numeric
 * fields typed as BigDecimal need a BigDecimal adapter registered on the Moshi instance, because
 * Moshi does not provide one by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * With generateAdapter set to true, Moshi's code generator builds this class's JSON adapter at
 * compile time, so it does not rely on reflection. supportMusicDiary, producer and weight have no
 * default values, so Kotlin code that calls the constructor directly must pass them. Every other
 * parameter defaults to null when it is left out.
 */
@JsonClass(generateAdapter = true)
public data class JarvisCapaPhotoAlbums(
  @Json(name = "support_music_diary")
  public val supportMusicDiary: BigDecimal?,
  @Json(name = "producer")
  public val producer: BigDecimal?,
  @Json(name = "weight")
  public val weight: BigDecimal?,
  @Json(name = "id")
  public val id: BigDecimal? = null,
  @Json(name = "cn_name")
  public val cnName: String? = null,
  @Json(name = "example_url")
  public val exampleUrl: String? = null,
  @Json(name = "example_cover")
  public val exampleCover: String? = null,
  @Json(name = "gif_cover")
  public val gifCover: String? = null,
  @Json(name = "angle_type")
  public val angleType: BigDecimal? = null,
  @Json(name = "description")
  public val description: String? = null,
  @Json(name = "source_url")
  public val sourceUrl: String? = null,
  @Json(name = "source_md5")
  public val sourceMd5: String? = null,
  @Json(name = "music_config")
  public val musicConfig: JarvisCapaMusicConfig? = null,
  @Json(name = "topic")
  public val topic: JarvisCapaPhotoAlbumTopic? = null,
  @Json(name = "topics")
  public val topics: Array<JarvisCapaPhotoAlbumTopic>? = null,
  @Json(name = "bgm")
  public val bgm: JarvisCapaBgm? = null,
  @Json(name = "duration_json")
  public val durationJson: Array<Double>? = null,
  @Json(name = "total_duration")
  public val totalDuration: Double? = null,
  @Json(name = "use_count_desc")
  public val useCountDesc: String? = null,
  @Json(name = "material_type")
  public val materialType: String? = null,
  @Json(name = "fragments")
  public val fragments: Array<JarvisCapaFragments>? = null,
  @Json(name = "cover_second")
  public val coverSecond: Double? = null,
  @Json(name = "album_type")
  public val albumType: String? = null,
  @Json(name = "is_how_to_template")
  public val isHowToTemplate: Boolean? = null,
  @Json(name = "show_tab")
  public val showTab: BigDecimal? = null,
  @Json(name = "texts")
  public val texts: Array<JarvisCapaTexts>? = null,
  @Json(name = "user_info")
  public val userInfo: JarvisCapaPhotoAlbumUserInfo? = null,
  @Json(name = "template_extra_data")
  public val templateExtraData: String? = null,
  @Json(name = "video_height")
  public val videoHeight: BigDecimal? = null,
  @Json(name = "video_weight")
  public val videoWeight: BigDecimal? = null,
  @Json(name = "video_file_id")
  public val videoFileId: String? = null,
  @Json(name = "cover_file_id")
  public val coverFileId: String? = null,
  @Json(name = "icon_url")
  public val iconUrl: String? = null,
  @Json(name = "cover_area")
  public val coverArea: Int? = null,
  @Json(name = "home_page_description")
  public val homePageDescription: String? = null,
  @Json(name = "dynamic_cover")
  public val dynamicCover: Boolean? = null,
  @Json(name = "template_introduction")
  public val templateIntroduction: String? = null,
  @Json(name = "default_note_title")
  public val defaultNoteTitle: String? = null,
)
