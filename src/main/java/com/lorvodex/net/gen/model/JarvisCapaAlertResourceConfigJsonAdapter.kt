/*
 * Reads and writes JarvisCapaAlertResourceConfig as a JSON object with keys image, gif, video and
 * video_info. fromJson walks the object once and routes each known key, by its position in
 * options, to the string adapter or the nested video-info adapter. It clears one mask bit per key
 * read and skips unknown keys whole. The values and the mask then go to the Kotlin defaults
 * constructor, which is cached after the first reflective lookup. toJson visits all four keys in a
 * fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaAlertResourceConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaAlertResourceConfig>() {
  /**
   * Positions 0 to 3 here must line up with the when branches and mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "gif", "video",
      "video_info")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "image")

  /**
   * Nested objects are handed to whatever adapter Moshi supplies for JarvisCapaVideoInfoConfig, so
   * their JSON shape is decided there.
   */
  private val nullableJarvisCapaVideoInfoConfigAdapter:
      JsonAdapter<JarvisCapaVideoInfoConfig?> =
      moshi.adapter(JarvisCapaVideoInfoConfig::class.java, emptySet(), "videoInfo")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaAlertResourceConfig>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaAlertResourceConfig {
    var image: String? = null
    var gif: String? = null
    var video: String? = null
    var videoInfo: JarvisCapaVideoInfoConfig? = null
    // Bit n stands for the nth constructor parameter. For example, reading only gif and video_info
    // leaves 0xfffffff5, so image and video keep their null defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // image
          image = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // gif
          gif = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // video
          video = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // videoInfo
          videoInfo = nullableJarvisCapaVideoInfoConfigAdapter.fromJson(reader)
          // Bit 3, value 8, belongs to videoInfo, the fourth parameter.
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaAlertResourceConfig::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            JarvisCapaVideoInfoConfig::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        image,
        gif,
        video,
        videoInfo,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisCapaAlertResourceConfig?) {
    // Null is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("gif")
    nullableStringAdapter.toJson(writer, value.gif)
    writer.name("video")
    nullableStringAdapter.toJson(writer, value.video)
    writer.name("video_info")
    nullableJarvisCapaVideoInfoConfigAdapter.toJson(writer, value.videoInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("JarvisCapaAlertResourceConfig").append(')')
    }
}
