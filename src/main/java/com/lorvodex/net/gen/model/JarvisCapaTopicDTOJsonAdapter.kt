/*
 * Reads and writes a topic record as a JSON object of four optional string keys. It tracks which
 * keys were present in a bitmask so the record's own defaults fill in the rest. fromJson then
 * creates the record through its synthetic defaults constructor, looked up once and cached.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaTopicDTOJsonAdapter(moshi: Moshi) :
  JsonAdapter<JarvisCapaTopicDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "link",
      "page_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Volatile so a constructor found on one thread is seen by others; two threads racing may both
   * look it up, which only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaTopicDTO>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaTopicDTO {
    var id: String? = null
    var name: String? = null
    var link: String? = null
    var pageId: String? = null
    // All bits start set, and each key read clears its bit (id 0, name 1, link 2, page_id 3); a
    // bit still set makes the constructor use that parameter's default. For {"name":"x"} the mask
    // ends at -3, so id, link and pageId take defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          pageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the four String fields, then the int mask, then the marker type,
    // matching the Kotlin defaults constructor; the null passed last fills the marker slot.
    val localConstructor: Constructor<JarvisCapaTopicDTO> = constructorRef ?:
        JarvisCapaTopicDTO::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        id,
        name,
        link,
        pageId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaTopicDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value.link)
    writer.name("page_id")
    nullableStringAdapter.toJson(writer, value.pageId)
    writer.endObject()
  }

  /**
   * 40 is the exact length: 21 for the prefix, 18 for the class name, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("JarvisCapaTopicDTO").append(')') }
}
