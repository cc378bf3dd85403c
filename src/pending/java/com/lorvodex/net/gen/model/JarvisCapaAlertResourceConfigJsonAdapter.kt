package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisCapaAlertResourceConfigJsonAdapter(moshi: c0_2) :
    r_2<JarvisCapaAlertResourceConfig>() {
  /**
   * The index of each name must match its branch in a(), where 0 is image and 3 is video_info.
   */
  private val options: u_2.a_2 = u_2.a_2.a("image", "gif", "video",
      "video_info")

  private val nullableStringAdapter: r_2<String?> =
      moshi.c(String::class.java, emptySet(), "image")

  private val nullableJarvisCapaVideoInfoConfigAdapter:
      r_2<JarvisCapaVideoInfoConfig?> =
      moshi.c(JarvisCapaVideoInfoConfig::class.java, emptySet(), "videoInfo")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaAlertResourceConfig>? = null

  override fun a(reader: u_2): JarvisCapaAlertResourceConfig {
    var image: String? = null
    var gif: String? = null
    var video: String? = null
    var videoInfo: JarvisCapaVideoInfoConfig? = null
    // Every bit starts set. For example, reading image and video_info clears bits 0 and 3, which
    // gives 0xFFFFFFF6 (-10).
    var mask = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          // image
          image = nullableStringAdapter.a(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // gif
          gif = nullableStringAdapter.a(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // video
          video = nullableStringAdapter.a(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // videoInfo
          videoInfo = nullableJarvisCapaVideoInfoConfigAdapter.a(reader)
          // Bit 3 belongs to the fourth constructor parameter, videoInfo.
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaAlertResourceConfig::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            JarvisCapaVideoInfoConfig::class.java, Int::class.java, b_2.c
        ).also {
          this.constructorRef = it
        }
    // The arguments must follow the parameter order of the lookup above, with the mask after the
    // last field.
    return localConstructor.newInstance(
        image,
        gif,
        video,
        videoInfo,
        mask,
        null
    )
  }

  override fun f(writer: z, `value`: JarvisCapaAlertResourceConfig?) {
    // A null value throws here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("image")
    nullableStringAdapter.f(writer, value.image)
    writer.r("gif")
    nullableStringAdapter.f(writer, value.gif)
    writer.r("video")
    nullableStringAdapter.f(writer, value.video)
    writer.r("video_info")
    nullableJarvisCapaVideoInfoConfigAdapter.f(writer, value.videoInfo)
    writer.k()
  }

  /**
   * 51 is the exact length: 21 for the prefix, 29 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("JarvisCapaAlertResourceConfig").append(')')
    }
}
