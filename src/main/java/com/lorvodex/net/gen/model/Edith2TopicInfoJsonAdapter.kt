/*
 * Reads and writes Edith2TopicInfo as a JSON object with four string keys, id, link, name and
 * pageId, all through one shared nullable string adapter. fromJson clears one mask bit for each
 * key it finds and skips unknown keys. It hands the mask to the cached default-argument
 * constructor so that absent keys get their defaults of null. toJson writes the four keys in the
 * same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TopicInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TopicInfo>() {
  /**
   * Keys are matched exactly and case-sensitively, so pageId must arrive in this camel-case form.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "link", "name", "pageId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<Edith2TopicInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TopicInfo)"

  override fun fromJson(reader: JsonReader): Edith2TopicInfo {
    var id: String? = null
    var link: String? = null
    var name: String? = null
    var pageId: String? = null
    // Bits 0 to 3 map to id, link, name and pageId. Example: JSON with only link and pageId gives
    // -1 and ~2 and ~8 = 0xfffffff5, so id and name fall back to null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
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
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Edith2TopicInfo> =
        this.constructorRef ?:
        Edith2TopicInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
          id,
          link,
          name,
          pageId,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value: Edith2TopicInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value.link)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("pageId")
    nullableStringAdapter.toJson(writer, value.pageId)
    writer.endObject()
  }
}
