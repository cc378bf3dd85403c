/*
 * Converts JarvisCapaGenerateOneKeyStyleRequest to and from a JSON object with the keys
 * highlight_strategy and file_infos. Reading walks the object once and passes each known key's
 * value to a delegate adapter obtained from the Moshi instance. It also records in a bit mask
 * which keys were seen. The mask then goes to Kotlin's default-argument constructor, which is
 * found by reflection and cached, so absent keys take the class's defaults. Writing emits both
 * keys in a fixed order through the same delegates.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [JarvisCapaGenerateOneKeyStyleRequest]
 *
 * @see JarvisCapaGenerateOneKeyStyleRequest
 */
class JarvisCapaGenerateOneKeyStyleRequestJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaGenerateOneKeyStyleRequest>() {
  /**
   * Filled on the first fromJson and reused after that. Volatile makes the write visible to other
   * threads, and a race on first use only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaGenerateOneKeyStyleRequest>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("highlight_strategy", "file_infos")

  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "highlightStrategy")

  private val nullableArrayOfJarvisCapaGenerateOneKeyStyleFileDTOAdapter:
      JsonAdapter<Array<JarvisCapaGenerateOneKeyStyleFileDTO>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaGenerateOneKeyStyleFileDTO::class.java), emptySet(), "fileInfos")

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaGenerateOneKeyStyleRequest)"

  override fun fromJson(reader: JsonReader): JarvisCapaGenerateOneKeyStyleRequest {
    var highlightStrategy: Int? = null
    var fileInfos: Array<JarvisCapaGenerateOneKeyStyleFileDTO>? = null
    // Each set bit means "use the default" for that parameter: bit 0 is highlightStrategy and bit
    // 1 is fileInfos. With only file_infos present, -1 and 0xfffffffd leaves 0xfffffffd.
    // highlightStrategy then defaults, while fileInfos keeps the parsed value, even an explicit
    // JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          highlightStrategy = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fileInfos = nullableArrayOfJarvisCapaGenerateOneKeyStyleFileDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("DEPRECATION", "ACCIDENTAL_OVERLOAD_RESOLUTION_WARNING")
    val localConstructor: Constructor<JarvisCapaGenerateOneKeyStyleRequest> = this.constructorRef
        ?: JarvisCapaGenerateOneKeyStyleRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Array<JarvisCapaGenerateOneKeyStyleFileDTO>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        highlightStrategy,
        fileInfos,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaGenerateOneKeyStyleRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("highlight_strategy")
    nullableIntAdapter.toJson(writer, value.highlightStrategy)
    writer.name("file_infos")
    nullableArrayOfJarvisCapaGenerateOneKeyStyleFileDTOAdapter.toJson(writer, value.fileInfos)
    writer.endObject()
  }
}
