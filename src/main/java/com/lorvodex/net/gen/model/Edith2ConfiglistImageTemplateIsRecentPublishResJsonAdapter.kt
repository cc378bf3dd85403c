/*
 * Converts Edith2ConfiglistImageTemplateIsRecentPublishRes to and from JSON with Moshi. fromJson
 * reads the recent_published key through a boxed-Boolean adapter and skips every other key. It
 * marks the key as present in a bit mask, and then builds the instance through a defaults-filling
 * constructor that is found once and cached. toJson writes that single key back.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistImageTemplateIsRecentPublishResJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ConfiglistImageTemplateIsRecentPublishRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recent_published")

  /**
   * javaObjectType selects java.lang.Boolean, so a JSON null can be read into the nullable
   * property instead of needing a primitive.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType,
          emptySet(), "recentPublished")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistImageTemplateIsRecentPublishRes>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistImageTemplateIsRecentPublishRes {
    reader.beginObject()
    var recentPublished: Boolean? = null
    // A cleared bit marks a property read from JSON, so its default is not applied
    var mask0 = -1
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          recentPublished = nullableBooleanAdapter.fromJson(reader)
          // Bit 0 is cleared even when the value is null, so -1 becomes -2 and the read value
          // replaces the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic constructor that fills in defaults for the properties left out by the mask
    val localConstructor: Constructor<Edith2ConfiglistImageTemplateIsRecentPublishRes> =
        this.constructorRef
        ?: Edith2ConfiglistImageTemplateIsRecentPublishRes::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // An absent key leaves the mask at -1, so recentPublished falls back to its default of null.
    return localConstructor.newInstance(recentPublished, mask0, null)
  }

  override fun toJson(writer: JsonWriter,
      value: Edith2ConfiglistImageTemplateIsRecentPublishRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recent_published")
    nullableBooleanAdapter.toJson(writer, value.recentPublished)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Edith2ConfiglistImageTemplateIsRecentPublishRes)"
  }
}
