/*
 * Converts JarvisCapaOneKeyStyleDTO to and from a JSON object whose card_hash_list and music_info
 * values are nested JSON handled by other adapters. fromJson loops over the keys, stores each
 * value and clears that key's bit in mask0. It then calls the class's synthetic default-argument
 * constructor, cached after the first reflective lookup, so absent keys keep their defaults.
 * toJson hands the array and the music object to the same delegate adapters and writes the other
 * values through the string and int adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class JarvisCapaOneKeyStyleDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisCapaOneKeyStyleDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("card_hash_list",
      "music_info", "image", "name", "desc", "id")

  /**
   * Types.arrayOf builds the array type JarvisCapaCardHashDTO[], so Moshi supplies an adapter that
   * reads a JSON array and decodes each element with its adapter for JarvisCapaCardHashDTO.
   */
  private val nullableArrayOfJarvisCapaCardHashDTOAdapter: JsonAdapter<Array<JarvisCapaCardHashDTO>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaCardHashDTO::class.java), emptySet(),
      "cardHashList")

  /**
   * Delegates the nested music_info object to whatever adapter Moshi resolves for
   * JarvisCapaOneKeyMusicDTO, so that adapter's parsing rules apply inside this object.
   */
  private val nullableJarvisCapaOneKeyMusicDTOAdapter: JsonAdapter<JarvisCapaOneKeyMusicDTO?> =
      moshi.adapter(JarvisCapaOneKeyMusicDTO::class.java, emptySet(), "musicInfo")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaOneKeyStyleDTO>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("JarvisCapaOneKeyStyleDTO").append(')') }

  override fun fromJson(reader: JsonReader): JarvisCapaOneKeyStyleDTO {
    var cardHashList: Array<JarvisCapaCardHashDTO>? = null
    var musicInfo: JarvisCapaOneKeyMusicDTO? = null
    var image: String? = null
    var name: String? = null
    var desc: String? = null
    var id: Int? = null
    // The six keys use bits 0 to 5; a body holding only card_hash_list and id leaves the mask at
    // 0xFFFFFFDE, so music_info, image, name and desc take defaults.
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
          cardHashList = this.nullableArrayOfJarvisCapaCardHashDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          musicInfo = this.nullableJarvisCapaOneKeyMusicDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          image = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          desc = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          id = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()

    // The first parameter type is the array class, matching the Array property, followed by the
    // other five property types, the int mask and the marker.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: JarvisCapaOneKeyStyleDTO::class.java.getDeclaredConstructor(Array<JarvisCapaCardHashDTO>::class.java,
        JarvisCapaOneKeyMusicDTO::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)

        .also { this.constructorRef = it }
    return localConstructor.newInstance(cardHashList, musicInfo, image, name, desc, id, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaOneKeyStyleDTO?) {
    if (value === null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("card_hash_list")
    this.nullableArrayOfJarvisCapaCardHashDTOAdapter.toJson(writer, value.cardHashList)
    writer.name("music_info")
    this.nullableJarvisCapaOneKeyMusicDTOAdapter.toJson(writer, value.musicInfo)
    writer.name("image")
    this.nullableStringAdapter.toJson(writer, value.image)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value.name)
    writer.name("desc")
    this.nullableStringAdapter.toJson(writer, value.desc)
    writer.name("id")
    this.nullableIntAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
