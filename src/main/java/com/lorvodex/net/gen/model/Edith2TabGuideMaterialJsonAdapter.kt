/*
 * Converts Edith2TabGuideMaterial to and from a JSON object keyed link, title, sub_title, text and
 * icon. Reading stores each recognised key, clears that key's bit in a mask, skips unknown keys,
 * and builds the object through the Kotlin defaults constructor. Writing emits all five keys in
 * the same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2TabGuideMaterialJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2TabGuideMaterial>() {
  private val options: JsonReader.Options = JsonReader.Options.of("link", "title", "sub_title",
      "text", "icon")

  /**
   * One String adapter serves all five fields; the "link" argument only names the property in
   * Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "link")

  @Volatile
  private var constructorRef: Constructor<Edith2TabGuideMaterial>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TabGuideMaterial)"

  override fun fromJson(reader: JsonReader): Edith2TabGuideMaterial {
    var link: String? = null
    var title: String? = null
    var subTitle: String? = null
    var text: String? = null
    var icon: String? = null
    // Every constructor default is null, so an absent key and a key read as JSON null both end as
    // null; the mask only tells the constructor which arguments to replace. Example: reading link
    // and icon clears bits 0 and 4, leaving 0xffffffee.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped without error, but Moshi's skipValue throws instead if the
          // reader has failOnUnknown set.
          reader.skipValue()
        }
        0 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2TabGuideMaterial> =
        this.constructorRef ?:
        Edith2TabGuideMaterial::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        link,
        title,
        subTitle,
        text,
        icon,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2TabGuideMaterial?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("link")
    // With the writer's serializeNulls off, a null value drops its name as well, so the key is
    // left out of the output.
    nullableStringAdapter.toJson(writer, value.link)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("sub_title")
    nullableStringAdapter.toJson(writer, value.subTitle)

    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)

    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)

    writer.endObject()
  }
}
