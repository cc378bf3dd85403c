/*
 * Converts JarvisCapaOneKeyMusicDTO to and from a JSON object with nine keys, from id to
 * is_highlight. fromJson reads the keys in any order, skips unknown ones, and records in a bitmask
 * which keys appeared. It passes that mask with the values to the class's synthetic
 * default-argument constructor, so absent keys keep their declared defaults. Three shared adapters
 * cover the field types: one for strings (id, url, md5, name and img), one for ints and one for
 * booleans. toJson writes every key in the order of options.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class JarvisCapaOneKeyMusicDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaOneKeyMusicDTO>() {
  /**
   * selectName returns the position in this list, so this order must match the when branches in
   * fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "md5", "name",
      "start_time", "end_time", "duration", "img", "is_highlight")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "startTime")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHighlight")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaOneKeyMusicDTO>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("JarvisCapaOneKeyMusicDTO").append(')') }

  override fun fromJson(reader: JsonReader): JarvisCapaOneKeyMusicDTO {
    var id: String? = null
    var url: String? = null
    var md5: String? = null
    var name: String? = null
    var startTime: Int? = null
    var endTime: Int? = null
    var duration: Int? = null
    var img: String? = null
    var isHighlight: Boolean? = null
    // Bit n stays set while the key at options index n is absent; -1 sets all bits, and this class
    // uses only the low nine.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          url = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          md5 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          startTime = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          endTime = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          duration = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          img = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isHighlight = this.nullableBooleanAdapter.fromJson(reader)
          // is_highlight is index 8, so its mask clears 0x100; a body with only url and
          // is_highlight leaves mask0 at 0xFFFFFEFD.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()

    // Looked up once and then cached; the types are the nine property types in order, then a
    // primitive int for the mask and the marker class that identifies the synthetic constructor.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: JarvisCapaOneKeyMusicDTO::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)

        .also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which exists only to make the constructor
    // signature distinct.
    return localConstructor.newInstance(id, url, md5, name, startTime, endTime, duration, img,
        isHighlight, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaOneKeyMusicDTO?) {
    // Null input is rejected; a caller that wants JSON null written must wrap this adapter with
    // nullSafe().
    if (value === null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value.id)
    writer.name("url")
    this.nullableStringAdapter.toJson(writer, value.url)
    writer.name("md5")
    this.nullableStringAdapter.toJson(writer, value.md5)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value.name)
    writer.name("start_time")
    this.nullableIntAdapter.toJson(writer, value.startTime)
    writer.name("end_time")
    this.nullableIntAdapter.toJson(writer, value.endTime)
    writer.name("duration")
    this.nullableIntAdapter.toJson(writer, value.duration)
    writer.name("img")
    this.nullableStringAdapter.toJson(writer, value.img)
    writer.name("is_highlight")
    this.nullableBooleanAdapter.toJson(writer, value.isHighlight)
    writer.endObject()
  }
}
