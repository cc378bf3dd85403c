/*
 * Converts JarvisCapaCapaCommonConfig to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and reads its value through a per-type
 * delegate adapter. It records in a bit mask which fields it saw, then builds the object through a
 * cached reflective constructor that gives unseen fields their declared defaults. toJson writes
 * all six keys in one fixed order through the same delegates.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaCapaCommonConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JarvisCapaCapaCommonConfig>() {
  /**
   * The index of each name here must match its when branch in fromJson and the mask bit that
   * branch clears; reordering one without the others puts values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "title_tips",
      "desc_tips",
      "is_reocord_tag",
      "default_filter",
      "extra_authority",
      "title_type",
      )
  /**
   * This one String adapter serves title_tips, desc_tips and default_filter.
   */
  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "titleTips")
  /**
   * Boolean is boxed so that a JSON null or an absent key can be held as null.
   */
  private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
      "isReocordTag")
  private val nullableJarvisCapaExtraAuthorityAdapter =
      moshi.adapter<JarvisCapaExtraAuthority?>(JarvisCapaExtraAuthority::class.java, emptySet(), "extraAuthority")
  private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
      "titleType")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaCapaCommonConfig>? = null

    override fun fromJson(reader: JsonReader): JarvisCapaCapaCommonConfig? {
    var titleTips: kotlin.String? = null
    var descTips: kotlin.String? = null
    var isReocordTag: kotlin.Boolean? = null
    var defaultFilter: kotlin.String? = null
    var extraAuthority: JarvisCapaExtraAuthority? = null
    var titleType: kotlin.Int? = null
    // All bits start set, and each key that is read clears its own bit, from bit 0 for title_tips
    // to bit 5 for title_type; bits still set tell the constructor to use the default. Example:
    // with only title_tips and title_type present, -1 and 0xfffffffe gives -2, then and 0xffffffdf
    // gives 0xffffffde, which is -34.
    var mask0 = -1
    // A JSON null in place of the object throws here instead of returning null; wrapping the
    // adapter with nullSafe() lets it accept one.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested arrays or objects.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so the field is set to null, which here
          // equals its default; a repeated key overwrites the earlier value.
          titleTips = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          descTips = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          isReocordTag = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          defaultFilter = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          extraAuthority = this.nullableJarvisCapaExtraAuthorityAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          titleType = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor = this.constructorRef ?:
        JarvisCapaCapaCommonConfig::class.java.getDeclaredConstructor(kotlin.String::class.java,
        kotlin.String::class.java, Boolean::class.javaObjectType, kotlin.String::class.java,
        JarvisCapaExtraAuthority::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the constructor's parameter order: the six fields, then the mask, then null
    // for the marker parameter.
    return localConstructor.newInstance(
        titleTips,
        descTips,
        isReocordTag,
        defaultFilter,
        extraAuthority,
        titleType,
        mask0,
        null
    )
  }

    override fun toJson(
    writer: JsonWriter,
    value_: JarvisCapaCapaCommonConfig?,
  ) {
    // A null value is rejected instead of being written as JSON null.
    val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Every key is written even when its value is null; whether such null entries appear in the
    // output depends on the writer's serializeNulls setting.
    writer.name("title_tips")
    this.nullableStringAdapter.toJson(writer, value.titleTips)
    writer.name("desc_tips")
    this.nullableStringAdapter.toJson(writer, value.descTips)
    writer.name("is_reocord_tag")
    this.nullableBooleanAdapter.toJson(writer, value.isReocordTag)
    writer.name("default_filter")
    this.nullableStringAdapter.toJson(writer, value.defaultFilter)
    writer.name("extra_authority")
    this.nullableJarvisCapaExtraAuthorityAdapter.toJson(writer, value.extraAuthority)
    writer.name("title_type")
    this.nullableIntAdapter.toJson(writer, value.titleType)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(JarvisCapaCapaCommonConfig)"
}
