/*
 * Reads and writes JarvisCapaCardHashDTO as JSON. fromJson matches keys against a name table,
 * reads each value through a delegate adapter for its type, and tracks the fields it saw in a bit
 * mask. It then calls a cached reflective constructor that uses the mask to fill in defaults.
 * toJson emits the four keys in a fixed order through the same delegates.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaCardHashDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JarvisCapaCardHashDTO>() {
  /**
   * The order of these names must match the when branches in fromJson and the bit each branch
   * clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "duration",
      "file_info",
      "transitions_info",
      "resource",
      )
  /**
   * Int is boxed so that a null duration can be read and written.
   */
  private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
      "duration")
  private val nullableJarvisCapaOneKeyFileDTOAdapter =
      moshi.adapter<JarvisCapaOneKeyFileDTO?>(JarvisCapaOneKeyFileDTO::class.java, emptySet(), "fileInfo")
  private val nullableJarvisCapaTransitionsDTOAdapter =
      moshi.adapter<JarvisCapaTransitionsDTO?>(JarvisCapaTransitionsDTO::class.java, emptySet(), "transitionsInfo")
  private val nullableJarvisCapaOneKeyStyleResourceDtoAdapter =
      moshi.adapter<JarvisCapaOneKeyStyleResourceDto?>(JarvisCapaOneKeyStyleResourceDto::class.java, emptySet(), "resource")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaCardHashDTO>? = null

    override fun fromJson(reader: JsonReader): JarvisCapaCardHashDTO? {
    var duration: kotlin.Int? = null
    var fileInfo: JarvisCapaOneKeyFileDTO? = null
    var transitionsInfo: JarvisCapaTransitionsDTO? = null
    var resource: JarvisCapaOneKeyStyleResourceDto? = null
    // Bits 0 to 3 stand for duration, file_info, transitions_info and resource; a set bit means
    // the key was not seen. Example: with only file_info and resource present, -1 and 0xfffffffd
    // gives -3, then and 0xfffffff7 gives 0xfffffff5, which is -11.
    var mask0 = -1
    // A JSON null in place of the object throws here; nullSafe() is needed to accept one.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          duration = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // The delegate consumes the whole nested object, so the loop resumes at the next key of
          // this object; a repeated key overwrites the earlier value.
          fileInfo = this.nullableJarvisCapaOneKeyFileDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          transitionsInfo = this.nullableJarvisCapaTransitionsDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          resource = this.nullableJarvisCapaOneKeyStyleResourceDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor = this.constructorRef ?:
        JarvisCapaCardHashDTO::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        JarvisCapaOneKeyFileDTO::class.java, JarvisCapaTransitionsDTO::class.java,
        JarvisCapaOneKeyStyleResourceDto::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Parameter order is the four fields, then the mask, then null for the marker parameter.
    return localConstructor.newInstance(
        duration,
        fileInfo,
        transitionsInfo,
        resource,
        mask0,
        null
    )
  }

    override fun toJson(
    writer: JsonWriter,
    value_: JarvisCapaCardHashDTO?,
  ) {
    // A null value throws instead of being written as JSON null.
    val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // All four keys are written even for null values; the writer's serializeNulls setting decides
    // whether null entries appear in the output.
    writer.name("duration")
    this.nullableIntAdapter.toJson(writer, value.duration)
    writer.name("file_info")
    this.nullableJarvisCapaOneKeyFileDTOAdapter.toJson(writer, value.fileInfo)
    writer.name("transitions_info")
    this.nullableJarvisCapaTransitionsDTOAdapter.toJson(writer, value.transitionsInfo)
    writer.name("resource")
    this.nullableJarvisCapaOneKeyStyleResourceDtoAdapter.toJson(writer, value.resource)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(JarvisCapaCardHashDTO)"
}
