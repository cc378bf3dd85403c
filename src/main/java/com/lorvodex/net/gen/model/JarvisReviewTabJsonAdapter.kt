/*
 * Converts JarvisReviewTab to and from JSON with Moshi. fromJson matches each key by its index in
 * options, reads the value with the delegate adapter for its type and clears that property's bit
 * in a mask. It then passes the values and the mask to a constructor found once by reflection,
 * which fills unread properties with their defaults. toJson writes all eleven keys in the order of
 * options.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JarvisReviewTabJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisReviewTab>() {
  /**
   * selectName returns the index in this list, so the order here must match the when branches in
   * fromJson and the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("photo_album",
      "image_template_info", "review_id", "tempalte_type", "photo_album_id", "image_album_id",
      "review_status", "message", "icon_url", "title", "is_ack")

  private val nullableJarvisCapaPhotoAlbumsAdapter:
      JsonAdapter<JarvisCapaPhotoAlbums?> = moshi.adapter(JarvisCapaPhotoAlbums::class.java,
      emptySet(), "photoAlbum")

  private val nullableJarvisImageTemplateInfoAdapter:
      JsonAdapter<JarvisImageTemplateInfo?> = moshi.adapter(JarvisImageTemplateInfo::class.java,
      emptySet(), "imageTemplateInfo")

  /**
   * One adapter per type serves every property of that type; this one reads review_id,
   * photo_album_id and image_album_id.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "reviewId")

  /**
   * The boxed Integer type lets the adapter hold null; it reads tempalte_type and review_status.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tempalteType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAck")

  @Volatile
  private var constructorRef: Constructor<JarvisReviewTab>? = null

  override fun fromJson(reader: JsonReader): JarvisReviewTab {
    // All 32 bits set means every property takes its default; reading only review_id clears bit 2,
    // leaving 0xfffffffb, which is -5.
    var mask0 = -1
    var photoAlbum: JarvisCapaPhotoAlbums? = null
    var imageTemplateInfo: JarvisImageTemplateInfo? = null
    var reviewId: BigDecimal? = null
    var tempalteType: Int? = null
    var photoAlbumId: BigDecimal? = null
    var imageAlbumId: BigDecimal? = null
    var reviewStatus: Int? = null
    var message: String? = null
    var iconUrl: String? = null
    var title: String? = null
    var isAck: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          photoAlbum = nullableJarvisCapaPhotoAlbumsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageTemplateInfo = nullableJarvisImageTemplateInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          reviewId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          tempalteType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          photoAlbumId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          imageAlbumId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          reviewStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          isAck = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // selectName gives -1 for a key not in options, and both the name and its whole value
          // are skipped. A repeated known key overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // Kotlin gives a class with default arguments an extra constructor taking the arguments, an
      // int mask and a marker; a set bit makes it use that parameter's default instead of the
      // passed value.
      localConstructor =
          JarvisReviewTab::class.java.getDeclaredConstructor(JarvisCapaPhotoAlbums::class.java,
          JarvisImageTemplateInfo::class.java, BigDecimal::class.java, Int::class.javaObjectType,
          BigDecimal::class.java, BigDecimal::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    // The trailing null fills the marker parameter. As every default here is null, a missing key
    // and a JSON null give the same result.
    val result = localConstructor!!.newInstance(photoAlbum, imageTemplateInfo, reviewId, tempalteType,
        photoAlbumId, imageAlbumId, reviewStatus, message, iconUrl, title, isAck, mask0, null)
    return result
  }

  /**
   * Writes every key; whether a null value appears in the output is left to the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: JarvisReviewTab?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("photo_album")
    nullableJarvisCapaPhotoAlbumsAdapter.toJson(writer, value_.photoAlbum)

    writer.name("image_template_info")
    nullableJarvisImageTemplateInfoAdapter.toJson(writer, value_.imageTemplateInfo)

    writer.name("review_id")
    nullableBigDecimalAdapter.toJson(writer, value_.reviewId)

    writer.name("tempalte_type")
    nullableIntAdapter.toJson(writer, value_.tempalteType)

    writer.name("photo_album_id")
    nullableBigDecimalAdapter.toJson(writer, value_.photoAlbumId)

    writer.name("image_album_id")
    nullableBigDecimalAdapter.toJson(writer, value_.imageAlbumId)

    writer.name("review_status")
    nullableIntAdapter.toJson(writer, value_.reviewStatus)

    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)

    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value_.iconUrl)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)

    writer.name("is_ack")
    nullableBooleanAdapter.toJson(writer, value_.isAck)

    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of GeneratedJsonAdapter(JarvisReviewTab).
   */
  override fun toString(): String = StringBuilder(37)
      .append("GeneratedJsonAdapter")
      .append("(")
      .append("JarvisReviewTab")
      .append(")")
      .toString()
}
