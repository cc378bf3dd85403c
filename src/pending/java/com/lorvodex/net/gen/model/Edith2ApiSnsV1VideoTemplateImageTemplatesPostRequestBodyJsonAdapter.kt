package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.io.IOException
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBodyJsonAdapter(
  moshi: c0_2,
) : r_2<Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody>() {
  private val options: u_2.a_2 = u_2.a_2.a("image_template_id",
      "category_id",
      "page_size",
      "is_position",
      "version",
      "source")

  private val nullableBigDecimalAdapter: r_2<BigDecimal?> =
      moshi.c(BigDecimal::class.java, emptySet(), "imageTemplateId")

  private val nullableIntAdapter: r_2<Int?> = moshi.c(Int::class.javaObjectType,
      emptySet(), "pageSize")

  private val nullableBooleanAdapter: r_2<Boolean?> = moshi.c(Boolean::class.javaObjectType,
      emptySet(), "isPosition")

  /**
   * The constructor is looked up once and cached. If two threads race, both look it up and one
   * result overwrites the other, which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody>? = null

  @Throws(IOException::class)
  override fun a(reader: u_2): Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody {
    var imageTemplateId: BigDecimal? = null
    var categoryId: BigDecimal? = null
    var pageSize: Int? = null
    var isPosition: Boolean? = null
    var version: BigDecimal? = null
    var source: Int? = null
    // mask0 starts with all bits set, and reading a key clears that field's bit: bit 0 for
    // image_template_id, up to bit 5 for source. The defaults constructor uses the default for
    // each bit still set. For example, if only page_size is read, mask0 is 0xfffffffb, which is
    // -5, so the other five fields take their defaults.
    var mask0 = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          imageTemplateId = nullableBigDecimalAdapter.a(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          categoryId = nullableBigDecimalAdapter.a(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          pageSize = nullableIntAdapter.a(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isPosition = nullableBooleanAdapter.a(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          version = nullableBigDecimalAdapter.a(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          source = nullableIntAdapter.a(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody::class.java.getDeclaredConstructor(java.math.BigDecimal::class.java,
        java.math.BigDecimal::class.java, kotlin.Int::class.javaObjectType, kotlin.Boolean::class.javaObjectType,
        java.math.BigDecimal::class.java, kotlin.Int::class.javaObjectType, kotlin.Int::class.javaPrimitiveType,
        b_2.c).also { this.constructorRef = it }
    // The final null fills the marker parameter.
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
  override fun f(writer: z, value: Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    // All six keys are written in declaration order on every call, including those whose value is
    // null.
    writer.r("image_template_id")
    nullableBigDecimalAdapter.f(writer, value.imageTemplateId)
    writer.r("category_id")
    nullableBigDecimalAdapter.f(writer, value.categoryId)
    writer.r("page_size")
    nullableIntAdapter.f(writer, value.pageSize)
    writer.r("is_position")
    nullableBooleanAdapter.f(writer, value.isPosition)
    writer.r("version")
    nullableBigDecimalAdapter.f(writer, value.version)
    writer.r("source")
    nullableIntAdapter.f(writer, value.source)
    writer.k()
  }

  override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody").append(')') }
}
