/*
 * Maps JarvisGROWTHTrackFlag to and from a JSON object with the single key flag. fromJson reads
 * that key if present and skips any others. It builds the object through the cached defaults
 * constructor, with the mask telling that constructor whether flag was seen. toJson writes the key
 * back.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class JarvisGROWTHTrackFlagJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisGROWTHTrackFlag>() {

  private val options: JsonReader.Options = JsonReader.Options.of("flag")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "flag")

  @Volatile
  private var constructorRef: Constructor<JarvisGROWTHTrackFlag>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("JarvisGROWTHTrackFlag").append(')')
  }

  override fun fromJson(reader: JsonReader): JarvisGROWTHTrackFlag {
    // Each bit still set marks a field that was absent and takes its default.
    var i = -1
    var flag: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          flag = nullableStringAdapter.fromJson(reader)
          // For {} the mask stays -1, so flag takes its default. For {"flag": null} bit 0 is
          // cleared and null is passed explicitly, which yields the same null.
          i = i and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The synthetic defaults constructor takes the mask and a DefaultConstructorMarker.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<JarvisGROWTHTrackFlag> = this.constructorRef ?:
        JarvisGROWTHTrackFlag::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      flag,
      i,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisGROWTHTrackFlag?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flag")
    // A null flag is written through writer.nullValue(), so whether the key appears in the output
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.flag)
    writer.endObject()
  }
}
