/*
 * Converts Edith2ImageTemplateByIdResp to and from a JSON object. fromJson sends a matched key's
 * value to the nested Edith2ImageTemplateInfo adapter and skips any other name along with its
 * value. It then builds the result through Kotlin's synthetic default-argument constructor, so a
 * missing key keeps the declared default. That constructor is found by reflection once and then
 * cached.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ImageTemplateByIdRespJsonAdapter(moshi: Moshi) :
      JsonAdapter<Edith2ImageTemplateByIdResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_template_item_dto")


  private val nullableEdith2ImageTemplateInfoAdapter: JsonAdapter<Edith2ImageTemplateInfo?> =
      moshi.adapter(Edith2ImageTemplateInfo::class.java, emptySet(), "imageTemplateItemDto")


  @Volatile
  private var constructorRef: Constructor<Edith2ImageTemplateByIdResp>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2ImageTemplateByIdResp)"

  override fun fromJson(reader: JsonReader): Edith2ImageTemplateByIdResp {
    var local0: Edith2ImageTemplateInfo? = null
    // Each set bit tells the synthetic constructor to use that parameter's default. Reading the
    // key clears bit 0, so -1 becomes -2 and local0 is passed on even when the JSON value was
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          local0 = nullableEdith2ImageTemplateInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST", "RedundantSuppression")
    run {
      // Concurrent first calls may each look the constructor up, and the volatile field keeps
      // whichever store comes last.
      val constructorRef = this.constructorRef
          ?: Edith2ImageTemplateByIdResp::class.java.getDeclaredConstructor(Edith2ImageTemplateInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return constructorRef.newInstance(local0, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Edith2ImageTemplateByIdResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is written every time, and a null property is handed to the nested adapter as is.
    writer.name("image_template_item_dto")
    nullableEdith2ImageTemplateInfoAdapter.toJson(writer, value.imageTemplateItemDto)
    writer.endObject()
  }
}
