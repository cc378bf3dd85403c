/*
 * Converts Edith2ConfiglistSuggestTopic to and from a JSON object with ten known keys. fromJson
 * matches each key against options and reads its value with one of two shared nullable adapters.
 * It also clears that property's bit in mask0. After the object closes, it builds the instance
 * through the default-argument constructor, which is looked up once by reflection and then cached,
 * so absent keys take their defaults. toJson writes the same ten keys in the same order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2ConfiglistSuggestTopicJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Edith2ConfiglistSuggestTopic>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson rely on
   * those positions, so this order and the branch numbers must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "link", "style", "track_id", "track_type",
      "smart", "discuss_num", "allow_create", "recommend_info")

  /**
   * One adapter serves all eight String properties; the "id" argument labels lookup errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "smart")

  /**
   * Filled on the first fromJson call; concurrent first calls may each repeat the reflection
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistSuggestTopic>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistSuggestTopic {
    var id: String? = null
    var name: String? = null
    var link: String? = null
    var style: String? = null
    var trackId: String? = null
    var trackType: String? = null
    var smart: Boolean? = null
    var discussNum: String? = null
    var allowCreate: Boolean? = null
    var recommendInfo: String? = null
    // All 32 bits start set; each key found clears its property's bit, from bit 0 for id up to bit
    // 9 for recommend_info.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their whole value, nested or not.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // A key present with a JSON null still clears the bit, so that property receives null
          // instead of its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          style = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          trackId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          trackType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          smart = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          discussNum = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          allowCreate = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          recommendInfo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        else -> continue
      }
    }
    reader.endObject()
    // Bits still set in mask0 tell the synthetic constructor which properties take their defaults.
    val constructorRef= this.constructorRef ?:
    	    Edith2ConfiglistSuggestTopic::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
    	      this.constructorRef = it
    	    }
    // For input holding only id and smart, mask0 is -1 with bits 0 and 6 cleared, 0xFFFFFFBE, so
    // the other eight properties take their defaults.
    return constructorRef.newInstance(id, name, link, style, trackId, trackType, smart, discussNum,
        allowCreate, recommendInfo, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistSuggestTopic?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties still go through the adapter; whether their key then appears depends on the
    // writer's serializeNulls setting.
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value.link)
    writer.name("style")
    nullableStringAdapter.toJson(writer, value.style)
    writer.name("track_id")
    nullableStringAdapter.toJson(writer, value.trackId)
    writer.name("track_type")
    nullableStringAdapter.toJson(writer, value.trackType)
    writer.name("smart")
    nullableBooleanAdapter.toJson(writer, value.smart)
    writer.name("discuss_num")
    nullableStringAdapter.toJson(writer, value.discussNum)
    writer.name("allow_create")
    nullableBooleanAdapter.toJson(writer, value.allowCreate)
    writer.name("recommend_info")
    nullableStringAdapter.toJson(writer, value.recommendInfo)
    writer.endObject()
  }

  /**
   * The capacity 50 equals the finished text: a 21-character prefix, a 28-character class name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistSuggestTopic").append(')')
    }
}
