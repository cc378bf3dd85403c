/*
 * Converts Edith2VideoAnimation to and from a JSON object with six keys. Two shared adapters serve
 * all properties: one for nullable Int (id and weight) and one for nullable String (the rest).
 * Reading records each key seen by clearing its bit in a mask, then calls the cached
 * default-argument constructor. Writing emits all six keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2VideoAnimationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2VideoAnimation>() {
  @Volatile
  private var constructorRef: Constructor<Edith2VideoAnimation>? = null

  /**
   * Positions in this list map to branches 0 to 5 below and to mask bits 0 to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "weight",
      "icon_url", "resource_url", "resource_md5")

  /**
   * javaObjectType requests the boxed Integer, so a JSON null comes back as null; weight reuses
   * this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): Edith2VideoAnimation {
    var id: Int? = null
    var name: String? = null
    var weight: Int? = null
    var iconUrl: String? = null
    var resourceUrl: String? = null
    var resourceMd5: String? = null
    // A cleared bit marks a parameter that was read and must not take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The order of branches within this when does not matter, because selectName picks by index
      // and returns -1 for unlisted keys.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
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
          // Worked case: if only id and icon_url appear, bits 0 and 3 are cleared, leaving mask0 =
          // 0xfffffff6 (-10). Name, weight, resource_url and resource_md5 then take their null
          // defaults.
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
      }
    }
    reader.endObject()
    // The parameter types must match the primary constructor in order, followed by the int mask
    // and the marker. Any mismatch makes getDeclaredConstructor throw at runtime.
    val localConstructor: Constructor<Edith2VideoAnimation> = this.constructorRef
        ?: Edith2VideoAnimation::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(id, name, weight, iconUrl, resourceUrl, resourceMd5,
        mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2VideoAnimation?) {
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
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Edith2VideoAnimation)"
}
