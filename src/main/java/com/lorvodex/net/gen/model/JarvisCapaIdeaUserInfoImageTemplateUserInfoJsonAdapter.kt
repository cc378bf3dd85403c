/*
 * Reads and writes JarvisCapaIdeaUserInfoImageTemplateUserInfo as a JSON object with the keys
 * creations and use_count, using one shared nullable string adapter. fromJson records in mask0
 * which keys were present and passes the mask to a cached default-argument constructor. Absent
 * keys therefore take the class defaults, while an explicit null stays null. toJson names both
 * keys on every call.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisCapaIdeaUserInfoImageTemplateUserInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaIdeaUserInfoImageTemplateUserInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("creations", "use_count")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "creations")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaIdeaUserInfoImageTemplateUserInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaIdeaUserInfoImageTemplateUserInfo)"

  override fun fromJson(reader: JsonReader): JarvisCapaIdeaUserInfoImageTemplateUserInfo {
    var creations: String? = null
    var useCount: String? = null
    // Bit 0 tracks creations and bit 1 tracks use_count. With only use_count present, the mask is
    // -1 and 0xfffffffd, which leaves bit 0 set, so creations gets its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          creations = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          useCount = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // An unrecognised key is skipped together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Look up and cache the synthetic constructor that applies defaults for unset fields in the mask
    var localConstructor: Constructor<JarvisCapaIdeaUserInfoImageTemplateUserInfo>? = this.constructorRef
    // The lookup signature is the two String parameters, the Int mask and the marker type. It must
    // match the class's synthetic constructor, or getDeclaredConstructor throws
    // NoSuchMethodException.
    if (localConstructor == null) {
      localConstructor =
          JarvisCapaIdeaUserInfoImageTemplateUserInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // The argument order must follow the lookup signature, with null filling the marker slot.
    return localConstructor!!.newInstance(creations, useCount, mask0, null)
  }

  override fun toJson(writer: JsonWriter,
      value: JarvisCapaIdeaUserInfoImageTemplateUserInfo?) {
    // A top-level null is refused here, not written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("creations")
    this.nullableStringAdapter.toJson(writer, value.creations)
    writer.name("use_count")
    this.nullableStringAdapter.toJson(writer, value.useCount)
    writer.endObject()
  }
}
