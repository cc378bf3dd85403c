/*
 * Moshi adapter for the suggest-topics request body. fromJson matches keys against the options
 * table, clears one mask bit per key seen, and passes the mask to the class's synthetic
 * default-argument constructor, which is looked up reflectively on first use and cached in
 * constructorRef. toJson writes title, desc and file_ids in that order, including null values.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody>() {
  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody>? =
      null

  private val options: JsonReader.Options = JsonReader.Options.of("title", "desc", "file_ids")

  /**
   * Used for both title and desc.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * GenericArrayTypeImpl describes String[], so Moshi builds an array adapter that reads a JSON
   * array of strings.
   */
  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(String::class.java), emptySet(), "fileIds")

  override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody)")
  }

  override fun fromJson(reader: JsonReader):
      Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody {
    var title: String? = null
    var desc: String? = null
    var fileIds: Array<String>? = null
    // Each bit still set marks a parameter whose default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          title = this.nullableStringAdapter.fromJson(reader)
          // Bits 0, 1 and 2 match title, desc and fileIds; with title and desc present, mask0
          // becomes 0xfffffffc, so only fileIds takes its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          desc = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fileIds = this.nullableArrayOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic constructor that applies the defaults selected by the mask.
    val localConstructor: Constructor<Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody> =
        this.constructorRef
        ?: Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, Array<String>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        title,
        desc,
        fileIds,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter,
      value: Edith2ApiSnsV2RecommendSuggestTopicsPostRequestBody?) {
    // Null values are rejected; callers needing them use the nullSafe wrapper named in the
    // message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    this.nullableStringAdapter.toJson(writer, value.title)
    writer.name("desc")
    this.nullableStringAdapter.toJson(writer, value.desc)
    writer.name("file_ids")
    this.nullableArrayOfStringAdapter.toJson(writer, value.fileIds)
    writer.endObject()
  }
}
