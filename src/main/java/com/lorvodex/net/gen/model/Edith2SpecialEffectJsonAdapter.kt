/*
 * Converts between JSON objects and Edith2SpecialEffect with Moshi. fromJson reads each known key
 * through a per-type delegate adapter and records in a bitmask which keys appeared. It then builds
 * the object through a constructor found by reflection that takes that mask, so keys missing from
 * the JSON fall back to the class's own parameter defaults. toJson writes all fifteen keys in a
 * fixed order from the object's properties. The delegate adapters and the cached constructor are
 * created once per adapter instance and shared by every call.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to look up the delegate adapters while the fields initialise; it
 * is not kept as a property.
 */
class Edith2SpecialEffectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2SpecialEffect>() {
  /**
   * Capacity 41 is the exact length of the result: 21 for the prefix, 19 for the type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Edith2SpecialEffect").append(')')
  }

  /**
   * The position of each name here is the index selectName returns in fromJson, and bit n of the
   * presence mask belongs to index n. Reordering or inserting names means renumbering the branches
   * and masks together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "weight",
      "icon_url", "resource_url", "resource_md5", "topics", "default_show_time", "range_type",
      "ability_type", "is_text", "use_common_cv_interface", "all_image_range", "depend_local_ai",
      "adjust_params")

  /**
   * One delegate is shared by id, weight, range_type and ability_type, although it is looked up
   * under the name id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by name, icon_url, resource_url and resource_md5.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableArrayOfEdith2TopicInfoAdapter: JsonAdapter<Array<Edith2TopicInfo>?> =
      moshi.adapter(Types.arrayOf(Edith2TopicInfo::class.java),
      emptySet(), "topics")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "defaultShowTime")

  /**
   * Shared by the four flag keys is_text, use_common_cv_interface, all_image_range and
   * depend_local_ai.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isText")

  private val nullableArrayOfEdith2SPECIALADJUSTPARAMAdapter:
      JsonAdapter<Array<Edith2SPECIALADJUSTPARAM>?> =
      moshi.adapter(Types.arrayOf(Edith2SPECIALADJUSTPARAM::class.java),
      emptySet(), "adjustParams")

  /**
   * Filled on the first fromJson call and reused afterwards. Volatile makes the stored reference
   * visible to other threads, and threads racing on the first call each look up and store an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2SpecialEffect>? = null

  /**
   * Returns a new Edith2SpecialEffect for each object read. A JSON null fails at beginObject
   * instead of yielding null, and a value of the wrong type fails inside its delegate adapter.
   */
  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): Edith2SpecialEffect? {
    // Presence mask: all 32 bits start set, meaning "use the default", and each key read clears
    // its bit. Reading only name and weight clears bits 1 and 2, leaving 0xFFFFFFF9, so the other
    // thirteen parameters take their defaults.
    var result = -1

    reader.beginObject()
    // These locals start null, but their null only reaches the object for keys whose bit was
    // cleared, that is, for an explicit JSON null.
    var id: Int? = null
    var name: String? = null
    var weight: Int? = null
    var iconUrl: String? = null
    var resourceUrl: String? = null
    var resourceMd5: String? = null
    var topics: Array<Edith2TopicInfo>? = null
    var defaultShowTime: Double? = null
    var rangeType: Int? = null
    var abilityType: Int? = null
    var isText: Boolean? = null
    var useCommonCvInterface: Boolean? = null
    var allImageRange: Boolean? = null
    var dependLocalAi: Boolean? = null
    var adjustParams: Array<Edith2SPECIALADJUSTPARAM>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          // Clearing the bit even when the value read is null is what lets an explicit null
          // override the parameter default. A repeated key overwrites the earlier value and clears
          // the same bit again.
          result = result and 0xfffffffeL.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          result = result and 0xfffffffdL.toInt()
        }
        2 -> {
          weight = nullableIntAdapter.fromJson(reader)
          result = result and 0xfffffffbL.toInt()
        }
        3 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          result = result and 0xfffffff7L.toInt()
        }
        4 -> {
          resourceUrl = nullableStringAdapter.fromJson(reader)
          result = result and 0xffffffefL.toInt()
        }
        5 -> {
          resourceMd5 = nullableStringAdapter.fromJson(reader)
          result = result and 0xffffffdfL.toInt()
        }
        6 -> {
          topics = nullableArrayOfEdith2TopicInfoAdapter.fromJson(reader)
          result = result and 0xffffffbfL.toInt()
        }
        7 -> {
          defaultShowTime = nullableDoubleAdapter.fromJson(reader)
          result = result and 0xffffff7fL.toInt()
        }
        8 -> {
          rangeType = nullableIntAdapter.fromJson(reader)
          result = result and 0xfffffeffL.toInt()
        }
        9 -> {
          abilityType = nullableIntAdapter.fromJson(reader)
          result = result and 0xfffffdffL.toInt()
        }
        10 -> {
          isText = nullableBooleanAdapter.fromJson(reader)
          result = result and 0xfffffbffL.toInt()
        }
        11 -> {
          useCommonCvInterface = nullableBooleanAdapter.fromJson(reader)
          result = result and 0xfffff7ffL.toInt()
        }
        12 -> {
          allImageRange = nullableBooleanAdapter.fromJson(reader)
          result = result and 0xffffefffL.toInt()
        }
        13 -> {
          dependLocalAi = nullableBooleanAdapter.fromJson(reader)
          result = result and 0xffffdfffL.toInt()
        }
        14 -> {
          adjustParams = nullableArrayOfEdith2SPECIALADJUSTPARAMAdapter.fromJson(reader)
          // Index 14 clears bit 14, the highest one used; bits 15 to 31 stay set and match no
          // parameter.
          result = result and 0xffffbfffL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names not in options are dropped together with any nested value under them, so the
          // reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Copying the volatile field into a local reads it only once per call.
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // These parameter types must match the synthetic constructor exactly: the 15 boxed or array
      // property types, the int mask, then the marker type. Any mismatch throws
      // NoSuchMethodException.
      localConstructorRef = Edith2SpecialEffect::class.java.getDeclaredConstructor(
        java.lang.Integer::class.java,
        java.lang.String::class.java,
        java.lang.Integer::class.java,
        java.lang.String::class.java,
        java.lang.String::class.java,
        java.lang.String::class.java,
        Array<Edith2TopicInfo>::class.java,
        java.lang.Double::class.java,
        java.lang.Integer::class.java,
        java.lang.Integer::class.java,
        java.lang.Boolean::class.java,
        java.lang.Boolean::class.java,
        java.lang.Boolean::class.java,
        java.lang.Boolean::class.java,
        Array<Edith2SPECIALADJUSTPARAM>::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
    }
    // The trailing null fills the marker slot, and the argument order must follow the
    // getDeclaredConstructor list above.
    return localConstructorRef.newInstance(
        id,
        name,
        weight,
        iconUrl,
        resourceUrl,
        resourceMd5,
        topics,
        defaultShowTime,
        rangeType,
        abilityType,
        isText,
        useCommonCvInterface,
        allImageRange,
        dependLocalAi,
        adjustParams,
        result,
        null
    ) as Edith2SpecialEffect
  }

  override fun toJson(writer: JsonWriter, value: Edith2SpecialEffect?) {
    // Writing requires a non-null value; null is accepted only through the nullSafe wrapper that
    // the message names.
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

    // All keys are written in options order from the object's properties. A null property is
    // either written as JSON null or dropped with its name, depending on the writer's
    // serializeNulls setting.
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

    writer.name("topics")
    nullableArrayOfEdith2TopicInfoAdapter.toJson(writer, value.topics)

    writer.name("default_show_time")
    nullableDoubleAdapter.toJson(writer, value.defaultShowTime)

    writer.name("range_type")
    nullableIntAdapter.toJson(writer, value.rangeType)

    writer.name("ability_type")
    nullableIntAdapter.toJson(writer, value.abilityType)

    writer.name("is_text")
    nullableBooleanAdapter.toJson(writer, value.isText)

    writer.name("use_common_cv_interface")
    nullableBooleanAdapter.toJson(writer, value.useCommonCvInterface)

    writer.name("all_image_range")
    nullableBooleanAdapter.toJson(writer, value.allImageRange)

    writer.name("depend_local_ai")
    nullableBooleanAdapter.toJson(writer, value.dependLocalAi)

    writer.name("adjust_params")
    nullableArrayOfEdith2SPECIALADJUSTPARAMAdapter.toJson(writer, value.adjustParams)

    writer.endObject()
  }
}
