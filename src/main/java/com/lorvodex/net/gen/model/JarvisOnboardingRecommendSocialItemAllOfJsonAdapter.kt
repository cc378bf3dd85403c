/*
 * Converts JarvisOnboardingRecommendSocialItemAllOf to and from a JSON object with five optional
 * keys. fromJson reads the keys in any order into locals, skips unknown keys and records in mask0
 * which keys were present. It then calls the constructor variant that takes a default mask, so
 * absent keys get the class's declared defaults. toJson writes all five keys back in a fixed
 * order. The only state shared between calls is the cached constructor in constructorRef.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class JarvisOnboardingRecommendSocialItemAllOfJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisOnboardingRecommendSocialItemAllOf>() {
  /**
   * selectName returns a position in this list, and each position is used both as a when branch
   * and as the mask bit of the matching constructor parameter, so changing the order means
   * changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "fstatus", "recommend_info", "score", "recommend_type", "track_id")

  /**
   * One String? adapter serves all four String properties; the trailing name only labels errors
   * from Moshi's adapter lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fstatus")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "score")

  /**
   * Looked up on the first fromJson and reused afterwards; two threads racing on the first call
   * may each do the lookup, and each stores an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisOnboardingRecommendSocialItemAllOf>? = null

  public override fun toString(): String =
      "GeneratedJsonAdapter(JarvisOnboardingRecommendSocialItemAllOf)"

  @Suppress("NAME_SHADOWING")
  public override fun fromJson(reader: JsonReader): JarvisOnboardingRecommendSocialItemAllOf {
    reader.beginObject()
    var fstatus: String? = null
    var recommendInfo: String? = null
    var score: BigDecimal? = null
    var recommendType: String? = null
    var trackId: String? = null
    // All bits set means every parameter takes its default; each key read clears its bit, so a
    // body with only "score" and "track_id" ends with mask0 = -1 and not 0x4 and not 0x10 = -21
    // (0xFFFFFFEB).
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped together with their whole value, nested or not, so
          // extra server fields do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          fstatus = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          recommendInfo = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          score = nullableBigDecimalAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          recommendType = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          trackId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisOnboardingRecommendSocialItemAllOf::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        BigDecimal::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The five values go in constructor order, followed by the mask and a null for the marker
    // parameter; a key sent as JSON null still cleared its bit, so that property becomes null
    // rather than its default.
    return localConstructor.newInstance(
        fstatus,
        recommendInfo,
        score,
        recommendType,
        trackId,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: JarvisOnboardingRecommendSocialItemAllOf?) {
    // Only a non-null object can be written; callers that may hold null need the nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Each property is written even when null, as a JSON null that the writer may drop depending
    // on its serializeNulls setting.
    writer.name("fstatus")
    nullableStringAdapter.toJson(writer, value.fstatus)

    writer.name("recommend_info")
    nullableStringAdapter.toJson(writer, value.recommendInfo)

    writer.name("score")
    nullableBigDecimalAdapter.toJson(writer, value.score)

    writer.name("recommend_type")
    nullableStringAdapter.toJson(writer, value.recommendType)

    writer.name("track_id")
    nullableStringAdapter.toJson(writer, value.trackId)

    writer.endObject()
  }
}
