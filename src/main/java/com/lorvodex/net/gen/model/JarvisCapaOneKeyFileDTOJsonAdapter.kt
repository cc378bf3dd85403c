/*
 * Converts JarvisCapaOneKeyFileDTO to and from a JSON object with the keys file_id, index,
 * start_time, end_time, type and is_highlight. fromJson matches each key by its position in
 * options, keeps the decoded value in a local and clears that key's bit in a mask. It then builds
 * the object through the class's synthetic default-argument constructor, so keys that never
 * appeared take their declared defaults. That constructor is found by reflection once and cached
 * in constructorRef. toJson writes all six keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class JarvisCapaOneKeyFileDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaOneKeyFileDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("file_id", "index",
      "start_time", "end_time", "type", "is_highlight")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fileId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "index")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHighlight")

  /**
   * Volatile so a constructor found on one thread is seen by others; if two threads race, both
   * find an equivalent constructor and either may stay cached.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaOneKeyFileDTO>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("JarvisCapaOneKeyFileDTO").append(')') }

  override fun fromJson(reader: JsonReader): JarvisCapaOneKeyFileDTO {
    var fileId: String? = null
    var index: Int? = null
    var startTime: Int? = null
    var endTime: Int? = null
    var type: Int? = null
    var isHighlight: Boolean? = null
    // All 32 bits start set, meaning every parameter uses its default, and each key read clears
    // its own bit (file_id is bit 0, is_highlight bit 5). With only file_id and type present, the
    // mask ends as 0xFFFFFFEE, so index, start_time, end_time and is_highlight fall back to
    // defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit JSON null still clears the bit, so the object gets null rather than its
          // default; a repeated key overwrites the earlier value.
          fileId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          index = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          startTime = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          endTime = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          type = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isHighlight = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()

    // The parameter types are the six property types in order, then the int mask, then the marker
    // type that sets this synthetic constructor apart from the declared one.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: JarvisCapaOneKeyFileDTO::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Boolean::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)

        .also { this.constructorRef = it }
    return localConstructor.newInstance(fileId, index, startTime, endTime, type, isHighlight,
        mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaOneKeyFileDTO?) {
    if (value === null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("file_id")
    this.nullableStringAdapter.toJson(writer, value.fileId)
    writer.name("index")
    this.nullableIntAdapter.toJson(writer, value.index)
    writer.name("start_time")
    this.nullableIntAdapter.toJson(writer, value.startTime)
    writer.name("end_time")
    this.nullableIntAdapter.toJson(writer, value.endTime)
    writer.name("type")
    this.nullableIntAdapter.toJson(writer, value.type)
    writer.name("is_highlight")
    this.nullableBooleanAdapter.toJson(writer, value.isHighlight)
    writer.endObject()
  }
}
