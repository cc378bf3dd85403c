/*
 * Reads and writes a transition record as a JSON object of nine optional keys holding ints,
 * strings and one boolean. fromJson records which keys appeared in a bitmask. It then hands the
 * values and mask to the record's synthetic defaults constructor, found by reflection once and
 * cached for later calls. toJson writes all nine keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaTransitionsDTOJsonAdapter(moshi: Moshi) :
  JsonAdapter<JarvisCapaTransitionsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon_url",
      "resource_url", "resource_md5", "duration", "rmms_id", "cost_duration", "ability")

  /**
   * Shared by id, duration, rmms_id and ability; the boxed type matches the nullable Int? fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "costDuration")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaTransitionsDTO>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaTransitionsDTO {
    var id: Int? = null
    var name: String? = null
    var iconUrl: String? = null
    var resourceUrl: String? = null
    var resourceMd5: String? = null
    var duration: Int? = null
    var rmmsId: Int? = null
    var costDuration: Boolean? = null
    var ability: Int? = null
    // Bit i is cleared when the key at options index i is read, from id at bit 0 to ability at bit
    // 8. An explicit JSON null still clears its bit, so that field stays null rather than taking
    // its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; clearing its bit again changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          resourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          resourceMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          duration = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          rmmsId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          costDuration = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          ability = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nullable Int and Boolean fields are looked up by their boxed types while the mask is a
    // primitive int; a mismatch in any position makes getDeclaredConstructor throw
    // NoSuchMethodException.
    val localConstructor: Constructor<JarvisCapaTransitionsDTO> = constructorRef ?:
        JarvisCapaTransitionsDTO::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // For {"id":1,"cost_duration":true} only bits 0 and 7 are cleared, leaving 0xffffff7e, so the
    // other seven fields take their defaults.
    return localConstructor.newInstance(
        id,
        name,
        iconUrl,
        resourceUrl,
        resourceMd5,
        duration,
        rmmsId,
        costDuration,
        ability,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaTransitionsDTO?) {
    // A null record is refused instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("resource_url")
    nullableStringAdapter.toJson(writer, value.resourceUrl)
    writer.name("resource_md5")
    nullableStringAdapter.toJson(writer, value.resourceMd5)
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value.duration)
    writer.name("rmms_id")
    nullableIntAdapter.toJson(writer, value.rmmsId)
    writer.name("cost_duration")
    nullableBooleanAdapter.toJson(writer, value.costDuration)
    writer.name("ability")
    nullableIntAdapter.toJson(writer, value.ability)
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 for the prefix, 24 for the class name, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("JarvisCapaTransitionsDTO").append(')') }
}
