/*
 * Reads and writes Edith2ConfiglistBgm JSON objects with Moshi. fromJson walks the object's keys,
 * matches each one against options by position, and stores its value in a local. After the object
 * ends, it calls the data class constructor directly, because no property has a default and so no
 * mask is needed. toJson writes the seven keys in a fixed order. One String adapter serves all six
 * text fields, and a BigDecimal adapter serves music_duration.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
class Edith2ConfiglistBgmJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ConfiglistBgm>() {
  /**
   * The order matters: selectName returns the index of a key in this list, and the when branches
   * below rely on these positions.
   */
  private val options: Options = Options.of("music_id", "name", "music_duration", "md5sum", "url",
      "img", "singer")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "musicId")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "musicDuration")

  /**
   * 41 is the exact text length: 20 for the prefix, 2 for the brackets and 19 for the class name.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter").append('(').append("Edith2ConfiglistBgm").append(')')
  }

  /**
   * Each local starts as null, so a null after the loop means the key never appeared. If a key
   * repeats, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): Edith2ConfiglistBgm {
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
        0 -> {
          // An explicit JSON null fails here with unexpectedNull, which names both the Kotlin
          // property and the JSON key, instead of being treated as absent.
          musicId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("musicId",
              "music_id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          musicDuration = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "musicDuration", "music_duration", reader)
        }
        3 -> {
          md5sum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5sum", "md5sum",
              reader)
        }
        4 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        5 -> {
          img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img", reader)
        }
        6 -> {
          singer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("singer", "singer",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value after skipName keeps the reader on the next key, even when the
          // value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local still null here was missing from the JSON, so missingProperty fails with its
    // names. For example, an object lacking "singer" fails on that check even though the other six
    // keys were read.
    return Edith2ConfiglistBgm(
        musicId = musicId ?: throw Util.missingProperty("musicId", "music_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        musicDuration = musicDuration ?: throw Util.missingProperty("musicDuration",
            "music_duration", reader),
        md5sum = md5sum ?: throw Util.missingProperty("md5sum", "md5sum", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        img = img ?: throw Util.missingProperty("img", "img", reader),
        singer = singer ?: throw Util.missingProperty("singer", "singer", reader)
    )
  }

  /**
   * A null value throws instead of being written as JSON null. Callers that need null output wrap
   * this adapter with nullSafe, as the message says.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistBgm?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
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
