/*
 * Converts JarvisGROWTHJpush to and from JSON with the keys title, message and extras. The two
 * strings share one String adapter, while the extras object goes to the adapter Moshi supplies for
 * JarvisGROWTHJpushExtras, so nested parsing follows that type's own rules. fromJson records which
 * keys appeared in a bit mask and builds the result through the cached defaults constructor.
 * toJson writes the three keys in order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class JarvisGROWTHJpushJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisGROWTHJpush>() {

  private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "extras")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * This adapter is requested once, at construction. This class only delegates to it, so changes
   * to the nested object's keys are handled in that type's own adapter.
   */
  private val nullableJarvisGROWTHJpushExtrasAdapter: JsonAdapter<JarvisGROWTHJpushExtras?> =
      moshi.adapter(JarvisGROWTHJpushExtras::class.java, emptySet(), "extras")

  @Volatile
  private var constructorRef: Constructor<JarvisGROWTHJpush>? = null

  /**
   * Capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the type
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("JarvisGROWTHJpush").append(')')
  }

  override fun fromJson(reader: JsonReader): JarvisGROWTHJpush {
    // Each bit still set marks a field that was absent and takes its default.
    var i = -1
    var title: String? = null
    var message: String? = null
    var extras: JarvisGROWTHJpushExtras? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          extras = nullableJarvisGROWTHJpushExtrasAdapter.fromJson(reader)
          i = i and 0xfffffffb.toInt()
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
    val localConstructor: Constructor<JarvisGROWTHJpush> = this.constructorRef ?:
        JarvisGROWTHJpush::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, JarvisGROWTHJpushExtras::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // If the data class's parameters change, the type list above must change with them, or
    // getDeclaredConstructor throws NoSuchMethodException on the first parse.
    return localConstructor.newInstance(
      title,
      message,
      extras,
      i,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisGROWTHJpush?) {
    // Only a null root value is rejected; wrapping this adapter with nullSafe() makes a null write
    // JSON null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("extras")
    nullableJarvisGROWTHJpushExtrasAdapter.toJson(writer, value.extras)
    writer.endObject()
  }
}
