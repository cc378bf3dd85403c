/*
 * Converts JarvisCapaBgm to and from JSON with one shared String adapter and one BigDecimal
 * adapter taken from Moshi. fromJson reads keys in any order into nullable locals, skipping
 * unknown keys, then passes them to the primary constructor. Because every field is required, a
 * key present with a null value fails at once, while an absent key fails only after the whole
 * object has been read.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class JarvisCapaBgmJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaBgm>() {
  /**
   * selectName returns each key's position in this list, so the order must stay aligned with the
   * when branches 0 to 6.
   */
  private val options: Options = Options.of("music_id", "name", "music_duration", "md5sum", "url",
      "img", "singer")

  /**
   * One instance serves all six String fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "musicId")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "musicDuration")

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaBgm)"

  override fun fromJson(reader: JsonReader): JarvisCapaBgm {
    // Nullable locals let a still-null value stand for a key that never appeared; a repeated key
    // simply overwrites the earlier value.
    var musicId: String? = null
    var name: String? = null
    var musicDuration: BigDecimal? = null
    var md5sum: String? = null
    var url: String? = null
    var img: String? = null
    var singer: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws the JsonDataException built by Util.unexpectedNull, naming both
        // the Kotlin property and the JSON key.
        0 -> musicId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("musicId",
            "music_id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> musicDuration = bigDecimalAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("musicDuration", "music_duration", reader)
        3 -> md5sum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5sum",
            "md5sum", reader)
        4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        5 -> img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img",
            reader)
        6 -> singer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("singer",
            "singer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in argument order, so for input carrying only name the error names
    // musicId first.
    return JarvisCapaBgm(
        musicId = musicId ?: throw Util.missingProperty("musicId", "music_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        musicDuration = musicDuration ?: throw Util.missingProperty("musicDuration", "music_duration", reader),
        md5sum = md5sum ?: throw Util.missingProperty("md5sum", "md5sum", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        img = img ?: throw Util.missingProperty("img", "img", reader),
        singer = singer ?: throw Util.missingProperty("singer", "singer", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaBgm?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are always written, in the same order as the options list.
    writer.beginObject()
    writer.name("music_id")
    stringAdapter.toJson(writer, value.musicId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("music_duration")
    bigDecimalAdapter.toJson(writer, value.musicDuration)
    writer.name("md5sum")
    stringAdapter.toJson(writer, value.md5sum)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("img")
    stringAdapter.toJson(writer, value.img)
    writer.name("singer")
    stringAdapter.toJson(writer, value.singer)
    writer.endObject()
  }
}
