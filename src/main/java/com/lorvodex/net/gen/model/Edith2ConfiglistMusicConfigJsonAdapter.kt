/*
 * Converts Edith2ConfiglistMusicConfig to and from JSON with Moshi. Every property is required and
 * non-null, so no default mask or reflective constructor is involved. fromJson reads each known
 * key into a nullable local and throws as soon as a key holds JSON null. After the object closes,
 * it throws for the first property that never appeared. Only then does it call the ordinary
 * constructor. toJson writes all four keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2ConfiglistMusicConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistMusicConfig>() {
  /**
   * The indexes 0 to 3 match the when branches below; any other key gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cd_color", "singer",
      "performer", "cd_icon")

  /**
   * A single non-null String adapter is shared by all four properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "cdColor")

  override fun fromJson(reader: JsonReader): Edith2ConfiglistMusicConfig {
    reader.beginObject()
    var cdColor: String? = null
    var singer: String? = null
    var performer: String? = null
    var cdIcon: String? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // A null value fails here at once and reports both the Kotlin name and the JSON name. A
        // key that repeats just overwrites the earlier value.
        0 -> cdColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cdColor",
            "cd_color", reader)
        1 -> singer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("singer",
            "singer", reader)
        2 -> performer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("performer",
            "performer", reader)
        3 -> cdIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cdIcon",
            "cd_icon", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so when several keys are missing, only the first, such
    // as cdColor, is reported.
    if (cdColor == null) {
      throw Util.missingProperty("cdColor", "cd_color", reader)
    }
    if (singer == null) {
      throw Util.missingProperty("singer", "singer", reader)
    }
    if (performer == null) {
      throw Util.missingProperty("performer", "performer", reader)
    }
    if (cdIcon == null) {
      throw Util.missingProperty("cdIcon", "cd_icon", reader)
    }
    // Each local has been proven non-null by the checks above, so smart casts allow passing them
    // to the non-null parameters.
    return Edith2ConfiglistMusicConfig(cdColor = cdColor, singer = singer, performer = performer,
        cdIcon = cdIcon)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistMusicConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cd_color")
    stringAdapter.toJson(writer, value.cdColor)
    writer.name("singer")
    stringAdapter.toJson(writer, value.singer)
    writer.name("performer")
    stringAdapter.toJson(writer, value.performer)
    writer.name("cd_icon")
    stringAdapter.toJson(writer, value.cdIcon)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Edith2ConfiglistMusicConfig)"
  }
}
