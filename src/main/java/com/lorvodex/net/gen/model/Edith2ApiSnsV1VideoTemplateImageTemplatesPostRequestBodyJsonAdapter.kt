/*
 * Converts the image-template request body to and from JSON with Moshi, passing each value to a
 * shared nullable BigDecimal, Int or Boolean adapter. While decoding, a bit mask records which of
 * the six keys appeared. Kotlin's synthetic defaults constructor is then called through
 * reflection, so absent keys take their declared defaults. That constructor is looked up on the
 * first decode and kept for later calls. Encoding writes all six names in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody>() {
  /**
   * This order sets the indexes 0 to 5 that fromJson matches and also the mask bit each key
   * clears, so changing one without the other assigns values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image_template_id",
      "category_id",
      "page_size",
      "is_position",
      "version",
      "source")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "imageTemplateId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "pageSize")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPosition")

  /**
   * Set on the first decode. Two threads decoding at once may both look it up, and the last
   * assignment is kept.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody>? = null

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody {
    var imageTemplateId: BigDecimal? = null
    var categoryId: BigDecimal? = null
    var pageSize: Int? = null
    var isPosition: Boolean? = null
    var version: BigDecimal? = null
    var source: Int? = null
    // All bits start set, which means every parameter uses its default, and each key read clears
    // its own bit. For example, a body with only page_size ends as 0xfffffffb, so only pageSize
    // comes from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imageTemplateId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          categoryId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          pageSize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isPosition = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          version = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          source = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody::class.java.getDeclaredConstructor(java.math.BigDecimal::class.java,
        java.math.BigDecimal::class.java, kotlin.Int::class.javaObjectType, kotlin.Boolean::class.javaObjectType,
        java.math.BigDecimal::class.java, kotlin.Int::class.javaObjectType, kotlin.Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker parameter. Because every default is null, an absent key and
    // an explicit JSON null give the same object.
    return localConstructor.newInstance(
        imageTemplateId,
        categoryId,
        pageSize,
        isPosition,
        version,
        source,
        mask0,
        null
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are written through the nullable adapters, so whether their names appear in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("image_template_id")
    nullableBigDecimalAdapter.toJson(writer, value.imageTemplateId)
    writer.name("category_id")
    nullableBigDecimalAdapter.toJson(writer, value.categoryId)
    writer.name("page_size")
    nullableIntAdapter.toJson(writer, value.pageSize)
    writer.name("is_position")
    nullableBooleanAdapter.toJson(writer, value.isPosition)
    writer.name("version")
    nullableBigDecimalAdapter.toJson(writer, value.version)
    writer.name("source")
    nullableIntAdapter.toJson(writer, value.source)
    writer.endObject()
  }

  override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody").append(')') }
}
