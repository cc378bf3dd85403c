/*
 * Reads and writes JarvisPageLableCategoryRes as a JSON object holding one categories array. Each
 * element goes through the adapter Moshi supplies for JarvisPageLableCategory. fromJson skips
 * unrelated keys and clears bit 0 of mask0 when categories appears. It builds the result through a
 * synthetic constructor that is looked up on first use and kept in constructorRef.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisPageLableCategoryResJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisPageLableCategoryRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("categories")

  private val categoriesAdapter: JsonAdapter<Array<JarvisPageLableCategory>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvisPageLableCategory::class.java), emptySet(), "categories")

  /**
   * Volatile, so a constructor cached by one thread is seen by the others. Concurrent first calls
   * may each look it up, and the last write wins with an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisPageLableCategoryRes>? = null

  override fun fromJson(reader: JsonReader): JarvisPageLableCategoryRes {
    var mask0 = -1
    var categories: Array<JarvisPageLableCategory>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          categories = categoriesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor applies defaults for parameters whose mask bit is still set.
    val localConstructor: Constructor<JarvisPageLableCategoryRes> = constructorRef
        ?: JarvisPageLableCategoryRes::class.java.getDeclaredConstructor(Array<JarvisPageLableCategory>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
   }
    return localConstructor.newInstance(
        categories,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisPageLableCategoryRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    // When categories is null the writer emits a JSON null, or drops the name entirely if it does
    // not serialize nulls.
    categoriesAdapter.toJson(writer, value.categories)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(JarvisPageLableCategoryRes)"
}
