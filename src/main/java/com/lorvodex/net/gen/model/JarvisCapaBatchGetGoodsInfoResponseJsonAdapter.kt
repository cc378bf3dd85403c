/*
 * Converts JarvisCapaBatchGetGoodsInfoResponse to and from a JSON object with a single goods_list
 * key. The array is read and written through an adapter Moshi builds for an array of
 * JarvisGoodsInfoDto, so each element goes through that class's own adapter. Reading clears one
 * mask bit when goods_list is seen, skips other keys, and builds the result through the cached
 * defaults constructor.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaBatchGetGoodsInfoResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaBatchGetGoodsInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("goods_list")

  /**
   * GenericArrayTypeImpl describes the type JarvisGoodsInfoDto[], so Moshi returns its array
   * adapter.
   */
  private val nullableArrayOfJarvisGoodsInfoDtoAdapter: JsonAdapter<Array<JarvisGoodsInfoDto>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvisGoodsInfoDto::class.java), emptySet(),
      "goodsList")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaBatchGetGoodsInfoResponse>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaBatchGetGoodsInfoResponse {
    var goodsList: Array<JarvisGoodsInfoDto>? = null
    // If goods_list is read, only bit 0 clears, giving -2; otherwise -1 keeps the null default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // goodsList
          goodsList = nullableArrayOfJarvisGoodsInfoDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaBatchGetGoodsInfoResponse::class.java.getDeclaredConstructor(
            Array<JarvisGoodsInfoDto>::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        goodsList,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisCapaBatchGetGoodsInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("goods_list")
    // A null list is passed on to the array adapter, and the writer's serializeNulls setting
    // decides whether the key then appears.
    nullableArrayOfJarvisGoodsInfoDtoAdapter.toJson(writer, value.goodsList)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("JarvisCapaBatchGetGoodsInfoResponse").append(')')
    }
}
