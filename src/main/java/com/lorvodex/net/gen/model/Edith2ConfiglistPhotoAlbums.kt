/*
 * Holds one photo-album template record that Moshi reads from JSON, with nested types for music,
 * topics, background music, fragments, texts and user info. Every property is nullable and
 * defaults to null, so a JSON object that lacks a key still parses and leaves that field null.
 * Several properties are arrays, and Kotlin arrays compare by identity. The class therefore
 * replaces toString, equals and hashCode with versions that work on array contents, and all three
 * must treat the same properties as arrays.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(
  generateAdapter = true
)
/**
 * Numeric fields typed BigDecimal keep the JSON number exactly as written, scale included.
 * coverArea is an Int, so Moshi rejects a fractional value such as 1.5 for it. The fields typed
 * Double go through normal floating-point parsing.
 */
data class Edith2ConfiglistPhotoAlbums(
  @Json(name = "id")
  val id: BigDecimal? = null,
  @Json(name = "cn_name")
  val cnName: String? = null,
  @Json(name = "example_url")
  val exampleUrl: String? = null,
  @Json(name = "example_cover")
  val exampleCover: String? = null,
  @Json(name = "gif_cover")
  val gifCover: String? = null,
  @Json(name = "angle_type")
  val angleType: BigDecimal? = null,
  @Json(name = "description")
  val description: String? = null,
  @Json(name = "source_url")
  val sourceUrl: String? = null,
  @Json(name = "source_md5")
  val sourceMd5: String? = null,
  @Json(name = "support_music_diary")
  val supportMusicDiary: BigDecimal? = null,
  @Json(name = "music_config")
  val musicConfig: Edith2ConfiglistMusicConfig? = null,
  @Json(name = "topic")
  val topic: Edith2ConfiglistTopic? = null,
  @Json(name = "topics")
  val topics: Array<Edith2ConfiglistTopics>? = null,
  @Json(name = "bgm")
  val bgm: Edith2ConfiglistBgm? = null,
  @Json(name = "duration_json")
  val durationJson: Array<Double>? = null,
  @Json(name = "total_duration")
  val totalDuration: Double? = null,
  @Json(name = "use_count_desc")
  val useCountDesc: String? = null,
  @Json(name = "material_type")
  val materialType: String? = null,
  @Json(name = "fragments")
  val fragments: Array<Edith2ConfiglistFragments>? = null,
  @Json(name = "cover_second")
  val coverSecond: BigDecimal? = null,
  @Json(name = "album_type")
  val albumType: String? = null,
  @Json(name = "is_how_to_template")
  val isHowToTemplate: Boolean? = null,
  @Json(name = "show_tab")
  val showTab: BigDecimal? = null,
  @Json(name = "texts")
  val texts: Array<Edith2ConfiglistTexts>? = null,
  @Json(name = "producer")
  val producer: BigDecimal? = null,
  @Json(name = "user_info")
  val userInfo: Edith2ConfiglistUserInfo? = null,
  @Json(name = "template_extra_data")
  val templateExtraData: String? = null,
  @Json(name = "video_height")
  val videoHeight: BigDecimal? = null,
  @Json(name = "video_weight")
  val videoWeight: BigDecimal? = null,
  @Json(name = "video_file_id")
  val videoFileId: String? = null,
  @Json(name = "cover_file_id")
  val coverFileId: String? = null,
  @Json(name = "weight")
  val weight: BigDecimal? = null,
  @Json(name = "cover_area")
  val coverArea: Int? = null,
  @Json(name = "home_page_description")
  val homePageDescription: String? = null,
  @Json(name = "dynamic_cover")
  val dynamicCover: Boolean? = null,
  @Json(name = "template_introduction")
  val templateIntroduction: String? = null,
  @Json(name = "category_ids")
  val categoryIds: Array<Int>? = null,
  @Json(name = "property_type")
  val propertyType: Array<Int>? = null,
  @Json(name = "recommend_tag_name")
  val recommendTagName: String? = null,
  @Json(name = "icon_url")
  val iconUrl: String? = null,
  @Json(name = "corner_text")
  val cornerText: String? = null,
  @Json(name = "corner_image")
  val cornerImage: String? = null,
  @Json(name = "detail_page_sub_title")
  val detailPageSubTitle: String? = null,
  @Json(name = "default_note_title")
  val defaultNoteTitle: String? = null,
  @Json(name = "tag_name")
  val tagName: String? = null
) {
  // contentToString prints array elements instead of an identity string, and a null array prints
  // as "null". For example, durationJson = [1.5, 2.0] appears as "durationJson=[1.5, 2.0]".
  override fun toString(): String = "Edith2ConfiglistPhotoAlbums(id=$id, cnName=$cnName, exampleUrl=$exampleUrl, exampleCover=$exampleCover, gifCover=$gifCover, angleType=$angleType, description=$description, sourceUrl=$sourceUrl, sourceMd5=$sourceMd5, supportMusicDiary=$supportMusicDiary, musicConfig=$musicConfig, topic=$topic, topics=${topics.contentToString()}, bgm=$bgm, durationJson=${durationJson.contentToString()}, totalDuration=$totalDuration, useCountDesc=$useCountDesc, materialType=$materialType, fragments=${fragments.contentToString()}, coverSecond=$coverSecond, albumType=$albumType, isHowToTemplate=$isHowToTemplate, showTab=$showTab, texts=${texts.contentToString()}, producer=$producer, userInfo=$userInfo, templateExtraData=$templateExtraData, videoHeight=$videoHeight, videoWeight=$videoWeight, videoFileId=$videoFileId, coverFileId=$coverFileId, weight=$weight, coverArea=$coverArea, homePageDescription=$homePageDescription, dynamicCover=$dynamicCover, templateIntroduction=$templateIntroduction, categoryIds=${categoryIds.contentToString()}, propertyType=${propertyType.contentToString()}, recommendTagName=$recommendTagName, iconUrl=$iconUrl, cornerText=$cornerText, cornerImage=$cornerImage, detailPageSubTitle=$detailPageSubTitle, defaultNoteTitle=$defaultNoteTitle, tagName=$tagName)"

  // Array properties are compared by their contents, matching hashCode.
  override fun equals(other: Any?): Boolean = this === other || other is Edith2ConfiglistPhotoAlbums && 
      id == other.id && cnName == other.cnName && exampleUrl == other.exampleUrl &&
      exampleCover == other.exampleCover && gifCover == other.gifCover && angleType == other.angleType &&
      description == other.description && sourceUrl == other.sourceUrl && sourceMd5 == other.sourceMd5 &&
      supportMusicDiary == other.supportMusicDiary && musicConfig == other.musicConfig &&
      topic == other.topic && topics contentEquals other.topics && bgm == other.bgm &&
      durationJson contentEquals other.durationJson && totalDuration == other.totalDuration &&
      useCountDesc == other.useCountDesc && materialType == other.materialType &&
      fragments contentEquals other.fragments && coverSecond == other.coverSecond && albumType == other.albumType &&
      isHowToTemplate == other.isHowToTemplate && showTab == other.showTab && texts contentEquals other.texts &&
      producer == other.producer && userInfo == other.userInfo && templateExtraData == other.templateExtraData
      && videoHeight == other.videoHeight && videoWeight == other.videoWeight && videoFileId ==
      other.videoFileId && coverFileId == other.coverFileId && weight == other.weight && coverArea ==
      other.coverArea && homePageDescription == other.homePageDescription && dynamicCover ==
      other.dynamicCover && templateIntroduction == other.templateIntroduction && categoryIds contentEquals
      // contentEquals on these nullable arrays counts two null arrays as equal and a null array as
      // unequal to an empty one. It compares elements in order using their own equals, so [1, 2]
      // and [2, 1] differ. BigDecimal equality includes scale, which makes an id of 1 unequal to
      // an id of 1.0.
      other.categoryIds && propertyType contentEquals other.propertyType && recommendTagName ==
      other.recommendTagName && iconUrl == other.iconUrl && cornerText == other.cornerText &&
      cornerImage == other.cornerImage && detailPageSubTitle == other.detailPageSubTitle &&
      defaultNoteTitle == other.defaultNoteTitle && tagName == other.tagName

  // Folds every property into one Int in declaration order: each step multiplies the running value
  // by 31 and adds the next property's hash. Any wraparound on Int overflow is harmless, because
  // only agreement with equals matters.
  override fun hashCode(): Int {
    // A null id starts the fold at 0. A BigDecimal hash depends on scale, in the same way its
    // equals does.
    var result = id?.hashCode() ?: 0
    // When cnName is null this step just multiplies by 31, so an id hash h becomes 31*h.
    result = 31 * result + (cnName?.hashCode() ?: 0)
    result = 31 * result + (exampleUrl?.hashCode() ?: 0)
    result = 31 * result + (exampleCover?.hashCode() ?: 0)
    result = 31 * result + (gifCover?.hashCode() ?: 0)
    result = 31 * result + (angleType?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (sourceUrl?.hashCode() ?: 0)
    result = 31 * result + (sourceMd5?.hashCode() ?: 0)
    result = 31 * result + (supportMusicDiary?.hashCode() ?: 0)
    result = 31 * result + (musicConfig?.hashCode() ?: 0)
    result = 31 * result + (topic?.hashCode() ?: 0)
    // Arrays use contentHashCode so that arrays with equal contents hash the same, as they must
    // for contentEquals in equals. An empty array hashes to 1 and a null array to 0, which keeps
    // them apart just as equals does.
    result = 31 * result + (topics?.contentHashCode() ?: 0)
    result = 31 * result + (bgm?.hashCode() ?: 0)
    // The boxed Double elements each contribute their own hashCode to the array hash.
    result = 31 * result + (durationJson?.contentHashCode() ?: 0)
    result = 31 * result + (totalDuration?.hashCode() ?: 0)
    result = 31 * result + (useCountDesc?.hashCode() ?: 0)
    result = 31 * result + (materialType?.hashCode() ?: 0)
    result = 31 * result + (fragments?.contentHashCode() ?: 0)
    result = 31 * result + (coverSecond?.hashCode() ?: 0)
    result = 31 * result + (albumType?.hashCode() ?: 0)
    // A Boolean adds 1231 for true and 1237 for false, so true, false and null each give a
    // different step.
    result = 31 * result + (isHowToTemplate?.hashCode() ?: 0)
    result = 31 * result + (showTab?.hashCode() ?: 0)
    result = 31 * result + (texts?.contentHashCode() ?: 0)
    result = 31 * result + (producer?.hashCode() ?: 0)
    result = 31 * result + (userInfo?.hashCode() ?: 0)
    result = 31 * result + (templateExtraData?.hashCode() ?: 0)
    result = 31 * result + (videoHeight?.hashCode() ?: 0)
    result = 31 * result + (videoWeight?.hashCode() ?: 0)
    result = 31 * result + (videoFileId?.hashCode() ?: 0)
    result = 31 * result + (coverFileId?.hashCode() ?: 0)
    result = 31 * result + (weight?.hashCode() ?: 0)
    // An Int hashes to its own value, so a coverArea of 3 adds 3 at this step.
    result = 31 * result + (coverArea?.hashCode() ?: 0)
    result = 31 * result + (homePageDescription?.hashCode() ?: 0)
    result = 31 * result + (dynamicCover?.hashCode() ?: 0)
    result = 31 * result + (templateIntroduction?.hashCode() ?: 0)
    // An array hash depends on element order. [1, 2] hashes to 31*(31*1+1)+2 = 994, while [2, 1]
    // hashes to 31*(31*1+2)+1 = 1024.
    result = 31 * result + (categoryIds?.contentHashCode() ?: 0)
    result = 31 * result + (propertyType?.contentHashCode() ?: 0)
    result = 31 * result + (recommendTagName?.hashCode() ?: 0)
    result = 31 * result + (iconUrl?.hashCode() ?: 0)
    result = 31 * result + (cornerText?.hashCode() ?: 0)
    result = 31 * result + (cornerImage?.hashCode() ?: 0)
    result = 31 * result + (detailPageSubTitle?.hashCode() ?: 0)
    result = 31 * result + (defaultNoteTitle?.hashCode() ?: 0)
    result = 31 * result + (tagName?.hashCode() ?: 0)
    // A new property has to appear in toString, equals and here. An array property must use
    // contentEquals and contentHashCode, or two records that are equal would hash differently.
    return result
  }
}
