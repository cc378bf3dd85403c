/*
 * Converts JarvisOnboardingRecommendSocialV2Response to and from a JSON object with "title",
 * "subtitle" and "items". fromJson reads the keys in any order, decodes "items" as an array whose
 * elements go through Moshi's adapter for JarvisOnboardingRecommendSocialItem, and records the
 * keys it saw in mask0. It then builds the response through the constructor variant that takes a
 * default mask, so missing keys become null as the data class declares. toJson writes the three
 * keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisOnboardingRecommendSocialV2ResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisOnboardingRecommendSocialV2Response>() {
  /**
   * The positions here (title 0, subtitle 1, items 2) are also the when branches and the mask
   * bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Types.arrayOf describes an array of items, so Moshi supplies an array adapter that reads a
   * JSON array and converts each element with the item adapter.
   */
  private val nullableArrayOfJarvisOnboardingRecommendSocialItemAdapter:
      JsonAdapter<Array<JarvisOnboardingRecommendSocialItem>?> =
      moshi.adapter(Types.arrayOf(JarvisOnboardingRecommendSocialItem::class.java), emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<JarvisOnboardingRecommendSocialV2Response>? = null

  public override fun toString(): String =
      "GeneratedJsonAdapter(JarvisOnboardingRecommendSocialV2Response)"

  @Suppress("NAME_SHADOWING")
  public override fun fromJson(reader: JsonReader): JarvisOnboardingRecommendSocialV2Response {
    reader.beginObject()
    var title: String? = null
    var subtitle: String? = null
    var items: Array<JarvisOnboardingRecommendSocialItem>? = null
    // Reading only "title" leaves mask0 = -1 and not 0x1 = -2, so subtitle and items take their
    // null defaults.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // A JSON null for "items" gives a null array, while an empty JSON array gives an empty
          // Kotlin array.
          items = nullableArrayOfJarvisOnboardingRecommendSocialItemAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisOnboardingRecommendSocialV2Response::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Array<JarvisOnboardingRecommendSocialItem>::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        title,
        subtitle,
        items,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: JarvisOnboardingRecommendSocialV2Response?) {
    // A null response cannot be written directly; callers must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value.subtitle)

    writer.name("items")
    nullableArrayOfJarvisOnboardingRecommendSocialItemAdapter.toJson(writer, value.items)

    writer.endObject()
  }
}
