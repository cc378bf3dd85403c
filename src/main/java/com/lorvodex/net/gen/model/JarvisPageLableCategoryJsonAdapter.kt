/*
 * Reads and writes JarvisPageLableCategory as a JSON object whose keys map to constructor
 * parameters. fromJson collects each recognized key into a local and rejects a JSON null for the
 * required name and type. It tracks which optional keys were supplied in mask0. It then builds the
 * object through the cached synthetic constructor, so absent optional keys take their declared
 * defaults. Required keys that never appeared cause a missing-property error at construction time.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisPageLableCategoryJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisPageLableCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "suggested", "search_placeholder")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "suggested")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "searchPlaceholder")

  @Volatile
  private var constructorRef: Constructor<JarvisPageLableCategory>? = null

  override fun fromJson(reader: JsonReader): JarvisPageLableCategory {
    var mask0 = -1
    var name: String? = null
    var type: String? = null
    var suggested: Boolean? = null
    var searchPlaceholder: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required string fails at once through Util.unexpectedNull. A repeated
        // key simply overwrites the earlier value.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> {
          suggested = nullableBooleanAdapter.fromJson(reader)
          // Bits 2 and 3 match the third and fourth parameters. Bits 0 and 1 stay set, which has
          // no effect because name and type have no defaults. Example: with only suggested
          // present, mask0 becomes 0xfffffffb, so searchPlaceholder still takes its null default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          searchPlaceholder = nullableStringAdapter.fromJson(reader)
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
    // The synthetic constructor applies defaults for parameters whose mask bit is still set.
    val localConstructor: Constructor<JarvisPageLableCategory> = constructorRef
        ?: JarvisPageLableCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
   }
    return localConstructor.newInstance(
        name ?: throw Util.missingProperty("name", "name", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        suggested,
        searchPlaceholder,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisPageLableCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("suggested")
    nullableBooleanAdapter.toJson(writer, value.suggested)
    writer.name("search_placeholder")
    nullableStringAdapter.toJson(writer, value.searchPlaceholder)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(JarvisPageLableCategory)"
}
