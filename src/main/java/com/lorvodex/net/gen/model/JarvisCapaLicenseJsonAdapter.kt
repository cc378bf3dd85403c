/*
 * Reads and writes JarvisCapaLicense as a JSON object with keys url and md5. Although the
 * properties are nullable, reading requires both keys: a missing key or a JSON null throws, while
 * unknown keys are skipped. toJson writes both keys in that order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class JarvisCapaLicenseJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaLicense>() {
  /**
   * Index 0 is url and index 1 is md5, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "md5")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("JarvisCapaLicense").append(')') }

  public override fun fromJson(reader: JsonReader): JarvisCapaLicense {
    var url: String? = null
    var md5: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null is rejected at once through Util.unexpectedNull, even though the
        // property type allows null.
        0 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        1 -> md5 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after the whole object has been consumed, so {"url":"a"} reads to the
    // end and then fails on md5.
    return JarvisCapaLicense(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: JarvisCapaLicense?): Unit {
    if (value == null) return throw NullPointerException(
        "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("url")
    this.stringAdapter.toJson(writer, value.url)
    writer.name("md5")
    this.stringAdapter.toJson(writer, value.md5)
    writer.endObject()
  }
}
