/*
 * Converts JarvisCapaBatchGetLabelInfoResponse to and from JSON using array adapters obtained once
 * from the Moshi instance. fromJson accepts keys in any order, skips unknown ones and records in a
 * bit mask which fields were seen. It then builds the object through the data class's synthetic
 * defaults constructor, which is looked up by reflection and cached.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.GenericArrayTypeImpl
import java.lang.reflect.Constructor

class JarvisCapaBatchGetLabelInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaBatchGetLabelInfoResponse>() {
  /**
   * Index order here must match the when branches: 0 is locations, 1 is users, 2 is goods, and -1
   * means any other key.
   */
  private val options: Options = Options.of("locations", "users", "goods")

  private val nullableArrayOfJarvisLocationDescInfoAdapter:
      JsonAdapter<Array<JarvisLocationDescInfo>?> =
      moshi.adapter(GenericArrayTypeImpl(JarvisLocationDescInfo::class.java)
      , emptySet(), "locations")

  private val nullableArrayOfJarvisCapaUserInfoAdapter:
      JsonAdapter<Array<JarvisCapaUserInfo>?> =
      moshi.adapter(Array<JarvisCapaUserInfo>::class.java, emptySet(), "users")

  private val nullableArrayOfJarvisCapaGoodInfoAdapter:
      JsonAdapter<Array<JarvisCapaGoodInfo>?> =
      moshi.adapter(Array<JarvisCapaGoodInfo>::class.java, emptySet(), "goods")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaBatchGetLabelInfoResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaBatchGetLabelInfoResponse)"

  override fun fromJson(reader: JsonReader): JarvisCapaBatchGetLabelInfoResponse {
    var locations: Array<JarvisLocationDescInfo>? = null
    var users: Array<JarvisCapaUserInfo>? = null
    var goods: Array<JarvisCapaGoodInfo>? = null
    // All bits start set; each field read clears its own bit, and the constructor applies the
    // declared default wherever a bit stays set. Reading only users gives -1 and 0xfffffffd = -3,
    // so bits 0 and 2 stay set and locations and goods get their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit and yields null, which equals the declared
          // default anyway.
          locations = nullableArrayOfJarvisLocationDescInfoAdapter.fromJson(reader)
           mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          users = nullableArrayOfJarvisCapaUserInfoAdapter.fromJson(reader)
           mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          goods = nullableArrayOfJarvisCapaGoodInfoAdapter.fromJson(reader)
           mask0 = mask0 and 0xfffffffb.toInt()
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
    val localConstructor: Constructor<JarvisCapaBatchGetLabelInfoResponse> =
        this.constructorRef ?:
        JarvisCapaBatchGetLabelInfoResponse::class.java.getDeclaredConstructor(
        Array<JarvisLocationDescInfo>::class.java,
        Array<JarvisCapaUserInfo>::class.java,
        Array<JarvisCapaGoodInfo>::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The trailing null fills the marker parameter of the synthetic constructor.
    return localConstructor.newInstance(
        locations,
        users,
        goods,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaBatchGetLabelInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null arrays included, in a fixed order.
    writer.beginObject()
    writer.name("locations")
    nullableArrayOfJarvisLocationDescInfoAdapter.toJson(writer, value.locations)
    writer.name("users")
    nullableArrayOfJarvisCapaUserInfoAdapter.toJson(writer, value.users)
    writer.name("goods")
    nullableArrayOfJarvisCapaGoodInfoAdapter.toJson(writer, value.goods)
    writer.endObject()
  }
}
