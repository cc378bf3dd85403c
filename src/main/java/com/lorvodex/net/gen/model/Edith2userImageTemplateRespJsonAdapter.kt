/*
 * Maps Edith2userImageTemplateResp to and from JSON with the keys has_next and image_templates,
 * both optional. fromJson accepts the keys in any order and skips unknown names. It keeps one mask
 * bit per property, so the Kotlin default-arguments constructor fills in only the properties that
 * were never seen. The constructor is looked up by reflection once and cached, and toJson writes
 * both keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2userImageTemplateRespJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2userImageTemplateResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("has_next", "image_templates")

  /**
   * Uses the boxed Boolean so that a JSON null maps to a null hasNext.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
      Boolean::class.javaObjectType, emptySet(), "hasNext")

  private val nullableArrayOfEdith2ImageTemplateInfoAdapter: JsonAdapter<Array<Edith2ImageTemplateInfo>?>

  @Volatile
  private var constructorRef: Constructor<Edith2userImageTemplateResp>? = null

  init {
    // Builds a generic array type over the element class, so Moshi supplies an adapter for the
    // whole array.
    val type = Util.GenericArrayTypeImpl(Edith2ImageTemplateInfo::class.java)
    this.nullableArrayOfEdith2ImageTemplateInfoAdapter = moshi.adapter(type, emptySet(),
        "imageTemplates")
  }

  /**
   * 49 = 20 characters of prefix + 2 parentheses + 27 characters of class name.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter")
      append('(')
      append("Edith2userImageTemplateResp")
      append(')')
    }


  override fun fromJson(reader: JsonReader): Edith2userImageTemplateResp {
    var mask0 = -1
    var hasNext: Boolean? = null
    var imageTemplates: Array<Edith2ImageTemplateInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hasNext = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 0, the bit for hasNext as the first parameter, so -1 becomes -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageTemplates = nullableArrayOfEdith2ImageTemplateInfoAdapter.fromJson(reader)
          // Clears bit 1 (value 2) for imageTemplates. With both keys present the mask is -4; with
          // neither it stays -1, and both null defaults apply.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The arguments are the two properties, the mask, and then the marker type that identifies the
    // synthetic constructor.
    val localConstructor: Constructor<Edith2userImageTemplateResp> = this.constructorRef ?:
        Edith2userImageTemplateResp::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        Array<Edith2ImageTemplateInfo>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        hasNext,
        imageTemplates,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2userImageTemplateResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_next")
    nullableBooleanAdapter.toJson(writer, value.hasNext)
    writer.name("image_templates")
    nullableArrayOfEdith2ImageTemplateInfoAdapter.toJson(writer, value.imageTemplates)
    writer.endObject()
  }
}
