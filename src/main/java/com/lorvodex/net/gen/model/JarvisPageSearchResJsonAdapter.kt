/*
 * Converts JarvisPageSearchRes to and from a JSON object with five optional array keys, using
 * three element adapters obtained from Moshi. fromJson maps each recognized key by its index in
 * options and records supplied keys as cleared bits in mask0. It skips anything else, then invokes
 * the synthetic default-arguments constructor cached in constructorRef. toJson emits all five keys
 * in the same order as options.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisPageSearchResJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisPageSearchRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations", "users", "goods", "goods_order",
      "goods_seller")

  private val locationsAdapter: JsonAdapter<Array<JarvisLocationDescInfo>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvisLocationDescInfo::class.java), emptySet(), "locations")

  private val usersAdapter: JsonAdapter<Array<JarvisCapaUserInfo>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaUserInfo::class.java), emptySet(), "users")

  /**
   * Shared by goods, goodsOrder and goodsSeller, because all three hold arrays of
   * JarvisCapaGoodInfo.
   */
  private val goodsAdapter: JsonAdapter<Array<JarvisCapaGoodInfo>?> =
      moshi.adapter(Types.arrayOf(JarvisCapaGoodInfo::class.java), emptySet(), "goods")

  @Volatile
  private var constructorRef: Constructor<JarvisPageSearchRes>? = null

  override fun fromJson(reader: JsonReader): JarvisPageSearchRes {
    // Bit i stands for the i-th constructor parameter, from locations as bit 0 up to goodsSeller
    // as bit 4.
    var mask0 = -1
    var locations: Array<JarvisLocationDescInfo>? = null
    var users: Array<JarvisCapaUserInfo>? = null
    var goods: Array<JarvisCapaGoodInfo>? = null
    var goodsOrder: Array<JarvisCapaGoodInfo>? = null
    var goodsSeller: Array<JarvisCapaGoodInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          locations = locationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          users = usersAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          goods = goodsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          goodsOrder = goodsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          goodsSeller = goodsAdapter.fromJson(reader)
          // Example: an object with only users and goods_seller clears bits 1 and 4, leaving mask0
          // at 0xffffffed. Bits 0, 2 and 3 stay set, so locations, goods and goodsOrder take their
          // null defaults.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor applies defaults for parameters whose mask bit is still set.
    val localConstructor: Constructor<JarvisPageSearchRes> = constructorRef
        ?: JarvisPageSearchRes::class.java.getDeclaredConstructor(Array<JarvisLocationDescInfo>::class.java, Array<JarvisCapaUserInfo>::class.java, Array<JarvisCapaGoodInfo>::class.java, Array<JarvisCapaGoodInfo>::class.java, Array<JarvisCapaGoodInfo>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
   }
    return localConstructor.newInstance(
        locations,
        users,
        goods,
        goodsOrder,
        goodsSeller,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisPageSearchRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    locationsAdapter.toJson(writer, value.locations)
    writer.name("users")
    usersAdapter.toJson(writer, value.users)
    writer.name("goods")
    goodsAdapter.toJson(writer, value.goods)
    writer.name("goods_order")
    goodsAdapter.toJson(writer, value.goodsOrder)
    writer.name("goods_seller")
    goodsAdapter.toJson(writer, value.goodsSeller)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(JarvisPageSearchRes)"
}
