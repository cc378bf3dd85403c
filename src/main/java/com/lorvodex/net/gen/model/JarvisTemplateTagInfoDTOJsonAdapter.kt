/*
 * Turns JSON objects with id and name keys into JarvisTemplateTagInfoDTO and back. fromJson
 * records which keys were read in a bit mask and hands it to the constructor Kotlin makes for
 * default arguments, which is found once by reflection and cached. toJson writes both keys in a
 * fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JarvisTemplateTagInfoDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisTemplateTagInfoDTO>() {
  /**
   * Indexes 0 and 1 here are the branch values in fromJson and bits 0 and 1 of the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<JarvisTemplateTagInfoDTO>? = null

  override fun fromJson(reader: JsonReader): JarvisTemplateTagInfoDTO {
    // Reading only name clears bit 1, leaving 0xfffffffd (-3), so id falls back to its null
    // default.
    var mask0 = -1
    var id: Int? = null
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor =
          JarvisTemplateTagInfoDTO::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    val result = localConstructor!!.newInstance(id, name, mask0, null)
    return result
  }

  override fun toJson(writer: JsonWriter, value_: JarvisTemplateTagInfoDTO?) {
    // Throws for a null DTO; wrapping this adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)

    writer.endObject()
  }

  /**
   * 46 is the length of GeneratedJsonAdapter(JarvisTemplateTagInfoDTO).
   */
  override fun toString(): String = StringBuilder(46)
      .append("GeneratedJsonAdapter")
      .append("(")
      .append("JarvisTemplateTagInfoDTO")
      .append(")")
      .toString()
}
