/*
 * Converts between JSON objects and Edith2TextAnimation in both directions using Moshi. fromJson
 * reads the seven known keys through three shared value adapters and records in a bitmask which
 * keys were present. It then builds the object through the class's default-argument constructor,
 * which is looked up by reflection once and kept in constructorRef. toJson writes the same seven
 * keys in a fixed order. The key order in options, the when branches, the mask bits and the
 * constructor parameters must all line up.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TextAnimationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TextAnimation>() {
  /**
   * selectName returns a key's index in this list, so each index is both the branch number in
   * fromJson and the mask bit for that constructor parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "weight", "icon_url",
      "resource_url", "resource_md5", "default_speed")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "defaultSpeed")

  @Volatile
  private var constructorRef: Constructor<Edith2TextAnimation>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TextAnimation)"

  override fun fromJson(reader: JsonReader): Edith2TextAnimation {
    var id: Int? = null
    var name: String? = null
    var weight: Int? = null
    var iconUrl: String? = null
    var resourceUrl: String? = null
    var resourceMd5: String? = null
    var defaultSpeed: Double? = null
    // All bits start set, meaning every parameter takes its default, and each key read clears its
    // own bit. Example: JSON with only id and name gives -1 and ~1 and ~2 = 0xfffffffc, so weight
    // through default_speed keep the class defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          // A key given as JSON null still clears its bit, so null is passed instead of the
          // default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          weight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          resourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          resourceMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          defaultSpeed = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Kotlin's default-argument constructor takes the values, then the int mask, then a marker
    // that is passed as null.
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Edith2TextAnimation> =
        this.constructorRef ?:
        Edith2TextAnimation::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java,
        Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
        Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
          id,
          name,
          weight,
          iconUrl,
          resourceUrl,
          resourceMd5,
          defaultSpeed,
          mask0,
          null
      )
  }

  /**
   * Every key is written even when its value is null; whether null pairs appear in the output is
   * up to the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value: Edith2TextAnimation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("weight")
    nullableIntAdapter.toJson(writer, value.weight)
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("resource_url")
    nullableStringAdapter.toJson(writer, value.resourceUrl)
    writer.name("resource_md5")
    nullableStringAdapter.toJson(writer, value.resourceMd5)
    writer.name("default_speed")
    nullableDoubleAdapter.toJson(writer, value.defaultSpeed)
    writer.endObject()
  }
}
