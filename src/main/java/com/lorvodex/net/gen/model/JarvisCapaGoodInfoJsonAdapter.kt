/*
 * Converts JarvisCapaGoodInfo to and from a JSON object with nine keys using Moshi. fromJson
 * matches each key against options and reads it with the string or BigDecimal adapter. It also
 * clears that key's bit in mask0, then builds the object through a default-argument constructor
 * that it finds by reflection and caches in constructorRef. toJson writes the same nine keys in
 * the same order. The options index, the mask bit and the constructor parameter position must stay
 * aligned, so a key that is added or moved has to change in all three places.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class JarvisCapaGoodInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaGoodInfo>() {
  /**
   * Index i here matches branch i of the when in fromJson and bit i of mask0. Reordering these
   * names without also reordering the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("product_id", "id", "package_id", "price", "subtitle",
      "image", "price_desc", "type", "ui_type")

  /**
   * One string adapter serves all eight String properties. Only price uses the BigDecimal adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "productId")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet(), "price")

  /**
   * This field is written without a lock. Concurrent first calls may each look the constructor up,
   * and the last write just replaces an equal Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaGoodInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaGoodInfo)"

  override fun fromJson(reader: JsonReader): JarvisCapaGoodInfo {
    var productId: String? = null
    var id: String? = null
    var packageId: String? = null
    var price: BigDecimal? = null
    var subtitle: String? = null
    var image: String? = null
    var priceDesc: String? = null
    var type: String? = null
    var uiType: String? = null
    // All bits start set, which means "use the default", and each key that is read clears its own
    // bit. For example, a body holding only price gives -1 and 0xfffffff7, so bit 3 is clear and
    // the other eight parameters take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          productId = this.nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the field becomes null instead of its
          // default. A repeated key overwrites the earlier value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          packageId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          price = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          subtitle = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          image = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          priceDesc = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          type = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          uiType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // An unknown key is dropped together with its whole value, nested content included, so
          // extra fields do not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Look up and cache the synthetic constructor that applies defaults for unset fields in the mask
    var localConstructor: Constructor<JarvisCapaGoodInfo>? = this.constructorRef
    if (localConstructor == null) {
      localConstructor = JarvisCapaGoodInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, BigDecimal::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor!!.newInstance(productId, id, packageId, price, subtitle, image,
        priceDesc, type, uiType, mask0, null)
  }

  /**
   * Every key is named even when its value is null. Whether such pairs appear in the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: JarvisCapaGoodInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product_id")
    this.nullableStringAdapter.toJson(writer, value.productId)
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value.id)
    writer.name("package_id")
    this.nullableStringAdapter.toJson(writer, value.packageId)
    writer.name("price")
    this.nullableBigDecimalAdapter.toJson(writer, value.price)
    writer.name("subtitle")
    this.nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("image")
    this.nullableStringAdapter.toJson(writer, value.image)
    writer.name("price_desc")
    this.nullableStringAdapter.toJson(writer, value.priceDesc)
    writer.name("type")
    this.nullableStringAdapter.toJson(writer, value.type)
    writer.name("ui_type")
    this.nullableStringAdapter.toJson(writer, value.uiType)
    writer.endObject()
  }
}
