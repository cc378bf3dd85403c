/*
 * Maps JSON objects with the keys file_id, height and width to and from
 * ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages using Moshi. fromJson reads the keys
 * in any order and skips unknown ones. It records each key it saw in a bit mask, then calls the
 * Kotlin default-argument constructor, so absent keys take the data class defaults. toJson writes
 * all three keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImagesJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages?>() {
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages)"
    }

    /**
     * The index of each name here is the case number used in fromJson, so the two must stay in the
     * same order.
     */
    private val options: Options

    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?>

    @Volatile
    private var constructorRef: Constructor<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>? = null
    init {
      this.options = Options.of("file_id", "height", "width")

      this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "fileId")


      this.nullableBigDecimalAdapter = moshi.adapter(BigDecimal::class.java, emptySet(), "height")
    }
    override fun fromJson(reader: JsonReader): ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages? {
      reader.beginObject()
      var fileId: String? = null
      var height: BigDecimal? = null
      var width: BigDecimal? = null
      // With every bit set, every property uses its default. Reading a key clears its bit, even
      // when the value is JSON null.
      var mask0 = -1
      while(reader.hasNext()) {
          when (reader.selectName(this.options)) {
            -1 -> {
              reader.skipName()
              reader.skipValue()
            }
            0 -> {
              fileId = this.nullableStringAdapter.fromJson(reader)
              // 0xfffffffe clears bit 0, and bits 1 and 2 belong to height and width. An object
              // holding only height leaves mask0 at 0xfffffffd, so fileId and width get their
              // defaults.
              mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
              height = this.nullableBigDecimalAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
              width = this.nullableBigDecimalAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffb.toInt()
            }
            else -> {
            }
          }
      }
      reader.endObject()
      val localConstructor = this.constructorRef
      val tmp = if (localConstructor == null) {
         // These types must match the constructor's parameters in order, followed by the Int mask
         // and the marker. Changing the data class without updating them makes this lookup fail.
         ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages::class.java.getDeclaredConstructor(String::class.java, BigDecimal::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      } else {
        localConstructor!!
      }
      return tmp.newInstance(
          fileId,
          height,
          width,
          mask0,
          null
      )!!
    }
    override fun toJson(writer: JsonWriter, value: ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("file_id")
      this.nullableStringAdapter.toJson(writer, value.fileId)
          writer.name("height")
      this.nullableBigDecimalAdapter.toJson(writer, value.height)
          writer.name("width")
      this.nullableBigDecimalAdapter.toJson(writer, value.width)
          writer.endObject()
    }

}
