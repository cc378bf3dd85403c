/*
 * Maps a JSON object holding one string array to Edith2ConfiglistnotExistFileIds and back;
 * decoding skips every other key and fails when the array is absent or null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class Edith2ConfiglistnotExistFileIdsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistnotExistFileIds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notExistFileIds")

  /**
   * Builds the array type from String, so the adapter decodes a JSON array straight into
   * Array<String>.
   */
  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Util.GenericArrayTypeImpl(String::class.java), emptySet(), "notExistFileIds")

  public override fun fromJson(reader: JsonReader): Edith2ConfiglistnotExistFileIds {
    var notExistFileIds: Array<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty JSON array passes this check and yields an empty Array; only null throws.
        0 -> notExistFileIds = arrayOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("notExistFileIds", "notExistFileIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked only after the whole object is read, since the key may appear anywhere among skipped
    // ones.
    return Edith2ConfiglistnotExistFileIds(
        notExistFileIds = notExistFileIds ?: throw Util.missingProperty("notExistFileIds",
            "notExistFileIds", reader))
  }

  public override fun toJson(writer: JsonWriter, value: Edith2ConfiglistnotExistFileIds?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notExistFileIds")
    arrayOfStringAdapter.toJson(writer, value.notExistFileIds)
    writer.endObject()
  }

  /**
   * 53 is the exact length: 21 + 31 + 1.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistnotExistFileIds").append(')') }
}
