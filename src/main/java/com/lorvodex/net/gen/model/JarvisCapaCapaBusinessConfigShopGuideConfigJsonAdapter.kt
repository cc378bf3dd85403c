/*
 * Converts the shop-guide config's shop_guide, shop_guide_title and shop_guide_link keys to and
 * from JarvisCapaCapaBusinessConfigShopGuideConfig with Moshi. Reading tracks the keys that
 * appeared in a bitmask. The default-arguments constructor then uses null defaults for missing
 * keys. Writing emits the three keys in a fixed order.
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

@kotlin.Suppress("NAME_SHADOWING")
public class JarvisCapaCapaBusinessConfigShopGuideConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaCapaBusinessConfigShopGuideConfig>() {
  private val options: Options = Options.of("shop_guide", "shop_guide_title", "shop_guide_link")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "shopGuide")

  /**
   * Shared by shop_guide_title and shop_guide_link, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "shopGuideTitle")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaCapaBusinessConfigShopGuideConfig>? = null

  /**
   * 65 is the exact length: 21 for "GeneratedJsonAdapter(", 43 for the class name and 1 for ")".
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("JarvisCapaCapaBusinessConfigShopGuideConfig")
          .append(')') }

  public override fun fromJson(reader: JsonReader): JarvisCapaCapaBusinessConfigShopGuideConfig {
    var shopGuide: BigDecimal? = null
    var shopGuideTitle: String? = null
    var shopGuideLink: String? = null
    // Example: a body with only shop_guide_link clears bit 2, giving 0xfffffffb; shopGuide and
    // shopGuideTitle then take their null defaults.
    var i = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown key's value, nested structures included, keeping the
          // reader aligned on the next key.
          reader.skipValue()
        }
        0 -> {
          shopGuide = nullableBigDecimalAdapter.fromJson(reader)
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          shopGuideTitle = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          shopGuideLink = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()

    // BigDecimal, String, String, the int mask and the marker must match the data class's property
    // order, or the lookup throws NoSuchMethodException.
    val localConstructor: Constructor<JarvisCapaCapaBusinessConfigShopGuideConfig> =
        this.constructorRef ?: JarvisCapaCapaBusinessConfigShopGuideConfig::class.java.getDeclaredConstructor(BigDecimal::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // null goes into the marker slot, and i tells the constructor which of the three values to
    // replace with defaults.
    return localConstructor.newInstance(shopGuide, shopGuideTitle, shopGuideLink, i, null)
  }

  public override fun toJson(writer: JsonWriter,
      value: JarvisCapaCapaBusinessConfigShopGuideConfig?) {
    // Passing null throws; a nullSafe() wrapper writes a JSON null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written even when their property is null; the writer's serializeNulls setting
    // decides whether those appear as null.
    writer.beginObject()
    writer.name("shop_guide")
    nullableBigDecimalAdapter.toJson(writer, value.shopGuide)
    writer.name("shop_guide_title")
    nullableStringAdapter.toJson(writer, value.shopGuideTitle)
    writer.name("shop_guide_link")
    nullableStringAdapter.toJson(writer, value.shopGuideLink)
    writer.endObject()
  }
}
