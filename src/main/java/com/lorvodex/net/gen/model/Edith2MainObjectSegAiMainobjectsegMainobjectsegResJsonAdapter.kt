/*
 * Converts Edith2MainObjectSegAiMainobjectsegMainobjectsegRes to and from a JSON object with the
 * keys status and result. Unlike the optional result, status is required: fromJson throws if it is
 * null in the JSON or never appears. Optional keys that appear clear bits in mask0. The mask,
 * passed to the reflected and cached default-arguments constructor, decides whether result takes
 * its default. toJson writes status, then result.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2MainObjectSegAiMainobjectsegMainobjectsegResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2MainObjectSegAiMainobjectsegMainobjectsegRes>() {
  private val options: Options = Options.of("status",
      "result")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "status")

  private val nullableArrayOfEdith2MainObjectSegResultAdapter:
      JsonAdapter<Array<Edith2MainObjectSegResult>?> = moshi.adapter(Types.arrayOf(Edith2MainObjectSegResult::class.java), emptySet(), "result")

  @Volatile
  private var constructorRef:
      Constructor<Edith2MainObjectSegAiMainobjectsegMainobjectsegRes>? = null

  public override
      fun fromJson(reader: JsonReader): Edith2MainObjectSegAiMainobjectsegMainobjectsegRes? {
    // Bit 0 stays set even when status is read, because status has no default and the constructor
    // ignores its bit. For example, {"status":1} keeps mask0 at -1, so result uses its default.
    var mask0 = -1
    reader.beginObject()
    var status: BigDecimal? = null
    var result: Array<Edith2MainObjectSegResult>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          // A JSON null for status fails here at once, with the reader's path, rather than at
          // construction.
          status = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        1 -> {
          result = nullableArrayOfEdith2MainObjectSegResultAdapter.fromJson(reader)
          // $mask = $mask and (2u.inv())
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2MainObjectSegAiMainobjectsegMainobjectsegRes> =
        this.constructorRef ?:
        Edith2MainObjectSegAiMainobjectsegMainobjectsegRes::class.java.getDeclaredConstructor(BigDecimal::class.java,
        Array<Edith2MainObjectSegResult>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // A status key that never appeared is reported by missingProperty before the constructor runs.
    return localConstructor.newInstance(
      // p0: status:java.math.BigDecimal
      status ?: throw Util.missingProperty("status", "status", reader),
      // p1: result:kotlin.Array?
      result,
      // p2: mask
      mask0,
      // p3: DefaultConstructorMarker
      null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: Edith2MainObjectSegAiMainobjectsegMainobjectsegRes?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    bigDecimalAdapter.toJson(writer, value_.status)
    writer.name("result")
    nullableArrayOfEdith2MainObjectSegResultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }

  /**
   * 72 covers the 21 prefix characters, the 50-character class name and the closing paren.
   */
  public override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("Edith2MainObjectSegAiMainobjectsegMainobjectsegRes").append(')') }
}
