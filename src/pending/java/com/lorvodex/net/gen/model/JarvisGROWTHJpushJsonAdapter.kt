package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import json.stream.JsonAdapter2
import json.JsonAdapterFactory
import json.stream.JsonReader2
import json.stream.JsonStreamWriter
import jsonsupport.Util2

class JarvisGROWTHJpushJsonAdapter(moshi: JsonAdapterFactory) : JsonAdapter2<JarvisGROWTHJpush>() {

  private val options: JsonReader2.Options2 = JsonReader2.Options2.of("title", "message", "extras")

  private val nullableStringAdapter: JsonAdapter2<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The factory resolves the nested extras adapter once, when this adapter is built, not on each
   * read.
   */
  private val nullableJarvisGROWTHJpushExtrasAdapter: JsonAdapter2<JarvisGROWTHJpushExtras?> =
      moshi.adapter(JarvisGROWTHJpushExtras::class.java, emptySet(), "extras")

  @Volatile
  private var constructorRef: Constructor<JarvisGROWTHJpush>? = null

  /**
   * 39 is 21 for the prefix, 17 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("JarvisGROWTHJpush").append(')')
  }

  override fun read(reader: JsonReader2): JarvisGROWTHJpush {
    // Each bit still set marks a field that was absent and takes its default.
    var i = -1
    var title: String? = null
    var message: String? = null
    var extras: JarvisGROWTHJpushExtras? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.read(reader)
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.read(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          extras = nullableJarvisGROWTHJpushExtrasAdapter.read(reader)
          // Bit 2 is cleared even when extras arrives as null, because the mask records presence,
          // not value.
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
        Util2.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Null is passed for the marker; it only tells the synthetic constructor's signature apart.
    return localConstructor.newInstance(
      title,
      message,
      extras,
      i,
      null
    )
  }

  override fun write(writer: JsonStreamWriter, value: JarvisGROWTHJpush?) {
    // This adapter rejects null, so callers writing an absent value need the nullSafe wrapper
    // named in the message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.write(writer, value.title)
    writer.name("message")
    nullableStringAdapter.write(writer, value.message)
    writer.name("extras")
    nullableJarvisGROWTHJpushExtrasAdapter.write(writer, value.extras)
    writer.endObject()
  }
}
