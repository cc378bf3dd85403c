/*
 * Reads and writes Edith2FootprintingResponse, whose only key, beats, may be absent or null.
 * Because its one parameter has a default, construction goes through the Kotlin defaults
 * constructor with a one-bit mask, cached in constructorRef after the first reflective lookup.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2FootprintingResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2FootprintingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("beats")

  /**
   * The element type Edith2LgsqBeatsModel is resolved through the Moshi instance, so each entry is
   * decoded by whatever adapter it supplies for that type.
   */
  private val nullableArrayOfEdith2LgsqBeatsModelAdapter: JsonAdapter<Array<Edith2LgsqBeatsModel>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(Edith2LgsqBeatsModel::class.java), emptySet(),
      "beats")

  @Volatile
  private var constructorRef: Constructor<Edith2FootprintingResponse>? = null

  public override fun fromJson(reader: JsonReader): Edith2FootprintingResponse {
    var beats: Array<Edith2LgsqBeatsModel>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          beats = nullableArrayOfEdith2LgsqBeatsModelAdapter.fromJson(reader)
          // Clears bit 0: with beats present mask0 becomes -2 and the constructor uses the read
          // value; when absent it stays -1 and the default null is used.
          mask0 = mask0 and 0xfffffffe.toInt()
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
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "UNUSED_EXPRESSION")
    val localConstructor: Constructor<Edith2FootprintingResponse> =
        this.constructorRef ?: Edith2FootprintingResponse::class.java.getDeclaredConstructor(Array<Edith2LgsqBeatsModel>::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        beats,
        mask0,
        null
        )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2FootprintingResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("beats")
    nullableArrayOfEdith2LgsqBeatsModelAdapter.toJson(writer, value.beats)
    writer.endObject()
  }

  /**
   * 48 = 21 + 26 + 1, the exact length.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Edith2FootprintingResponse").append(')') }
}
