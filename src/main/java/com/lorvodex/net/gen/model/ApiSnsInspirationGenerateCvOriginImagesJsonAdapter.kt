/*
 * Converts between JSON objects with file_id, extra_cv_json and uni_key keys and
 * ApiSnsInspirationGenerateCvOriginImages. One nullable String adapter reads all three values in
 * fromJson. Each key found clears its own bit in a mask, so keys that are absent fall back to
 * constructor defaults. toJson writes the keys back in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSnsInspirationGenerateCvOriginImagesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSnsInspirationGenerateCvOriginImages>() {
  private val options: Options = Options.of("file_id", "extra_cv_json", "uni_key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "fileId")

  /**
   * The constructor is cached after its first reflective lookup so that later reads skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<ApiSnsInspirationGenerateCvOriginImages>? = null

  override fun fromJson(reader: JsonReader): ApiSnsInspirationGenerateCvOriginImages {
    var fileId: String? = null
    var extraCvJson: String? = null
    var uniKey: String? = null
    // A set bit marks a property that was absent, so the constructor uses its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // For an unrecognised key, selectName gives -1 and leaves the name unread; skipping both
          // the name and the value keeps the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          fileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Example: if only extra_cv_json arrives, mask0 ends as 0xfffffffd, so fileId and uniKey
          // take their defaults.
          extraCvJson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uniKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The signature is three Strings, then the int mask, then the marker type; the trailing null
    // passed below fills the marker slot.
    val localConstructor: Constructor<ApiSnsInspirationGenerateCvOriginImages> = this.constructorRef
        ?: ApiSnsInspirationGenerateCvOriginImages::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        fileId,
        extraCvJson,
        uniKey,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSnsInspirationGenerateCvOriginImages?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_id")
    nullableStringAdapter.toJson(writer, value.fileId)
    writer.name("extra_cv_json")
    nullableStringAdapter.toJson(writer, value.extraCvJson)
    writer.name("uni_key")
    nullableStringAdapter.toJson(writer, value.uniKey)
    writer.endObject()
  }

  /**
   * Capacity 61 covers the 21-character prefix, the 39-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("ApiSnsInspirationGenerateCvOriginImages").append(')')
  }

}
