/*
 * Reads and writes ApiSnsV1MediaAiPhoto3dRequestsFeature as a JSON object with int32_array and
 * fp64_array keys. Both arrays pass through a single adapter for nullable BigDecimal arrays.
 * fromJson tracks which keys were present in a mask and passes it to the cached synthetic
 * constructor, so absent arrays take their defaults.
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

class ApiSnsV1MediaAiPhoto3dRequestsFeatureJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSnsV1MediaAiPhoto3dRequestsFeature>() {
  private val options: Options = Options.of("int32_array", "fp64_array")

  /**
   * One adapter serves both keys because both properties are nullable arrays of BigDecimal.
   */
  private val nullableArrayOfBigDecimalAdapter: JsonAdapter<Array<BigDecimal>?> = moshi.adapter<Array<BigDecimal>?>(Util.GenericArrayTypeImpl(BigDecimal::class.java), emptySet(), "int32Array")

  @Volatile
  private var constructorRef: Constructor<ApiSnsV1MediaAiPhoto3dRequestsFeature>? = null

  override fun fromJson(reader: JsonReader): ApiSnsV1MediaAiPhoto3dRequestsFeature {
    var int32Array: Array<BigDecimal>? = null
    var fp64Array: Array<BigDecimal>? = null
    // A set bit marks a property that was absent, so the constructor uses its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // The name must be skipped before the value, because selectName leaves an unmatched name
          // unread.
          reader.skipValue()
        }
        0 -> {
          int32Array = nullableArrayOfBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fp64Array = nullableArrayOfBigDecimalAdapter.fromJson(reader)
          // Example: a body with only fp64_array clears bit 1, giving 0xfffffffd, so int32Array
          // takes its default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The lookup matches two BigDecimal array parameters, the int mask and the marker, and runs
    // only while constructorRef is still null.
    val localConstructor: Constructor<ApiSnsV1MediaAiPhoto3dRequestsFeature> = this.constructorRef
        ?: ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java.getDeclaredConstructor(Array<BigDecimal>::class.java,
        Array<BigDecimal>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        int32Array,
        fp64Array,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSnsV1MediaAiPhoto3dRequestsFeature?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("int32_array")
    nullableArrayOfBigDecimalAdapter.toJson(writer, value.int32Array)
    writer.name("fp64_array")
    nullableArrayOfBigDecimalAdapter.toJson(writer, value.fp64Array)
    writer.endObject()
  }

  /**
   * 59 is the 21-character prefix plus the 37-character class name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ApiSnsV1MediaAiPhoto3dRequestsFeature").append(')')
  }

}
