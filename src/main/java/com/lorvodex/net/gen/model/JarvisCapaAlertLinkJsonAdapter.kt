/*
 * Converts JarvisCapaAlertLink to and from a JSON object with keys "text" and "deeplink". Reading
 * finds each key by its index in options and decodes it with the shared nullable string adapter.
 * It also clears that field's bit in a mask, and unknown keys are skipped. The values and the mask
 * then go to the class's Kotlin defaults constructor, which is looked up by reflection once and
 * cached. Writing visits both keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaAlertLinkJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaAlertLink>() {
  /**
   * The index order here fixes the when branches in fromJson: 0 is text and 1 is deeplink.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "deeplink")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  /**
   * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
   * each do the lookup and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaAlertLink>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaAlertLink {
    var text: String? = null
    var deeplink: String? = null
    // All bits set means every parameter takes its default, and each key read clears its own bit.
    // If only deeplink arrives, mask ends as 0xfffffffd, so text falls back to null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // text
          text = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // deeplink
          deeplink = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaAlertLink::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        text,
        deeplink,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisCapaAlertLink?) {
    // Null is rejected here rather than written; the message points callers to a nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("deeplink")
    nullableStringAdapter.toJson(writer, value.deeplink)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("JarvisCapaAlertLink").append(')')
    }
}
