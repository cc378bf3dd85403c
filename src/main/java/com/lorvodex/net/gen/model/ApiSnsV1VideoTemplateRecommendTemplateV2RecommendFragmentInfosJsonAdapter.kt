/*
 * Converts JSON objects with file_id, height, width and type to and from
 * ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos using Moshi. fromJson reads keys
 * in any order, skips unknown names and clears one mask bit for each key it reads. It then builds
 * the result through the default-argument constructor, so missing keys keep their defaults. toJson
 * writes all four keys in a fixed order.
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

class ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos?>() {
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos)"
    }

    private val options: Options

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?>

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?>

    @Volatile
    private var constructorRef: Constructor<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>? = null
    init {
      this.options = Options.of("file_id", "height", "width", "type")

      // GenericArrayTypeImpl(String) describes String[], so Moshi supplies an array adapter that
      // reads a JSON array of strings.
      this.nullableArrayOfStringAdapter = moshi.adapter(Util.GenericArrayTypeImpl(String::class.java), emptySet(), "fileId")


      // One BigDecimal adapter serves height, width and type.
      this.nullableBigDecimalAdapter = moshi.adapter(BigDecimal::class.java, emptySet(), "height")
    }
    override fun fromJson(reader: JsonReader): ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos? {
      reader.beginObject()
      var fileId: Array<String>? = null
      var height: BigDecimal? = null
      var width: BigDecimal? = null
      var type: BigDecimal? = null
      // Bits 0 to 3 stand for fileId, height, width and type. A bit that is still set tells the
      // constructor to use that property's default.
      var mask0 = -1
      while(reader.hasNext()) {
          when (reader.selectName(this.options)) {
            -1 -> {
              reader.skipName()
              // An unknown key is consumed together with its value, so the loop stays aligned with
              // the next key.
              reader.skipValue()
            }
            0 -> {
              fileId = this.nullableArrayOfStringAdapter.fromJson(reader)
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
            3 -> {
              type = this.nullableBigDecimalAdapter.fromJson(reader)
              // 0xfffffff7 clears bit 3. For an object holding only file_id and type, mask0 ends
              // as -1 and ~1 and ~8, which is 0xfffffff6, so height and width stay on their
              // defaults.
              mask0 = mask0 and 0xfffffff7.toInt()
            }
            else -> {
            }
          }
      }
      reader.endObject()
      val localConstructor = this.constructorRef
      val tmp = if (localConstructor == null) {
         // The constructor is found once and then cached. Its parameter list must follow the data
         // class property order, then the Int mask and the marker.
         ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos::class.java.getDeclaredConstructor(Array<String>::class.java, BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      } else {
        localConstructor!!
      }
      // The final null fills the DefaultConstructorMarker parameter.
      return tmp.newInstance(
          fileId,
          height,
          width,
          type,
          mask0,
          null
      )!!
    }
    override fun toJson(writer: JsonWriter, value: ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("file_id")
      this.nullableArrayOfStringAdapter.toJson(writer, value.fileId)
          writer.name("height")
      this.nullableBigDecimalAdapter.toJson(writer, value.height)
          writer.name("width")
      this.nullableBigDecimalAdapter.toJson(writer, value.width)
          writer.name("type")
      this.nullableBigDecimalAdapter.toJson(writer, value.type)
          writer.endObject()
    }

}
