/*
 * Moshi adapter for the cloud-object request body that delegates element conversion to an adapter
 * for Edith2cloudObject arrays. fromJson fails if cloudObjects is null or absent and ignores every
 * other key, while toJson writes the single key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2ApiUploaderCloudobjectexistPostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiUploaderCloudobjectexistPostRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cloudObjects")

  /**
   * The array element type is given through GenericArrayTypeImpl, so Moshi resolves the element
   * adapter for Edith2cloudObject from the supplied Moshi instance.
   */
  private val arrayOfEdith2cloudObjectAdapter: JsonAdapter<Array<Edith2cloudObject>> =
      moshi.adapter(Util.GenericArrayTypeImpl(Edith2cloudObject::class.java), emptySet(),
      "cloudObjects")

  override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(Edith2ApiUploaderCloudobjectexistPostRequestBody)")
  }

  override fun fromJson(reader: JsonReader):
      Edith2ApiUploaderCloudobjectexistPostRequestBody {
    var cloudObjects: Array<Edith2cloudObject>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null fails here; the missingProperty check at construction covers only an
        // absent key.
        0 -> cloudObjects = this.arrayOfEdith2cloudObjectAdapter.fromJson(reader)
             ?: throw Util.unexpectedNull("cloudObjects", "cloudObjects", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Edith2ApiUploaderCloudobjectexistPostRequestBody(
        cloudObjects = cloudObjects ?: throw Util.missingProperty("cloudObjects", "cloudObjects",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: Edith2ApiUploaderCloudobjectexistPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cloudObjects")
    this.arrayOfEdith2cloudObjectAdapter.toJson(writer, value.cloudObjects)
    writer.endObject()
  }
}
