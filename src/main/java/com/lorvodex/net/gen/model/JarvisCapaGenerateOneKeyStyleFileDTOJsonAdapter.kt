/*
 * Converts JSON objects to and from JarvisCapaGenerateOneKeyStyleFileDTO with Moshi. fromJson
 * reads file_id, index, type and duration and tracks which ones appeared in a bit mask. It creates
 * the object through its cached default-argument constructor, and toJson writes the four keys back
 * in the same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class JarvisCapaGenerateOneKeyStyleFileDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaGenerateOneKeyStyleFileDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("file_id", "index", "type",
      "duration")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fileId")

  /**
   * One adapter is shared by index, type and duration, and the boxed Integer adapter accepts JSON
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "index")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaGenerateOneKeyStyleFileDTO>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaGenerateOneKeyStyleFileDTO {
    var fileId: String? = null
    var index: Int? = null
    var type: Int? = null
    var duration: Int? = null
    // Bits 0 to 3 track file_id, index, type and duration. An object holding only index ends with
    // mask 0xfffffffd, so only index is taken from the input.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          index = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject checks for the closing brace; a key repeated earlier in the object just overwrites
    // the value read before it.
    reader.endObject()
    // Reflectively invoke the synthetic constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisCapaGenerateOneKeyStyleFileDTO::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The mask is passed as a plain int to match Int::class.javaPrimitiveType in the lookup, and
    // the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        fileId,
        index,
        type,
        duration,
        mask0,
        null
    )
  }

  /**
   * Null properties are passed to the writer as JSON null; whether those keys appear depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: JarvisCapaGenerateOneKeyStyleFileDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_id")
    nullableStringAdapter.toJson(writer, value.fileId)
    writer.name("index")
    nullableIntAdapter.toJson(writer, value.index)
    writer.name("type")
    nullableIntAdapter.toJson(writer, value.type)
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value.duration)
    writer.endObject()
  }

  /**
   * 58 = 21 prefix characters + 36 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("JarvisCapaGenerateOneKeyStyleFileDTO").append(')')
  }
}
