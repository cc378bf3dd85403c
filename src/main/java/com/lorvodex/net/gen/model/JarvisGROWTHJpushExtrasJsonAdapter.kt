/*
 * Converts JarvisGROWTHJpushExtras to and from a JSON object with eight keys. fromJson walks the
 * object once and matches each name to its index in options. It reads the value with the adapter
 * for its type and clears that index's bit in a mask, skipping names it does not know. The values
 * and the mask then go to the data class's defaults constructor, which is located by reflection on
 * the first call and kept in constructorRef. toJson writes all eight keys in the order options
 * lists them.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class JarvisGROWTHJpushExtrasJsonAdapter(moshi: Moshi) :
        JsonAdapter<JarvisGROWTHJpushExtras>() {

  private val options: JsonReader.Options = JsonReader.Options.of("track_key", "image", "link",
      "need_folded", "badge", "label", "prop_id", "cid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "trackKey")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "needFolded")

  /**
   * The adapter lookup runs when this class is constructed, so a Moshi instance with no BigDecimal
   * adapter fails here rather than during parsing.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "badge")

  /**
   * fromJson fills this lazily. Volatile makes a reference stored by one thread visible to others,
   * and a race between threads only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisGROWTHJpushExtras>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("JarvisGROWTHJpushExtras").append(')')
  }

  override fun fromJson(reader: JsonReader): JarvisGROWTHJpushExtras {
    // Each bit still set marks a field that was absent and takes its default.
    var i = -1
    var trackKey: String? = null
    var image: String? = null
    var link: String? = null
    var needFolded: Boolean? = null
    var badge: BigDecimal? = null
    var label: String? = null
    var propId: String? = null
    var cid: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          trackKey = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          image = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffb.toInt()
        }
        3 -> {
          needFolded = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xfffffff7.toInt()
        }
        4 -> {
          badge = nullableBigDecimalAdapter.fromJson(reader)
          // For {"badge": 3, "cid": "x"}, this branch and the cid branch leave i as -1 with bits 4
          // and 7 cleared, so the six other fields take their defaults. A repeated key overwrites
          // the value and clears the same bit again.
          i = i and 0xffffffef.toInt()
        }
        5 -> {
          label = nullableStringAdapter.fromJson(reader)
          i = i and 0xffffffdf.toInt()
        }
        6 -> {
          propId = nullableStringAdapter.fromJson(reader)
          i = i and 0xffffffbf.toInt()
        }
        7 -> {
          cid = nullableStringAdapter.fromJson(reader)
          i = i and 0xffffff7f.toInt()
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
    val localConstructor: Constructor<JarvisGROWTHJpushExtras> = this.constructorRef ?:
        JarvisGROWTHJpushExtras::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Boolean::class.javaObjectType,
        BigDecimal::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Arguments must follow the data class's field order and the parameter types listed above. An
    // explicit JSON null is passed as null with its bit cleared, which gives the same result as
    // the default here.
    return localConstructor.newInstance(
      trackKey,
      image,
      link,
      needFolded,
      badge,
      label,
      propId,
      cid,
      i,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisGROWTHJpushExtras?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("track_key")
    nullableStringAdapter.toJson(writer, value.trackKey)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value.link)
    writer.name("need_folded")
    nullableBooleanAdapter.toJson(writer, value.needFolded)
    writer.name("badge")
    nullableBigDecimalAdapter.toJson(writer, value.badge)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.name("prop_id")
    nullableStringAdapter.toJson(writer, value.propId)
    writer.name("cid")
    nullableStringAdapter.toJson(writer, value.cid)
    writer.endObject()
  }
}
