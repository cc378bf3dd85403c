/*
 * Converts Edith2LgsqBeatsModel to and from a JSON object with the keys time and beat. fromJson
 * reads them in any order into nullable locals, skips other keys, and records in mask0 which keys
 * appeared. It then calls the class's default-arguments constructor, which is looked up once and
 * cached in constructorRef. toJson writes time, then beat.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2LgsqBeatsModelJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2LgsqBeatsModel>() {
  private val options: Options = Options.of("time",
      "beat")

  /**
   * Uses the boxed Double type, so a JSON null comes back as null instead of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "time")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "beat")

  @Volatile
  private var constructorRef: Constructor<Edith2LgsqBeatsModel>? = null

  public override fun fromJson(reader: JsonReader): Edith2LgsqBeatsModel? {
    // With only {"time":1.5} the mask ends as 0xfffffffe, so beat is left to its null default.
    var mask0 = -1
    reader.beginObject()
    var time: Double? = null
    var beat: Int? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          time = nullableDoubleAdapter.fromJson(reader)
          // $mask = $mask and (1u.inv())
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          beat = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (2u.inv())
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Double and Int are passed as boxed types to match the nullable properties, while the mask is
    // the primitive int the constructor expects.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2LgsqBeatsModel> = this.constructorRef ?:
        Edith2LgsqBeatsModel::class.java.getDeclaredConstructor(Double::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      // p0: time:kotlin.Double?
      time,
      // p1: beat:kotlin.Int?
      beat,
      // p2: mask
      mask0,
      // p3: DefaultConstructorMarker
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Edith2LgsqBeatsModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    nullableDoubleAdapter.toJson(writer, value_.time)
    writer.name("beat")
    nullableIntAdapter.toJson(writer, value_.beat)
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 prefix characters, 20 for the name and 1 for the paren.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Edith2LgsqBeatsModel").append(')') }
}
