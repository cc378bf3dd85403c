package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisCapaBatchGetGoodsInfoResponseJsonAdapter(moshi: c0_2) :
    r_2<JarvisCapaBatchGetGoodsInfoResponse>() {
  /**
   * goods_list has index 0, which is the only branch besides -1 in a().
   */
  private val options: u_2.a_2 = u_2.a_2.a("goods_list")

  private val nullableArrayOfJarvisGoodsInfoDtoAdapter: r_2<Array<JarvisGoodsInfoDto>?> =
      moshi.c(b_2.a_2(JarvisGoodsInfoDto::class.java), emptySet(),
      "goodsList")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaBatchGetGoodsInfoResponse>? = null

  override fun a(reader: u_2): JarvisCapaBatchGetGoodsInfoResponse {
    var goodsList: Array<JarvisGoodsInfoDto>? = null
    // If goods_list is read, bit 0 is cleared and the mask becomes 0xFFFFFFFE. If it is missing,
    // the mask stays -1.
    var mask = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          // goodsList
          goodsList = nullableArrayOfJarvisGoodsInfoDtoAdapter.a(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaBatchGetGoodsInfoResponse::class.java.getDeclaredConstructor(
            Array<JarvisGoodsInfoDto>::class.java, Int::class.java, b_2.c
        ).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        goodsList,
        mask,
        null
    )
  }

  override fun f(writer: z, `value`: JarvisCapaBatchGetGoodsInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    // The key is written even when goodsList is null.
    writer.r("goods_list")
    nullableArrayOfJarvisGoodsInfoDtoAdapter.f(writer, value.goodsList)
    writer.k()
  }

  /**
   * 57 is the exact length: 21 for the prefix, 35 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("JarvisCapaBatchGetGoodsInfoResponse").append(')')
    }
}
