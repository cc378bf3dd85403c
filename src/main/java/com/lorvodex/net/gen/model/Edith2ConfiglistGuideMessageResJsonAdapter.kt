/*
 * Converts Edith2ConfiglistGuideMessageRes to and from JSON with Moshi. fromJson matches
 * guide_message and template_recommend_message by index, reads both through one nullable String
 * adapter, and records in a bit mask which of them were present. It then calls a defaults-filling
 * constructor, found once by reflection and cached. toJson always writes both keys in the same
 * fixed order. Unknown keys are skipped.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistGuideMessageResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistGuideMessageRes>() {
  /**
   * selectName returns 0 for guide_message, 1 for template_recommend_message and -1 otherwise; the
   * indexes must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("guide_message",
      "template_recommend_message")

  /**
   * One adapter serves both properties because both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "guideMessage")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistGuideMessageRes>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistGuideMessageRes {
    reader.beginObject()
    var guideMessage: String? = null
    var templateRecommendMessage: String? = null
    // A cleared bit marks a property read from JSON, so its default is not applied
    var mask0 = -1
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          guideMessage = nullableStringAdapter.fromJson(reader)
          // Bit 0 is for guideMessage. If only this key is read, the mask ends at -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          templateRecommendMessage = nullableStringAdapter.fromJson(reader)
          // Bit 1 is for templateRecommendMessage. Reading both keys gives -1 → -2 → -4
          // (0xfffffffc), and reading only this one gives -3.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic constructor that fills in defaults for the properties left out by the mask
    val localConstructor: Constructor<Edith2ConfiglistGuideMessageRes> = this.constructorRef
        ?: Edith2ConfiglistGuideMessageRes::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Argument order must match the constructor's parameter types: both strings, then the mask,
    // then null for the marker.
    return localConstructor.newInstance(guideMessage, templateRecommendMessage, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistGuideMessageRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guide_message")
    nullableStringAdapter.toJson(writer, value.guideMessage)
    writer.name("template_recommend_message")
    nullableStringAdapter.toJson(writer, value.templateRecommendMessage)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Edith2ConfiglistGuideMessageRes)"
  }
}
